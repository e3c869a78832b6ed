/*
 * Holds the settings for one interpolation run: the traversal direction and its fixed coordinate,
 * the X and Y bounds, the step sizes, the start point, the azimuth and the vertical-section
 * endpoints. VerticalParameterCreator.createInterpolateParameter fills it through the setters. No
 * value is checked or ordered on the way in. The derived getters (lengths, ranges and the
 * half-step maxima) are recomputed from the current fields on every call. They are only meaningful
 * after the bounds and steps have been set.
 */
package jp.go.telrenix.hinetviewer.calc.interpolate;

import jp.go.telrenix.hinetviewer.calc.InterpolateBasicParameter;
import jp.go.telrenix.hinetviewer.calc.Orientation;
import jp.go.telrenix.hinetviewer.util.DoubleRange;

/**
 * 動画の補間関連パラメータです。
 * 
 */
public class InterpolateParameter {

    /**
     * 補間方向を指定します。
     */
    private Orientation _inddrc;

    /**
     * 補間方向に応じた固定座標（東西なら緯度、南北なら経度）です。
     */
    private double _zdrc;
    
    /**
     * 最小値座標です。X軸方向（通常経度）です。
     */
    private double _rngxs;

    /**
     * 最大値座標です。X軸方向（通常経度）です。
     */
    private double _rngxl;

    /**
     * 最小値座標です。Y軸方向（通常緯度）です。
     */
    private double _rngys;

    /**
     * 最大値座標です。Y軸方向（通常緯度）です。
     */
    private double _rngyl;

    /**
     * 出力指定です。
     */
    private int _indout;

    /**
     * 切り捨て対象となる最小値です。
     */
    private double _dint;

    /**
     * 間隔を指定します。X軸方向（通常経度）
     */
    private double _dx;

    /**
     * 間隔を指定します。Y軸方向（通常緯度）
     */
    private double _dy;

    /**
     * IPS：終点処理
     */
    private int _ips;

    /**
     * azimuth:真方位
     */
    private double _azmth;

    /**
     * 補間処理を開始する開始点。
     */
    private double _olat;

    /**
     * 補間処理を開始する開始点。
     */
    private double _olon;

    /**
     * 前半分と後半分に分けるかどうか
     */
    private boolean _division;

    /**
     * 遺構元となるInterpolateBasicParameterです。
     */
    private InterpolateBasicParameter _basicParam;

    /**
     * アニメーション元になるX軸値リストの幅
     */
    private int _xIndexMax;

    /**
     * アニメーション元になるY軸値リストの幅
     */
    private int _yIndexMax;
    
    
	/**
	 * NORTH_SOUTH or EAST_WEST when filled by VerticalParameterCreator; it also decides which
	 * origin coordinate ends up in Zdrc.
	 */
	public final Orientation getInddrc() {
		return _inddrc;
	}
	public final void setInddrc(Orientation inddrc) {
		this._inddrc = inddrc;
	}
	public final double getZdrc() {
		return _zdrc;
	}
	public final void setZdrc(double zdrc) {
		this._zdrc = zdrc;
	}
	public final double getRngxs() {
		return _rngxs;
	}
	public final void setRngxs(double rngxs) {
		this._rngxs = rngxs;
	}
	public final double getRngxl() {
		return _rngxl;
	}
	public final void setRngxl(double rngxl) {
		this._rngxl = rngxl;
	}
	public final double getRngys() {
		return _rngys;
	}
	public final void setRngys(double rngys) {
		this._rngys = rngys;
	}
	public final double getRngyl() {
		return _rngyl;
	}
	public final void setRngyl(double rngyl) {
		this._rngyl = rngyl;
	}
	public final int getIndout() {
		return _indout;
	}
	public final void setIndout(int indout) {
		this._indout = indout;
	}
	public final double getDint() {
		return _dint;
	}
	public final void setDint(double dint) {
		this._dint = dint;
	}
	public final double getDx() {
		return _dx;
	}
    /**
     * X軸方向の長さです。
     * @return X軸方向の長さです。
     */
    public final double getXlength() {
    	// Nothing enforces rngxl >= rngxs, so a reversed range gives a negative length; for
    	// example rngxs 141.0 and rngxl 139.0 give -2.0.
    	return getRngxl() - getRngxs();
    }
    /**
     * Y軸方向の長さです。
     * @return Y軸方向の長さです。
     */
    public final double getYlength() {
    	return getRngyl() - getRngys();
    }
    /**
     * X軸方向の最小最大座標の範囲です。
     * @return X軸方向の最小最大座標の範囲です。
     */
    public final DoubleRange getXrange() {
    	// The range is built from primitive copies of the current bounds, so later setter calls do
    	// not change a range that was already returned.
    	return new DoubleRange(getRngxs(), getRngxl());
    }
    /**
     * Y軸方向の最小最大座標の範囲です。
     * @return Y軸方向の最小最大座標の範囲です。
     */
    public final DoubleRange getYrange() {
    	return new DoubleRange(getRngys(), getRngyl());
    }
	public final void setDx(double dx) {
		this._dx = dx;
	}
	public final double getDy() {
		return _dy;
	}
	public final void setDy(double dy) {
		this._dy = dy;
	}
	/**
	 * VerticalParameterCreator always sets this to 1.
	 */
	public final int getIPS() {
		return _ips;
	}
	public final void setIPS(int ips) {
		this._ips = ips;
	}
	public final double getAzmth() {
		return _azmth;
	}
	public final void setAzmth(double azmth) {
		this._azmth = azmth;
	}
	public final double getOlat() {
		return _olat;
	}
	public final void setOlat(double olat) {
		this._olat = olat;
	}
	public final double getOlon() {
		return _olon;
	}
	public final void setOlon(double olon) {
		this._olon = olon;
	}
	/**
	 * Only stored here; the isDivision argument of createInterpolateParameter is passed through
	 * unchanged.
	 */
	public final boolean isDivision() {
		return _division;
	}
	public final void setDivision(boolean division) {
		this._division = division;
	}
	
	/**
	 * X軸の最大値に間隔の半分を加えた値です。
	 * @return X軸の最大値に間隔の半分を加えた値です。
	 */
	public final double getXdrcmax() {
		// Extends the maximum by half an X step; for example rngxl 140.0 with dx 0.01 gives
		// 140.005.
		return getRngxl() + getDx() / 2d;
	}
	/**
	 * Y軸の最大値に間隔の半分を加えた値です。
	 * @return Y軸の最大値に間隔の半分を加えた値です。
	 */
	public final double getYdrcmax() {
		// Same half-step rule on Y; for example a depth maximum of 30.0 with dy 0.1 gives 30.05.
		return getRngyl() + getDy() / 2d;
	}


    /**
     * 遺構元になるInterpolateBasicParamterを設定します。
     * @param ibp 遺構元になるInterpolateBasicParamterです。
     */
	public void setBasicParamter(InterpolateBasicParameter ibp) {
		// Only the reference is kept, so later changes to the passed object are seen through
		// getBasicParamter.
		_basicParam = ibp;
	}


	// 垂直断面用のプロパティ
    private double _verticalXStartLat;

	public double getVerticalXStartLat() {
		return _verticalXStartLat;
	}

	public void setVerticalXStartLat(double _verticalXStartLat) {
		this._verticalXStartLat = _verticalXStartLat;
	}

	public double getVerticalXEndLat() {
		return _verticalXEndLat;
	}

	public void setVerticalXEndLat(double _verticalXEndLat) {
		this._verticalXEndLat = _verticalXEndLat;
	}

	/**
	 * The four vertical-section fields hold the section line's start and end.
	 * VerticalParameterCreator orders them so that the start equals the origin (olat, olon) and
	 * the end is the opposite endpoint.
	 */
	private double _verticalXEndLat;
	public double getVerticalXStartLon() {
		return _verticalXStartLon;
	}

	public void setVerticalXStartLon(double _verticalXStartLon) {
		this._verticalXStartLon = _verticalXStartLon;
	}

	public double getVerticalXEndLon() {
		return _verticalXEndLon;
	}

	public void setVerticalXEndLon(double _verticalXEndLon) {
		this._verticalXEndLon = _verticalXEndLon;
	}

	private double _verticalXStartLon;
	private double _verticalXEndLon;
	/**
	 * 遺構元になるInterpolateBasicParamterを取得します。
	 * @return 遺構元になるInterpolateBasicParamterです。
	 */
	public InterpolateBasicParameter getBasicParamter() {
		// Returns null until setBasicParamter has been called.
		return _basicParam;
	}

	/**
	 * アニメーション元になるX軸値リストの幅です。
	 * @return アニメーション元になるX軸値リストの幅です。
	 */
	public int getXIndexMax() { return _xIndexMax; }

	/**
	 * アニメーション元になるY軸値リストの幅です。
	 * @return アニメーション元になるY軸値リストの幅です。
	 */
	public int getYIndexMax() { return _yIndexMax; }

	/**
	 * アニメーション元になるX軸値リストの幅です。
	 * @param xIndexMax アニメーション元になるX軸値リストの幅です。
	 */
	public void setXIndexMax(int xIndexMax) { _xIndexMax = xIndexMax; }

	/**
	 * アニメーション元になるY軸値リストの幅です。
	 * @param yIndexMax アニメーション元になるY軸値リストの幅です。
	 */
    public void setYIndexMax(int yIndexMax) { _yIndexMax = yIndexMax; }
}
