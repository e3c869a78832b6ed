/*
 * Holds one interpolated sample: its grid coordinates xdrc and ydrc, the value vel, its integer
 * grid indices, and its latitude, longitude and depth. Only xdrc, ydrc and vel can be changed
 * after construction.
 */
package jp.go.telrenix.hinetviewer.calc.interpolate;

/**
 * 補間結果を格納しているクラスです。
 * 
 */
public class InterpolateResult {

	private double _xdrc;
	private double _ydrc;
	private double _vel;
	private int _xindex;
	private int _yindex;
	private double _lat;
	private double _lon;
	private double _depth;

	/**
	 * 
	 * コンストラクタです。
	 * @param xdrc
	 * @param ydrc
	 * @param vel
	 * @param xindex
	 * @param yindex
	 * @param lat
	 * @param lon
	 * @param depth
	 */
	public InterpolateResult(double xdrc, double ydrc, double vel, int xindex, int yindex, double lat, double lon, double depth) {
		this._xdrc = xdrc;
		this._ydrc = ydrc;
		this._vel = vel;
		this._xindex = xindex;
		this._yindex = yindex;
		this._lat = lat;
		this._lon = lon;
		this._depth = depth;
	}
	public final double getXdrc() {
		return _xdrc;
	}
	public final void setXdrc(double xdrc) {
		this._xdrc = xdrc;
	}
	public final double getYdrc() {
		return _ydrc;
	}
	public final void setYdrc(double ydrc) {
		this._ydrc = ydrc;
	}
	public final double getVel() {
		return _vel;
	}
	public final void setVel(double vel) {
		this._vel = vel;
	}
	/**
	 * Indices and the geographic position have no setters, so a result keeps the cell and place it
	 * was created with even if its coordinates or value are overwritten.
	 */
	public final int getXindex() {
		return _xindex;
	}
	public final int getYindex() {
		return _yindex;
	}
	public final double getLat() {
		return _lat;
	}
	public final double getLon() {
		return _lon;
	}
	public final double getDepth() {
		return _depth;
	}
}
