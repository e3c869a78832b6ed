/*
 * Builds the Java 3D branch for a fault-surface result by overriding the result-node and texture
 * hooks of AbstractThreeDimNode, using the converter, result, parameters and transparency
 * attributes it supplies. The result node groups an optional gradation, optional contour lines and
 * an outline of the fault rectangle. getTexturePoint gives the rectangle's four corners in 3D at
 * their real depths, and getTextureCord gives texture coordinates for those corners in the same
 * order. drawContour rebuilds the grid of interpolated results, joins neighbouring grid nodes into
 * quads and has ContourCalculate trace one line set per configured contour value.
 */
package jp.go.telrenix.hinetviewer.ui.threedim;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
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
import jp.go.telrenix.hinetviewer.calc.fault.FaultVector;
import jp.go.telrenix.hinetviewer.calc.interpolate.InterpolateResult;
import jp.go.telrenix.hinetviewer.config.ContourLineSetting;
import jp.go.telrenix.hinetviewer.graph.ContourCalculate;
import jp.go.telrenix.hinetviewer.graph.GeometryInfo;

/**
 * 断層面用の3D表示のノードを表すクラスです。
 */
public class FaultSurfaceThreeDimNode extends AbstractThreeDimNode {
       
    /**
     * コンストラクタ
     * @param param 計算パラメータ
     * @param result 計算結果
     * @param showHypocenters 震源を表示する場合はtrue
     * @param showProjection 震源の投影を表示する場合はtrue
     * @param drawColor 色塗する場合はtrue
     * @param drawContour 等値線をかく場合はtrue
     */
    public FaultSurfaceThreeDimNode(CalculatorParameter param,
            CalculationResult result, boolean showHypocenters,
            boolean showProjection, boolean drawColor, boolean drawContour) {
        // All flags go straight to the base class; this class keeps no fields of its own.
        super(param, result, showHypocenters, showProjection, drawColor, drawContour);
    }

    /**
     * ３D空間に描かれる曲面の生成 
     * @param showProjection 震源の投影を表示するか
     * @param drawColor 色塗するか
     * @param drawContour 等値線を描画するか
     * @return ノード
     */
    @Override
    protected Node createResultNode(boolean showProjection, boolean drawColor,
            boolean drawContour) {
        // The outline is added whatever the flags are, so with both flags false the group still
        // holds one child.
        BranchGroup root = new BranchGroup();
        if(drawColor){
            root.addChild(drawGradation());
        }
        if(drawContour){
            root.addChild(drawContour());
        }
        root.addChild(drawSurfaceLine());
        
        return root;
    }

    /**
     * 断層面枠の表示
     * @return 断層面枠の表示
     */
    private Shape3D drawSurfaceLine() {
        IThreeDimCoordinateConverter converter = getConverter();
        // A FaultVector is built here from the basic parameters' two fault points, dip, width and
        // start depth to get the four corners.
        FaultVector faultVector = new FaultVector(
                _result.getBasicParameter().getFaultPoint1(),
                _result.getBasicParameter().getFaultPoint2(),
                _result.getBasicParameter().getFaultDip(),
                _result.getBasicParameter().getFaultWidth(),
                _result.getBasicParameter().getFaultStartDepth());
        
        Point3d[] point = new Point3d[5];
        // Y is passed as latitude and X as longitude, and depth is forced to 0, so all four
        // corners, bottom ones included, are drawn on the depth-0 plane.
        point[0] = converter.toPoint3D(new GeoCoordinate(
                faultVector.getTopStart().getY(),
                faultVector.getTopStart().getX(), 
                0));
        point[1] = converter.toPoint3D(new GeoCoordinate(
                faultVector.getBottomStart().getY(),
                faultVector.getBottomStart().getX(),
                0));
        point[2] = converter.toPoint3D(new GeoCoordinate(
                faultVector.getBttomEnd().getY(),
                faultVector.getBttomEnd().getX(),
                0));
        point[3] = converter.toPoint3D(new GeoCoordinate(
                faultVector.getTopEnd().getY(),
                faultVector.getTopEnd().getX(),
                0));
        // Repeating the first corner closes the loop: five vertices in one strip give four edges.
        point[4] = point[0];
        Color3f color3 = new Color3f(Color.GREEN.brighter());
        Color3f[] colors = new Color3f[]{color3,color3,color3,color3,color3};
        // The strip-count array {5} makes all five vertices a single strip.
        LineStripArray array = new LineStripArray(point.length,
                LineStripArray.COORDINATES | LineStripArray.COLOR_3,
                new int[]{point.length});
        array.setCoordinates(0, point);
        array.setColors(0, colors);
        Appearance appearance = new Appearance();
        
        LineAttributes attr = new LineAttributes();
        attr.setLineWidth(2.0f);
        appearance.setLineAttributes(attr);
        return new Shape3D(array, appearance);
    }
    
    /**
     * テクスチャの描画範囲を決定する４点を取得します。
     * @return ４点
     */
    @Override
    protected Point3d[] getTexturePoint() {
        // Unlike the outline, the corners keep their Z depth, so the texture lies on the dipping
        // fault plane.
        IThreeDimCoordinateConverter converter = getConverter();
        FaultVector faultVector = _result.getBasicParameter().getFaultVector();
                
        Point3d texturePoint[] = new Point3d[4];
        texturePoint[0] = converter.toPoint3D(new GeoCoordinate(
                faultVector.getTopStart().getY(),
                faultVector.getTopStart().getX(),
                faultVector.getTopStart().getZ()));
        texturePoint[1] = converter.toPoint3D(new GeoCoordinate(
                faultVector.getBottomStart().getY(),
                faultVector.getBottomStart().getX(),
                faultVector.getBottomStart().getZ()));
        texturePoint[2] = converter.toPoint3D(new GeoCoordinate(
                faultVector.getBttomEnd().getY(),
                faultVector.getBttomEnd().getX(),
                faultVector.getBttomEnd().getZ()));
        texturePoint[3] = converter.toPoint3D(new GeoCoordinate(
                faultVector.getTopEnd().getY(),
                faultVector.getTopEnd().getX(),
                faultVector.getTopEnd().getZ()));
        return texturePoint;
    }
    
    /**
     * 回転させた矩形へ対応可能なテクスチャ座標を取得
     * @return 4点
     */
    @Override
    protected TexCoord2f[] getTextureCord() {
        // Order matches getTexturePoint: top start maps to (0,1), bottom start to (0,0), bottom
        // end to (1,0), top end to (1,1), so the start edge is u=0 and the top edge is v=1.
        TexCoord2f[] texturePoint = new TexCoord2f[4];
        texturePoint[0] = new TexCoord2f(0.0f,1.0f);
        texturePoint[1] = new TexCoord2f(0.0f,0.0f);
        texturePoint[2] = new TexCoord2f(1.0f,0.0f);
        texturePoint[3] = new TexCoord2f(1.0f,1.0f);
        return texturePoint;        
    }
    
    
    /**
     * Builds one Shape3D per contour value that yields segments, from the interpolated velocity at
     * each grid node.
     */
    private BranchGroup drawContour(){
        BranchGroup root = new BranchGroup();
        IThreeDimCoordinateConverter converter = this.getConverter();
        final double colorMax = 100.0;
        final double colorMin = 0;
        ContourLineSetting contourLineSetting = 
            this.getParam().getContourLineSetting();
        
        // 等値線の色
        Color3f color = new Color3f(contourLineSetting.getLineColor());
        Color3f colorMajor = new Color3f(contourLineSetting.getMajorLineColor());
        // 等値線の幅
        float width = (float)contourLineSetting.getLineWidth();
        float widthMajor = (float)contourLineSetting.getMajorLineWidth();
        int majorLineInterval = contourLineSetting.getMajorLineInterval() - 1;
    
        // 表示するコントールの値リスト
        double[] contourValueList = 
            contourLineSetting.getValArrays();

        //LatLonの表をつくる
        int xIndexLength = getResult().getxIndexMax() + 1;
        // The index maxima are inclusive, so each array length is the maximum plus one.
        int yIndexLength = getResult().getyIndexMax() + 1;
        
        InterpolateResult[][] interpolateResults = 
            new InterpolateResult[xIndexLength][yIndexLength];
        
        // Each result lands in its grid cell by index; the indices must lie within 0..max, and a
        // later result with the same indices replaces an earlier one.
        for (InterpolateResult result : getResult().getInterpolateResults()) {
                interpolateResults[result.getXindex()][result.getYindex()] = result;
            
        }
        
        Point3d[] vertices = new Point3d[getResult().getInterpolateResults().length];
        double[] velocity = new double[getResult().getInterpolateResults().length];
        
        // Four indices per quad; each quad needs its own lower-left node with a result, so the
        // result count bounds the number of quads.
        int[] indexList = new int[4*getResult().getInterpolateResults().length];
            
        // -1 marks grid nodes that have no result.
        int[][] interpolateIndexes=new int[xIndexLength][yIndexLength];
        for (int xi = 0; xi < xIndexLength; xi++) {
            for (int yi = 0; yi < yIndexLength; yi++) {
                interpolateIndexes[xi][yi]=-1;
            }
        }

        int index = 0; 
        for (int xi = 0; xi < xIndexLength; xi++) {
            for (int yi = 0; yi < yIndexLength; yi++) {
                // Every node with a result, the last row and column included, gets a vertex,
                // numbered in visit order.
                if(interpolateResults[xi][yi] !=null) 
                {
                    Point3d point =converter.toPoint3D(new GeoCoordinate(
                        interpolateResults[xi][yi].getLat(),
                        interpolateResults[xi][yi].getLon(),
                        interpolateResults[xi][yi].getDepth()));
                    vertices[index] = point; 
                    velocity[index] = interpolateResults[xi][yi].getVel(); 
                    // Example: a full 2x2 grid numbers (0,0)=0, (0,1)=1, (1,0)=2, (1,1)=3.
                    interpolateIndexes[xi][yi] = index;
                    ++index;
                }
            }
        }
        
        // index is reused here to count quads.
        index = 0;
        for (int xi = 0; xi < xIndexLength -1; xi++) {
            for (int yi = 0; yi < yIndexLength-1; yi++) {
                // A cell becomes a quad only when all four of its corners have a vertex.
                if (interpolateIndexes[xi][yi] != -1 & interpolateIndexes[xi][yi+1] !=-1 
                    && interpolateIndexes[xi+1][yi] !=-1 && interpolateIndexes[xi+1][yi+1] != -1) {                        
                    // Corners go round the cell as (xi,yi), (xi+1,yi), (xi+1,yi+1), (xi,yi+1); in
                    // the 2x2 example this gives 0, 2, 3, 1.
                    indexList[4*index] = interpolateIndexes[xi][yi];
                    indexList[4*index+1] = interpolateIndexes[xi+1][yi];
                    indexList[4*index+2] = interpolateIndexes[xi+1][yi+1];
                    indexList[4*index+3] = interpolateIndexes[xi][yi+1];
                    
                    index++;
                }
            }
        }
        
        // Vertices, quad indices and per-vertex velocities share the vertex numbering built above.
        GeometryInfo geo = new GeometryInfo();
        geo.setVertices(vertices);
        geo.setIndices(indexList); 
        geo.setValues(velocity);
        
        ContourCalculate calc = new ContourCalculate(colorMax,colorMin,-5,geo);      
        
        for (int i = 0; i < contourValueList.length ; i++) {
            // Each element is one segment, a list whose first two entries are its Point3d end
            // points.
            List array = calc.getContourLineCoordList(contourValueList[i]);
            if (array.isEmpty()) {
                continue;
            }
            List lineList = new ArrayList();
            // Segments are flattened into end-point pairs, which LineArray draws as separate
            // lines, so numPoint is always even.
            for (Iterator contourit = array.iterator(); contourit.hasNext();) {
                Point3d p; 
                List contour = (List) contourit.next();
                p =(Point3d)contour.get(0);
                lineList.add(p);                
                p =(Point3d)contour.get(1);
                lineList.add(p);
            }
            //configurate Shape3D;
            int numPoint = lineList.size();
            LineArray line_arrays = new LineArray(numPoint, LineArray.COORDINATES|LineArray.COLOR_3);
            line_arrays.setCoordinates(0,(Point3d[]) lineList.toArray(new Point3d[0]));
        
            LineAttributes lineAttr = new LineAttributes();
            Appearance appearance = new Appearance();
            
            Color3f col ;
            // Major lines get the major colour and width; the rest use the normal ones.
            if (i % (majorLineInterval + 1) == 0 ) { 
                col = colorMajor;
                
                lineAttr.setLineWidth(widthMajor); 
            } else {
                col = color; 
                lineAttr.setLineWidth(width); 
            }
            appearance.setLineAttributes(lineAttr);
            // Transparency comes from the base class, and the capability lets it be replaced after
            // the node is live.
            appearance.setTransparencyAttributes(this.
                    getTransparencyAttributes()); 
            appearance.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            
            // Every vertex gets the same colour, so the whole contour is one colour.
            Color3f[]  colors = new Color3f[numPoint];               
            for (int j = 0; j < colors.length; j++) {
                colors[j] = col;
            }
            line_arrays.setColors(0, colors);
            
            root.addChild(new Shape3D(line_arrays, appearance));
        }
        
        return root;
    }  
}
