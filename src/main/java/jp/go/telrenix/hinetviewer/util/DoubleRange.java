/*
 * A mutable closed interval of doubles that can be shifted, measured and tested for membership.
 */
package jp.go.telrenix.hinetviewer.util;

/**
 * Doubleでの下限、上限で表される範囲
 */
public class DoubleRange extends Range {

    private double _min;
    private double _max;
    
    /**
     * No ordering check is made. With min > max, difference is negative and containsDouble is
     * false for every value.
     */
    public DoubleRange(double min, double max) {
        _min = min;
        _max = max;
    }

    @Override
    final public double getMinimumDouble() {
        return _min;
    }

    @Override
    final public double getMaximumDouble() {
        return _max;
    }

    @Override
    final public double difference() {
        return _max - _min;
    }

    @Override
    final public void add(double amount) {
        // Both bounds move together, so difference stays the same.
        _min += amount;
        _max += amount;
    }

    @Override
    final public String toString() {
        return _min + " " + _max;
    }

    @Override
    final public boolean containsDouble(Number num) {
        if (num == null) {
            return false;
        }
        // Both ends are inclusive. NaN fails both comparisons and gives false.
        return ((num.doubleValue() >= _min) && (num.doubleValue() <= _max));
    }
}
