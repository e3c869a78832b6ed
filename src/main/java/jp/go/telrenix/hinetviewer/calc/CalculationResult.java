/*
 * Bundles the outputs of a calculation run for the 2D and 3D views: base map parameters,
 * interpolated grids, hypocenter and mechanism data with their display settings, and fault
 * parameters. Those seven values are fixed in the constructor and exposed by getters. Endpoints,
 * grid index limits, interpolation parameters, the coordinate array and the fault plane are filled
 * in afterwards through setters and stay null or zero until then. Arrays and lists are stored and
 * returned as the same references, so every holder shares them.
 */
package jp.go.telrenix.hinetviewer.calc;

import java.awt.geom.Point2D;
import java.util.List;

import jp.go.telrenix.hinetviewer.HypoMechanismSetting;
import jp.go.telrenix.hinetviewer.calc.fault.FaultPlane;
import jp.go.telrenix.hinetviewer.calc.fault.FaultResult;
import jp.go.telrenix.hinetviewer.calc.interpolate.InterpolateParameter;
import jp.go.telrenix.hinetviewer.calc.interpolate.InterpolateResult;
import jp.go.telrenix.hinetviewer.calc.interpolate.Zahyo;
import jp.go.telrenix.hinetviewer.calc.mecanism.MechanismResult;

/**
 * 最終的に2Dと3Dバージョンに返す情報を管理します。
 * 
 */
public class CalculationResult {

	// 基準マップの座標情報・山体データ
	private InterpolateBasicParameter _basicParam;

	// 補間データ 震度 or メッシュ
	private InterpolateResult[] _interpolateResults;

	// 震源情報
	private List<HypoCenterData[]> _hypoResults;

	// 震源情報の表示設定情報
	private List<HypoMechanismSetting> _hypoSettings;

	// 発震機構情報
	private List<MechanismResult[]> _mechanismResults;

	// 発震機構の表示設定情報
	private List<HypoMechanismSetting> _mechanismSettings;

	// DC法による断層パラメータ
	private FaultResult _faultParams;

	// 座標変換後の緯経度＜U,D,E,W＞
	private Point2D[] _endpont;

	/**
	 * Set only together with _yIndexMax through setIndexMax; it stays 0 until then.
	 */
	private int _xIndexMax;

	private int _yIndexMax;

	private InterpolateParameter _interpolateParam;

	private Zahyo[] _zahyo;

	private FaultPlane _faultPlane;

	private InterpolateResult[][] _rarr;

	/**
	 * Stores each argument as given, with no null checks or copies.
	 */
	public CalculationResult(InterpolateBasicParameter basicParam,
			InterpolateResult[] interpolateResults,
			List<HypoCenterData[]> hypoResults,
			List<HypoMechanismSetting> hypoSettings,
			List<MechanismResult[]> mechanismResults,
			List<HypoMechanismSetting> mechanismSettings,
			FaultResult faultParams) {
		this._basicParam = basicParam;
		this._interpolateResults = interpolateResults;
		this._hypoResults = hypoResults;
		this._hypoSettings = hypoSettings;
		this._mechanismResults = mechanismResults;
		this._mechanismSettings = mechanismSettings;
		this._faultParams = faultParams;
	}

	public final InterpolateBasicParameter getBasicParameter() {
		return _basicParam;
	}

	public final InterpolateResult[] getInterpolateResults() {
		return _interpolateResults;
	}

	public final List<HypoCenterData[]> getHypoResults() {
		return _hypoResults;
	}

	public final List<HypoMechanismSetting> getHypoSettings() {
		return _hypoSettings;
	}

	public final List<MechanismResult[]> getMechanismResults() {
		return _mechanismResults;
	}

	public final List<HypoMechanismSetting> getMechanismSettings() {
		return _mechanismSettings;
	}

	public final FaultResult getFaultParams() {
		return _faultParams;
	}

	/**
	 * Returns null until setEndpont has been called.
	 */
	public final Point2D[] getEndpont() {
		return _endpont;
	}

	public final void setEndpont(Point2D[] endpont) {
		this._endpont = endpont;
	}

	/**
	 * Both limits are set in one call, so they always change together.
	 */
	public final void setIndexMax(int xIndexMax, int yIndexMax) {
		this._xIndexMax = xIndexMax;
		this._yIndexMax = yIndexMax;
	}

	public final int getyIndexMax() {
		return this._yIndexMax;
	}

	public final int getxIndexMax() {
		return this._xIndexMax;
	}

	/**
	 * Returns null until setInterpolateParam has been called.
	 */
	public final InterpolateParameter getInterpolateParam() {
		return _interpolateParam;
	}

	public final void setInterpolateParam(
			InterpolateParameter interpolateParam) {
		this._interpolateParam = interpolateParam;
	}

	public final void setZahyo(Zahyo[] zahyo) {
		this._zahyo = zahyo;
	}

	public final Zahyo[] getZahyo() {
		return _zahyo;
	}

	public final void setFaultPlane(FaultPlane faultPlane) {
		this._faultPlane = faultPlane;
	}

	public final FaultPlane getFaultPlane() {
		return _faultPlane;
	}
}
