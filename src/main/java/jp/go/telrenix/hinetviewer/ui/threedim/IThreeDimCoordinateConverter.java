package jp.go.telrenix.hinetviewer.ui.threedim;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;

/**
 * 3次元用の座標変換インタフェース。
 */
public interface IThreeDimCoordinateConverter {

	/**
	 * 北西端の緯度経度を返す。
	 *
	 * @return 北西端の緯度経度
	 */
	public GeoCoordinate getNorthWest();

	/**
	 * 北東端の緯度経度を返す。
	 *
	 * @return 北東端の緯度経度
	 */
	public GeoCoordinate getNorthEast();

	/**
	 * 南西端の緯度経度を返す。
	 *
	 * @return 南西端の緯度経度
	 */
	public GeoCoordinate getSouthWest();

	/**
	 * 南東端の緯度経度を返す。
	 *
	 * @return 南東端の緯度経度
	 */
	public GeoCoordinate getSouthEast();

	/**
	 * 中心座標で緯度経度を返す。
	 *
	 * @return 中心座標
	 */
	public GeoCoordinate getCenter();

	/**
	 * 深さの最小値を返す。
	 *
	 * @return 深さの最小値
	 */
	public double getMinDepth();

	/**
	 * 深さの最大値を返す。
	 *
	 * @return 深さの最大値
	 */
	public double getMaxDepth();

	/**
	 * 緯度経度を受け取り、対応する3次元座標上の点を返す。
	 * @param coord
	 */
	public Point3d toPoint3D(GeoCoordinate coord);

	/**
	 * 始点と終点から交点を求める。
	 * @param c1 始点
	 * @param c2 終点
	 */
	public GeoCoordinate[] getCrossPoint(GeoCoordinate c1,GeoCoordinate c2);

	/**
	 * ２点間の距離を求める。
	 * @param c1 始点
	 * @param c2 終点
	 */
	public double getDistance(GeoCoordinate c1,GeoCoordinate c2);

	/**
	 * 東向きの点を求める
	 * @param c1 始点
	 * @param distance 距離
	 */
	public GeoCoordinate getEastLocation(GeoCoordinate c1,double distance);

	/**
	 * 緯度経度をもとに、GeoCoordinateオブジェクトが対応範囲内かを判定する。
	 *
	 * @param coord
	 *            判定対象のGeoCoordinateオブジェクト
	 * @return 対象なら<code>true</code>、対応範囲外なら<code>false</code>
	 */
	boolean contains(GeoCoordinate coord);

	/**
	 * 内部で保持しているTransform3Dを返す。
	 *
	 * @return Transform3Dオブジェクト
	 */
	Transform3D getTransform();
}
