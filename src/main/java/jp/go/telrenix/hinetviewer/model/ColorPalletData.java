package jp.go.telrenix.hinetviewer.model;

/**
 * カラーパレットの基準点の色情報です。
 * 
 */
public class ColorPalletData implements Comparable<ColorPalletData> {

	public enum Type {NORMAL, BACKGROUND, FOREGROUND, NAN};
	/**
	 *  Min, Maxまたは基準点のデータ型です。
	 */
	private Type _type;
	/**
	 * 基準ポイントの値です。
	 */
	private double _value;
	/**
	 * 赤の値です。
	 */
	private int _red;
	/**
	 * 緑の値です。
	 */
	private int _green;
	/**
	 * 青の値です。
	 */
	private int _blue;
	/**
	 * コンストラクタです。
	 *
	 * @param type   基準データの種類（Min, Maxまたは基準点）
	 * @param value  基準値
	 * @param red    赤
	 * @param green  緑
	 * @param blue   青
	 */
	public ColorPalletData(Type type, double value, int red, int green, int blue) {
		// No range check on the components; ColorPallet passes background and foreground colors
		// straight to java.awt.Color, which needs 0-255.
		_type = type;
		_value = value;
		_red = red;
		_green = green;
		_blue = blue;
	}

	/**
	 * タイプを返します。
	 *
	 * @return Min または Max または 基準点
	 */
	public final Type getType() {
		return _type;
	}
	/**
	 * タイプをセットします。
	 *
	 * @param type Min または Max または 基準点
	 */
	public final void setType(Type type) {
		_type = type;
	}
	/**
	 * 基準値を返します。
	 *
	 * @return 基準値 
	 */
	public final double getValue() {
		return _value;
	}
	/**
	 * 基準値をセットします。
	 *
	 * @param value 基準値 
	 */
	public final void setValue(double value) {
		_value = value;
	}
	/**
	 * 赤の値を返します。
	 * 
	 * @return 赤の値 
	 */
	public final int getRed() {
		return _red;
	}
	/**
	 * 赤の値をセットします。
	 * 
	 * @param red 赤の値 
	 */
	public final void setRed(int red) {
		_red = red;
	}
	/**
	 * 緑の値を返します。
	 * 
	 * @return 緑の値 
	 */
	public final int getGreen() {
		return _green;
	}
	/**
	 * 緑の値をセットします。
	 * 
	 * @param green 緑の値 
	 */
	public final void setGreen(int green) {
		_green = green;
	}
	/**
	 * 青の値を返します。
	 * 
	 * @return 青の値 
	 */
	public final int getBlue() {
		return _blue;
	}
	/**
	 * 青の値をセットします。
	 * 
	 * @param blue 青の値 
	 */
	public final void setBlue(int blue) {
		_blue = blue;
	}
	@Override
	public final int compareTo(ColorPalletData obj) {
		// Uses the sign of the difference so that a gap below 1, e.g. 0.4, is not truncated to 0.
		// A NaN value compares equal to everything, since (int) NaN is 0.
		return (int) Math.signum(this._value - obj._value);
	}
	@Override
	public final String toString() {
		// Example: "NORMAL 10.0 255 0 0".
		return _type + " " + _value + " " + _red + " " + _green + " " + _blue;
	}
}
