package jp.go.telrenix.hinetviewer.model;

/**
 * 境界データです。
 *
 */
public class BoundaryData {
	/**
	 *　境界数です。 
	 */
	private int _boundaryCnt;
	/**
	 *　nlayyの値です。 
	 */
	private int _nlayy;
	/**
	 * 緯度方向グリッド数です。
	 */
	private int _latGridCnt;
	/**
	 * 経度方向グリッド数です。
	 */
	private int _lonGridCnt;
	/**
	 * 緯度方向グリッド値です。
	 */
	private double _latGridValue[];
	/**
	 * 経度方向グリッド値です。
	 */
	private double _lonGridValue[];
	/**
	 * 深度です。
	 */
	private double _depth[];
	/**
	 * 境界数を返します。
	 * 
	 * @return 境界数
	 */
	public final int getBoundaryCnt() {
		return _boundaryCnt;
	}
	/**
	 * 境界数をセットします。
	 * 
	 * @param boundaryCnt 境界数
	 */
	public final void setBoundaryCnt(int boundaryCnt) {
		_boundaryCnt = boundaryCnt;
	}
	/**
	 * nlayyの値を返します。
	 * 
	 * @return nlayyの値
	 */
	public final int getNlayy() {
		return _nlayy;
	}
	/**
	 * nlayyの値をセットします。
	 * 
	 * @param nlayy nlayyの値
	 */
	public final void setNlayy(int nlayy) {
		_nlayy = nlayy;
	}
	/**
	 * 緯度方向グリッド数を返します。
	 * 
	 * @return 緯度方向グリッド数
	 */
	public final int getLatGridCnt() {
		return _latGridCnt;
	}
	/**
	 * 緯度方向グリッド数をセットします。
	 */
	public final void setLatGridCnt(int latGridCnt) {
		// Nothing checks that the grid counts match the lengths of the grid value arrays; keeping
		// them in step is left to the caller.
		_latGridCnt = latGridCnt;
	}
	/**
	 * 経度方向グリッド数を返します。
	 * 
	 * @return 経度方向グリッド数
	 */
	public final int getLonGridCnt() {
		return _lonGridCnt;
	}
	/**
	 * 経度方向グリッド数をセットします。
	 * 
	 * @param lonGridCnt 経度方向グリッド数
	 */
	public final void setLonGridCnt(int lonGridCnt) {
		_lonGridCnt = lonGridCnt;
	}
	/**
	 * 緯度方向グリッド値を返します。
	 * 
	 * @return 緯度方向グリッド値
	 */
	public final double[] getLatGridValue() {
		return _latGridValue;
	}
	/**
	 * 緯度方向グリッド値をセットします。
	 * 
	 * @param latGridValue 緯度方向グリッド値
	 */
	public final void setLatGridValue(double[] latGridValue) {
		// The array is kept by reference, not copied, so later changes by the caller show through
		// the getter.
		_latGridValue = latGridValue;
	}
	/**
	 * 経度方向グリッド値を返します。
	 * 
	 * @return 経度方向グリッド値
	 */
	public final double[] getLonGridValue() {
		return _lonGridValue;
	}
	/**
	 * 経度方向グリッド値をセットします。
	 * 
	 * @param lonGridValue 経度方向グリッド値
	 */
	public final void setLonGridValue(double[] lonGridValue) {
		// Kept by reference, as with the latitude values.
		_lonGridValue = lonGridValue;
	}
	/**
	 * 深度を返します。
	 * 
	 * @return 深度
	 */
	public final double[] getDepth() {
		return _depth;
	}
	/**
	 * 深度をセットします。
	 * 
	 * @param depth 深度
	 */
	public final void setDepth(double[] depth) {
		// Kept by reference; its length is not tied to any count held here.
		_depth = depth;
	}
}
