/*
 * Draws map outlines on a Graphics2D. It converts the stored Japan and prefecture MapData arrays
 * to screen coordinates through one shared LatLonXYConverter, then joins consecutive points with
 * lines. The delegating setters change that converter's XY and lat/lon areas, so call them before
 * drawMap or the getDraw methods. The getJapan and getPrefecture methods return each MapData's
 * points without conversion.
 */
package jp.go.telrenix.hinetviewer.graph;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import jp.go.telrenix.hinetviewer.model.LatLon;
import jp.go.telrenix.hinetviewer.model.MapData;
import jp.go.telrenix.hinetviewer.util.Range;

/**
 * 座標位置を元に地図の枠線を描く
 */
public class MapDrawer {

    private MapData[] _japan;
    private MapData[] _prefecture;

    /**
     * 緯度経度xy変換
     */
    private LatLonXYConverter _converter;

    public MapDrawer(MapData[] japan,
                     MapData[] prefecture,
                     LatLonXYConverter converter) {
        _japan = japan;
        _prefecture = prefecture;
        _converter = converter;
    }

    /**
     * 地図を描く
     *
     * @param g Graphics2D
     */
    public final void drawMap(Graphics2D g) {
        // Japan outlines are drawn first, so prefecture lines are painted over them.
        drawPolygon(g, _converter.toXY(_japan));
        drawPolygon(g, _converter.toXY(_prefecture));
    }

    public static void drawPolygon(Graphics2D g, Point2D.Double[] points) {
        // The loop stops one short of the end, so each segment joins point i to point i+1. The
        // last point is not joined back to the first, so a shape closes only if its data repeats
        // the start point. Arrays with fewer than two points draw nothing.
        for (int i = 0; i < points.length - 1; i++) {
            // The int casts truncate coordinates, for example 12.9 becomes 12.
            g.drawLine((int) points[i].getX(),
                (int) points[i].getY(),
                (int) points[i + 1].getX(),
                (int) points[i + 1].getY());
        }
    }

    private static void drawPolygon(Graphics2D g, MapData[] datas) {
        /**
         * 地図を描く
         */
        for (int i = 0; i < datas.length; i++) {
            drawPolygon(g, datas[i].getLatlon());
        }
    }

    private static void drawPolygon(Graphics2D g, LatLon[] lons) {
        for (int i = 0; i < lons.length - 1; i++) {
            // After conversion each LatLon holds x in its lon field and y in its lat field, so lon
            // is used as the horizontal coordinate.
            g.drawLine((int) lons[i].getLon(),
                (int) lons[i].getLat(),
                (int) lons[i + 1].getLon(),
                (int) lons[i + 1].getLat());
        }
    }


    /**
     * 日本地図のいた家データをxy座標にして取得
     *
     * @return 日本地図のいた家データをxy座標にして取得
     */
    public final List<LatLon[]> getDrawMapData() {
        List<LatLon[]> list = new ArrayList<LatLon[]>();

        // Conversion runs on every call, so the result follows the converter's current areas.
        MapData[] data = _converter.toXY(_japan);
        for (int i = 0; i < data.length; i++) {
            list.add(data[i].getLatlon());
        }
        return list;
    }

    /**
     * 日本地図のデータを取得
     *
     * @return 日本地図のデータを取得
     */
    public final List<LatLon[]> getJapanMapData() {
        List<LatLon[]> list = new ArrayList<LatLon[]>();
        for (int i = 0; i < _japan.length; i++) {
            list.add(_japan[i].getLatlon());
        }
        return list;
    }

    /**
     * 座標位置からxy座標に変換された地図データを取得
     *
     * @return 座標位置からxy座標に変換された地図データを取得
     */
    public final List<LatLon[]> getDrawPrefectureMapData() {
        List<LatLon[]> list = new ArrayList<LatLon[]>();

        MapData[] data = _converter.toXY(_prefecture);
        for (int i = 0; i < data.length; i++) {
            list.add(data[i].getLatlon());
        }

        return list;
    }

    /**
     * 都道府県地図データを取得
     *
     * @return 都道府県地図データを取得
     */
    public final List<LatLon[]> getPrefectureMapData() {

        List<LatLon[]> list = new ArrayList<LatLon[]>();
        for (int i = 0; i < _prefecture.length; i++) {
            list.add(_prefecture[i].getLatlon());
        }

        return list;
    }

    /**
     * This changes the shared converter, which affects later drawing and every converted getter.
     */
    public final void setXYArea(double xLeft, double xRight, double yTop, double yBottom) {
        _converter.setXYArea(xLeft, xRight, yTop, yBottom);
    }

    public final void setLatLonArea(MapArea mapArea) {
    	_converter.setLatLonArea(mapArea);
    }

    public final LatLonXYConverter getConverter() {
        return _converter;
    }

    public final MapArea getMapArea() {
    	return _converter.getMapArea();
    }

	/**
	 * Sets the area from separate longitude and latitude ranges instead of a MapArea.
	 */
	public final void setLatLonArea(Range lonRange, Range latRange) {
		_converter.setLatLonArea(lonRange, latRange);		
	}

}
