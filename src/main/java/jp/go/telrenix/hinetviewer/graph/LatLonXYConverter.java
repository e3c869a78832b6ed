/*
 * Maps longitude and latitude linearly onto a rectangular X/Y area and back again. Each conversion
 * interpolates between the current longitude/latitude bounds and the X/Y bounds, and the two
 * reverse flags choose whether an axis counts from its minimum or its maximum end. The bounds come
 * from a constructor and can be replaced later with setXYArea and setLatLonArea. Every conversion
 * reads the fields at call time, so both areas must be set before converting. Y is reversed by
 * default, so the north edge maps to minY.
 */
package jp.go.telrenix.hinetviewer.graph;

import java.awt.geom.Point2D;

import jp.go.telrenix.hinetviewer.model.LatLon;
import jp.go.telrenix.hinetviewer.model.MapData;
import jp.go.telrenix.hinetviewer.util.Range;

public class LatLonXYConverter
{
  private double _minX, _maxX, _minY, _maxY;
  private double _minLon, _maxLon, _minLat, _maxLat;
  private boolean _reverseX = false;
  private boolean _reverseY = true;
  /**
   * X/Y defaults to the unit square 0..1, so results are fractions of the area until setXYArea is
   * called.
   */
  public LatLonXYConverter(MapArea area)
  {
      //---- XYのデフォルト値
      _minX = 0.0;   _maxX = 1.0;
      _minY = 0.0;   _maxY = 1.0;
      //---- 緯度経度指定
      setLatLonArea(area);
  }
  public LatLonXYConverter(double minX, double maxX, double minY, double maxY, Range lonRange, Range latRange)
  {
    _minX = minX ;  _maxX = maxX;
    _minY = minY ;  _maxY = maxY;
    _minLon = lonRange.getMinimumDouble();
    _maxLon = lonRange.getMaximumDouble();
    _minLat = latRange.getMinimumDouble();
    _maxLat = latRange.getMaximumDouble();
  }
  public final MapArea getMapArea()
  {
      return new MapArea(_minLon, _maxLon, _minLat, _maxLat);
  }
  public final void setXYArea(double minX, double maxX, double minY, double maxY)
  {
      _minX = minX;  _maxX = maxX;
      _minY = minY;  _maxY = maxY;
  }

  public final void setLatLonArea(Range lonRange, Range latRange) {
    _minLon = lonRange.getMinimumDouble();
    _maxLon = lonRange.getMaximumDouble();
    _minLat = latRange.getMinimumDouble();
    _maxLat = latRange.getMaximumDouble();
  }
  public final void setLatLonArea(MapArea area)
  {
      _minLon = area.getWest();
      _maxLon = area.getEast();
      _minLat = area.getSouth();
      _maxLat = area.getNorth();
  }
  /**
   * Builds new MapData whose LatLon entries carry the converted X in the longitude slot and Y in
   * the latitude slot, so outlines keep their MapData shape.
   */
  public final MapData[] toXY(MapData[] datas)
  {
    MapData[] result = new MapData[datas.length];
    for(int i = 0; i < datas.length; i++){
        LatLon[] latlon = datas[i].getLatlon();
        result[i] = new MapData(toXYInner(latlon));
    }
    return result;
  }
  private LatLon[] toXYInner(LatLon[] lons)
  {
    LatLon[] result = new LatLon[lons.length];
    for(int i = 0; i < lons.length; i++){
        result[i] = toXYInner(lons[i]);
    }
    return result;
  }

  public final Point2D.Double[] toXY(LatLon[] lons)
  {
    Point2D.Double[] points = new Point2D.Double[lons.length];
    for(int i = 0; i < lons.length; i++){
        points[i] = toXY(lons[i]);
    }
    return points;
  }
  public final Point2D.Double toXY(LatLon lon)
  {
      double x = toX(lon.getLon());
      double y = toY(lon.getLat());
      return new Point2D.Double(x, y);
  }

  // XY座標を緯度経度オブジェクトに格納して返す
  private LatLon toXYInner(LatLon lon)
  {
      double x = toX(lon.getLon());
      double y = toY(lon.getLat());
      return new LatLon(x, y);
  }

  public final LatLon toLatLon(Point2D point)
  {
      return new LatLon(toLon(point.getX()), toLat(point.getY()));
  }
  /**
   * Linear interpolation: with longitude 130..140 and X 0..100, longitude 132.5 gives 0 +
   * 2.5*100/10 = 25, or 75 when X is reversed. Equal min and max longitude divide by zero, giving
   * infinity or NaN.
   */
  public final double toX(double lon)
  {
    if(_reverseX){
        return _minX + (_maxLon - lon) * (_maxX - _minX) / (_maxLon - _minLon);
    }else{
        return _minX + (lon - _minLon) * (_maxX - _minX) / (_maxLon - _minLon);
    }
  }
  /**
   * With the default reverse, latitude 30..40 and Y 0..200, latitude 35 gives 0 + 5*200/10 = 100
   * and latitude 40 gives 0.
   */
  public final double toY(double lat)
  {
    if(_reverseY){
        return  _minY + (_maxLat - lat) * (_maxY - _minY) / (_maxLat - _minLat);
    }else{
        return  _minY + (lat - _minLat) * (_maxY - _minY) / (_maxLat - _minLat);
    }
  }

  // 緯度または経度方向の長さをX方向の長さに換算する
  public final double toXrange(double length, boolean useLatRange){
      // Produces a length in X units, not a position. The flag only picks which degree span is the
      // divisor. For example, length 2 with latitude 30..40 and X 0..100 gives 20.
      if(useLatRange){
          return length * (_maxX - _minX) / (_maxLat - _minLat);
      }else{
          return length * (_maxX - _minX) / (_maxLon - _minLon);
      }
  }
  /**
   * Inverse of toX, so it must use the same reverse flag: with the ranges above, x 25 gives 132.5
   * again.
   */
  public final double toLon(double x)
  {
      if(_reverseX){
          return _maxLon - (x - _minX) * (_maxLon - _minLon) / (_maxX - _minX);
      }else{
          return (x - _minX) * (_maxLon - _minLon) / (_maxX - _minX) + _minLon;
      }
  }

  /**
   * Inverse of toY, so it must use the same reverse flag and bounds that produced the Y value, or
   * the latitude comes back mirrored or shifted.
   */
  public final double toLat(double y)
  {
      if(_reverseY){
          return _maxLat - (y - _minY) * (_maxLat - _minLat) / (_maxY - _minY);
      }else{
          return (y - _minY) * (_maxLat - _minLat) / (_maxY - _minY) + _minLat;
      }
  }

  public final double getMinX(){
    return _minX;
  }

  public final double getMaxX(){
      return _maxX;
  }

  public final double getMinY(){
    return _minY;
  }

  public final double getMaxY(){
    return _maxY;
  }

  public final double getMinLon(){
    return _minLon;
  }
  public final double getMaxLon(){
    return _maxLon;
  }
  public final double getMinLat(){
    return _minLat;
  }
  public final double getMaxLat(){
    return _maxLat;
  }
  /**
   * Takes effect only on later conversions; points converted earlier are not updated.
   */
  public final void setReverseY(boolean reverse){
      _reverseY = reverse;
  }
  public final boolean isReverseY(){
      return _reverseY;
  }
  public final void setReverseX(boolean reverse){
      _reverseX = reverse;
  }
  public final boolean isReverseX(){
      return _reverseX;
  }
}
