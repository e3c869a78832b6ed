package jp.go.telrenix.hinetviewer.model;

/**
 * Map（地図）のデータを表します。
 * 
 */
public class MapData {
	/**
	 * 緯度経度の配列です。
	 */
	private LatLon[] _latlon;

	/**
	 * コンストラクタです。
	 */
	public MapData() {
		// 紐づく値がありませんので何もしません
	}
	
	/**
	 * コンストラクタです。
	 * 
	 * @param latlon 緯度経度の配列
	 */
	public MapData(LatLon[] latlon) {
		// Kept as given, not copied; the no-argument constructor leaves it null.
		_latlon = latlon;
	}

	/**
	 * 緯度経度の配列を返します。
	 * 
	 * @return 緯度経度の配列
	 */
	public final LatLon[] getLatlon() {
		return _latlon;
	}
	/**
	 * 緯度経度の配列をセットします。
	 * 
	 * @param latlon 緯度経度の配列
	 */
	public final void setLatlon(LatLon[] latlon) {
		_latlon = latlon;
	}
}
