/*
 * Turns user input into an InterpolateBasicParameter through a fixed sequence in calcParam. Two
 * subclass hooks supply the selected region and its orientation. From those, calcParam derives the
 * azimuth, the dominant orientation, the surface region, the grid steps, the projection centre and
 * the fault settings. A subclass's createInterpolateParameter then converts that basic parameter
 * into an InterpolateParameter. Inside calcParam the order matters: the orientation is stored
 * before the dominant orientation reads it back, and the surface region is stored before incSizeDx
 * reads it.
 */
package jp.go.telrenix.hinetviewer.calc.interpolate;

import jp.go.telrenix.hinetviewer.calc.InputValue;
import jp.go.telrenix.hinetviewer.calc.InterpolateBasicParameter;
import jp.go.telrenix.hinetviewer.calc.Orientation;
import jp.go.telrenix.hinetviewer.calc.Region;
import jp.go.telrenix.hinetviewer.model.LatLon;

/**
 * 補間パラメータを生成する基本機能を提供するクラスです。<br>
 * 具体的な処理についてはサブクラスで実装されます。
 * 
 */
public abstract class ParameterCreator {

	/**
	 * 入力値から選択範囲を作成します。<br>
	 * 
	 * @param input 入力値です。
	 * @return 選択範囲です。
	 */
	protected abstract Region setSelectedRange(InputValue input);
	
	/**
	 * 選択範囲による向きを求めます。<br>
	 * 
	 * @param scrData 選択範囲
	 * @return 選択範囲による向きです。
	 */
	protected abstract Orientation getOrientation(Region scrData);

	
	
	/**
	 * ユーザー指定に基づく基本的な補間パラメータを生成します。
	 * 
	 * @param value ユーザー指定の基本的な補間パラメータです。
	 * @return 基本的な補間パラメータです。
	 */
	public final InterpolateBasicParameter calcParam(InputValue value) {

		InterpolateBasicParameter iParam = new InterpolateBasicParameter();
		// The region returned by the hook is modified in place below (depth, width, height) and
		// then stored in the result.
		Region region = setSelectedRange(value);

		//地表座標範囲
		region.setD(value.depth);
		// Absolute differences make width and height independent of endpoint order; for example W
		// 141 and E 139 give width 2.
		region.setWidth(Math.abs(region.getW() - region.getE()));
		region.setHeight(Math.abs(region.getN() - region.getS()));
		iParam.setiRegion(region);

		//深度の最小値・最大値
		if (value.depth < 0) {
			iParam.setDepthMin(value.depth);
			iParam.setDepthMax(0);
		} else {
			iParam.setDepthMax(value.depth);
			iParam.setDepthMin(0);
		}

		//向き
		iParam.setOrientation(getOrientation(region));
		//方位角
		iParam.setAzimuth(azimuthRealDistance(region));
		//主要な向き
		iParam.setDominantOrientation(dominantOrientation(iParam.getOrientation(),iParam.getAzimuth()));
		//面
		iParam.setSurfaceRegion(surfaceRegion(iParam.getOrientation(), region, iParam.getAzimuth()));
		// incSizeDx reads the surface region stored just above, so these two steps must stay after
		// setSurfaceRegion.
		iParam.setIncSizeDx(incSizeDx(iParam.getOrientation(), iParam.getSurfaceRegion()));
		iParam.setIncSizeDy(incSizeDy(iParam.getOrientation()));
		//投影座標中心点
		iParam.setProjCenterX((region.getW() + region.getE()) * 0.5);
		iParam.setProjCenterY((region.getS() + region.getN()) * 0.5);

		//断層のパラメータ
		iParam.setFaultDepth(value.getFaultDepth());
		iParam.setFaultPoint1(value.getFaultPos1());
		iParam.setFaultPoint2(value.getFaultPos2());
		//断層面の傾斜角
		iParam.setFaultDip(value.getFaultAngle());
		iParam.setFaultStartDepth(value.getFaultDepth());
		iParam.setFaultWidth(value.getFaultWidth());

		//断層描画範囲の北西端・南東端
		double northMax = value.northPos1 > value.northPos2 ? value.northPos1 : value.northPos2;
		double northMin = value.northPos1 < value.northPos2 ? value.northPos1 : value.northPos2;
		double eastMax = value.eastPos1 > value.eastPos2 ? value.eastPos1 : value.eastPos2;
		double eastMin = value.eastPos1 < value.eastPos2 ? value.eastPos1 : value.eastPos2;
		iParam.setFaultDrawNorthWest(new LatLon(eastMin, northMax));
		iParam.setFaultDrawSouthEast(new LatLon(eastMax, northMin));

		return iParam;
	}

	/**
	 * 地表座標範囲から方位角を算出します。
	 * 
	 * @param region 地表座標範囲
	 * @return 方位角です。
	 */
	private static double azimuthRealDistance(Region region) {

		// The mean latitude scales the longitude difference by its cosine below.
		double center = (region.getN() + region.getS()) * 0.5; //緯度中心

		// The constant converts radians to degrees, so the result is 90 minus the slope angle and
		// lies between 0 and 180. Example: N 36, S 35, E 141, W 140 give cos(35.5°) ≈ 0.814,
		// atan(1.228) ≈ 50.9°, azimuth ≈ 39.1. If E equals W and N differs from S, the ratio is
		// infinite and the result is 0 or 180. If both differences are zero the result is NaN.
		double azimuth = 90 - 57.29577951308232 * Math.atan((region.getN() - region.getS()) / ((region.getE() - region.getW()) * Math.cos(center * Math.PI / 180.0))); //方位角[˚]
		return azimuth;
	}

	/**
	 * 主な鉛直成分の向きを方位角から算出します。
	 * 
	 * @param orientation 向きです。
	 * @param azimuth 方位角です。
	 * @return 主な鉛直成分の向きです。
	 */
	public static Orientation dominantOrientation(Orientation orientation, double azimuth) {
		// Only ORIENTED is reclassified. An azimuth within 45° of north or south, with the bounds
		// inclusive, gives NORTH_SOUTH: 39.1 or 45 gives NORTH_SOUTH, 46 gives EAST_WEST, and NaN
		// fails every test and gives EAST_WEST.
		if (!orientation.equals(Orientation.ORIENTED))
			return orientation;
		double DELTA_AZI = 45;
		if ((0 <= azimuth && azimuth <= DELTA_AZI) || (180 - DELTA_AZI <= azimuth && azimuth <= (180 + DELTA_AZI)) || (360 - DELTA_AZI <= azimuth && azimuth <= 360)) {
			return Orientation.NORTH_SOUTH;
		} else {
			return Orientation.EAST_WEST;
		}
	}

	/**
	 * 面を作成します。
	 * 
	 * @param orientation 向きです。
	 * @param region 地表座標範囲
	 * @param azimuth 方位角です。
	 * @return 面です。
	 */
	private Region surfaceRegion(Orientation orientation, Region region, double azimuth) {
		// In every branch X is W/E sorted ascending, and width and height are absolute spans. A
		// dominant orientation other than the four tested leaves the new Region at its defaults.
		Orientation domOrientation = dominantOrientation(orientation, azimuth);
		Region surface = new Region();
		if (domOrientation.equals(Orientation.HORIZONTAL) || domOrientation.equals(Orientation.FAULT)) {
			surface.setW(Math.min(region.getW(), region.getE()));
			surface.setE(Math.max(region.getW(), region.getE()));
			surface.setS(Math.min(region.getS(), region.getN()));
			surface.setN(Math.max(region.getS(), region.getN()));
			surface.setD(region.getD());
			surface.setWidth(Math.abs(surface.getE() - surface.getW()));
			surface.setHeight(Math.abs(surface.getN() - surface.getS()));
		} else if (domOrientation.equals(Orientation.EAST_WEST)) {
			surface.setW(Math.min(region.getW(), region.getE()));
			surface.setE(Math.max(region.getW(), region.getE()));
			// For vertical sections Y spans from 0 to the depth: 30 gives S 0 and N 30, and -50
			// gives S -50 and N 0. D then holds the larger latitude.
			surface.setS(Math.min(0, region.getD()));
			surface.setN(Math.max(0, region.getD()));
			surface.setD(Math.max(region.getS(), region.getN()));
			surface.setWidth(Math.abs(surface.getE() - surface.getW()));
			surface.setHeight(Math.abs(surface.getN() - surface.getS()));
		} else if (domOrientation.equals(Orientation.NORTH_SOUTH)) {
			// North-south sections use latitude as X and keep the larger longitude in D.
			surface.setW(Math.min(region.getS(), region.getN()));
			surface.setE(Math.max(region.getS(), region.getN()));
			surface.setS(Math.min(0, region.getD()));
			surface.setN(Math.max(0, region.getD()));
			surface.setD(Math.max(region.getW(), region.getE()));
			surface.setWidth(Math.abs(surface.getE() - surface.getW()));
			surface.setHeight(Math.abs(surface.getN() - surface.getS()));
		}
		return surface;
	}

	/**
	 * Y軸方向の間隔を求めます。
	 * @param orientation 向きです。
	 * @return Y軸方向の間隔です。
	 */
	private double incSizeDy(Orientation orientation) {
		// Depends on the raw orientation, not the dominant one: ORIENTED sections step 0.1 in Y,
		// and every other orientation steps 0.01.
		if (orientation.equals(Orientation.ORIENTED))
			return 0.1;
		else
			return 0.01;
	}

	/**
	 * X軸方向の間隔を求めます。
	 * @param orientation 向きです。
	 * @param surface 面です。
	 * @return X軸方向の間隔です。
	 */
	private double incSizeDx(Orientation orientation, Region surface) {
		// ORIENTED sections divide the surface X span into 200 steps; for example a span of 2.0
		// gives 0.01. Other orientations use a fixed 0.01.
		if (orientation.equals(Orientation.ORIENTED))
			return Math.abs(surface.getW() - surface.getE()) / 200.0;
		else
			return 0.01;
	}
	
	/**
	 * 補間に必要なパラメータを算出します。
	 * @param iparam 基本的な補間パラメータです。
	 * @param indout 出力指定です。
	 * @param isDivision 前半分と後半分に分けるかどうかです。
	 * @return 補間に必要なパラメータです。
	 */
	public abstract InterpolateParameter createInterpolateParameter(
			InterpolateBasicParameter iparam, int indout, boolean isDivision);
}
