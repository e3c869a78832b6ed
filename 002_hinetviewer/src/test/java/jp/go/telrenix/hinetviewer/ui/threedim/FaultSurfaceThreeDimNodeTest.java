package jp.go.telrenix.hinetviewer.ui.threedim;

import static jp.go.telrenix.hinetviewer.ui.threedim.AbstractThreeDimNodeTest.contourVertices;
import static jp.go.telrenix.hinetviewer.ui.threedim.AbstractThreeDimNodeTest.grid;
import static jp.go.telrenix.hinetviewer.ui.threedim.AbstractThreeDimNodeTest.param;
import static org.junit.Assert.assertEquals;

import jp.go.telrenix.hinetviewer.CrossSectionType;

import org.junit.Test;

/** Contour lines on the fault plane in the 3D view. */
public class FaultSurfaceThreeDimNodeTest {

    @Test
    public void contourReachesTheCellsOfTheLastColumn() {
        assertEquals(8, contourVertices(
                new FaultSurfaceThreeDimNode(param(CrossSectionType.FAULT), grid(3), false, false, false, true)));
    }
}
