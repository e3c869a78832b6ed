/*
 * Plain holder of seven doubles (n, s, w, e, d, width and height) with a getter and setter for
 * each and a toString for display. The setters do not relate the values to one another, so width
 * and height are never recomputed from the other fields.
 */
package jp.go.telrenix.hinetviewer.calc;

/**
 * 領域情報クラス
 */
public class Region {

	private double _n;
	private double _s;
	private double _w;
	private double _e;
	private double _d;
	private double _width;
	private double _height;

	@Override
	public final String toString() {
		// Prints the fields in declaration order using Java's double formatting. For example, with
		// n=36, s=35, w=139, e=140, d=10, width=1 and height=1 it gives
		// Region[36.0,35.0,139.0,140.0,10.0,1.0,1.0].
		StringBuilder sb = new StringBuilder();
		sb.append("Region[").append(_n).append(",");
		sb.append(_s).append(",");
		sb.append(_w).append(",");
		sb.append(_e).append(",");
		sb.append(_d).append(",");
		sb.append(_width).append(",");
		sb.append(_height).append("]");
		return sb.toString();
	}

	public final double getN() {
		return _n;
	}

	public final void setN(double _n) {
		this._n = _n;
	}

	public final double getS() {
		return _s;
	}

	public final void setS(double _s) {
		this._s = _s;
	}

	public final double getW() {
		return _w;
	}

	public final void setW(double _w) {
		this._w = _w;
	}

	public final double getE() {
		return _e;
	}

	public final void setE(double _e) {
		this._e = _e;
	}

	public final double getD() {
		return _d;
	}

	public final void setD(double _d) {
		this._d = _d;
	}

	public final double getWidth() {
		return _width;
	}

	public final void setWidth(double _width) {
		this._width = _width;
	}

	public final double getHeight() {
		return _height;
	}

	public final void setHeight(double _height) {
		this._height = _height;
	}
}
