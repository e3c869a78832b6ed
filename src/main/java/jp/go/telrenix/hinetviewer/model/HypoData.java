package jp.go.telrenix.hinetviewer.model;

/**
 * Hypo（震央）のデータです。
 * 
 */
public class HypoData {
	/**
	 * 緯度と経度です。
	 */
	private LatLon _latlon;
	/**
	 * マグニチュードです。
	 */
	private double _magnitude;
	/**
	 * コンストラクタです。
	 *
	 * @param latlon    緯度と経度
	 * @param magnitude マグニチュード
	 */
	public HypoData(LatLon latlon,  double magnitude) {
		// Stored as given: no range check on the magnitude, and the LatLon is shared, not copied.
		_latlon = latlon;
		_magnitude = magnitude;
	}
	/**
	 * 緯度と経度を返します。
	 *
	 * @return 緯度と経度 
	 */
	public final LatLon getLatlon() {
		return _latlon;
	}
	/**
	 * 緯度と経度をセットします。
	 *
	 * @param latlon 緯度と経度
	 */
	public final void setLatlon(LatLon latlon) {
		// Shared with the caller, as in the constructor.
		_latlon = latlon;
	}
	/**
	 * マグニチュードを返します。
	 *
	 * @return マグニチュード 
	 */
	public final double getMagnitude() {
		return _magnitude;
	}
	/**
	 *マグニチュードをセットします。
	 *
	 * @param magnitude マグニチュード
	 */
	public final void setMagnitude(double magnitude) {
		_magnitude = magnitude;
	}
}
