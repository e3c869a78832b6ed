/*
 * Supplies the tests that decide whether a numeric configuration value is acceptable. Three shared
 * checkers are interface constants: NON_NEGATIVE, POSITIVE and NEVER. The nested Type enum pairs
 * each kind of check with one of those checkers, or with a RangeChecker over a DoubleRange, and
 * with the error message shown when a value fails. Callers take a Type and use getChecker to test
 * a value and getMessage to report a rejected one.
 */
package jp.go.telrenix.hinetviewer.config;

import jp.go.telrenix.hinetviewer.util.DoubleRange;

/**
 * クライアント・ユーザ定義設定ファイルに含まれる数値を調べるのための判定基準
 * を提供するインタフェース。
 *
 */
public interface NumberChecker {

  /**
   * 値を調べ、許容値に含まれるかどうかを返す。
   * @param value 調べる値。
   * @return 許容値に含まれるなら真、含まれないなら偽。
   */
  public boolean check (Number value);
  
  /**
   * 非負チェッカー。
   */
  public final static NumberChecker NON_NEGATIVE = 
    new NonNegativeChecker();
  
  /**
   * 正値チェッカー。
   */
  public final static NumberChecker POSITIVE = new PositiveChecker();
  
  /**
   * 常に真を返すチェッカー。
   */
  public final static NumberChecker NEVER = new NumberChecker() {
    // NEVER accepts every input, null included, so a Type built on it rejects nothing at this
    // stage.
    @Override
    public boolean check (Number value) {
      return true;
    }
  };
  
  /**
   * 設定チェックの種別を表す列挙型。
   */
  public enum Type {
    
    /**
     * 0以上の整数の判定基準。
     */
    NON_NEGATIVE_INTEGER (Integer.MAX_VALUE, 0, false, NON_NEGATIVE, 
      "0より小さい数値は指定できません"),
    
    /**
     * 正の整数の判定基準。
     */
    POSITIVE_INTEGER (Integer.MAX_VALUE, 0, false, POSITIVE, 
      "正数以外は指定できません"),
    
    /**
     * 整数の判定基準。
     */
    INTEGER (Integer.MAX_VALUE, 0, true, NEVER,
      "整数以外は指定できません。"),
    
    /**
     * 0以上の実数の判定基準。
     */
    NON_NEGATIVE_REAL (Integer.MAX_VALUE, 2, false, NON_NEGATIVE, 
      "0より小さい値を指定できません"),
    
    /**
     * 正の実数の判定基準。
     */
    POSITIVE_REAL (Integer.MAX_VALUE, 2, false, NEVER, 
      "0以下の数値は指定できません"),
    
    /**
     * 実数の判定基準。
     */
    REAL (Integer.MAX_VALUE, 2, true, NEVER, 
      "数値以外は指定できません"),
    
    /**
     * 100から1200を指定されたときの判定基準。
     */
    INTEGER_100_TO_1200 (Integer.MAX_VALUE, 0, true,
      new RangeChecker (new DoubleRange (100, 1200)),
      "100〜1200の範囲の整数以外は指定できません"),
      
    /**
     * -90..90度の範囲の角度を指定されたときの判定基準。
     */
    ANGLE_RANGE (Integer.MAX_VALUE, 2, true,
      new RangeChecker (new DoubleRange (-90, 90)),
      "-90〜90の範囲の数値以外は指定できません"),

    /**
     * 経度の表示範囲を指定されたときのの判定基準。
     */
    MAP_LONGITUDAL_RANGE (Integer.MAX_VALUE, 2, true,
      new RangeChecker (new DoubleRange (120, 150)),
      "120〜150の範囲の数値以外は指定できません"),
    
    /**
     * 緯度の表示範囲を指定されたときの判定基準。
     */
    MAP_LATIITUDAL_RANGE (Integer.MAX_VALUE, 2, true,
      new RangeChecker (new DoubleRange (20, 50)),
      "20〜50の範囲の数値以外は指定できません"),

    /**
     * 経度の範囲を指定したときの判定基準。
     */
    LONGITUDAL_RANGE (Integer.MAX_VALUE, 2, true,
      new RangeChecker (new DoubleRange (-180, 180)),
      "-180〜180の範囲の数値以外は指定できません"),

    /**
     * 緯度の範囲を指定したときの判定基準。
     */
    LATIITUDAL_RANGE (Integer.MAX_VALUE, 2, true,
      new RangeChecker (new DoubleRange (-90, 90)),
      "-90〜90の範囲の数値以外は指定できません"),
    
    /**
     * 深さの範囲を指定したときの判定基準。
     */
    DEPTH_RANGE (Integer.MAX_VALUE, 2, true,
      new RangeChecker (new DoubleRange (0, 500)),
      "0〜500の範囲の数値以外は指定できません"),
      
    /**
     * 結果マップの縱横比を指定したときの判定基準。
     */
    RESULT_MAP_RATIO_RANGE (Integer.MAX_VALUE, 2, true,
      new RangeChecker (new DoubleRange (0.3, 10)),
      "0.5〜10.0の範囲の数値以外は指定できません")
    
    ;
    
    
    ///////////////////////////////////////////////////////////////////////
    
    private final NumberChecker _checker;
    /**
     * Holds the fixed text returned by getMessage; it is set once per constant and never changes.
     */
    private final String _message;
    
    Type (final int max, final int significant, 
      final boolean isInteger, final NumberChecker checker, 
      final String message) {
      
      // Sign-based constants share the interface's checker instances, while each bounded constant
      // owns its own RangeChecker, created once when the enum is initialized.
      _checker = checker;
      _message = message;
    }
    
    /**
     * For example, POSITIVE_INTEGER always returns the same sentence, whatever value failed.
     */
    public String getMessage () {
      return _message;
    }
    
    /**
     * For INTEGER_100_TO_1200, check(150) is answered by a RangeChecker wrapping DoubleRange(100,
     * 1200); for REAL, any value passes through NEVER.
     */
    public NumberChecker getChecker () {
      return _checker;
    }
    
  } // enum NumberChecker.Type

} // interface NumberChecker
