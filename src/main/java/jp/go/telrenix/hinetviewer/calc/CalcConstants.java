/*
 * Holds Earth-size constants for distance calculations; KMPERNLDEG equals EARTH_DIAMETER times pi
 * over 360, the kilometres per degree along the equator.
 */
package jp.go.telrenix.hinetviewer.calc;

/**
 * 計算時に利用する定数クラスです。
 */
public final class CalcConstants {


	/** 地球の直径(km) */
	public static final double EARTH_DIAMETER = 12756.3;


	/** 標準緯度(度) */
	public static final double STANDARD_LATITUDAL_DEGREE = 30.0;


	/**
	 * 赤道上の経度方向の長さ(km)
	 * 
	 * 直径*PI/360
	 */
	public static final double KMPERNLDEG = 111.31971768607633;

	private CalcConstants() {
	}
}
