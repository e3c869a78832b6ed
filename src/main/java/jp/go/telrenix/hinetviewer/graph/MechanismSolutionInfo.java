package jp.go.telrenix.hinetviewer.graph;

import java.io.Serializable;

/**
 * Holds one focal-mechanism solution: a score, a count of inconsistent polarities, azimuth and
 * plunge for five axes, and dip direction, dip, strike and slip for two fault planes, all angles
 * in degrees. Nothing is checked or normalized, so negative or over-360 angles are stored as
 * given. The no-argument constructor leaves every field at zero.
 */
public class MechanismSolutionInfo implements Serializable {
    /**
     * Kept fixed so that streams written earlier still deserialize after compatible field changes.
     * Changing this value makes those streams unreadable.
     */
    private static final long serialVersionUID = 4047315281690032097L;

    /**
     * 解のスコア
     */
    private double _scoreOfSolution;
    /**
     * 極性が矛盾する観測点の数
     */
    private int _numInconsistentPolarities;
    /**
     * P軸の傾き方位 (degree)
     */
    private double _azimuthOfPAxis;
    /**
     * P軸の傾き角度 (degree)
     */
    private double _plungeOfPAxis;
    /**
     * T軸の傾き方位 (degree)
     */
    private double _azimuthOfTAxis;
    /**
     * T軸の傾き角度 (degree)
     */
    private double _plungeOfTAxis;
    /**
     * B軸の傾き方位 (degree)
     */
    private double _azimuthOfBAxis;
    /**
     * B軸の傾き角度 (degree)
     */
    private double _plungeOfBAxis;
    /**
     * X軸の傾き方位 (degree)
     */
    private double _azimuthOfXAxis;
    /**
     * X軸の傾き角度 (degree)
     */
    private double _plungeOfXAxis;
    /**
     * Y軸の傾き方位 (degree)
     */
    private double _azimuthOfYAxis;
    /**
     * Y軸の傾き角度 (degree)
     */
    private double _plungeOfYAxis;
    /**
     * 断層面１のdip direction (degree)
     */
    private double _dipDirection1;
    /**
     * 断層面１のdip (degree)
     */
    private double _dip1;
    /**
     * 断層面１のstrike (degree)
     */
    private double _strike1;
    /**
     * 断層面１のslip angle (degree)
     */
    private double _slip1;
    /**
     * 断層面２のdip direction (degree)
     */
    private double _dipDirection2;
    /**
     * 断層面２のdip (degree)
     */
    private double _dip2;
    /**
     * 断層面２のstrike (degree)
     */
    private double _strike2;
    /**
     * 断層面２のslip angle (degree)
     */
    private double _slip2;

    /**
     * コンストラクタ
     */
    public MechanismSolutionInfo() {
    }

    /**
     * コンストラクタ
     */
    public MechanismSolutionInfo(double scoreOfSolution, int numInconsistentPolarities,
	double azimuthOfPAxis, double plungeOfPAxis,
	double azimuthOfTAxis, double plungeOfTAxis,
	double azimuthOfBAxis, double plungeOfBAxis,
	double azimuthOfXAxis, double plungeOfXAxis,
	double azimuthOfYAxis, double plungeOfYAxis,
	double dipDirection1, double dip1, double strike1, double slip1,
	double dipDirection2, double dip2, double strike2, double slip2) {

	// These are twenty positional arguments, nineteen of them doubles, so swapping two at a call
	// site still compiles. Callers must keep azimuth before plunge for each axis, and dip
	// direction, dip, strike, slip for each plane.
	_scoreOfSolution = scoreOfSolution;
	_numInconsistentPolarities = numInconsistentPolarities;
	_azimuthOfPAxis = azimuthOfPAxis;
	_plungeOfPAxis = plungeOfPAxis;
	_azimuthOfTAxis = azimuthOfTAxis;
	_plungeOfTAxis = plungeOfTAxis;
	_azimuthOfBAxis = azimuthOfBAxis;
	_plungeOfBAxis = plungeOfBAxis;
	_azimuthOfXAxis = azimuthOfXAxis;
	_plungeOfXAxis = plungeOfXAxis;
	_azimuthOfYAxis = azimuthOfYAxis;
	_plungeOfYAxis = plungeOfYAxis;
	_dipDirection1 = dipDirection1;
	_dip1 = dip1;
	_strike1 = strike1;
	_slip1 = slip1;
	_dipDirection2 = dipDirection2;
	_dip2 = dip2;
	_strike2 = strike2;
	_slip2 = slip2;
    }

    /**
     * 解のスコアを設定する。
     */
    public final void setScoreOfSolution(double scoreOfSolution) {
	// Accessors are final, so a subclass cannot add checks or conversions. Every value reads back
	// exactly as it was set.
	_scoreOfSolution = scoreOfSolution;
    }
    /**
     * 解のスコアを取得する。
     */
    public final double getScoreOfSolution() {
	return _scoreOfSolution;
    }
    /**
     * 極性が矛盾する観測点の数を設定する。
     */
    public final void setNumInconsistentPolarities(int numInconsistentPolarities) {
	_numInconsistentPolarities = numInconsistentPolarities;
    }
    /**
     * 極性が矛盾する観測点の数を取得する。
     */
    public final int getNumInconsistentPolarities() {
	return _numInconsistentPolarities;
    }
    /**
     * P軸の傾き方位 (degree) を設定する。
     */
    public final void setAzimuthOfPAxis(double azimuthOfPAxis) {
	_azimuthOfPAxis = azimuthOfPAxis;
    }
    /**
     * P軸の傾き方位 (degree) を取得する。
     */
    public final double getAzimuthOfPAxis() {
	return _azimuthOfPAxis;
    }
    /**
     * P軸の傾き角度 (degree) を設定する。
     */
    public final void setPlungeOfPAxis(double plungeOfPAxis) {
	_plungeOfPAxis = plungeOfPAxis;
    }
    /**
     * P軸の傾き角度 (degree) を取得する。
     */
    public final double getPlungeOfPAxis() {
	return _plungeOfPAxis;
    }
    /**
     * T軸の傾き方位 (degree) を設定する。
     */
    public final void setAzimuthOfTAxis(double azimuthOfTAxis) {
	_azimuthOfTAxis = azimuthOfTAxis;
    }
    /**
     * T軸の傾き方位 (degree) を取得する。
     */
    public final double getAzimuthOfTAxis() {
	return _azimuthOfTAxis;
    }
    /**
     * T軸の傾き角度 (degree) を設定する。
     */
    public final void setPlungeOfTAxis(double plungeOfTAxis) {
	_plungeOfTAxis = plungeOfTAxis;
    }
    /**
     * T軸の傾き角度 (degree) を取得する。
     */
    public final double getPlungeOfTAxis() {
	return _plungeOfTAxis;
    }
    /**
     * B軸の傾き方位 (degree) を設定する。
     */
    public final void setAzimuthOfBAxis(double azimuthOfBAxis) {
	_azimuthOfBAxis = azimuthOfBAxis;
    }
    /**
     * B軸の傾き方位 (degree) を取得する。
     */
    public final double getAzimuthOfBAxis() {
	return _azimuthOfBAxis;
    }
    /**
     * B軸の傾き角度 (degree) を設定する。
     */
    public final void setPlungeOfBAxis(double plungeOfBAxis) {
	_plungeOfBAxis = plungeOfBAxis;
    }
    /**
     * B軸の傾き角度 (degree) を取得する。
     */
    public final double getPlungeOfBAxis() {
	return _plungeOfBAxis;
    }
    /**
     * X軸の傾き方位 (degree) を設定する。
     */
    public final void setAzimuthOfXAxis(double azimuthOfXAxis) {
	_azimuthOfXAxis = azimuthOfXAxis;
    }
    /**
     * X軸の傾き方位 (degree) を取得する。
     */
    public final double getAzimuthOfXAxis() {
	return _azimuthOfXAxis;
    }
    /**
     * X軸の傾き角度 (degree) を設定する。
     */
    public final void setPlungeOfXAxis(double plungeOfXAxis) {
	_plungeOfXAxis = plungeOfXAxis;
    }
    /**
     * X軸の傾き角度 (degree) を取得する。
     */
    public final double getPlungeOfXAxis() {
	return _plungeOfXAxis;
    }
    /**
     * Y軸の傾き方位 (degree) を設定する。
     */
    public final void setAzimuthOfYAxis(double azimuthOfYAxis) {
	_azimuthOfYAxis = azimuthOfYAxis;
    }
    /**
     * Y軸の傾き方位 (degree) を取得する。
     */
    public final double getAzimuthOfYAxis() {
	return _azimuthOfYAxis;
    }
    /**
     * Y軸の傾き角度 (degree) を設定する。
     */
    public final void setPlungeOfYAxis(double plungeOfYAxis) {
	_plungeOfYAxis = plungeOfYAxis;
    }
    /**
     * Y軸の傾き角度 (degree) を取得する。
     */
    public final double getPlungeOfYAxis() {
	return _plungeOfYAxis;
    }
    /**
     * 断層面１のdip direction (degree) を設定する。
     */
    public final void setDipDirection1(double dipDirection) {
	// Plane 1 and plane 2 are independent. Setting one plane never recomputes the other, so
	// callers must keep the two planes consistent themselves.
	_dipDirection1 = dipDirection;
    }
    /**
     * 断層面１のdip direction (degree) を取得する。
     */
    public final double getDipDirection1() {
	return _dipDirection1;
    }
    /**
     * 断層面１のdip (degree) を設定する。
     */
    public final void setDip1(double dip) {
	_dip1 = dip;
    }
    /**
     * 断層面１のdip (degree) を取得する。
     */
    public final double getDip1() {
	return _dip1;
    }
    /**
     * 断層面１のstrike (degree) を設定する。
     */
    public final void setStrike1(double strike) {
	_strike1 = strike;
    }
    /**
     * 断層面１のstrike (degree) を取得する。
     */
    public final double getStrike1() {
	return _strike1;
    }
    /**
     * 断層面１のslip angle (degree) を設定する。
     */
    public final void setSlip1(double slip) {
	_slip1 = slip;
    }
    /**
     * 断層面１のslip angle (degree) を取得する。
     */
    public final double getSlip1() {
	return _slip1;
    }
    /**
     * 断層面２のdip direction (degree) を設定する。
     */
    public final void setDipDirection2(double dipDirection) {
	_dipDirection2 = dipDirection;
    }
    /**
     * 断層面２のdip direction (degree) を取得する。
     */
    public final double getDipDirection2() {
	return _dipDirection2;
    }
    /**
     * 断層面２のdip (degree) を設定する。
     */
    public final void setDip2(double dip) {
	_dip2 = dip;
    }
    /**
     * 断層面２のdip (degree) を取得する。
     */
    public final double getDip2() {
	return _dip2;
    }
    /**
     * 断層面２のstrike (degree) を設定する。
     */
    public final void setStrike2(double strike) {
	_strike2 = strike;
    }
    /**
     * 断層面２のstrike (degree) を取得する。
     */
    public final double getStrike2() {
	return _strike2;
    }
    /**
     * 断層面２のslip angle (degree) を設定する。
     */
    public final void setSlip2(double slip) {
	_slip2 = slip;
    }
    /**
     * 断層面２のslip angle (degree) を取得する。
     */
    public final double getSlip2() {
	return _slip2;
    }
}
