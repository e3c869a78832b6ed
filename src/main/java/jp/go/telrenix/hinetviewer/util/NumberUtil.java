/*
 * Converts a Number to a primitive double, turning null into NaN.
 */
package jp.go.telrenix.hinetviewer.util;

/**
 * 数値に関するユーティリティ。
 *
 */
public final class NumberUtil {
    private NumberUtil() {}

    /**
     * Doubleに変換する。
     * nullの場合はNaNを返す。
     * 
     * @param value 変換元の数値
     * 
     * @return Doubleに変換した結果
     */
    public static double toDouble(Number value) {
        if (value != null) {
            return value.doubleValue();
        } else {
            return Double.NaN;
        }
    }
}
