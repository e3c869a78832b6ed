/*
 * Accepts a number when the wrapped Range's containsDouble reports it inside; NumberChecker.Type
 * builds one from a DoubleRange for each bounded constant.
 */
package jp.go.telrenix.hinetviewer.config;

import jp.go.telrenix.hinetviewer.util.Range;

/**
 * 範囲値チェッカー。
 */
public class RangeChecker implements NumberChecker {
  private Range _range;
  
  RangeChecker (Range range) {
    _range = range;
  }
  
  @Override
  public final boolean check (final Number value) {
    return _range.containsDouble (value);
  }
} // class RangeChecker
