/*
 * Parameter holding an Integer: the text is trimmed and parsed, and a NumberChecker.Type, when
 * given, decides which values are accepted.
 */
package jp.go.telrenix.hinetviewer.config;

import org.apache.commons.lang.StringUtils;

/**
 * int型用のパラメータを表し，型変換と範囲チェックを行うクラス
 */
public class IntegerParameter extends BasicParameter<Integer> implements Parameter<Integer>
{
    private NumberChecker.Type _type;

    protected final NumberChecker.Type getType()
    {
        return _type;
    }

    public IntegerParameter(String name, boolean required)
    {
        super(name, required);
    }

    /**
     * Numbered form with no type, so isAcceptable accepts every value.
     */
    public IntegerParameter(String name, NumberedParamName numbers, boolean required)
    {
        super(name, numbers, required);
    }

    public IntegerParameter(String name, NumberChecker.Type type, boolean required)
    {
        super(name, required);
        _type = type;
    }

    @Override
    public final boolean isAcceptable(Integer val)
    {
        // Unlike the Double form, there is no NaN case; a null on an optional parameter passes
        // before any checker sees it.
        if (val == null && required() == false) return true;
        if (getType() == null) return true;
        return getType().getChecker().check(val);
    }

    @Override
    protected final Integer doDeserialize(String serializedVal)
    {
        String val = serializedVal.trim();
        if (StringUtils.isEmpty(val)) return null;
        // " 42 " parses to 42, while "1.5" or a value beyond the int range throws
        // NumberFormatException.
        return Integer.valueOf(val);
    }

    @Override
    protected final String doSerialize(Integer param)
    {
        if (param == null) return null;
        return param.toString();
    }

    @Override
    public final String message()
    {
        // Returns an empty string when there is no rule.
        if (this.getType() == null) return "";
        return this.name() + "は" + this.getType().getMessage();
    }
}
