package jp.go.telrenix.hinetviewer.calc;

/**
 * 断面の向き
 * <p>
 * 水平断面、東西断面、南北断面、斜め断面、断層面
 *
 */
public enum Orientation {
	/**
	 * 水平断面
	 */
	HORIZONTAL,
	/**
	 * 東西断面
	 */
	EAST_WEST,
	/**
	 * 南北断面
	 */
	NORTH_SOUTH,
	/**
	 * 斜め断面
	 */
	ORIENTED,
	/**
	 * 断層面
	 */
	FAULT;
}
