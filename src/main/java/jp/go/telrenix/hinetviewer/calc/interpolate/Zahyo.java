/*
 * Immutable triple of coordinate values fixed at construction and read only through the getters.
 */
package jp.go.telrenix.hinetviewer.calc.interpolate;

/**
 * 座標系を格納するクラスです。
 * 
 */
public class Zahyo {
	private double _p1;
	private double _p2;
	private double _p3;
	
	public Zahyo(double p1, double p2, double p3) {
		_p1 = p1;
		_p2 = p2;
		_p3 = p3;
	}
	
	
	
	public final double getP1() {
		return _p1;
	}
	
	public final double getP2() {
		return _p2;
	}
	
	public final double getP3() {
		return _p3;
	}
}
