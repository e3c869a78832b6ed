package jp.go.telrenix.hinetviewer.ui.threedim;

/**
 * 緯度、経度、深さを表す座標クラス。
 */
public class GeoCoordinate {

    /**
     * 緯度
     */
    private double _latitude;
    /**
     * 経度
     */
    private double _longitude;
    /**
     * 深さ
     */
    private double _depth;

    /**
     * コンストラクタ。
     * @param latitude 緯度
     * @param longitude 経度
     */
    public GeoCoordinate(double latitude, double longitude) {
        // Depth defaults to 0.
        this(latitude, longitude, 0);
    }

    /**
     * コンストラクタ。
     * @param latitude 緯度
     * @param longitude 経度
     * @param depth 深さ
     */
    public GeoCoordinate(double latitude, double longitude, double depth) {
        // Fields are never reassigned after construction, so an instance never changes once built.
        _latitude = latitude;
        _longitude = longitude;
        _depth = depth;

    }

    /**
     * コンストラクタ。
     * @param geo 緯度・経度・深さ
     */
    public GeoCoordinate(GeoCoordinate geo) {
        this(geo._latitude, geo._longitude, geo._depth);
    }

    /**
     * コンストラクタ。
     * @param geo 緯度・経度
     * @param depth 深さ
     */
    public GeoCoordinate(GeoCoordinate geo, double depth) {
        // Keeps latitude and longitude from geo and replaces only the depth.
        this(geo._latitude, geo._longitude, depth);
    }

    public double getLatitude() {
        return _latitude;
    }

    public double getLongitude() {
        return _longitude;
    }

    public double getDepth() {
        return _depth;
    }

    /**
     * 文字列に変換する。
     * @return 文字列
     */
    @Override
    public String toString() {
        // Format is [lat,lon,depth], for example [35.0,139.5,10.0].
        StringBuilder b = new StringBuilder();
        b.append("[");
        b.append(_latitude);
        b.append(",");
        b.append(_longitude);
        b.append(",");
        b.append(_depth);
        b.append("]");

        return b.toString();
    }
}
