/*
 * An abstract contract for a numeric interval, exposed as doubles, that can be shifted and tested
 * for membership.
 */
package jp.go.telrenix.hinetviewer.util;

/**
 * 下限、上限で表される範囲
 */
public abstract class Range {

    abstract public double getMinimumDouble();

    abstract public double getMaximumDouble();

    abstract public double difference();

    /**
     * Implementations shift the range in place rather than returning a new one.
     */
    abstract public void add(double amount);

    /**
     * Numberが範囲に含まれていたらtrue
     * 含まれていない場合、Numberがnullの場合はfalse
     */
    abstract public boolean containsDouble(Number x);
}
