package jp.go.telrenix.hinetviewer.model;

/**
 * ２次元の直交座標に位置する点を定義します。
 * 
 */
public class LatLon {
	/**
	 * 緯度です。
	 */
	private double _lat;
	/**
	 * 経度です。
	 */
	private double _lon;
	/**
	 * コンストラクタです。
	 * 
	 * @param lon  経度
	 * @param lat  緯度
	 */
	public LatLon(double lon, double lat) {
		// Longitude comes first in both constructors, though the fields list latitude first.
		_lat = lat;
		_lon = lon;
	}
	/**
	 * コンストラクタです。
	 * 
	 * @param lon  経度
	 * @param lat  緯度
	 */
	public LatLon(Double lon, Double lat) {
		// Chosen for boxed arguments; a null becomes NaN instead of failing on unboxing.
		_lon = returnNanIfNull(lon);
		_lat = returnNanIfNull(lat);
	}
	
	private double returnNanIfNull(Double value) {
		if (value != null) {
			return value;
		} else {
			return Double.NaN;
		}
	}
	
	/**
	 * 緯度を返します。
	 * @return 緯度
	 */
	public final double getLat() {
		return _lat;
	}
	/**
	 * 緯度をセットします。
	 * @param lat 緯度
	 */
	public final void setLat(double lat) {
		_lat = lat;
	}
	/**
	 * 経度を返します。
	 * @return 経度
	 */
	public final double getLon() {
		return _lon;
	}
	/**
	 * 経度をセットします。
	 * @param lon 経度
	 */
	public final void setLon(double lon) {
		_lon = lon;
	}

	/**
	 * 緯度と経度の文字列です（経度、緯度）
	 *
	 * <p>経度：緯度</p>
	 * @return 緯度と経度の文字列
	 */
	@Override
	public final String toString() {
		// Longitude first, the same column order TextMapReader reads.
		return _lon + " " + _lat;
	}
}
