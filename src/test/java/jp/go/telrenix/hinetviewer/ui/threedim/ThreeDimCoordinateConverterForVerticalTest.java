/*
 * Converts the corners of a vertical-section box spanning 35 to 37 N and 137 to 139 E into 3D
 * points. It checks that width over height equals the 2 given to the constructor.
 */
package jp.go.telrenix.hinetviewer.ui.threedim;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The box of a vertical section in the 3D view. */
public class ThreeDimCoordinateConverterForVerticalTest {

    @Test
    public void boxAwayFromTheEquatorHasTheGivenAspectRatio() {
        ThreeDimCoordinateConverterForVertical c = new ThreeDimCoordinateConverterForVertical(
                new GeoCoordinate(35, 137), new GeoCoordinate(37, 139), 2, 50);
        // Width and height are measured between the converted 3D corner points, not in degrees.
        double width = c.toPoint3D(c.getNorthWest()).distance(c.toPoint3D(c.getNorthEast()));
        double height = c.toPoint3D(c.getNorthWest()).distance(c.toPoint3D(c.getSouthWest()));
        // The tolerance of 1e-9 allows only rounding error.
        assertEquals(2, width / height, 1e-9);
    }
}
