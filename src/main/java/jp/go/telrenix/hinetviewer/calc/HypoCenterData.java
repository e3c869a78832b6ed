package jp.go.telrenix.hinetviewer.calc;

/**
 * 震源<br>
 * データ用震源.
 */
public class HypoCenterData implements HypoCenter {

	/** 経度 */
	private double _lon;

	/** 緯度 */
	private double _lat;

	/** 深さ */
	private double _depth;

	/**
	 * コンストラクタ
	 *
	 * @param lon 経度
	 * @param lat 緯度
	 * @param depth 深さ
	 */
	public HypoCenterData(double lon, double lat, double depth) {
		// Values are set only here and exposed through final getters. Calculator builds these from
		// mechanism results, keeping only position and depth.
		_lon = lon;
		_lat = lat;
		_depth = depth;
	}

	/**
	 * 経度
	 * パラメータ取得
	 *
	 * @return 経度
	 */
	public final double getLon() {
		return _lon;
	}

	/**
	 * 緯度
	 * パラメータ取得
	 *
	 * @return 緯度
	 */
	public final double getLat() {
		return _lat;
	}

	/**
	 * 深さ
	 * パラメータ取得
	 *
	 * @return 深さ
	 */
	public final double getDepth() {
		return _depth;
	}
}
