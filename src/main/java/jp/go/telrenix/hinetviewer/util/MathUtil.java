package jp.go.telrenix.hinetviewer.util;

/**
 * 数学に関するユーティリティ。
 *
 */
public final class MathUtil {

    private MathUtil() {}

    /**
     * 二次元座標から角度(度)を算出する。
     * 
     * @param x x座標
     * @param y y座標
     * @return 0以上360未満の角度(度)
     */
    public static double angle(double x, double y) {
        // 内積から度数法で角度を求める
        double angle = Math.toDegrees(Math
                .acos(x / (Math.sqrt(x * x + y * y))));

        // マイナスなら反転
        if (y < 0) {
            // acos only yields 0 to 180, so negative y is mirrored. For example, (1, -1) gives 360
            // - 45 = 315. At (0, 0) the result is NaN.
            angle = 360D - angle;
        }

        return angle;
    }
}
