/*
 * Mutable holder for the values an interpolation run works from: input and surface regions, a
 * depth range, orientation and dominant orientation, a projection centre, grid increments,
 * azimuth, and fault-plane geometry. Setters store their arguments without checking them or
 * updating any other field. getFaultVector is the only method that combines fields: it builds a
 * FaultVector from the fault points, dip, width and start depth.
 */
package jp.go.telrenix.hinetviewer.calc;

import jp.go.telrenix.hinetviewer.calc.fault.FaultVector;
import jp.go.telrenix.hinetviewer.model.LatLon;

/**
 * 補間処理計算基本データ
 */
public class InterpolateBasicParameter {
	/**
	 * Written by setiRegion and read by getInputRegion; the two accessor names do not match.
	 */
	private Region _iRegion;
	/**
	 * Minimum and maximum depth are set separately, and nothing checks that the minimum is not
	 * greater than the maximum.
	 */
	private double _depthMin;
	private double _depthMax;
	private Orientation _orientation;
	private Orientation _dominantOrientation;
	private Region _surfaceRegion;
	private double _projCenterX;
	private double _projCenterY;
	private double _incSizeDx;
	private double _incSizeDy;
	private double _azimuth;
	/**
	 * Kept apart from _faultStartDepth; getFaultVector uses only the start depth, so setting this
	 * value has no effect on the vector.
	 */
	private double _faultDepth;

	private LatLon _faultPoint1;
	private LatLon _faultPoint2;

	/*
	 * 断層面の角度
	 */
	private double _faultDip;

	/*
	 * 断層面の深さ
	 */
	private double _faultStartDepth;

	/*
	 * 断層面幅
	 */
	private double _faultWidth;

	/**
	 * 断層面枠線 北西の座標
	 */
	private LatLon _faultDrawNorthWest;

	/**
	 * 断層面枠線 南東の座標
	 */
	private LatLon _faultDrawSouthEast;

	public final double getDepthMin() {
		return _depthMin;
	}

	/**
	 * Set depthMin.
	 * @param depthMin depthMin
	 */
	public final void setDepthMin(double depthMin) {
		_depthMin = depthMin;
	}

	/**
	 * 深さ最大を取得する
	 * @return 深さ最大
	 */
	public final double getDepthMax() {
		return _depthMax;
	}

	public final void setDepthMax(double depthMax) {
		this._depthMax = depthMax;
	}

	public final double getFaultDepth() {
		return _faultDepth;
	}

	public final void setFaultDepth(double faultDepth) {
		this._faultDepth = faultDepth;
	}

	/**
	 * 断面の種類
	 */
	public final Orientation getOrientation() {
		return _orientation;
	}

	public final void setOrientation(Orientation orientation) {
		this._orientation = orientation;
	}

	/**
	 * 優先する断面向き
	 */
	public final Orientation getDominantOrientation() {
		return _dominantOrientation;
	}

	public final void setDominantOrientation(Orientation orientation) {
		this._dominantOrientation = orientation;
	}

	/*
	 * 断面の地表部分
	 */
	public final Region getSurfaceRegion() {
		return _surfaceRegion;
	}

	public final void setSurfaceRegion(Region surfaceRegion) {
		this._surfaceRegion = surfaceRegion;
	}

	public final double getProjCenterX() {
		return _projCenterX;
	}

	public final void setProjCenterX(double projCenterX) {
		this._projCenterX = projCenterX;
	}

	public final double getProjCenterY() {
		return _projCenterY;
	}

	public final void setProjCenterY(double projCenterY) {
		this._projCenterY = projCenterY;
	}

	/*
	 * 補間間隔(x)
	 */
	public final double getIncSizeDx() {
		return _incSizeDx;
	}

	public final void setIncSizeDx(double incSizeDx) {
		this._incSizeDx = incSizeDx;
	}

	/*
	 * 補間間隔(y)
	 */
	public final double getIncSizeDy() {
		return _incSizeDy;
	}

	public final void setIncSizeDy(double incSizeDy) {
		this._incSizeDy = incSizeDy;
	}

	public final double getAzimuth() {
		return _azimuth;
	}

	public final void setAzimuth(double azimuth) {
		this._azimuth = azimuth;
	}

	/**
	 * Pairs with setiRegion below despite the different naming.
	 */
	public final Region getInputRegion() {
		return _iRegion;
	}

	public final void setiRegion(Region iRegion) {
		this._iRegion = iRegion;
	}

	/**
	 * 断層平面 点1
	 *
	 */
	public LatLon getFaultPoint1() {
		return _faultPoint1;
	}

	public void setFaultPoint1(LatLon faultPoint1) {
		this._faultPoint1 = faultPoint1;
	}

	/**
	 * 断層平面 点2
	 *
	 */
	public LatLon getFaultPoint2() {
		return _faultPoint2;
	}

	public void setFaultPoint2(LatLon faultPoint2) {
		this._faultPoint2 = faultPoint2;
	}

	/**
	 * 断層平面 角度
	 *
	 */
	public double getFaultDip() {
		return _faultDip;
	}

	public void setFaultDip(double faultDip) {
		this._faultDip = faultDip;
	}

	/**
	 * 断層平面 深さ
	 */
	public double getFaultStartDepth() {
		return _faultStartDepth;
	}

	public void setFaultStartDepth(double faultStartDepth) {
		this._faultStartDepth = faultStartDepth;
	}

	/*
	 * 断層面 幅
	 */
	public double getFaultWidth() {
		return _faultWidth;
	}

	public void setFaultWidth(double faultWidth) {
		this._faultWidth = faultWidth;
	}

	/**
	 * 断層面枠線 北西
	 */
	public LatLon getFaultDrawNorthWest() {
		return _faultDrawNorthWest;
	}

	/**
	 * The parameter has the same name as the field, so the this qualifier is what makes the
	 * assignment reach the field.
	 */
	public void setFaultDrawNorthWest(LatLon _faultDrawNorthWest) {
		this._faultDrawNorthWest = _faultDrawNorthWest;
	}

	/**
	 * 断層面枠線 南東
	 */
	public LatLon getFaultDrawSouthEast() {
		return _faultDrawSouthEast;
	}

	public void setFaultDrawSouthEast(LatLon _faultDrawSouthEast) {
		this._faultDrawSouthEast = _faultDrawSouthEast;
	}

	/**
	 * 断層平面情報を取得する
	 * @return 断層平面情報
	 */
	public FaultVector getFaultVector() {
		// Creates a new FaultVector on each call from the current field values, passed as point 1,
		// point 2, dip, width and start depth. Null points are passed through unchanged.
		return new FaultVector(getFaultPoint1(), getFaultPoint2(),
				getFaultDip(), getFaultWidth(), getFaultStartDepth());
	}
}
