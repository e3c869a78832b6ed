/*
 * Unchecked error raised when a setting's text cannot be turned into a value; it carries the
 * parameter and the source text.
 */
package jp.go.telrenix.hinetviewer.config;

import org.apache.commons.lang.ArrayUtils;

public class DeserializeException extends RuntimeException
{
    private Parameter _param;
    private String _src;
    private String _messages;

    public DeserializeException(Parameter param, String src, Throwable cause)
    {
        super(param.name() + "can not deserialize values of " + ArrayUtils.toString(src) + '.', cause);
        _param = param;
        _src = src;
    }

    /**
     * The text is kept only in _messages, since RuntimeException gets no message or cause here. As
     * a result getMessage returns null and toString returns this text.
     */
    public DeserializeException(Parameter param, String src, String messages)
    {
        _param = param;
        _src = src;
        _messages = messages;
    }

    /**
     * When the cause constructor was used, _messages is never set and the description of
     * RuntimeException is returned.
     */
    @Override
    public final String toString()
    {
        return _messages != null ? _messages : super.toString();
    }

    public final Parameter getParam()
    {
        return _param;
    }

    public final String getSrc()
    {
        return _src;
    }

    public final String getMessages()
    {
        return _messages;
    }
}
