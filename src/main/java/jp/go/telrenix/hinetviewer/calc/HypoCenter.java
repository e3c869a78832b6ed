package jp.go.telrenix.hinetviewer.calc;

/**
 * 震源<br>
 * 震源のインターフェース.
 */
public interface HypoCenter {

	/**
	 * 経度
	 * パラメータ取得
	 *
	 * @return 経度
	 */
	public double getLon();

	/**
	 * 緯度
	 * パラメータ取得
	 *
	 * @return 緯度
	 */
	public double getLat();

	/**
	 * 深さ
	 * パラメータ取得
	 *
	 * @return 深さ
	 */
	public double getDepth();
}
