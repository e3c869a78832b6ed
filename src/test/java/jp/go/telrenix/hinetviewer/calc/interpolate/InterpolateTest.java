package jp.go.telrenix.hinetviewer.calc.interpolate;

import static org.junit.Assert.assertEquals;

import jp.go.telrenix.hinetviewer.model.PhysicalAmountData;

import org.junit.Test;

public class InterpolateTest {

    /** A grid over the latitudes given and longitudes and depths 0 and 1; each value is its latitude. */
    private static PhysicalAmountData grid(double... lats) {
        PhysicalAmountData g = new PhysicalAmountData();
        g.setLatGridCnt(lats.length);
        g.setLonGridCnt(2);
        g.setDepGridCnt(2);
        g.setLatGridVal(lats);
        g.setLonGridVal(new double[] {0, 1});
        g.setDepGridVal(new double[] {0, 1});
        double[] v = new double[lats.length * 4];
        for (int i = 0; i < v.length; i++) {
            v[i] = lats[i % lats.length];
        }
        g.setValue(v);
        return g;
    }

    /** As in a ratio run: the second data set is read at the same point on a coarser grid. */
    @Test
    public void secondGridAtTheSamePointIsSearchedOnItsOwn() {
        Interpolate in = new Interpolate();
        in.intvel33(grid(0, 1, 2, 3, 4), null, null, 3.5, 0.5, 0.5, 0, null);
        assertEquals(3.5, in.intvel33(grid(0, 2, 4), null, null, 3.5, 0.5, 0.5, 0, null).slow, 1e-9);
    }
}
