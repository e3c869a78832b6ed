package jp.go.telrenix.hinetviewer.model;

/**
 * 物理値データです。
 * 
 */
public class PhysicalAmountData {
	/**
	 * 緯度方向のグリッド数です。
	 */
	private int _latGridCnt;
	/**
	 * 経度方向のグリッド数です。
	 */
	private int _lonGridCnt;
	/**
	 * 深さのグリッド数です。
	 */
	private int _depGridCnt;
	/**
	 * 緯度グリッドの値配列です。
	 */
	private double _latGridVal[];
	/**
	 * 経度グリッドの値配列です。
	 */
	private double _lonGridVal[];
	/**
	 * 深度グリッドの値配列です。
	 */
	private double _depGridVal[];
	/**
	 * 値配列です。
	 */
	private double _value[];
	/**
	 * 緯度方向のグリッド数を返します。
	 * 
	 * @return 緯度方向グリッド数
	 */
	public final int getLatGridCnt() {
		return _latGridCnt;
	}
	/**
	 * 緯度方向のグリッド数をセットします。
	 * 
	 * @param latGridCnt 緯度方向グリッド数
	 */
	public final void setLatGridCnt(int latGridCnt) {
		// Nothing ties the grid counts to the lengths of the grid value arrays or of the value
		// array; keeping them in step is left to the caller.
		_latGridCnt = latGridCnt;
	}
	/**
	 * 経度方向のグリッド数を返します。
	 * 
	 * @return 経度方向グリッド数
	 */
	public final int getLonGridCnt() {
		return _lonGridCnt;
	}
	/**
	 * 経度方向のグリッド数をセットします。
	 */
	public final void setLonGridCnt(int lonGridCnt) {
		_lonGridCnt = lonGridCnt;
	}
	/**
	 * 深さのグリッド数を返します。
	 * 
	 * @return 深さのグリッド数
	 */
	public final int getDepGridCnt() {
		return _depGridCnt;
	}
	/**
	 * 深さのグリッド数をセットします。
	 * 
	 * @param depGridCnt 深さのグリッド数
	 */
	public final void setDepGridCnt(int depGridCnt) {
		// May be zero or negative; no check is made.
		_depGridCnt = depGridCnt;
	}
	/**
	 * 緯度グリッドの値配列を返します。
	 * 
	 * @return 緯度グリッドの値配列
	 */
	public final double[] getLatGridVal() {
		return _latGridVal;
	}
	/**
	 * 緯度グリッドの値配列をセットします。
	 * 
	 * @param latGridVal 緯度グリッドの値配列
	 */
	public final void setLatGridVal(double[] latGridVal) {
		// Arrays are kept by reference, not copied, so later changes by the caller show through
		// the getters.
		_latGridVal = latGridVal;
	}
	/**
	 * 経度グリッドの値配列を返します。
	 * 
	 * @return 経度グリッドの値配列
	 */
	public final double[] getLonGridVal() {
		return _lonGridVal;
	}
	/**
	 * 経度グリッドの値配列をセットします。
	 * 
	 * @param lonGridVal 経度グリッドの値配列
	 */
	public final void setLonGridVal(double[] lonGridVal) {
		_lonGridVal = lonGridVal;
	}
	/**
	 * 深さグリッドの値配列を返します。
	 * 
	 * @return 深さグリッドの値配列
	 */
	public final double[] getDepGridVal() {
		return _depGridVal;
	}
	/**
	 * 深さグリッドの値配列をセットします。
	 * 
	 * @param depGridVal 深さグリッドの値配列
	 */
	public final void setDepGridVal(double[] depGridVal) {
		_depGridVal = depGridVal;
	}
	/**
	 * 値配列を返します。
	 * 
	 * @return 値配列
	 */
	public final double[] getValue() {
		return _value;
	}
	/**
	 * 値配列をセットします。
	 * 
	 * @param value 値配列
	 */
	public final void setValue(double[] value) {
		// Stored by reference with no length check.
		_value = value;
	}
}
