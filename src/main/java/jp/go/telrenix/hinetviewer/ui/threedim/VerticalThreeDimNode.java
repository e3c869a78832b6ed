/*
 * Builds the Java 3D content for a vertical cross-section plane that runs between two corners of
 * the input region. createResultNode always adds a boundary line at the top of the section, and
 * adds gradation and contour nodes only when their flags are set. getTexturePoint and
 * getTextureCord give the four corners of the section and their texture coordinates, paired by
 * array position. drawContour places each interpolation result on a grid by its indices, builds a
 * quad mesh over cells whose four corners all exist, and passes the mesh to ContourCalculate. It
 * then draws each contour level as line segments, converting grid results to 3D through
 * LatLonCalculator and the shared coordinate converter.
 */
package jp.go.telrenix.hinetviewer.ui.threedim;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.LineStripArray;
import javax.media.j3d.Node;
import javax.media.j3d.Shape3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.TexCoord2f;

import jp.go.telrenix.hinetviewer.calc.CalculationResult;
import jp.go.telrenix.hinetviewer.calc.CalculatorParameter;
import jp.go.telrenix.hinetviewer.calc.Orientation;
import jp.go.telrenix.hinetviewer.calc.Region;
import jp.go.telrenix.hinetviewer.calc.interpolate.InterpolateParameter;
import jp.go.telrenix.hinetviewer.calc.interpolate.InterpolateResult;
import jp.go.telrenix.hinetviewer.config.ContourLineSetting;
import jp.go.telrenix.hinetviewer.graph.ContourCalculate;
import jp.go.telrenix.hinetviewer.graph.GeometryInfo;

/**
 * 東西・南北鉛直断面の鉛直面
 *
 */
public class VerticalThreeDimNode extends AbstractThreeDimNode {

    /**
     * コンストラクタ。
     * 
     * @param param
     * @param result
     */
    public VerticalThreeDimNode(CalculatorParameter param, CalculationResult result, boolean showHypocenters, boolean showProjection, boolean drawGradation, boolean drawContour) {
        super(param, result, showHypocenters, showProjection, drawGradation, drawContour);
    }

    @Override
    protected Node createResultNode(boolean showProjection, boolean drawGradation, boolean drawContour) {
        BranchGroup results = new BranchGroup();

        if (drawGradation) {
            results.addChild(drawGradation());
        }
        if (drawContour) {
            results.addChild(drawContour());
        }
        // The surface line is added whatever the three flags say, so the group always has at least
        // one child.
        results.addChild(drawSurfaceLine());

        return results;
    }

    /**
     * Draws a two-point line from the region's (S, W) corner to its (N, E) corner, both at the
     * converter's minimum depth, in light green and 2 pixels wide.
     */
    private Shape3D drawSurfaceLine() {
        IThreeDimCoordinateConverter converter = getConverter();
        Region region = getResult().getBasicParameter().getInputRegion();

        GeoCoordinate gc1 = new GeoCoordinate(region.getS(), region.getW(),
                converter.getMinDepth());
        GeoCoordinate gc2 = new GeoCoordinate(region.getN(), region.getE(),
                converter.getMinDepth());

        Point3d[] coord = new Point3d[] { converter.toPoint3D(gc1),
                converter.toPoint3D(gc2) };

        Color3f col = new Color3f(Color.GREEN.brighter());
        // COLOR_3 needs one colour per vertex, so the same colour is given to both ends.
        Color3f[] cols = new Color3f[] { col, col };

        // A single strip holding coord.length (2) vertices, which makes one segment.
        LineStripArray line = new LineStripArray(coord.length,
                GeometryArray.COORDINATES | GeometryArray.COLOR_3,
                new int[] { coord.length });

        line.setCoordinates(0, coord);
        line.setColors(0, cols);

        Appearance appearance = new Appearance();
        LineAttributes attr = new LineAttributes();
        attr.setLineWidth(2);
        appearance.setLineAttributes(attr);

        return new Shape3D(line, appearance);
    }

    /**
     * Corner order is: start at depth 0, start at the region depth, end at the region depth, end
     * at depth 0. Index i here pairs with index i in getTextureCord.
     */
    @Override
    protected Point3d[] getTexturePoint() {
        IThreeDimCoordinateConverter converter = getConverter();
        Region region = getResult().getBasicParameter().getInputRegion();
        Point3d[] p = new Point3d[4];

        InterpolateParameter ipol = getResult().getInterpolateParam();

        double lat1 = ipol.getVerticalXStartLat();
        double lat2 = ipol.getVerticalXEndLat();
        double lon1 = ipol.getVerticalXStartLon();
        double lon2 = ipol.getVerticalXEndLon();

        p[0] = converter.toPoint3D(new GeoCoordinate(lat1, lon1, 0));
        p[1] = converter.toPoint3D(new GeoCoordinate(lat1, lon1, region.getD()));
        p[2] = converter.toPoint3D(new GeoCoordinate(lat2, lon2, region.getD()));
        p[3] = converter.toPoint3D(new GeoCoordinate(lat2, lon2, 0));

        return p;
    }

    @Override
    protected TexCoord2f[] getTextureCord() {
        TexCoord2f[] t = new TexCoord2f[4];

        // Depth 0 maps to t = 1 and the region depth to t = 0; the section start maps to s = 0 and
        // the end to s = 1.
        t[0] = new TexCoord2f(0, 1);
        t[1] = new TexCoord2f(0, 0);
        t[2] = new TexCoord2f(1, 0);
        t[3] = new TexCoord2f(1, 1);

        return t;
    }

    /**
     * Contour
     * @return 等値線のグループ
     */
    private BranchGroup drawContour() {
        // Contour lines are built from the interpolation grid. Each level from the contour setting
        // becomes one Shape3D, and a level with no segments adds nothing.
        BranchGroup contours = new BranchGroup();
        IThreeDimCoordinateConverter converter = getConverter();

        // These bounds and the -5 below are passed unchanged to ContourCalculate.
        double colorMax = 100;
        double colorMin = 0;

        // Settings
        ContourLineSetting clSetting = getParam().getContourLineSetting();
        double start = clSetting.getStart();
        double end = clSetting.getEnd();
        double step = clSetting.getStep();
        Color3f lColor = new Color3f(clSetting.getLineColor());
        Color3f majorLColor = new Color3f(clSetting.getMajorLineColor());
        float lWidth = (float) clSetting.getLineWidth();
        float mLWidth = (float) clSetting.getMajorLineWidth();
        // Stored one less than the setting, so the test at the major-line check reduces to i %
        // majorLineInterval. For example, an interval of 5 makes levels 0, 5, 10 … major. A
        // setting of 0 makes that modulo throw ArithmeticException.
        int mInterval = clSetting.getMajorLineInterval() - 1;

        LatLonCalculator ll = new LatLonCalculator(
                getResult().getBasicParameter().getInputRegion(),
                getResult().getBasicParameter().getDominantOrientation());

        // The maximum indices are inclusive, so each dimension needs one more slot.
        int max_index_x = getResult().getxIndexMax() + 1;
        int max_index_y = getResult().getyIndexMax() + 1;
        InterpolateResult[][] interpolateResults = new InterpolateResult[max_index_x][max_index_y];
        // Results are looked up by grid index; a later result with the same indices replaces an
        // earlier one.
        for (InterpolateResult result : getResult().getInterpolateResults()) {
            interpolateResults[result.getXindex()][result.getYindex()] = result;
        }
        Point3d[] vertices = new Point3d[getResult().getInterpolateResults().length];
        double[] values = new double[getResult().getInterpolateResults().length];
        // Four slots per result is enough, because each quad is keyed by its own (x, y) corner, so
        // there are never more quads than vertices. Slots left unused stay 0.
        int[] face_indices = new int[getResult().getInterpolateResults().length * 4];

        // Create vertices and values
        int[][] vertexIndexes = new int[max_index_x][max_index_y];
        for (int i = 0; i < max_index_x; i++) {
            for (int j = 0; j < max_index_y; j++) {
                // -1 marks a grid point that has no result, so no quad may use it.
                vertexIndexes[i][j] = -1;
            }
        }
        int cnt = 0;
        // Every grid point with a result, the last row and column included, gets a vertex.
        // Vertices are numbered in x-major order.
        for (int x = 0; x < max_index_x; x++) {
            for (int y = 0; y < max_index_y; y++) {
                if (interpolateResults[x][y] != null) {
                    vertices[cnt] = converter.toPoint3D(ll.calc(interpolateResults[x][y]));
                    values[cnt] = interpolateResults[x][y].getVel();
                    vertexIndexes[x][y] = cnt;
                    cnt++;
                }
            }
        }

        // Create face_indices
        cnt = 0;
        // The loops stop one short in each direction because a cell reaches to x + 1 and y + 1.
        // The four corners are listed (x,y), (x+1,y), (x+1,y+1), (x,y+1), going around the cell in
        // order.
        for (int x = 0; x < max_index_x - 1; x++) {
            for (int y = 0; y < max_index_y - 1; y++) {
                if (vertexIndexes[x][y] != -1
                        && vertexIndexes[x][y + 1] != -1
                        && vertexIndexes[x + 1][y] != -1
                        && vertexIndexes[x + 1][y + 1] != -1) {
                    face_indices[4 * cnt] = vertexIndexes[x][y];
                    face_indices[4 * cnt + 1] = vertexIndexes[x + 1][y];
                    face_indices[4 * cnt + 2] = vertexIndexes[x + 1][y + 1];
                    face_indices[4 * cnt + 3] = vertexIndexes[x][y + 1];
                    cnt++;
                }
            }
        }

        //Create ContourCalculate Object
        GeometryInfo gInfo = new GeometryInfo();
        // The vertices, values and quad indices share the vertex numbering set in the first loop.
        gInfo.setVertices(vertices);
        gInfo.setIndices(face_indices);
        gInfo.setValues(values);
        ContourCalculate cc = new ContourCalculate(colorMax, colorMin, -5, gInfo);

        // The number of levels is floor((end - start) / step) + 1. For example, start 0, end 10
        // and step 2.5 give 5 levels: 0, 2.5, 5, 7.5 and 10. The index check below keeps
        // floating-point accumulation from writing past that count.
        int valSize = (int) ((end - start) / step) + 1;
        double[] valList = new double[valSize];
        int valIndex = 0;
        for (double value = start; value <= end; value += step) {
            if (valIndex < valSize) {
                valList[valIndex] = value;
                valIndex++;
            }
        }
        for (int i = 0; i < valList.length; i++) {
            // Only the first two points of each returned list are used, because LineArray draws
            // each pair of consecutive vertices as a separate segment.
            List<List<Point3d>> coordinates = cc.getContourLineCoordList(valList[i]);
            if (!coordinates.isEmpty()) {
                //Setting line
                List<Point3d> coords = new ArrayList<Point3d>();
                for (List<Point3d> list : coordinates) {
                    Point3d p1 = list.get(0);
                    Point3d p2 = list.get(1);
                    coords.add(p1);
                    coords.add(p2);
                }
                LineArray line = new LineArray(coords.size(), GeometryArray.COORDINATES | GeometryArray.COLOR_3);
                line.setCoordinates(0, coords.toArray(new Point3d[]{}));
                LineAttributes lineAttr = new LineAttributes();
                Appearance app = new Appearance();
                //Set Major Contour Line
                Color3f lineColor = null;
                // i counts levels from start, so the first level is always a major line.
                if (i % (mInterval + 1) == 0) {
                    lineColor = majorLColor;
                    lineAttr.setLineWidth(mLWidth);
                } else {
                    lineColor = lColor;
                    lineAttr.setLineWidth(lWidth);
                }
                app.setLineAttributes(lineAttr);
                app.setTransparencyAttributes(getTransparencyAttributes());
                // Lets the transparency attributes be replaced after the shape is live.
                app.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
                // LineArray with COLOR_3 needs a colour for every vertex.
                Color3f[] colors3f = new Color3f[coords.size()];
                for (int l = 0; l < colors3f.length; l++) {
                    colors3f[l] = lineColor;
                }
                line.setColors(0, colors3f);
                Shape3D shape = new Shape3D(line, app);
                contours.addChild(shape);
            }
        }
        return contours;
    }

    /**
     * Places a point on the straight section from (S, W) to (N, E). With EAST_WEST, latitude is a
     * linear function of longitude; otherwise longitude is a linear function of latitude. For
     * example, with S=34, N=36, W=138, E=140 and EAST_WEST: a = 2/2 = 1, b = 36 − 140 = −104, so
     * lon 139 gives lat 35. For any other orientation, a and b stay 0.
     */
    private class LatLonCalculator {

        private double _a;
        private double _b;
        private Orientation _orientation;

        public LatLonCalculator(Region region, Orientation ori) {
            _orientation = ori;
            if (_orientation.equals(Orientation.EAST_WEST)) {
                _a = (region.getN() - region.getS()) / (region.getE() - region.getW());
                _b = region.getN() - _a * region.getE();
            } else if (_orientation.equals(Orientation.NORTH_SOUTH)) {
                _a = (region.getE() - region.getW()) / (region.getN() - region.getS());
                _b = region.getE() - _a * region.getN();
            }
        }

        public GeoCoordinate calc(InterpolateResult ir) {
            double lat = 0;
            double lon = 0;

            // getYdrc supplies the depth and getXdrc the along-section coordinate. For an
            // orientation that is neither EAST_WEST nor NORTH_SOUTH, lat and lon stay 0.
            double depth = ir.getYdrc();

            if (_orientation.equals(Orientation.EAST_WEST)) {
                lon = ir.getXdrc();
                lat = _a * lon + _b;
            } else if (_orientation.equals(Orientation.NORTH_SOUTH)) {
                lat = ir.getXdrc();
                lon = _a * lat + _b;
            }

            return new GeoCoordinate(lat, lon, depth);
        }
    }
}
