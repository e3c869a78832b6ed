/*
 * Accepts a number only when its double value is strictly greater than zero; null and zero are
 * rejected.
 */
package jp.go.telrenix.hinetviewer.config;

/**
 * 正数かどうかを判定するチェッカー。
 */
public class PositiveChecker implements NumberChecker {
  @Override
  public final boolean check (final Number value) {
    if (value == null) {
      return false;
    }
    return value.doubleValue () > 0.0;
  }
} // class PositiveChecker
