/*
 * Pairs a parameter with an entry number; DataConfig uses it to record which numbered entry
 * declared a key.
 */
package jp.go.telrenix.hinetviewer.config;

public class IndexSpecParameter
{
    private Parameter<?> param;
    private Integer index;

    public IndexSpecParameter(Parameter<?> param, Integer index)
    {
        this.param = param;
        this.index = index;
    }

    public final Parameter<?> getParam()
    {
        return param;
    }

    public final Integer getIndex()
    {
        return index;
    }
}
