package jp.go.telrenix.hinetviewer.graph;

/**
 * 目盛・目盛ラベル自動計算クラス.
 *
 */
public class TickIntervalCalculator {

    //目盛ラベル間隔の最大ピクセル数
    private int _maxLabelInterval;

    //数値の最小値
    private double _valueMin;

    //数値の最大値
    private double _valueMax;

    //目盛間隔に対数値だけになるように調整するかどうか
    private boolean _onlyLog10Value = false;

    //数値あたりのピクセル数
    private double _valpixRatio = 1;

    //範囲内に必要な目盛の最小数
    private int _cntlimit = 2;

    /**
     * コンストラクタ
     * @param pixelStart 最小座標値のピクセル単位
     * @param pixelEnd 最大座標値のピクセル単位
     * @param valueMin 最小座標値
     * @param valueMax 最大座標値
     * @param maxLabelInterval 目盛ラベル間隔の最大ピクセル数
     */
    public TickIntervalCalculator(int pixelStart, int pixelEnd, double valueMin, double valueMax, int maxLabelInterval) {
        this(pixelStart, pixelEnd, valueMin, valueMax, maxLabelInterval, false);
    }

    /**
     * コンストラクタ
     * @param pixelStart 最小座標値のピクセル単位
     * @param pixelEnd 最大座標値のピクセル単位
     * @param valueMin 最小座標値
     * @param valueMax 最大座標値
     * @param maxLabelInterval 目盛ラベル間隔の最大ピクセル数
     * @param onlyLog10Value trueは目盛り間隔が対数値だけになるように調整する
     */
    public TickIntervalCalculator(
        int pixelStart, int pixelEnd,
        double valueMin, double valueMax,
        int maxLabelInterval, boolean onlyLog10Value) {
        this._valueMin = valueMin;
        this._valueMax = valueMax;
        this._maxLabelInterval = maxLabelInterval;
        this._onlyLog10Value = onlyLog10Value;
        // Pixels per value unit. For example, 0..500 pixels over 0..50 gives 10. Equal min and max
        // divide by zero and give an infinite or NaN ratio.
        this._valpixRatio = (pixelEnd - pixelStart) / (valueMax - valueMin);

        if (onlyLog10Value) {
            // In log mode, a single tick inside the range is enough.
            this._cntlimit = 1;
        }
    }

    /**
     * 値が対数値かどうか判断する
     * @param value 判断する数値
     * @return 値が対数値の場合true
     */
    public static boolean isLog10Value(double value) {
        // True only when log10 is a whole number, such as for 1, 10 or 100. Zero gives negative
        // infinity on both sides and counts as true. Negatives give NaN and return false.
        return Math.log10(value) == Math.floor(Math.log10(value));
    }

    /**
     *目盛間隔を計算して返す
     * @return 目盛間隔
     */
    public final double labelInterval() {
        //範囲が無いときは目盛を数えられないので、間隔1とする
        if (this._valueMax == this._valueMin) {
            return 1;
        }
        //桁数を決めてそこから除算していく
        double label = Math.pow(10, Math.floor(Math.log10(this._valueMax - this._valueMin)) + 1);
        return this.labelInterval(label);
    }

    /**
     * 目盛間隔を計算して返す（再帰メソッド）
     * @param label 計算前の目盛間隔
     * @return 計算後の目盛間隔
     */
    private double labelInterval(double label) {
        //指定した目盛間隔で範囲内に目盛が何個あるか
        if (this.countLabelInterval(label, this._valueMin, this._valueMax) < this._cntlimit) {
            // The step shrinks until at least _cntlimit ticks fit and one step is no wider than
            // _maxLabelInterval pixels.
            return this.labelInterval(this.divideInterval(label));
        }
        if (label * this._valpixRatio > this._maxLabelInterval) {
            return this.labelInterval(this.divideInterval(label));
        }

        return label;
    }

    /**
     * 目盛間隔を分割する
     * @param label 分割元数値
     * @return 分割後数値
     */
    private double divideInterval(double label) {
        //10 5 1 の順に分割する
        double divideNum = label / 5;

        if (!this._onlyLog10Value) {
            //目盛間隔が対数値の場合2で割った数値を返す
            if (isLog10Value(label)) {
                return label / 2;
            }
        } else {
            //１０で割り対数値にする
            divideNum = label / 10;
        }

        return divideNum;
    }

    /**
     * 指定の目盛り間隔で範囲内の表示対象の目盛がいくつあるか数える
     * @param label ラベル間隔
     * @param begin 範囲の開始値
     * @param end 範囲の終了値
     * @return ラベルの数 カウント
     */
    static int countLabelInterval(double label, double begin, double end) {
        int count = 0;//指定した目盛間隔でのカウント

        // Starts at or below begin. Values below begin are stepped over and not counted.
        double val = calcInitialValue(begin, label);

        while (val <= end) {
            if (val >= begin && val <= end) {
                count += 1;
            }

            val += label;
        }

        return count;
    }

    /**
     * 一番最初に出現する数値を求める
     * @param begin 開始数値
     * @param label 目盛ラベル間隔
     * @return 目盛の開始値
     */
    static double calcInitialValue(double begin, double label) {
        //目盛間隔の桁で開始値を切り捨てる
        double bl = Math.log10(label);
        if (Math.floor(bl) != bl) {
            // Steps that are not powers of ten are doubled first. A step of 5 floors to tens and
            // 50 floors to hundreds.
            bl = Math.log10(label * 2);
        }
        double blpow = Math.pow(10, -bl);
        double ebpow = Math.pow(10, bl);

        // For steps under 1, dividing by blpow avoids the float error that multiplying by ebpow
        // can add. For a step of 0.1 and begin 0.37, floor(3.7)/10 gives 0.3.
        return ebpow >= 1
            ? Math.floor(begin * blpow) * ebpow
            : Math.floor(begin * blpow) / blpow;
    }
}
