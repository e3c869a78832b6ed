package jp.go.telrenix.hinetviewer.graph;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Tick intervals of an axis or a km scale. */
public class TickIntervalCalculatorTest {

    @Test
    public void flatRangeGivesAPositiveInterval() {
        // A flat series: the minimum and the maximum are the same value.
        double interval = new TickIntervalCalculator(0, 300, 35.0, 35.0, 300).labelInterval();
        assertTrue(String.valueOf(interval), interval > 0 && !Double.isInfinite(interval));
    }
}
