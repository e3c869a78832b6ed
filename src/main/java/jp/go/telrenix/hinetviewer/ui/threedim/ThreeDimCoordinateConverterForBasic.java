/*
 * Maps geographic points (latitude, longitude, depth) inside a latitude/longitude/depth box onto
 * 3D points, and clips line segments against that box. The constructor derives the box bounds, its
 * center, the km-per-degree factors at the center latitude and one uniform scale. toPoint3D,
 * getDistance and getEastLocation all use those same factors, so every point in the box shares one
 * horizontal km scale. getCrossPoint first rejects segments that are wholly inside or plainly
 * outside the box. It then asks getCrossPointOne for a crossing on each of the six faces and
 * merges near-identical results with uniqCrossPoint.
 */
package jp.go.telrenix.hinetviewer.ui.threedim;

import java.util.ArrayList;
import java.util.List;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;

import jp.go.telrenix.hinetviewer.calc.CalcConstants;

/**
 * 3次元座標のコンバータ(横軸が経度・縦軸が緯度・縦軸が深さ).
 *
 */
public class ThreeDimCoordinateConverterForBasic implements
		IThreeDimCoordinateConverter {

	/** 座標交差判断用 デルタ. */
	private static final double _crossPointDelta = 1e-7;

	/** 北西座標. */
	private GeoCoordinate _northWest;
	/** 北東座標. */
	private GeoCoordinate _northEast;
	/** 南東座標. */
	private GeoCoordinate _southEast;
	/** 南西座標. */
	private GeoCoordinate _southWest;
	/** 中心座標. */
	private GeoCoordinate _center;
	/** 最小緯度. */
	private double _minLat;
	/** 最大緯度. */
	private double _maxLat;
	/** 中心緯度. */
	private double _centerLat;
	/** 最小経度. */
	private double _minLon;
	/** 最大経度. */
	private double _maxLon;
	/** 中心経度. */
	private double _centerLon;
	/** 最小深さ. */
	private double _minDep;
	/** 最大深さ. */
	private double _maxDep;
	/** 中心深さ. */
	private double _centerDep;

	/** 緯度→距離(km)変換のスケール. */
	private double _kmPerLatDeg;
	/** 経度→距離(km)変換のスケール. */
	private double _kmPerLonDeg;

	/** 座標→3次元座標変換時のスケール. */
	private double _scale;
	/** 座標→3次元座標変換時のスケールの逆数. */
	private double _revScale;

	/**
	 * 交差座標を求めるためにチェックする平面.
	 * 
	 */
	enum CalcTargetSurface {
		/** 緯度一定の面. */
		LAT,
		/** 経度一定の面. */
		LON,
		/** 深さ一定の面. */
		DEP,
	}

	/**
	 * 緯度 1度あたりの距離(km) を取得する.
	 * 
	 * @return 緯度 1度あたりの距離(km)
	 */
	public static double getKMPerLatDeg() {
		// A latitude degree has one length everywhere, so the value does not depend on position.
		return CalcConstants.KMPERNLDEG;
	}

	/**
	 * 経度1度あたりの距離(km)を取得する.
	 * 
	 * @param lat
	 *            緯度
	 * @return 経度1度あたりの距離(km)
	 */
	public static double getKMPerLonDeg(double lat) {
		// The length shrinks with the cosine of the latitude, so at 60° it is half of KMPERNLDEG.
		return CalcConstants.KMPERNLDEG * Math.cos(Math.toRadians(lat));
	}

	/**
	 * コンストラクタ.
	 * 
	 * @param northWest
	 *            表示中心の北西座標.
	 * @param southEast
	 *            表示中心の南東座標.
	 * @param minDeph
	 *            最小深さ(km).
	 * @param maxDeph
	 *            最大深さ(km).
	 */
	public ThreeDimCoordinateConverterForBasic(GeoCoordinate northWest,
			GeoCoordinate southEast, double minDeph, double maxDeph) {
		// The two given corners are copied, and the other two corners are built from the north
		// latitude and the east longitude, or the south latitude and the west longitude.
		_northWest = new GeoCoordinate(northWest);
		_northEast = new GeoCoordinate(northWest.getLatitude(), southEast
				.getLongitude());
		_southEast = new GeoCoordinate(southEast);
		_southWest = new GeoCoordinate(southEast.getLatitude(), northWest
				.getLongitude());

		// min and max keep the bounds ordered even if the two corners are given in the wrong
		// order.
		_minLat = Math.min(southEast.getLatitude(), northWest.getLatitude());
		_maxLat = Math.max(southEast.getLatitude(), northWest.getLatitude());
		_centerLat = (_minLat + _maxLat) / 2;

		_minLon = Math.min(northWest.getLongitude(), southEast.getLongitude());
		_maxLon = Math.max(northWest.getLongitude(), southEast.getLongitude());
		_centerLon = (_minLon + _maxLon) / 2;

		_center = new GeoCoordinate(_centerLat, _centerLon);

		_minDep = minDeph;
		_maxDep = maxDeph;
		_centerDep = (_minDep + _maxDep) / 2;

		_kmPerLatDeg = getKMPerLatDeg();
		// One longitude factor, taken at the center latitude, serves the whole box, so points
		// north and south of the center use the same km per degree.
		_kmPerLonDeg = getKMPerLonDeg(_centerLat);

		double dLat = (_maxLat - _minLat) * _kmPerLatDeg;
		double dLon = (_maxLon - _minLon) * _kmPerLonDeg;
		double dDep = _maxDep - _minDep;

		// The largest extent in km becomes the scale, so all axes shrink equally. For extents of
		// 200, 150 and 100 km the scale is 200, and a point 100 km north of the center gets y =
		// 0.5. If all three extents are zero, _revScale becomes infinity.
		_scale = Math.max(Math.max(dLat, dLon), dDep);
		_revScale = 1.0 / _scale;
	}

	/** {@inheritDoc} */
	@Override
	public GeoCoordinate getNorthWest() {
		return _northWest;
	}

	/** {@inheritDoc} */
	@Override
	public GeoCoordinate getNorthEast() {
		return _northEast;
	}

	/** {@inheritDoc} */
	@Override
	public GeoCoordinate getSouthWest() {
		return _southWest;
	}

	/** {@inheritDoc} */
	@Override
	public GeoCoordinate getSouthEast() {
		return _southEast;
	}

	/** {@inheritDoc} */
	@Override
	public GeoCoordinate getCenter() {
		return _center;
	}

	/** {@inheritDoc} */
	@Override
	public double getMinDepth() {
		return _minDep;
	}

	/** {@inheritDoc} */
	@Override
	public double getMaxDepth() {
		return _maxDep;
	}

	/** {@inheritDoc} */
	@Override
	public Point3d toPoint3D(GeoCoordinate geoCoordinate) {
		double x, y, z;
		// Each axis is measured from the box center in km and divided by the scale, so the center
		// maps to the origin.
		double dLat = geoCoordinate.getLatitude() - _centerLat;
		y = _kmPerLatDeg * dLat * _revScale;

		double dLon = geoCoordinate.getLongitude() - _centerLon;
		x = _kmPerLonDeg * dLon * _revScale;

		// Depth is negated so that deeper points get lower z. With depths 0 to 100 and a scale of
		// 200, depth 100 gives z = -0.25.
		z = -(geoCoordinate.getDepth() - _centerDep) * _revScale;

		return new Point3d(x, y, z);
	}

	/** {@inheritDoc} */
	@Override
	public boolean contains(GeoCoordinate geoCoordinate) {
		// All six bounds are inclusive, so points on a face count as inside.
		return _minLat <= geoCoordinate.getLatitude()
				&& geoCoordinate.getLatitude() <= _maxLat
				&& _minLon <= geoCoordinate.getLongitude()
				&& geoCoordinate.getLongitude() <= _maxLon
				&& _minDep <= geoCoordinate.getDepth()
				&& geoCoordinate.getDepth() <= _maxDep;
	}

	/** {@inheritDoc} */
	@Override
	public GeoCoordinate[] getCrossPoint(GeoCoordinate start, GeoCoordinate end) {
		// A segment with both ends inside crosses no face. The method returns null here rather
		// than an empty array.
		if (contains(start) && contains(end)) {
			return null;
		}

		// This cheap test rejects segments that lie wholly beyond one face before any intersection
		// is computed.
		if (notContains(start, end)) {
			return null;
		}

		List<GeoCoordinate> crossPointList = new ArrayList<GeoCoordinate>();
		// Each face is tried in turn, and a face the segment misses adds null to the list.
		crossPointList.add(getCrossPointOne(CalcTargetSurface.LAT, _minLat, start, end));
		crossPointList.add(getCrossPointOne(CalcTargetSurface.LAT, _maxLat, start, end));
		crossPointList.add(getCrossPointOne(CalcTargetSurface.LON, _minLon, start, end));
		crossPointList.add(getCrossPointOne(CalcTargetSurface.LON, _maxLon, start, end));
		crossPointList.add(getCrossPointOne(CalcTargetSurface.DEP, _minDep, start, end));
		crossPointList.add(getCrossPointOne(CalcTargetSurface.DEP, _maxDep, start, end));
		// A segment through an edge or a corner meets two or three faces at the same point, so
		// duplicates are merged here.
		List<GeoCoordinate> uniqPoints = uniqCrossPoint(crossPointList);
		if (uniqPoints.isEmpty()) {
			return null;
		}

		GeoCoordinate[] ans = new GeoCoordinate[uniqPoints.size()];
		uniqPoints.toArray(ans);

		return ans;
	}

	/**
	 * [start→end] の間にこの3D領域が含まれる可能性が無いかチェックする.
	 * 
	 * @param start
	 *            線分の開始点
	 * @param end
	 *            線分の終了点
	 * @return 含まれる可能性が無ければ真
	 */
	private boolean notContains(GeoCoordinate start, GeoCoordinate end) {
		// 緯度・経度・深さのいずれかで、両端が同じ側の範囲外だったら不可
		return (start.getLatitude() < _minLat && end.getLatitude() < _minLat)
				|| (start.getLatitude() > _maxLat && end.getLatitude() > _maxLat)
				|| (start.getLongitude() < _minLon && end.getLongitude() < _minLon)
				|| (start.getLongitude() > _maxLon && end.getLongitude() > _maxLon)
				|| (start.getDepth() < _minDep && end.getDepth() < _minDep)
				|| (start.getDepth() > _maxDep && end.getDepth() > _maxDep);
	}

	/**
	 * 重複した座標を取り除く.
	 * 
	 * @param crossPointList
	 *            座標のリスト(null の要素は無視する).
	 * @return 重複と null を除いた座標のリスト.
	 */
	private List<GeoCoordinate> uniqCrossPoint(
			List<GeoCoordinate> crossPointList) {
		// Each point is compared with the points already kept, using a 1e-7 tolerance on every
		// axis, so the first of a group of close points is the one kept.
		List<GeoCoordinate> ans = new ArrayList<GeoCoordinate>();
		for (GeoCoordinate c1 : crossPointList) {
			if (c1 == null) {
				continue;
			}
			boolean same = false;
			for (GeoCoordinate c2 : ans) {
				if (Math.abs(c2.getLatitude() - c1.getLatitude()) < _crossPointDelta
						&& Math
								.abs(c2.getLongitude() - c1.getLongitude()) < _crossPointDelta
						&& Math
								.abs(c2.getDepth() - c1.getDepth()) < _crossPointDelta) {
					same = true;
				}
			}
			if (!same) {
				ans.add(c1);
			}
		}

		return ans;
	}

	/**
	 * [start→end] の間に, 緯度・経度・深さの指定した一つの値を満たす座標を計算する.
	 * 
	 * @param target
	 *            交差座標を求める時にチェックする面(緯度・経度・深さ方向のみ).
	 * @param val
	 *            緯度・経度・深さの指定した1つの値.
	 * @param start
	 *            線分の始点.
	 * @param end
	 *            線分の終点.
	 * @return 交差座標.
	 */
	private GeoCoordinate getCrossPointOne(CalcTargetSurface target, double val,
			GeoCoordinate start, GeoCoordinate end) {
		// The segment is treated as a straight line in degree and km space, and the other two
		// coordinates are interpolated at the value where the chosen one equals val.
		double latA = start.getLatitude();
		double lonA = start.getLongitude();
		double depA = start.getDepth();
		double latB = end.getLatitude();
		double lonB = end.getLongitude();
		double depB = end.getDepth();
		double lat, lon, dep;
		switch (target) {
		case LAT:
			// A segment parallel to the plane yields no point, even if it lies in the plane. This
			// also avoids dividing by zero below.
			if (latA == latB) {
				return null;
			}
			// For example, take A at latitude 0 and longitude 10, B at latitude 2 and longitude
			// 14, and val = 1. The slope is 2 and the intercept is 10, so the longitude is 12.
			if ((latA <= val && val <= latB) || (latB <= val && val <= latA)) {
				// 指定したパラメータの緯度が,線分間の緯度の範囲内
				lon = (lonA - lonB) / (latA - latB) * val
						+ (latA * lonB - lonA * latB) / (latA - latB);
				dep = (depA - depB) / (latA - latB) * val
						+ (latA * depB - depA * latB) / (latA - latB);

				// A component that is equal at both ends is copied as is, so rounding in the
				// formula cannot push it just outside a bound.
				if (lonA == lonB) {
					lon = lonA;
				}
				if (depA == depB) {
					dep = depA;
				}

				// The crossing must also fall within the other two ranges, so that it lies on the
				// face itself and not on the plane beyond it.
				if (_minLon <= lon && lon <= _maxLon && _minDep <= dep
						&& dep <= _maxDep) {
					return new GeoCoordinate(val, lon, dep);
				}
			}
			return null;
		// The same steps with longitude as the fixed plane.
		case LON:
			if (lonA == lonB) {
				return null;
			}
			if ((lonA <= val && val <= lonB) || (lonB <= val && val <= lonA)) {
				// 指定したパラメータの経度が,線分間の経度の範囲内
				dep = (depA - depB) / (lonA - lonB) * val
						+ (lonA * depB - depA * lonB) / (lonA - lonB);
				lat = (latA - latB) / (lonA - lonB) * val
						+ (lonA * latB - latA * lonB) / (lonA - lonB);
				if (depA == depB) {
					dep = depA;
				}
				if (latA == latB) {
					lat = latA;
				}
				if (_minDep <= dep && dep <= _maxDep && _minLat <= lat
						&& lat <= _maxLat) {
					return new GeoCoordinate(lat, val, dep);
				}
			}
			return null;
		// The same steps with depth as the fixed plane.
		case DEP:
			if (depA == depB) {
				return null;
			}
			if ((depA <= val && val <= depB) || (depB <= val && val <= depA)) {
				// 指定したパラメータの深さが,線分間の深さの範囲内
				lat = (latA - latB) / (depA - depB) * val
						+ (depA * latB - latA * depB) / (depA - depB);
				lon = (lonA - lonB) / (depA - depB) * val
						+ (depA * lonB - lonA * depB) / (depA - depB);
				if (latA == latB) {
					lat = latA;
				}
				if (lonA == lonB) {
					lon = lonA;
				}
				if (_minLat <= lat && lat <= _maxLat && _minLon <= lon
						&& lon <= _maxLon) {
					return new GeoCoordinate(lat, lon, val);
				}
			}
			return null;
		}

		// ここには来ない
		return null;
	}

	/** {@inheritDoc} */
	@Override
	public double getDistance(GeoCoordinate start, GeoCoordinate end) {
		// Only horizontal distance is measured, and depth is ignored. For example, 3 km north and
		// 4 km east give 5 km.
		double dLatKm = Math.abs(end.getLatitude() - start.getLatitude())
				* _kmPerLatDeg;
		double dLonKm = Math.abs(end.getLongitude() - start.getLongitude())
				* _kmPerLonDeg;

		return Math.sqrt(dLatKm * dLatKm + dLonKm * dLonKm);
	}

	/** {@inheritDoc} */
	@Override
	public GeoCoordinate getEastLocation(GeoCoordinate start, double dist) {
		// dist is turned into degrees with the center-latitude factor. A negative dist moves west,
		// and the depth is kept.
		return new GeoCoordinate(start.getLatitude(), start.getLongitude()
				+ dist / _kmPerLonDeg, start.getDepth());
	}

	/** {@inheritDoc} */
	@Override
	public Transform3D getTransform() {
		// The axes already line up with the box, so the identity transform is returned.
		return new Transform3D();
	}
}
