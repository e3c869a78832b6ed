/*
 * Picks a tick spacing from a fixed table of steps and builds an ascending list of major
 * (labelled) and minor (unlabelled) ticks that fall in a value range. getTick chooses the coarsest
 * step that still gives enough major ticks. It then walks the major positions and inserts the
 * minor ticks after each one.
 */
package jp.go.telrenix.hinetviewer.ui.threedim;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/** 目盛の値とラベルを保持するクラスです. */
public class Tick {
    
    /**
     * True for major ticks, which carry a formatted label; minor ticks have false and a null
     * label.
     */
    private boolean isMeasure;
    private double value;
    private String label;
    
    /**
     * Steps in ascending order of major spacing; each row gives the major spacing, the minor
     * spacing and the DecimalFormat pattern for labels.
     */
    private static TickStep[] __tickStepTable = {
        new TickStep(0.01, 0.005, "0.00"),
        new TickStep(0.02, 0.01, "0.00"),
        new TickStep(0.05, 0.01, "0.00"),
        new TickStep(0.1, 0.05, "0.0"),
        new TickStep(0.2, 0.1, "0.0"),
        new TickStep(0.5, 0.1, "0.0"),
        new TickStep(1, 0.5, "0"),
        new TickStep(2, 1, "0"),
        new TickStep(5, 1, "0"),
        new TickStep(10, 5, "0"),
        new TickStep(20, 10, "0"),
        new TickStep(50, 10, "0"),
        new TickStep(100, 50, "0"),
        new TickStep(200, 100, "0"),
        new TickStep(1000, 500, "0")
    };
    
    /**
     * Rounds toward minus infinity, for example roundDown(7, 2) = 6 and roundDown(-1.5, 1) = -2.
     */
    private static double roundDown(double value, double base) {
        return base*Math.floor(value/base);
    }
    
    /**
     * Rounds toward plus infinity and returns value unchanged when it is already a multiple:
     * roundUp(7, 2) = 8, roundUp(6, 2) = 6.
     */
    private static double roundUp(double value, double base) {
        int point = (int)Math.floor(value/base);
        double newValue = point*base;
        if (newValue == value) return newValue;
        return (point+1)*base;
    }
    
    /**
     * 表示範囲の目盛のリストを返します.
     * 表示範囲が小さすぎる場合は最も表示範囲が小さい目盛のリストを返します.
     * @param minValue 表示範囲の最小値
     * @param maxValue 表示範囲の最大値
     * @param minCount 最小の目盛数
     * @return 表示範囲の目盛
     */
    public static Tick[] getTick(double minValue, double maxValue, int minCount) {
        // Scans from the coarsest step down and stops at the first step whose multiples inside
        // [minValue, maxValue] number at least minCount. If none qualifies, stepIndex stays 0, the
        // finest step. For getTick(3, 27, 3), steps 1000 down to 20 give at most 1, step 10 gives
        // 2 (10, 20) and step 5 gives 5 (5..25), so step 5 is chosen.
        int stepIndex = 0;
        for (int i = __tickStepTable.length-1; 0 <= i; i--) {
            TickStep step = __tickStepTable[i];
            int minPos = (int)(roundUp(minValue, step.majorTickStep)/step.majorTickStep);
            int maxPos = (int)(roundDown(maxValue, step.majorTickStep)/step.majorTickStep);
            int count = maxPos-minPos+1;
            if (minCount <= count) {
                stepIndex = i;
                break;
            }
        }
        
        TickStep step = __tickStepTable[stepIndex];
        // Widens the range outward to whole steps, so minor ticks between the range edges and the
        // nearest in-range major tick are also produced; in the example the majors run 0..30.
        int minPos = (int)(roundDown(minValue, step.majorTickStep)/step.majorTickStep);
        int maxPos = (int)(roundUp(maxValue, step.majorTickStep)/step.majorTickStep);
        int majorTickCount = maxPos-minPos+1;
        // Number of minor ticks per major interval; for example, 5/1 - 1 = 4.
        int minorTickCount = (int)Math.round(step.majorTickStep/step.minorTickStep)-1;
        
        List<Tick> ticks = new ArrayList<Tick>(majorTickCount);
        DecimalFormat format = new DecimalFormat(step.format);
        for (int majorTickIndex = minPos; majorTickIndex <= maxPos; majorTickIndex++) {
            double value = majorTickIndex*step.majorTickStep;
            // Majors outside the range are skipped, but the minor ticks after them are still
            // checked; this is how 3 and 4 come from major 0 in the example.
            if (minValue <= value && value <= maxValue) {
                ticks.add(new Tick(true, value, format.format(value)));
            }
            
            for (int minorTickIndex = 0; minorTickIndex < minorTickCount; minorTickIndex++) {
                double minorTickValue = value+step.minorTickStep*(minorTickIndex+1);
                // Minors below the range are skipped, and the first one above it ends the loop,
                // since later ones are larger.
                if (minorTickValue < minValue) continue;
                if (maxValue < minorTickValue) break;
                ticks.add(new Tick(false, minorTickValue, null));
            }
        }
        
        return ticks.toArray(new Tick[ticks.size()]);
    }
    
    private Tick(boolean isMeasure, double value, String label) {
        this.isMeasure = isMeasure;
        this.value = value;
        this.label = label;
    }
    
    /**
     * この目盛が実測目盛の場合 true を返します.
     */
    public boolean isMeasure() {
        return isMeasure;
    }
    
    /**
     * この目盛の値を返します.
     */
    public double getValue() {
        return value;
    }
    
    /**
     * この目盛のラベルを返します.
     */
    public String getLabel() {
        return label;
    }
    
    private static class TickStep {
        double majorTickStep;
        double minorTickStep;
        String format;
        
        TickStep(double majorTickStep, double minorTickStep, String format) {
            this.majorTickStep = majorTickStep;
            this.minorTickStep = minorTickStep;
            this.format = format;
        }
    }
}
