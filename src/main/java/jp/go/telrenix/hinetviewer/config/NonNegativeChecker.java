/*
 * Accepts only non-null numbers whose double value is zero or more, so NaN fails.
 */
package jp.go.telrenix.hinetviewer.config;

/**
 * 負ではない値のチェッククラス
 */
public class NonNegativeChecker implements NumberChecker
{
    @Override
    public final boolean check(Number v)
    {
        if (v == null) return false;
        return v.doubleValue() >= 0.0d;
    }
}
