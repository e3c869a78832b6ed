package jp.go.telrenix.hinetviewer.config;

import java.awt.Color;

/**
 * 等地震度線の設定
 */
public class ContourLineSetting
{
    /** 値の最小値 */
    private double start;

    /** 値の最大値 */
    private double end;

    /** 等高線の間隔 */
    private double step;

    /** 等高線の線幅 */
    private double lineWidth;

    /** 等高線の色 */
    private Color lineColor;

    /** 主等高線の線幅 */
    private double majorLineWidth;

    /** 主等高線の色 */
    private Color majorLineColor;

    /** 主等高線を書く間隔 */
    private int majorLineInterval;

    /** 値 */
    private double[] valArray;

    /**
     * valArray is left unset here; getValArrays fills it on its first call.
     */
    public ContourLineSetting(
        double start, double end, double step,
        double lineWidth, Color lineColor, double majorLineWidth, Color majorLineColor, int majorLineInterval)
    {
        this.start = start;
        this.end = end;
        this.step = step;
        this.lineWidth = lineWidth;
        this.lineColor = lineColor;
        this.majorLineWidth = majorLineWidth;
        this.majorLineColor = majorLineColor;
        this.majorLineInterval = majorLineInterval;
    }

    /**
     * 値の最小値の取得
     * @return 値の最小値
     */
    public double getStart()
    {
        return start;
    }

    /**
     * 値の最小値の設定
     *
     * @param value 値の最小値
     */
    public void setStart(double value)
    {
        this.start = value;
        this.valArray = null;
    }

    /**
     * 値の最大値の取得
     * @return 値の最大値
     */
    public double getEnd()
    {
        return end;
    }

    /**
     * 値の最大値の設定
     *
     * @param value 値の最大値
     */
    public void setEnd(double value)
    {
        this.end = value;
        this.valArray = null;
    }

    /**
     * 等高線の間隔の取得
     * @return 等高線の間隔
     */
    public double getStep()
    {
        return step;
    }

    /**
     * 等高線の間隔の設定
     *
     * @param value 等高線の間隔
     */
    public void setStep(double value)
    {
        this.step = value;
        this.valArray = null;
    }

    /**
     * 等高線の線幅の取得
     * @return 等高線の線幅
     */
    public double getLineWidth()
    {
        return lineWidth;
    }

    /**
     * 等高線の線幅の設定
     *
     * @param value 等高線の線幅
     */
    public void setLineWidth(double value)
    {
        this.lineWidth = value;
    }

    /**
     * 等高線の色の取得
     * @return 等高線の色
     */
    public Color getLineColor()
    {
        return lineColor;
    }

    /**
     * 等高線の色の設定
     *
     * @param value 等高線の色
     */
    public void setLineColor(Color value)
    {
        this.lineColor = value;
    }

    /**
     * 主等高線の線幅の取得
     * @return 主等高線の線幅
     */
    public double getMajorLineWidth()
    {
        return majorLineWidth;
    }

    /**
     * 主等高線の線幅の設定
     *
     * @param value 主等高線の線幅
     */
    public void setMajorLineWidth(double value)
    {
        this.majorLineWidth = value;
    }

    /**
     * 主等高線の色の取得
     * @return 主等高線の色
     */
    public Color getMajorLineColor()
    {
        return majorLineColor;
    }

    /**
     * 主等高線の色の設定
     *
     * @param value 主等高線の色
     */
    public void setMajorLineColor(Color value)
    {
        this.majorLineColor = value;
    }

    /**
     * 主等高線を書く間隔の取得
     * @return 主等高線を書く間隔
     */
    public int getMajorLineInterval()
    {
        return majorLineInterval;
    }

    /**
     * 主等高線を書く間隔の設定
     *
     * @param value 主等高線を書く間隔
     */
    public void setMajorLineInterval(int value)
    {
        this.majorLineInterval = value;
    }

    /**
     * 値の配列の取得
     *
     * @return 値の配列
     */
    public double[] getValArrays()
    {
        // The array is built once and cached, so every later call returns this same instance
        // until setStart, setEnd or setStep changes the range.
        if (this.valArray != null) return this.valArray;

        double step = getStep();
        // The cast truncates, so partial steps are dropped. For example, start 0, end 10, step 2.5
        // gives 10 / 2.5 = 4, plus 1, so 5 values: 0, 2.5, 5, 7.5, 10.
        int arraySize = (int)((end - start) / step) + 1;

        int cnt = 0;
        this.valArray = new double[arraySize];
        // The cnt bound keeps floating-point accumulation in d from indexing past the array when
        // rounding lets d stay at or below end for one step too many.
        for (double d = start;
            d <= end && cnt < arraySize;
            d += step, cnt++)
        {
            this.valArray[cnt] = d;
        }
        return this.valArray;
    }
}
