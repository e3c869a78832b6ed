package jp.go.telrenix.hinetviewer.ui.threedim;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;

import jp.go.telrenix.hinetviewer.calc.CalcConstants;

/**
 * 3次元座標のコンバータクラス(縦軸が東の方向・横軸が深さ).
 * 
 */
public class ThreeDimCoordinateConverterForVertical implements
		IThreeDimCoordinateConverter {

	/** 中心緯度. */
	private double _centerLat;
	/** 中心経度. */
	private double _centerLon;

	/** 中心での 単位地経度距離(km) と 単位緯度距離(km) の比. */
	private double _lonScaleCoef;

	/** 中心での 単位地経度距離(km) と 単位緯度距離(km) の比の逆数. */
	private double _revLonScaleCoef;

	/** 回転の為に必要な角度(rad). */
	private double _rotRad;
	/** 回転の為に必要な角度(rad)のsin. */
	private double _sinRotRad;
	/** 回転の為に必要な角度(rad)のcos. */
	private double _cosRotRad;
	/** 回転の為に必要な角度(rad)の-1倍のsin. */
	private double _revSinRotRad;
	/** 回転の為に必要な角度(rad)の-1倍のcos. */
	private double _revCosRotRad;

	/** 3次元座標とのコンバータ. */
	private ThreeDimCoordinateConverterForBasic _basic;

	/**
	 * 緯度1度あたりの距離(km).
	 * 
	 * @return 緯度1度あたりの距離(km).
	 */
	public static double getKMPerLatDeg() {
		return CalcConstants.KMPERNLDEG;
	}

	/**
	 * 経度1度あたりの距離(km).
	 * 
	 * @param lat
	 *            経度の緯度.
	 * @return 緯度が 経度の緯度の場合の経度1度あたりの距離(km).
	 */
	public static double getKMPerLonDeg(double lat) {
		return CalcConstants.KMPERNLDEG * Math.cos(Math.toRadians(lat));
	}

	/**
	 * コンストラクタ.
	 * 
	 * @param northWest
	 *            表示中心座標の北西座標.
	 * @param southEast
	 *            表示中心座標の南東座標.
	 * @param aspectRatio
	 *            背景画像のアスペクト比(= 画像の横幅 / 画像の縦幅).
	 * @param maxDepth
	 *            最大深さ(km).
	 */
	public ThreeDimCoordinateConverterForVertical(GeoCoordinate northWest,
			GeoCoordinate southEast, double aspectRatio, double maxDepth) {

		_centerLat = (northWest.getLatitude() + southEast.getLatitude()) / 2;
		_centerLon = (northWest.getLongitude() + southEast.getLongitude()) / 2;
		// Longitude offsets are multiplied by this ratio so that one degree east and one degree
		// north have equal length. Without it, the rotation would skew shapes. At 36° the ratio is
		// about 0.809.
		_lonScaleCoef = getKMPerLonDeg(_centerLat)
				/ getKMPerLatDeg();
		_revLonScaleCoef = 1 / _lonScaleCoef;

		GeoCoordinate scaledNw = new GeoCoordinate(northWest.getLatitude(),
				getScaledLon(northWest.getLongitude()), northWest.getDepth());
		GeoCoordinate scaledSe = new GeoCoordinate(southEast.getLatitude(),
				getScaledLon(southEast.getLongitude()), southEast.getDepth());

		// This rotates by minus the angle of the NW→SE diagonal in the scaled plane. Afterwards
		// both corners lie at the same latitude, and the diagonal runs along the longitude axis.
		_rotRad = -Math.atan2(scaledSe.getLatitude() - scaledNw.getLatitude(),
				scaledSe.getLongitude() - scaledNw.getLongitude());
		_sinRotRad = Math.sin(_rotRad);
		_cosRotRad = Math.cos(_rotRad);
		// sin(-r) is -sin(r) and cos(-r) is cos(r); these give the inverse rotation.
		_revSinRotRad = Math.sin(-_rotRad);
		_revCosRotRad = Math.cos(-_rotRad);

		GeoCoordinate rotscaleNw = rotScaled(scaledNw);
		GeoCoordinate rotscaleSe = rotScaled(scaledSe);

		// After rotation the two corners share a latitude, so the box has no height. This gap
		// gives a height of width km / aspectRatio in latitude degrees. For example, 100 km width
		// with aspect 2 gives 50 km, about 0.449°, which is split half north and half south. A
		// scaled longitude degree is as long as a latitude degree.
		double rotLatGap = (rotscaleSe.getLongitude() - rotscaleNw
				.getLongitude())
				* getKMPerLatDeg()
				/ aspectRatio
				/ getKMPerLatDeg();
		GeoCoordinate nw = new GeoCoordinate(rotscaleNw.getLatitude()
				+ rotLatGap / 2, getUnscaledLon(rotscaleNw.getLongitude()),
				rotscaleNw.getDepth());
		GeoCoordinate se = new GeoCoordinate(rotscaleSe.getLatitude()
				- rotLatGap / 2, getUnscaledLon(rotscaleSe.getLongitude()),
				rotscaleSe.getDepth());

		// Minimum depth is fixed at 0; only the maximum depth comes from the caller.
		_basic = new ThreeDimCoordinateConverterForBasic(nw, se, 0, maxDepth);
	}

	/** {@inheritDoc} */
	@Override
	public GeoCoordinate getNorthWest() {
		// These are the corners of the rotated box mapped back to real coordinates, so they are no
		// longer aligned with north and east.
		return revRotUnscaled(_basic.getNorthWest());
	}

	/** {@inheritDoc} */
	@Override
	public GeoCoordinate getNorthEast() {
		return revRotUnscaled(_basic.getNorthEast());
	}

	/** {@inheritDoc} */
	@Override
	public GeoCoordinate getSouthWest() {
		return revRotUnscaled(_basic.getSouthWest());
	}

	/** {@inheritDoc} */
	@Override
	public GeoCoordinate getSouthEast() {
		return revRotUnscaled(_basic.getSouthEast());
	}

	/** {@inheritDoc} */
	@Override
	public GeoCoordinate getCenter() {
		return revRotUnscaled(_basic.getCenter());
	}

	/** {@inheritDoc} */
	@Override
	public double getMinDepth() {
		return _basic.getMinDepth();
	}

	/** {@inheritDoc} */
	@Override
	public double getMaxDepth() {
		return _basic.getMaxDepth();
	}

	/** {@inheritDoc} */
	@Override
	public Point3d toPoint3D(GeoCoordinate geoCoordinate) {
		// Points are moved into the rotated frame of _basic before delegating. Points coming back
		// from _basic are turned back with revRotUnscaled.
		return _basic.toPoint3D(rotUnscled(geoCoordinate));
	}

	/** {@inheritDoc} */
	@Override
	public boolean contains(GeoCoordinate geoCoordinate) {
		return _basic.contains(rotUnscled(geoCoordinate));
	}

	/** {@inheritDoc} */
	@Override
	public GeoCoordinate[] getCrossPoint(GeoCoordinate start, GeoCoordinate end) {
		GeoCoordinate start2 = rotUnscled(start);
		GeoCoordinate end2 = rotUnscled(end);

		GeoCoordinate[] basicAns = _basic.getCrossPoint(start2, end2);
		if (basicAns == null) {
			return null;
		}

		GeoCoordinate[] ans = new GeoCoordinate[basicAns.length];
		for (int i = 0; i < ans.length; i++) {
			ans[i] = revRotUnscaled(basicAns[i]);
		}

		return ans;
	}

	/**
	 * 経度のスケーリングを行う.
	 * 
	 * @param lon
	 *            スケーリング前の経度.
	 * @return スケーリング後の経度.
	 */
	private double getScaledLon(double lon) {
		return _centerLon + (lon - _centerLon) * _lonScaleCoef;
	}

	/**
	 * 経度の反スケーリングを行う.
	 * 
	 * @param lon
	 *            スケーリング後の経度.
	 * @return スケーリング前の経度.
	 */
	private double getUnscaledLon(double lon) {
		return _centerLon + (lon - _centerLon) * _revLonScaleCoef;
	}

	/**
	 * 位置を回転する(スケーリング済).
	 * 
	 * @param geoCoordinate
	 *            回転させたい位置.
	 * @return 回転後の位置.
	 */
	private GeoCoordinate rotScaled(GeoCoordinate geoCoordinate) {
		double dx = geoCoordinate.getLongitude() - _centerLon;
		double dy = geoCoordinate.getLatitude() - _centerLat;
		double lon = (dx * _cosRotRad - dy * _sinRotRad) + _centerLon;
		double lat = (dx * _sinRotRad + dy * _cosRotRad) + _centerLat;

		return new GeoCoordinate(lat, lon, geoCoordinate.getDepth());
	}

	/**
	 * 位置を反回転する(スケーリング済).
	 * 
	 * @param geoCoordinate
	 *            反回転させたい位置.
	 * @return 反回転後の位置.
	 */
	private GeoCoordinate revRotScaled(GeoCoordinate geoCoordinate) {
		double dx = geoCoordinate.getLongitude() - _centerLon;
		double dy = geoCoordinate.getLatitude() - _centerLat;
		double lon = dx * _revCosRotRad - dy * _revSinRotRad + _centerLon;
		double lat = dx * _revSinRotRad + dy * _revCosRotRad + _centerLat;
		return new GeoCoordinate(lat, lon, geoCoordinate.getDepth());
	}

	/**
	 * 位置を回転する(スケーリング無).
	 * 
	 * @param geoCoordinate
	 *            回転させたい位置.
	 * @return 回転後の位置.
	 */
	private GeoCoordinate rotUnscled(GeoCoordinate geoCoordinate) {
		// The order is scale, rotate, then unscale, so the rotation happens where both axes have
		// equal km per degree. The result is still in plain degrees.
		GeoCoordinate scl = new GeoCoordinate(geoCoordinate.getLatitude(),
				getScaledLon(geoCoordinate.getLongitude()), geoCoordinate
						.getDepth());
		GeoCoordinate sclRot = rotScaled(scl);

		return new GeoCoordinate(sclRot.getLatitude(),
				getUnscaledLon(sclRot.getLongitude()), sclRot.getDepth());
	}

	/**
	 * 位置を反回転する(スケーリング無).
	 * 
	 * @param geoCoordinate
	 *            反回転させたい位置.
	 * @return 反回転後の位置.
	 */
	private GeoCoordinate revRotUnscaled(GeoCoordinate geoCoordinate) {
		GeoCoordinate scl = new GeoCoordinate(geoCoordinate.getLatitude(),
				getScaledLon(geoCoordinate.getLongitude()), geoCoordinate
						.getDepth());
		GeoCoordinate revRot = revRotScaled(scl);

		return new GeoCoordinate(revRot.getLatitude(),
				getUnscaledLon(revRot.getLongitude()), revRot.getDepth());
	}

	/** {@inheritDoc} */
	@Override
	public double getDistance(GeoCoordinate start, GeoCoordinate end) {
		// Both points are compared in the rotated frame, using the longitude scale of _basic taken
		// at its own center latitude.
		return _basic.getDistance(rotUnscled(start), rotUnscled(end));
	}

	/** {@inheritDoc} */
	@Override
	public GeoCoordinate getEastLocation(GeoCoordinate start, double dist) {
		GeoCoordinate start2 = rotUnscled(start);
		GeoCoordinate end2 = _basic.getEastLocation(start2, dist);

		return revRotUnscaled(end2);
	}

	/** {@inheritDoc} */
	@Override
	public Transform3D getTransform() {
		Transform3D transform3D = new Transform3D();
		// A rotation about z by the same angle used for the coordinates.
		transform3D.rotZ(_rotRad);

		return transform3D;
	}
}
