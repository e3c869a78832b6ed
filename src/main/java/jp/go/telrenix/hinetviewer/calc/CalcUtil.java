/*
 * Converts between degrees and radians and turns degree differences into kilometres, treating the
 * Earth as locally flat.
 */
package jp.go.telrenix.hinetviewer.calc;

import jp.go.telrenix.hinetviewer.model.LatLon;

public final class CalcUtil {

	private CalcUtil() {
	}

	/**
	 * 度からラジアンに変換します。
	 * 
	 * @param degree
	 *            度
	 * @return ラジアン
	 */
	public static double toRadian(double degree) {
		return Math.PI * (degree / 180);
	}

	/**
	 * ラジアンから度に変換します。
	 * 
	 * @param radian
	 *            ラジアン
	 * @return 度
	 */
	public static double toDegree(double radian) {
		return radian * 180 / Math.PI;
	}

	public static double kmPerElDeg(double ZE) {
		// Kilometres per degree of longitude at latitude ZE, the equatorial value scaled by
		// cos(ZE); at 60 degrees this gives about 55.66 km.
		return CalcConstants.KMPERNLDEG * Math.cos(toRadian(ZE));
	}

	public static double latLonToKm(LatLon A, LatLon B) {
		// The longitude span is scaled by the cosine of the mean latitude; points 1 degree apart
		// in latitude only give about 111.32 km.
		double RLATI = Math.toRadians((A.getLat() + B.getLat()) / 2);
		double x = Math.abs(B.getLat() - A.getLat()) * CalcConstants.KMPERNLDEG;
		double y = Math.abs(B.getLon() - A.getLon()) * CalcConstants.KMPERNLDEG
				* Math.cos(RLATI);
		return Math.sqrt((x * x) + (y * y));
	}
}
