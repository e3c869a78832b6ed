/*
 * Builds a small horizontal-section drawer over a 3 by 3 grid of interpolated results and checks
 * the colours drawDistribution paints at chosen longitudes and latitudes. drawer assembles the
 * region, the result grid and the calculator parameter, and can leave out some nodes. drawnAt
 * paints onto a white image and reads back the pixel under a coordinate through the drawer's own
 * converter. The palette runs from blue to red and value gives neighbouring nodes different
 * values, so a node's colour shows which node it came from.
 */
package jp.go.telrenix.hinetviewer.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import jp.go.telrenix.hinetviewer.CrossSectionType;
import jp.go.telrenix.hinetviewer.calc.CalculationResult;
import jp.go.telrenix.hinetviewer.calc.CalculatorParameter;
import jp.go.telrenix.hinetviewer.calc.InputValue;
import jp.go.telrenix.hinetviewer.calc.InterpolateBasicParameter;
import jp.go.telrenix.hinetviewer.calc.Orientation;
import jp.go.telrenix.hinetviewer.calc.Region;
import jp.go.telrenix.hinetviewer.calc.interpolate.InterpolateParameter;
import jp.go.telrenix.hinetviewer.calc.interpolate.InterpolateResult;
import jp.go.telrenix.hinetviewer.model.ColorPallet;
import jp.go.telrenix.hinetviewer.model.ColorPalletData;
import jp.go.telrenix.hinetviewer.model.ColorPalletSection;
import jp.go.telrenix.hinetviewer.model.MapData;

import org.junit.Test;

/** Colouring of a horizontal section's pixels from its interpolated grid. */
public class DistributionResultDrawerTest {

    /**
     * One palette section, from value 0 (blue) to 40 (red). Every node value from value lies
     * between 0 and 26, inside this span.
     */
    static final ColorPallet PALLET = new ColorPallet("test", new ColorPalletSection[] {new ColorPalletSection(
            new ColorPalletData(ColorPalletData.Type.NORMAL, 0, 0, 0, 255),
            new ColorPalletData(ColorPalletData.Type.NORMAL, 40, 255, 0, 0))}, null, null, null);

    /**
     * Steps of 10 per longitude and 3 per latitude, so (1,0) gives 10, (0,1) gives 3 and (2,2)
     * gives 26, and no two nodes share a value.
     */
    static double value(int lon, int lat) {
        return 10 * lon + 3 * lat;
    }

    /**
     * A horizontal section over longitude and latitude 0 to 2 with grid nodes 1 apart, drawn 13
     * pixels per degree of longitude and 15 per degree of latitude, so every node falls on a pixel.
     * The nodes listed as lon * 3 + lat have no result.
     */
    static DistributionResultDrawer drawer(int... missing) {
        Region region = new Region();
        region.setE(2);
        region.setN(2);
        InterpolateBasicParameter basic = new InterpolateBasicParameter();
        basic.setSurfaceRegion(region);
        basic.setDominantOrientation(Orientation.EAST_WEST);
        List<InterpolateResult> results = new ArrayList<InterpolateResult>();
        for (int lon = 0; lon <= 2; lon++) {
            for (int lat = 0; lat <= 2; lat++) {
                boolean left = false;
                for (int m : missing) {
                    // A node's index is lon * 3 + lat, so 0 is (0,0) and 4 is (1,1). Any match in
                    // missing drops that node.
                    left |= m == lon * 3 + lat;
                }
                if (!left) {
                    // The last argument, 30, equals the section depth set in input.depth below.
                    results.add(new InterpolateResult(lon, lat, value(lon, lat), lon, lat, lat, lon, 30));
                }
            }
        }
        CalculationResult result = new CalculationResult(basic, results.toArray(new InterpolateResult[0]),
                new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), null);
        // The largest grid index is 2 in both directions, matching the 0 to 2 loops above.
        result.setIndexMax(2, 2);
        result.setEndpont(new Point2D[0]);
        InterpolateParameter grid = new InterpolateParameter();
        grid.setRngxl(2);
        grid.setRngyl(2);
        grid.setDx(1);
        grid.setDy(1);
        result.setInterpolateParam(grid);
        InputValue input = new InputValue();
        input.depth = 30.0;
        CalculatorParameter param = new CalculatorParameter(0, null, null, CrossSectionType.HORIZONTAL, input, PALLET,
                null, null, new MapData[0], new MapData[0], 1.0);
        DistributionResultDrawer d = new DistributionResultDrawer(param, result, new VerticalCrossSectionMapDrawer(param, result));
        // The margin plus 26 pixels gives 13 pixels per degree over the 2 degrees of longitude.
        d.setWidth(ResultDrawer.H_MARGIN + 26);
        return d;
    }

    /** The colour drawn at a longitude and latitude by drawDistribution on a white image. */
    private static int drawnAt(DistributionResultDrawer d, double lon, double lat) {
        BufferedImage image = new BufferedImage(d.getWidth(), d.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        d.drawDistribution(g);
        // The converter's position is rounded, so a node at a whole degree reads the pixel it
        // falls on.
        return image.getRGB((int) Math.round(d.getConverter().toX(lon)), (int) Math.round(d.getConverter().toY(lat)));
    }

    @Test
    public void pixelWithOneMissingCornerIsPainted() {
        // With node (0,0) left out, the point 0.46, 0.53 lies in a cell that has only three
        // corners with results, and it must still be painted rather than left white.
        assertNotEquals(Color.WHITE.getRGB(), drawnAt(drawer(0), 0.46, 0.53));
    }

    @Test
    public void nodesOnTheReversedLatitudeAxisShowTheirOwnValue() {
        DistributionResultDrawer d = drawer();
        for (int lon = 0; lon <= 1; lon++) {
            // Along latitude 0, each node must show exactly its own palette colour, so a flipped
            // vertical axis, which would show the latitude 2 row instead, fails here.
            assertEquals("node " + lon + ",0", PALLET.getColor(value(lon, 0)).getRGB(), drawnAt(d, lon, 0));
        }
    }
}
