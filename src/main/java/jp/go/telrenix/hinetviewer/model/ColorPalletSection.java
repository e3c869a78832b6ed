package jp.go.telrenix.hinetviewer.model;

/**
 * カラーパレットのセクション情報 (0%-10%の色情報など) です。
 * 
 */
public class ColorPalletSection implements Comparable<ColorPalletSection> {

	/**
	 * カラーパレットで色付けを開始する基準値です。
	 */
	private ColorPalletData _from;
	/**
	 * カラーパレットで色付けを終了する基準値です。
	 */
	private ColorPalletData _to;
	/**
	 * コンストラクタです。
	 * 
	 * @param from  開始基準
	 * @param to    終了基準
	 */
	public ColorPalletSection(ColorPalletData from, ColorPalletData to) {
		_from = from;
		_to = to;
	}
	/**
	 * 開始基準を返します。
	 * 
	 * @return 開始基準
	 */
	public final ColorPalletData getFrom() {
		return _from;
	}
	/**
	 * 開始基準をセットします。
	 * 
	 * @param from 開始基準
	 */
	public final void setFrom(ColorPalletData from) {
		_from = from;
	}
	/**
	 * 終了基準を返します。
	 * 
	 * @return 終了基準
	 */
	public final ColorPalletData getTo() {
		return _to;
	}
	/**
	 * 終了基準をセットします。
	 * 
	 * @param to 終了基準
	 */
	public final void setTo(ColorPalletData to) {
		_to = to;
	}
	@Override
	public final int compareTo(ColorPalletSection obj) {
		// Orders by start value only; both sections need a non-null start.
		return _from.compareTo(obj._from);
	}
	@Override
	public final String toString() {
		return _from + " " + _to;
	}
	/**
	 * 引数の値が含まれているかどうかを返します。
	 * 
	 * @param value 値
	 * @return 引数の値を含む:true 含まない:false
	 */
	public final boolean isContain(double value) {
		if (_from == null || _to == null) {
			return false;
		} else {
			// Both ends are inclusive, so a shared boundary belongs to both neighbours and the
			// search takes whichever it reaches first.
			return value >= _from.getValue() && value <= _to.getValue();
		}
	}
	/**
	 * 引数の値の割合を返します。
	 * 
	 * @param value 値
	 * @return 引数の値の割合
	 */
	public final double ratio(double value) {
		if (_from == null || _to == null) {
			return Double.NaN;
		} else {
			// From 10 to 20, value 15 gives 0.5; a zero-width section gives NaN or infinity.
			return (value - _from.getValue()) / (_to.getValue() - _from.getValue());
		}
	}
}
