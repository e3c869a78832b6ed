/*
 * Parameter holding a Double: the text is trimmed and parsed, and values are checked against an
 * optional NumberChecker.Type.
 */
package jp.go.telrenix.hinetviewer.config;

import org.apache.commons.lang.StringUtils;

/**
 * double型用のパラメータを表し，型変換と範囲チェックを行うクラス
 */
public class DoubleParameter extends BasicParameter<Double> implements Parameter<Double>
{
    private NumberChecker.Type _type;

    protected NumberChecker.Type getType()
    {
        return _type;
    }

    public DoubleParameter(String name, boolean required)
    {
        super(name, required);
    }

    public DoubleParameter(String name, NumberChecker.Type type, boolean required)
    {
        super(name, required);
        _type = type;
    }

    @Override
    public final boolean isAcceptable(Double val)
    {
        // An absent value, whether null or NaN, passes when the parameter is optional. With no
        // type, every value passes, including null on a required parameter.
        if (val == null && required() == false) return true;
        if (val != null && Double.isNaN(val) && required() == false) return true;
        if (getType() == null) return true;
        return getType().getChecker().check(val);
    }

    @Override
    protected final Double doDeserialize(String serializedVal)
    {
        String val = serializedVal.trim();
        if (StringUtils.isEmpty(val)) return null;
        // Unparsable text such as "1,5" throws NumberFormatException.
        return Double.valueOf(val);
    }

    @Override
    protected final String doSerialize(Double param)
    {
        if (param == null) return null;
        // NaN is written as null, the same as no value.
        if (Double.isNaN(param)) return null;
        return param.toString();
    }

    @Override
    public String message()
    {
        // Returns an empty string, not null, when there is no range rule.
        if (getType() == null) return "";
        return this.name() + "は" + this.getType().getMessage();
    }
}
