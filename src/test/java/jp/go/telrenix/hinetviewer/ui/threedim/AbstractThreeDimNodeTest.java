/*
 * Builds a CalculatorParameter with a palette from 0 to 3 and a CalculationResult for an n x n
 * grid whose values grow by one per column. These are fed to the horizontal, vertical and
 * fault-surface 3D nodes. On a 4 x 4 grid, every pixel of the horizontal node's texture must be
 * opaque. On a 3 x 3 grid, each node type must produce 8 contour vertices, which requires contours
 * in the cells next to the last column.
 */
package jp.go.telrenix.hinetviewer.ui.threedim;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.Enumeration;

import javax.media.j3d.Group;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.LineArray;
import javax.media.j3d.Node;
import javax.media.j3d.Shape3D;

import jp.go.telrenix.hinetviewer.CrossSectionType;
import jp.go.telrenix.hinetviewer.calc.CalculationResult;
import jp.go.telrenix.hinetviewer.calc.CalculatorParameter;
import jp.go.telrenix.hinetviewer.calc.InputValue;
import jp.go.telrenix.hinetviewer.calc.InterpolateBasicParameter;
import jp.go.telrenix.hinetviewer.calc.Orientation;
import jp.go.telrenix.hinetviewer.calc.Region;
import jp.go.telrenix.hinetviewer.calc.interpolate.InterpolateResult;
import jp.go.telrenix.hinetviewer.config.ContourLineSetting;
import jp.go.telrenix.hinetviewer.config.DataUserConfig;
import jp.go.telrenix.hinetviewer.model.ColorPallet;
import jp.go.telrenix.hinetviewer.model.ColorPalletData;
import jp.go.telrenix.hinetviewer.model.ColorPalletSection;
import jp.go.telrenix.hinetviewer.model.LatLon;
import jp.go.telrenix.hinetviewer.model.MapData;

import org.junit.Test;

/** The shading image and the contour lines of the 3D view's nodes, on a small made-up grid. */
public class AbstractThreeDimNodeTest {

    /** Parameters of a section type with one contour level at 1.5 and colours for 0 to 3. */
    private static CalculatorParameter param(CrossSectionType type) {
        InputValue input = new InputValue();
        input.setHypoOrMecaDispRange(10);
        ColorPallet pallet = new ColorPallet("test");
        // A single section runs from 0 (red) to 3 (blue), so every grid value, 0 up to n-1 for n
        // up to 4, falls inside it.
        pallet.setSections(new ColorPalletSection[] {new ColorPalletSection(
                new ColorPalletData(ColorPalletData.Type.NORMAL, 0, 255, 0, 0),
                new ColorPalletData(ColorPalletData.Type.NORMAL, 3, 0, 0, 255))});
        CalculatorParameter p = new CalculatorParameter(0, null, new DataUserConfig(), type, input, pallet,
                new Point(), null, new MapData[0], new MapData[0], 1.0);
        p.setPhysicalAmountTypeKey("vp");
        p.setContourLineSetting(new ContourLineSetting(1.5, 1.5, 1, 1, Color.BLACK, 2, Color.BLACK, 1));
        return p;
    }

    /**
     * A complete n x n grid from 36N 137E in steps of 0.1 degree (x east, y north), 10 km deeper
     * per row; each value is the x index.
     */
    private static CalculationResult grid(int n) {
        // For n = 3, end is 0.2, so the region spans 36 to 36.2 N and 137 to 137.2 E.
        double end = 0.1 * (n - 1);
        Region region = new Region();
        region.setS(36);
        region.setN(36 + end);
        region.setW(137);
        region.setE(137 + end);
        region.setD(30);
        InterpolateBasicParameter basic = new InterpolateBasicParameter();
        basic.setiRegion(region);
        basic.setDepthMax(30);
        basic.setDominantOrientation(Orientation.EAST_WEST);
        // The fault runs north along 137 E across the whole grid, with a dip of 90, a width of 20
        // and a start depth of 10.
        basic.setFaultPoint1(new LatLon(137.0, 36.0));
        basic.setFaultPoint2(new LatLon(137.0, 36 + end));
        basic.setFaultDip(90);
        basic.setFaultWidth(20);
        basic.setFaultStartDepth(10);
        // The drawing box reaches 0.1 degree beyond the grid on each side.
        basic.setFaultDrawNorthWest(new LatLon(136.9, 36.1 + end));
        basic.setFaultDrawSouthEast(new LatLon(137.1 + end, 35.9));
        // Results are stored column by column: entry x*n+y; for n = 3, node x = 2, y = 1 sits at
        // index 7.
        InterpolateResult[] results = new InterpolateResult[n * n];
        for (int x = 0; x < n; x++) {
            for (int y = 0; y < n; y++) {
                double lat = 36 + 0.1 * y;
                double lon = 137 + 0.1 * x;
                // The depth is 10 + 10*y, so n = 3 gives 10, 20 and 30 km, where the last matches
                // the region's D of 30.
                results[x * n + y] = new InterpolateResult(lon, lat, x, x, y, lat, lon, 10 + 10 * y);
            }
        }
        CalculationResult r = new CalculationResult(basic, results, null, null, null, null, null);
        // Both maxima are set to the last index, n-1.
        r.setIndexMax(n - 1, n - 1);
        return r;
    }

    /**
     * Vertices of the contour lines below a node (the other lines are strips or indexed). On
     * grid(3), whose values are 0, 1, 2 along x, level 1.5 lies only in the two cells between x 1
     * and x 2 and crosses both triangles of each, which gives 8.
     */
    private static int contourVertices(Node node) {
        // Counts only the vertices of LineArray geometries and recurses through every child of a
        // Group, so all contour lines anywhere below the node are summed.
        int count = 0;
        if (node instanceof Shape3D) {
            for (int i = 0; i < ((Shape3D) node).numGeometries(); i++) {
                if (((Shape3D) node).getGeometry(i) instanceof LineArray) {
                    count += ((LineArray) ((Shape3D) node).getGeometry(i)).getVertexCount();
                }
            }
        }
        if (node instanceof Group) {
            for (Enumeration<?> e = ((Group) node).getAllChildren(); e.hasMoreElements();) {
                count += contourVertices((Node) e.nextElement());
            }
        }
        return count;
    }

    @Test
    public void shadingImagePaintsEveryGridNodeUpToTheLastColumnAndRow() {
        AbstractThreeDimNode node = new HorizontalThreeDimNode(param(CrossSectionType.HORIZONTAL), grid(4),
                false, false, true, false);
        // Texture 0's first image is unwrapped to a BufferedImage so that single pixels can be
        // read.
        BufferedImage img = ((ImageComponent2D) node.createTexture(0).getImage(0)).getImage();
        // With a width of 4, there is one pixel per grid column of grid(4).
        assertEquals(4, img.getWidth());
        for (int x = 0; x < 4; x++) {
            for (int y = 0; y < 4; y++) {
                // The >>> 24 shift keeps the alpha byte; 255 means the pixel was painted opaque.
                // The "x,y" message names the failing pixel.
                assertEquals(x + "," + y, 255, img.getRGB(x, y) >>> 24);
            }
        }
    }

    @Test
    public void contourReachesTheCellsOfTheLastColumn() {
        // Each of the two cells has two triangles, and each crossed triangle gives one segment of
        // two vertices: 2 x 2 x 2 = 8.
        assertEquals("Horizontal", 8, contourVertices(
                new HorizontalThreeDimNode(param(CrossSectionType.HORIZONTAL), grid(3), false, false, false, true)));
        assertEquals("Vertical", 8, contourVertices(
                new VerticalThreeDimNode(param(CrossSectionType.VERTICAL), grid(3), false, false, false, true)));
        assertEquals("FaultSurface", 8, contourVertices(
                new FaultSurfaceThreeDimNode(param(CrossSectionType.FAULT), grid(3), false, false, false, true)));
    }
}
