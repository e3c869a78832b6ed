/*
 * Builds a Java 3D scene graph for a three-dimensional view of a calculation result. It draws a
 * box frame, graduated scales, the map outline on the top and bottom faces, a distance bar,
 * hypocenters and focal-mechanism spheres, plus a result node that a subclass supplies. The
 * constructor picks a coordinate converter from the cross-section type and then attaches every
 * child node to this transform group. That converter is the shared state that turns each latitude,
 * longitude and depth into a scene point. Subclasses provide the result node and the quad corners
 * and texture coordinates, and drawGradation and createTexture turn the interpolated grid into a
 * textured quad whose transparency setTransparency can change later.
 */
package jp.go.telrenix.hinetviewer.ui.threedim;

import com.sun.j3d.utils.geometry.Cylinder;
import com.sun.j3d.utils.geometry.Sphere;
import com.sun.j3d.utils.image.TextureLoader;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.IndexedLineArray;
import javax.media.j3d.LineStripArray;
import javax.media.j3d.Link;
import javax.media.j3d.Material;
import javax.media.j3d.Node;
import javax.media.j3d.OrderedGroup;
import javax.media.j3d.OrientedShape3D;
import javax.media.j3d.PointArray;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.QuadArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.SharedGroup;
import javax.media.j3d.Texture;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.TexCoord2f;
import javax.vecmath.Vector3d;

import jp.go.telrenix.hinetviewer.AxisSetting;
import jp.go.telrenix.hinetviewer.CrossSectionType;
import jp.go.telrenix.hinetviewer.HypoMechanismSetting;
import jp.go.telrenix.hinetviewer.MechanismSetting;
import jp.go.telrenix.hinetviewer.calc.CalculationResult;
import jp.go.telrenix.hinetviewer.calc.CalculatorParameter;
import jp.go.telrenix.hinetviewer.calc.HypoCenterData;
import jp.go.telrenix.hinetviewer.calc.Region;
import jp.go.telrenix.hinetviewer.calc.fault.FaultVector;
import jp.go.telrenix.hinetviewer.calc.interpolate.InterpolateResult;
import jp.go.telrenix.hinetviewer.calc.mecanism.MechanismInfo;
import jp.go.telrenix.hinetviewer.calc.mecanism.MechanismResult;
import jp.go.telrenix.hinetviewer.model.ColorPallet;
import jp.go.telrenix.hinetviewer.model.LatLon;
import jp.go.telrenix.hinetviewer.model.MapData;

/**
 * 3次元ビュア部分のノードを作成する抽象クラス
 */
public abstract class AbstractThreeDimNode extends TransformGroup {

    /**
     * 計算パラメータ
     */
    CalculatorParameter _param;
    
    /**
     * 計算結果
     */
    CalculationResult _result;
    
    /**
     * 3次元座標変換クラス
     */
    private IThreeDimCoordinateConverter _converter;
    
    /**
     * 濃淡図に使用するアピアランス
     */
    Appearance _appearanceForGradation;
    
    /**
     * 濃淡図画像の透明度設定
     */
    TransparencyAttributes _transparencyAttributes;
    
    /**
     * コンストラクタ
     */
    protected AbstractThreeDimNode(CalculatorParameter param, CalculationResult result,
            boolean showHypocenters, boolean showProjection, boolean showGradation, boolean showContour) {
        // Both references must be set before init runs, because init and every create method read
        // them through getParam and getResult. Since init calls the abstract createResultNode from
        // this constructor, subclass fields assigned in the subclass's own constructor are not yet
        // set when that method runs.
        this._param = param;
        this._result = result;

        // 初期化
        init(showHypocenters, showProjection, showGradation, showContour);
    }

    /**
     * 初期化処理
     */
    private void init(boolean showHypocenters, boolean showProjection, boolean showGradation, boolean showContour) {
        // 座標変換クラスの作成
        if (_param.getCsType() == CrossSectionType.VERTICAL) {
            // Vertical sections span the input region's south-west and north-east corners, passing
            // the vertical-to-horizontal ratio and getD as the depth argument; the depth ticks in
            // createScaleNode reuse these same two corners.
            Region input = _result.getBasicParameter().getInputRegion();
            GeoCoordinate cornerOne = new GeoCoordinate(input.getS(), input.getW());
            GeoCoordinate cornerTwo = new GeoCoordinate(input.getN(), input.getE()); 
            _converter = new ThreeDimCoordinateConverterForVertical(
                    cornerOne, cornerTwo, _param.getVhRatio(), input.getD());
        } else if (_param.getCsType() == CrossSectionType.FAULT) {
            // Fault sections take their box from the fault drawing corners and run from depth 0 to
            // the fault vector's maximum depth.
            LatLon northWest = _result.getBasicParameter().getFaultDrawNorthWest();
            LatLon southEast = _result.getBasicParameter().getFaultDrawSouthEast();
            GeoCoordinate cornerOne = new GeoCoordinate(northWest.getLat(), northWest.getLon());
            GeoCoordinate cornerTwo = new GeoCoordinate(southEast.getLat(), southEast.getLon()); 
            FaultVector faultVector = _result.getBasicParameter().getFaultVector();
            _converter = new ThreeDimCoordinateConverterForBasic(
                    cornerOne, cornerTwo, 0, faultVector.getMaxDepth());
        } else {
            // All remaining types use the input region with its north-west and south-east corners.
            Region input = _result.getBasicParameter().getInputRegion();
            GeoCoordinate cornerOne = new GeoCoordinate(input.getN(), input.getW());
            GeoCoordinate cornerTwo = new GeoCoordinate(input.getS(), input.getE()); 
            if (_param.getCsType() == CrossSectionType.HORIZONTAL) {
                // Horizontal sections show a depth band centred on getD with a half-width of 1.5
                // times the display range, or 1.5 when the range is zero or negative. Example: D =
                // 10 and range 2 give a half-width of 3, so depths 7 to 13.
                double hmdRange = _param.getInputValue().getHypoOrMecaDispRange() <= 0 ? 1.5 : _param.getInputValue().getHypoOrMecaDispRange() * 1.5;
                // The top of the band is clamped at depth 0, so D = 1 and range 2 give a band from
                // 0 to 4 that is no longer centred on D.
                double min = input.getD() - hmdRange < 0 ? 0 : input.getD() - hmdRange;
                double max = input.getD() + hmdRange;
                _converter = new ThreeDimCoordinateConverterForBasic(
                        cornerOne, cornerTwo, min, max);
            } else {
                // Other non-vertical, non-fault types run from the surface down to getD.
                _converter = new ThreeDimCoordinateConverterForBasic(
                        cornerOne, cornerTwo, 0, input.getD());
            }
        }

        // capability設定
        this.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        // Java 3D refuses to read or write the transform of a live or compiled node unless these
        // capabilities are set, so together they let the whole view be turned or moved after it is
        // shown.
        this.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);

        // 枠線を描くノード
        addChild(createFrameNode());

        // 目盛りを描くノード
        addChild(createScaleNode());

        // 地図を描くノード
        SharedGroup groupMap = new SharedGroup();
        // The map geometry is built once in a shared group and linked twice, so the same lines
        // appear at the top and bottom depths without being built a second time.
        groupMap.addChild(createMapNode());
        addChild(createMapNodeBySharedNode(groupMap, getConverter().getMinDepth()));
        addChild(createMapNodeBySharedNode(groupMap, getConverter().getMaxDepth()));

        // グラデーション、スケール、断層、矢印を描くノード
        OrderedGroup ordered = new OrderedGroup();
        // An OrderedGroup renders its children in index order, so the result node is always drawn
        // before the distance bar.
        ordered.addChild(createResultNode(showProjection, showGradation, showContour));
        ordered.addChild(createDistanceLabelNode());
        addChild(ordered);

        // 震源・メカニズム解を描くノード
        if (showHypocenters) {
            // Hypocenters and mechanism solutions share this one flag; the mechanism node
            // additionally reads its own P and T axis switches.
            addChild(createHypoNode(getResult().getHypoResults(), getResult().getHypoSettings()));
            addChild(createMechanismNode());
        }
    }
    
    protected CalculatorParameter getParam() {
        return _param;
    }

    protected CalculationResult getResult() {
        return _result;
    }
    
    /**
     * The converter is assigned in init before any child node is built, and every create method
     * relies on it being non-null.
     */
    public IThreeDimCoordinateConverter getConverter() {
        return _converter;
    }
    
    /**
     * 枠線を作成
     */
    private Node createFrameNode() {
        // Corners 0 to 3 are the top face at the minimum depth and 4 to 7 the bottom face at the
        // maximum depth, both in NW, NE, SE, SW order, so corner k and corner k+4 lie on the same
        // vertical edge.
        IThreeDimCoordinateConverter converter = getConverter();
        Point3d d[] = new Point3d[8];
        // 表面
        d[0] = converter.toPoint3D(new GeoCoordinate(converter.getNorthWest(), converter.getMinDepth()));
        d[1] = converter.toPoint3D(new GeoCoordinate(converter.getNorthEast(), converter.getMinDepth()));
        d[2] = converter.toPoint3D(new GeoCoordinate(converter.getSouthEast(), converter.getMinDepth()));
        d[3] = converter.toPoint3D(new GeoCoordinate(converter.getSouthWest(), converter.getMinDepth()));
        // 裏面
        d[4] = converter.toPoint3D(new GeoCoordinate(converter.getNorthWest(), converter.getMaxDepth()));
        d[5] = converter.toPoint3D(new GeoCoordinate(converter.getNorthEast(), converter.getMaxDepth()));
        d[6] = converter.toPoint3D(new GeoCoordinate(converter.getSouthEast(), converter.getMaxDepth()));
        d[7] = converter.toPoint3D(new GeoCoordinate(converter.getSouthWest(), converter.getMaxDepth()));
        
        // Twelve box edges given as 24 indices taken in pairs: four top edges, four vertical sides
        // and four bottom edges.
        int indices[] = new int[]{ 
                // 表面
                0,1,  1,2,  2,3,  3,0,
                // 側面
                0,4,  1,5,  2,6,  3,7,
                // 裏面
                4,5,  5,6,  6,7,  7,4
        };
        // The array holds the eight corners and the 24 indices; only coordinates are set on it.
        IndexedLineArray array = new IndexedLineArray(d.length, 
                GeometryArray.COORDINATES | GeometryArray.COLOR_3,
                indices.length
        );
        array.setCoordinates(0, d);
        array.setCoordinateIndices(0, indices);
        return new Shape3D(array);
    }
    
    /**
     * 目盛りノードを作成
     */
    private Node createScaleNode() {
        
        // 緯線方向目盛りのラベルの位置
        boolean staffToWestEast = false;
        boolean staffToWestEast2 = false;
        // 経線方向目盛りのラベルの位置（右寄せ/左寄せ）
        boolean staffToSouthNorth1 = false;
        boolean staffToSouthNorth2 = false;
        
        // 深さ方向
        if (getParam().getCsType() == CrossSectionType.VERTICAL) {
            // Only staffToSouthNorth1 differs between the branches. Outside vertical sections the
            // western labels of latitude ticks are right-aligned through createTextNode's flag, so
            // they end at the box edge.
            staffToWestEast = false;
            staffToWestEast2 = false;
            staffToSouthNorth1 = false;
            staffToSouthNorth2 = false;
        } else {
            staffToWestEast = false;
            staffToWestEast2 = false;
            staffToSouthNorth1 = true;
            staffToSouthNorth2 = false;
        }

        // Labels are added to root as separate nodes, while all tick lines are collected as strips
        // in the one shape that is added last.
        BranchGroup root = new BranchGroup();
        
        Shape3D shape = new Shape3D();
        
        IThreeDimCoordinateConverter converter = getConverter();

        // 表面の目盛り
        GeoCoordinate ne = converter.getNorthEast();
        GeoCoordinate nw = converter.getNorthWest();
        GeoCoordinate se = converter.getSouthEast();
        GeoCoordinate sw = converter.getSouthWest();
        
        // A latitude and longitude bounding box over all four corners, so the tick ranges cover
        // the area however its corners are arranged.
        double minLat = Math.min(ne.getLatitude(), Math.min(nw.getLatitude(), Math.min(se.getLatitude(), sw.getLatitude())));
        double maxLat = Math.max(ne.getLatitude(), Math.max(nw.getLatitude(), Math.max(se.getLatitude(), sw.getLatitude())));
        double minLon = Math.min(ne.getLongitude(), Math.min(nw.getLongitude(), Math.min(se.getLongitude(), sw.getLongitude())));
        double maxLon = Math.max(ne.getLongitude(), Math.max(nw.getLongitude(), Math.max(se.getLongitude(), sw.getLongitude())));

        // Size 9 is nominal; createTextNode renders it at four times this size and scales the node
        // back by 0.25.
        Font font = new Font("Dialog.plain", Font.PLAIN, 9);
        Color color = Color.BLACK;
        
        // 経線方向の目盛りを打つ
        Tick[] ticks = Tick.getTick(minLat, maxLat, 3);
        // Each latitude tick becomes a line reaching 0.1 degree past the bounding box on both
        // sides, so getCrossPoint can clip it to the area and return its two edge points.
        double eastWestEx = 0.1;
        double minDepth = converter.getMinDepth();
        double maxDepth = converter.getMaxDepth();
        
        for (Tick tick : ticks) {
            GeoCoordinate point1 = new GeoCoordinate(tick.getValue(), minLon - eastWestEx, minDepth);
            GeoCoordinate point2 = new GeoCoordinate(tick.getValue(), maxLon + eastWestEx, minDepth);
            GeoCoordinate[] points = converter.getCrossPoint(point1, point2);
            // Ticks whose line misses the area, or meets its boundary in other than exactly two
            // points, get neither a label nor a mark.
            if (points == null || points.length != 2) {
                // 交点がない場合は無視
                continue;
            }
            
            // 経度の小さいほうと大きいほう
            GeoCoordinate point3;
            GeoCoordinate point4;
            // Ordering by longitude makes point3 the western end and point4 the eastern end,
            // matching the staffToSouthNorth1 and staffToSouthNorth2 flags.
            if (points[0].getLongitude() < points[1].getLongitude()) {
                point3 = points[0];
                point4 = points[1];
            } else {
                point3 = points[1];
                point4 = points[0];
            }

            // 目盛りの長さ
            double tickLength = 0.008;

            // Measure ticks get a label at both ends on both the top and bottom faces, four labels
            // per tick, and a mark 0.015 long instead of 0.008.
            if (tick.isMeasure()) {
                // 目盛りの内部の場合は、目盛りのテキストを作成する
                root.addChild(createTextNode(tick.getLabel(), point3, font, color, staffToSouthNorth1));
                root.addChild(createTextNode(tick.getLabel(), point4, font, color, staffToSouthNorth2));
                root.addChild(createTextNode(tick.getLabel(), new GeoCoordinate(point3, maxDepth), font, color, staffToSouthNorth1));
                root.addChild(createTextNode(tick.getLabel(), new GeoCoordinate(point4, maxDepth), font, color, staffToSouthNorth2));
                
                // 目盛りは長めに打つ
                tickLength = 0.015;
            }
            
            // 目盛り線
            Point3d p0 = converter.toPoint3D(point3);
            Point3d p1 = converter.toPoint3D(point4);
            Point3d pB0 = converter.toPoint3D(new GeoCoordinate(point3, maxDepth));
            Point3d pB1 = converter.toPoint3D(new GeoCoordinate(point4, maxDepth));
            
            // Each mark starts at an edge point and points outward, away from the opposite end of
            // the tick line, giving four marks per tick, two on each face.
            addLineToShape(p0, getExtendLinePont(p1, p0, tickLength), shape);
            addLineToShape(p1, getExtendLinePont(p0, p1, tickLength), shape);
            addLineToShape(pB0, getExtendLinePont(pB1, pB0, tickLength), shape);
            addLineToShape(pB1, getExtendLinePont(pB0, pB1, tickLength), shape);
        }

        // 緯線方向の目盛りを打つ
        ticks = Tick.getTick(minLon, maxLon, 3);
        // Longitude ticks repeat the same steps with the clipping line running south to north, 0.1
        // degree past the bounding box.
        double southNorthEx = 0.1;
        minDepth = converter.getMinDepth();
        maxDepth = converter.getMaxDepth();
        
        for (Tick tick : ticks) {
            GeoCoordinate point1 = new GeoCoordinate(minLat - southNorthEx, tick.getValue(), minDepth);
            GeoCoordinate point2 = new GeoCoordinate(maxLat + southNorthEx, tick.getValue(), minDepth);
            GeoCoordinate[] points = converter.getCrossPoint(point1, point2);
            if (points == null || points.length != 2) {
                // 交点がない場合は無視
                continue;
            }
            
            // 緯度の小さいほうと大きいほう
            GeoCoordinate point3;
            GeoCoordinate point4;
            // Ordering by latitude makes point3 the south end and point4 the north end; the north
            // labels use staffToWestEast and the south labels use staffToWestEast2.
            if (points[0].getLatitude() < points[1].getLatitude()) {
                point3 = points[0];
                point4 = points[1];
            } else {
                point3 = points[1];
                point4 = points[0];
            }
            
            // 目盛りの長さ
            double tickLength = 0.008;
            
            if (tick.isMeasure()) {
                // 目盛りの内部の場合は、目盛りのテキストを作成する
                root.addChild(createTextNode(tick.getLabel(), point4, font, color, staffToWestEast));
                root.addChild(createTextNode(tick.getLabel(), point3, font, color, staffToWestEast2));
                root.addChild(createTextNode(tick.getLabel(), new GeoCoordinate(point4, maxDepth), font, color, staffToWestEast));
                root.addChild(createTextNode(tick.getLabel(), new GeoCoordinate(point3, maxDepth), font, color, staffToWestEast2));
                
                // 目盛りは長めに打つ
                tickLength = 0.015;
            }
            
            // 目盛り線
            Point3d p0 = converter.toPoint3D(point4);
            // p0 is the north end here, the reverse of the latitude loop, but each mark still
            // points outward from its own end.
            Point3d p1 = converter.toPoint3D(point3); 
            Point3d pB0 = converter.toPoint3D(new GeoCoordinate(point4, maxDepth));
            Point3d pB1 = converter.toPoint3D(new GeoCoordinate(point3, maxDepth));
            
            addLineToShape(p0, getExtendLinePont(p1, p0, tickLength), shape);
            addLineToShape(p1, getExtendLinePont(p0, p1, tickLength), shape);
            addLineToShape(pB0, getExtendLinePont(pB1, pB0, tickLength), shape);
            addLineToShape(pB1, getExtendLinePont(pB0, pB1, tickLength), shape);
        }
        
        // 深さ方向の目盛りを打つ
        ticks = Tick.getTick(converter.getMinDepth(), converter.getMaxDepth(), 3);

        // Depth ticks span the same minimum and maximum depth as the frame. Vertical sections
        // place them along the section's two end corners instead of along the box corners.
        if (getParam().getCsType() == CrossSectionType.VERTICAL) {

            // 垂直断面方向の目盛りを打つ
            Region input = getResult().getBasicParameter().getInputRegion();
            GeoCoordinate cornerOne = new GeoCoordinate(input.getS(), input.getW());
            GeoCoordinate cornerTwo = new GeoCoordinate(input.getN(), input.getE()); 
            
            for (Tick tick : ticks) {
                // point3 and point4 are the south-west and north-east ends of the section at this
                // depth; the first label is right-aligned and the second left-aligned.
                GeoCoordinate point3 = new GeoCoordinate(cornerOne, tick.getValue());
                GeoCoordinate point4 = new GeoCoordinate(cornerTwo, tick.getValue());
                
                // 目盛りの長さ
                double tickLength = 0.008;
                
                if (tick.isMeasure()) {
                    // 目盛りの内部の場合は、目盛りのテキストを作成する
                    root.addChild(createTextNode(tick.getLabel(), point3, font, color, true));
                    root.addChild(createTextNode(tick.getLabel(), point4, font, color, false));
                    
                    // 目盛りは長めに打つ
                    tickLength = 0.015;
                }
                
                // 目盛り線
                Point3d p0 = converter.toPoint3D(point3);
                Point3d p1 = converter.toPoint3D(point4);
                
                addLineToShape(p0, getExtendLinePont(p1, p0, tickLength), shape);
                addLineToShape(p1, getExtendLinePont(p0, p1, tickLength), shape);
            }
        } else {
            // 深さ線
            for (Tick tick : ticks) {
                // Other sections mark each depth tick on all four vertical box edges. Labels at
                // the western corners are right-aligned and labels at the eastern corners are
                // left-aligned.
                GeoCoordinate point1 = new GeoCoordinate(nw, tick.getValue());
                GeoCoordinate point2 = new GeoCoordinate(ne, tick.getValue());
                GeoCoordinate point3 = new GeoCoordinate(sw, tick.getValue());
                GeoCoordinate point4 = new GeoCoordinate(se, tick.getValue());
                
                // 目盛りの長さ
                double tickLength = 0.008;

                if (tick.isMeasure()) {
                    // 目盛りの内部の場合は、目盛りのテキストを作成する
                    root.addChild(createTextNode(tick.getLabel(), point1, font, color, true));
                    root.addChild(createTextNode(tick.getLabel(), point2, font, color, false));
                    root.addChild(createTextNode(tick.getLabel(), point3, font, color, true));
                    root.addChild(createTextNode(tick.getLabel(), point4, font, color, false));
                    
                    // 目盛りは長めに打つ
                    tickLength = 0.015;
                }
                
                // 目盛り線
                Point3d p0 = converter.toPoint3D(point1);
                Point3d p1 = converter.toPoint3D(point2);
                Point3d pB0 = converter.toPoint3D(point3);
                Point3d pB1 = converter.toPoint3D(point4);
                
                // The marks pair NW with NE and SW with SE, so each one points outward along the
                // north or south face.
                addLineToShape(p0, getExtendLinePont(p1, p0, tickLength), shape);
                addLineToShape(p1, getExtendLinePont(p0, p1, tickLength), shape);
                addLineToShape(pB0, getExtendLinePont(pB1, pB0, tickLength), shape);
                addLineToShape(pB1, getExtendLinePont(pB0, pB1, tickLength), shape);
            }
        }
        
        root.addChild(shape);
        return root;
    }

    /**
     * 地図を表示するノードを作成する
     */
    private Node createMapNode() {
        IThreeDimCoordinateConverter converter = getConverter();
        Shape3D shape = new Shape3D();
        // The map polylines are placed once at the mid depth, and createMapNodeBySharedNode then
        // shifts the shared copy in z for each face.
        double depth = (converter.getMinDepth() + converter.getMaxDepth()) / 2;
        addMapData(converter, _param.getJapan(), shape, depth);
        addMapData(converter, _param.getPrefecture(), shape, depth);
        return shape;
    }
    
    private void addMapData(IThreeDimCoordinateConverter converter, MapData[] mapData, Shape3D shape, double depth) {
        // Each polyline is clipped to the converter area and split into separate strips wherever
        // it leaves and re-enters. Example: A inside, B and C outside and D inside give the strip
        // of A plus the exit crossing, then the strip of the entry crossing plus D. A segment with
        // both ends outside adds nothing, even if it passes across the area. Every MapData needs
        // at least one point, since latlon[0] is read without a check.
        for (MapData data : mapData) {
            LatLon[] latlon = data.getLatlon();
            List<Point3d> points = new ArrayList<Point3d>(latlon.length);
            GeoCoordinate geoNow = new GeoCoordinate(latlon[0].getLat(), latlon[0].getLon(), depth);
            boolean inNow = converter.contains(geoNow);
            for (int i = 0; i < latlon.length - 1; i++) {
                GeoCoordinate geoNext = new GeoCoordinate(latlon[i + 1].getLat(), latlon[i + 1].getLon(), depth);
                boolean inNext = converter.contains(geoNext);
                if (inNow) {
                    points.add(converter.toPoint3D(geoNow));
                }
                // Exactly one end of the segment is inside, so the segment crosses the boundary,
                // and its crossing point either ends the current strip or starts a new one.
                if (inNow ^ inNext) {
                    GeoCoordinate[] crossPoints = converter.getCrossPoint(geoNow, geoNext);
                    if (crossPoints != null) {
                        for (GeoCoordinate geo : crossPoints) {
                            points.add(converter.toPoint3D(geo));
                        }
                    }
                }
                // Leaving the area flushes the collected points as one strip and starts a fresh
                // list for the next entry.
                if (!inNext && points.size() >= 2) {
                    addLineToShape(points, shape);
                    points.clear();
                }
                inNow = inNext;
                geoNow = geoNext;
            }
            // The loop adds only the start point of each segment, so the last point is added here
            // if it lies inside, and whatever strip remains is flushed.
            if (inNow) {
                points.add(converter.toPoint3D(geoNow));
            }
            if (points.size() >= 2) {
                addLineToShape(points, shape);
            }
        }
    }
    
    /**
     * Each call adds one more LineStripArray to the shape, holding a single strip through all the
     * given points. One shape can therefore collect many separate lines that share its appearance.
     */
    private void addLineToShape(Point3d[] point3d, Shape3D shape) {
        LineStripArray line = new LineStripArray(
                point3d.length,
                GeometryArray.COORDINATES | GeometryArray.COLOR_3,
                new int[]{point3d.length}
                );
        line.setCoordinates(0, point3d);
        shape.addGeometry(line);
    }

    private void addLineToShape(List<Point3d> points, Shape3D shape) {
        addLineToShape(points.toArray(new Point3d[0]), shape);
    }
    
    private void addLineToShape(Point3d point0, Point3d point1, Shape3D shape) {
        addLineToShape(new Point3d[]{point0, point1}, shape);
    }
    
    /**
     * Returns the point extendScale beyond to, continuing the direction from from to to. The
     * offset always has length extendScale, whatever the distance between the points. Example:
     * from (0,0,0) and to (2,0,0) with 0.015 give (2.015,0,0). The two points must differ, since
     * the direction is divided by their distance.
     */
    private Point3d getExtendLinePont(Point3d from, Point3d to, double extendScale) {
        double len = Math.sqrt(Math.pow(to.x - from.x, 2) 
                + Math.pow(to.y - from.y, 2)
                + Math.pow(to.z - from.z, 2)
        );
        double scale = extendScale / len;
        double x = to.x + (to.x - from.x) * scale;
        double y = to.y + (to.y - from.y) * scale;
        double z = to.z + (to.z - from.z) * scale;
        return new Point3d(x, y, z);
    }
    
    /**
     * Only the z of the converted north-west corner at the given depth is used, as a pure
     * translation. It is added to the z the shared map already has from the mid depth, and x and y
     * stay unchanged. Each Link to the same SharedGroup draws that one geometry again.
     */
    private Node createMapNodeBySharedNode(SharedGroup group, double depth) {
        IThreeDimCoordinateConverter converter = getConverter();
        Point3d geo = converter.toPoint3D(new GeoCoordinate(converter.getNorthWest(), depth));
        
        Transform3D transform = new Transform3D();
        transform.setTranslation(new Vector3d(0, 0, geo.z));
        
        Link link = new Link(group);
        TransformGroup transformGroup  = new TransformGroup(transform);
        transformGroup.addChild(link);
        return transformGroup;
    }
    
    /**
     * 長さのスケールノードを作成
     */
    private Node createDistanceLabelNode() {
        // A 64 by 32 image whose left 32 columns are painted black while the rest keeps the
        // image's transparent initial pixels, so the texture shows a black half and a clear half
        // across the bar.
        BufferedImage img = new BufferedImage(64, 32, BufferedImage.TYPE_4BYTE_ABGR);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.BLACK);
        g.fillRect(0, 0, 32, 32);
        g.dispose();

        IThreeDimCoordinateConverter converter = getConverter();
        
        // The bar starts at the midpoint of the west edge, halfway between the north-west and
        // south-west corners.
        GeoCoordinate center = new GeoCoordinate(
                (converter.getNorthWest().getLatitude() + converter.getSouthWest().getLatitude()) / 2,
                (converter.getNorthWest().getLongitude() + converter.getSouthWest().getLongitude()) / 2);

        // Ticks run from 0 to the distance between that point and the converter centre, and only
        // measure ticks are candidates for the bar length.
        Tick[] ticks = Tick.getTick(0, converter.getDistance(center, converter.getCenter()), 3);
        List<Tick> tickList = new ArrayList<Tick>();
        for (Tick tick : ticks) {
            if (tick.isMeasure()) {
                tickList.add(tick);
            }
        }
        // 偶数番目の目盛りを使用する
        int index = ((tickList.size() - 1) / 2) * 2;
        
        double distance = tickList.get(index).getValue();
        String text = tickList.get(index).getLabel();

        Point3d p0 = converter.toPoint3D(center);
        // p1 lies the chosen distance east of the start, so the bar's x extent represents exactly
        // that distance in the scene.
        Point3d p1 = converter.toPoint3D(converter.getEastLocation(center, distance));

        Texture texture = new TextureLoader(img).getTexture();
        texture.setMagFilter(Texture.BASE_LEVEL_POINT);
        texture.setMinFilter(Texture.BASE_LEVEL_POINT);
        texture.setBoundaryModeS(Texture.CLAMP);
        texture.setBoundaryModeT(Texture.CLAMP);

        Appearance appearance = new Appearance();

        PolygonAttributes pa = new PolygonAttributes();
        pa.setCullFace(PolygonAttributes.CULL_NONE);
        appearance.setPolygonAttributes(pa);
        appearance.setTexture(texture);
        appearance.setTransparencyAttributes(new TransparencyAttributes(TransparencyAttributes.BLENDED, 1));

        GeoCoordinate southWest = converter.getSouthWest();
        Point3d sw = converter.toPoint3D(new GeoCoordinate(southWest, converter.getMinDepth()));

        // A thin quad 0.01 high, from 0.04 to 0.05 above the south-west corner's y on the top
        // face, shifted 0.02 in x. Its corners run top-left, bottom-left, bottom-right, top-right.
        Point3d[] points = {
                new Point3d(p0.getX() + 0.02, sw.getY() + 0.05, sw.getZ()),
                new Point3d(p0.getX() + 0.02, sw.getY() + 0.04, sw.getZ()),
                new Point3d(p1.getX() + 0.02, sw.getY() + 0.04, sw.getZ()),
                new Point3d(p1.getX() + 0.02, sw.getY() + 0.05, sw.getZ()),
        };
        // The left corners take s = 0 and the right corners s = 1, so the image's width is
        // stretched from the start of the bar to its end.
        TexCoord2f[] tex = {
                new TexCoord2f(0f, 0f),
                new TexCoord2f(0f, 1f),
                new TexCoord2f(1f, 1f),
                new TexCoord2f(1f, 0f),
        };

        QuadArray quads = new QuadArray(points.length,
                (GeometryArray.COORDINATES
                        | GeometryArray.COLOR_4
                        | GeometryArray.TEXTURE_COORDINATE_2));
        quads.setCoordinates(0, points);
        quads.setTextureCoordinates(0, 0, tex);
        
        OrderedGroup node = new OrderedGroup();
        Shape3D shapeColor = new Shape3D(quads, appearance);
        
        node.addChild(shapeColor);
        
        Shape3D frameLine = new Shape3D();
        // Repeating points[0] closes the outline drawn around the quad.
        addLineToShape(new Point3d[]{ points[0], points[1], points[2], points[3], points[0]}, frameLine);
        node.addChild(frameLine);
        
        // 目盛りのテキストを作成する
        Font font = new Font("Dialog.plain", Font.PLAIN, 9);
        Color color = Color.BLACK;
        // Labels sit on the quad's upper edge, all left-aligned: 0 at the start, the unit at the
        // middle, and the chosen tick label at the end.
        node.addChild(createTextNode("0", new Point3d(p0.getX() + 0.02, sw.getY() + 0.05, sw.getZ()), font, color, false));
        node.addChild(createTextNode("km", new Point3d((p0.getX() + p1.getX()) / 2 + 0.02, sw.getY() + 0.05, sw.getZ()), font, color, false));
        node.addChild(createTextNode(text, new Point3d(p1.getX() + 0.02, sw.getY() + 0.05, sw.getZ()), font, color, false));
        
        return node;
    }

    /**
     * 震源ノードを作成
     * @param hypoResults 震源計算結果
     * @param hypoSettings 震源・メカニズム解表示設定
     * @return 震源ノード
     */
    private Node createHypoNode(List<HypoCenterData[]> hypoResults, List<HypoMechanismSetting> hypoSettings) {
        // hypoResults and hypoSettings are read in parallel by index, so hypoSettings needs at
        // least as many entries. Each group gets its own colour, and hypocenters outside the
        // converter area are dropped.
        BranchGroup root = new BranchGroup();
        IThreeDimCoordinateConverter converter = getConverter();
        
        for (int i = 0; i < hypoResults.size(); i++) {
            HypoCenterData[] hypos = hypoResults.get(i);
            HypoMechanismSetting hypoSetting = hypoSettings.get(i);
            if (hypos.length == 0) {
                // 無い場合は無視
                continue;
            }
            
            Color3f color3f = new Color3f(hypoSetting.getCircleSetting().getColor());
                        
            // A zero radius draws the group as one PointArray with the same colour on every
            // vertex; no shape is added when no hypocenter lies inside.
            if (hypoSetting.getCircleSetting().getRadius() == 0) {
                List<Point3d> points = new ArrayList<Point3d>(hypos.length);
                for (HypoCenterData hypo : hypos) {
                    GeoCoordinate geo = new GeoCoordinate(hypo.getLat(), hypo.getLon(), hypo.getDepth());
                    if (converter.contains(geo)){
                        points.add(converter.toPoint3D(new GeoCoordinate(geo)));
                    }
                }
                if (points.size() != 0) { 
                    Point3d pointPrim[] = points.toArray(new Point3d[points.size()]);
                    PointArray pointArray = new PointArray(pointPrim.length, PointArray.COORDINATES | GeometryArray.COLOR_3);
                    pointArray.setCoordinates(0, pointPrim);
                    Color3f[] color3fPoints = new Color3f[points.size()];
                    Arrays.fill(color3fPoints, color3f);
                    pointArray.setColors(0, color3fPoints);
                    
                    root.addChild(new Shape3D(pointArray));
                }
            } else {
                Material material = new Material();
                material.setEmissiveColor(color3f);
                
                Appearance appearance = new Appearance();
                appearance.setMaterial(material);
    
                // Any other radius uses one sphere of 0.002 times the setting's radius, for
                // example 0.01 for radius 5. It is placed once in a SharedGroup and referenced by
                // a translated Link at each hypocenter, so the sphere geometry is built only once
                // per group.
                Sphere sphere = new Sphere(0.002f * hypoSetting.getCircleSetting().getRadius(), appearance);
                sphere.setAppearance(appearance);
    
                SharedGroup group = new SharedGroup();
                group.addChild(sphere);
                
                for (HypoCenterData hypo : hypos) {
                    GeoCoordinate geo = new GeoCoordinate(hypo.getLat(), hypo.getLon(), hypo.getDepth());
                    if (converter.contains(geo)){
                        Link link = new Link(group);
                        Point3d point = converter.toPoint3D(new GeoCoordinate(geo));
                        
                        TransformGroup tg = new TransformGroup();
                        Transform3D transform = new Transform3D();
                        transform.setTranslation(new Vector3d(point.x, point.y, point.z));
                        tg.addChild(link);
                        tg.setTransform(transform);
                        root.addChild(tg);
                    }
                }
            }
        }
        
        return root;
    }
    
    /**
     * Brings an angle into 0 to 360 by whole turns: 370 becomes 10 and -30 becomes 330, while 0
     * and 360 are left as they are.
     */
    private static double correctAngleTo360(double angle) {
        while (angle > 360) {
            angle -= 360;
        }
        while (angle < 0) {
            angle += 360;
        }
        return angle;
    }

    /**
     * Brings an angle into -180 to 180 by whole turns: 270 becomes -90 and -200 becomes 160.
     */
    private static double correctAngleTo180(double angle) {
        while (angle > 180) {
            angle -= 360;
        }
        while (angle < -180) {
            angle += 360;
        }
        return angle;
    }

    /**
     * メカニズム解のノードを作成
     * @return メカニズム解のノード
     */
    private Node createMechanismNode() {
        // Mechanism results and settings are read in parallel by index. Each group builds one base
        // node, a textured sphere with optional axis cylinders, shares it, and places a rotated
        // and translated Link for each solution inside the converter area.
        BranchGroup root = new BranchGroup();
        
        IThreeDimCoordinateConverter converter = getConverter();

        boolean showP = getParam().getInputValue().isShowAxisP();
        boolean showT = getParam().getInputValue().isShowAxisT();
        
        List<MechanismResult[]> mechanismResults = getResult().getMechanismResults();
        List<HypoMechanismSetting> mechanismSettings = getResult().getMechanismSettings();
        for (int i = 0; i < mechanismResults.size(); i++) {
            MechanismResult[] mech = mechanismResults.get(i);
            HypoMechanismSetting hypoMechSetting = mechanismSettings.get(i);
            if (mech.length == 0) {
                // 無い場合は無視
                continue;
            }

            MechanismSetting mechSetting = hypoMechSetting.getMechanismSetting(); 
            
            // 表示しないときはnull
            AxisSetting axisPSetting = null;
            // A null axis setting tells createBaseMechanismNode to leave that cylinder out.
            if (showP) {
                axisPSetting = hypoMechSetting.getPaxisSetting();
            }
            
            // 表示しないときはnull
            AxisSetting axisTSetting = null;
            if (showT) {
                axisTSetting = hypoMechSetting.getTaxisSetting();
            }
            
            SharedGroup group = new SharedGroup();
            group.addChild(createBaseMechanismNode(mechSetting, axisPSetting, axisTSetting));
            
            for (MechanismResult result : mech) {
                MechanismInfo mechanismInfo = result.getMechanismInfo();

                // GeoCoordinateを作成
                GeoCoordinate geo = new GeoCoordinate(mechanismInfo.getLat(), mechanismInfo.getLon(), mechanismInfo.getDepth());
                if (converter.contains(geo)){
                    double dip = mechanismInfo.getDip();
                    double strike = mechanismInfo.getStrike();
                    double slip = mechanismInfo.getRake();

                    // Dip and rake are brought into -180 to 180 and strike into 0 to 360 before
                    // the dip check.
                    dip = correctAngleTo180(dip);
                    strike = correctAngleTo360(strike);
                    slip = correctAngleTo180(slip);
                    
                    // Example: dip 120, strike 30 and rake 10 become dip 60, strike 150 and rake
                    // -170.
                    if (Math.abs(dip) > 90) {
                        // Dipが90度を超える場合は、Dipを180度からの差分とする。また、それに伴いstrikeも、slipも修正する。
                        dip = 180 - dip;
                        strike = 180 - strike; 
                        slip = slip - 180;
                    }
                            
                    Transform3D rotateDip = new Transform3D();
                    rotateDip.rotY(Math.toRadians(dip));

                    Transform3D rotateStrike = new Transform3D();
                    rotateStrike.rotZ(-Math.toRadians(strike));
                    // The strike turn is about z with the angle negated, and the converter's
                    // transform is multiplied in after it, so that transform acts on the sphere
                    // before the strike turn does.
                    rotateStrike.mul(_converter.getTransform());
                    
                    Transform3D rotateSlip = new Transform3D();
                    rotateSlip.rotZ(Math.toRadians(slip));
                    
                    Point3d point = converter.toPoint3D(geo);
                    Transform3D transform = new Transform3D();
                    transform.setTranslation(new Vector3d(point.x, point.y, point.z));
                    
                    // The product is strike (with the converter transform), then dip, then slip. A
                    // point on the sphere is therefore turned first by slip about z, then by dip
                    // about y, then by the converter transform and strike. The final left
                    // multiplication by the translation moves the result to the hypocenter.
                    Transform3D resultTranform = new Transform3D();
                    resultTranform.mul(rotateStrike); // 座標変換をかける
                    resultTranform.mul(rotateDip); // 球体を姿勢角に合わせて回転させる
                    resultTranform.mul(rotateSlip);
                    resultTranform.mul(transform, resultTranform); // その後、移動する

                    TransformGroup tg = new TransformGroup();
                    tg.addChild(new Link(group));
                    tg.setTransform(resultTranform);
                    
                    root.addChild(tg);
                }
            }
        }
        
        return root;
    }
    
    /**
     * メカニズム解ノードを作成
     */
    private Node createBaseMechanismNode(
            MechanismSetting mechSetting,
            AxisSetting axisPSetting, AxisSetting axisTSetting 
            ) {
        List<Node> nodes = new ArrayList<Node>();
        
        // テクスチャを作成。sphereはSphere.GENERATE_TEXTURE_COORDSでテクスチャを投影。
        int width = 4;
        // A 4 by 2 image, giving w2 = 2, w4 = 1, w3 = 3 and h2 = 1, while h1 = 0 also serves as
        // the zero x origin.
        int height = width >> 1;
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR);
        int w2 = width >> 1;
        {
            int w4 = w2 >> 1;
            int w3 = w4 * 3;
            int h2 = height >> 1;
            int h1 = 0;
            
            Graphics2D graphics2D = img.createGraphics();
            
            // 張力域
            graphics2D.setColor(mechSetting.getTensionalColor());
            graphics2D.fillRect(w4, h1, w2, h2);
            graphics2D.fillRect(h1, h2, w4, h2);
            graphics2D.fillRect(w3, h2, w4, h2);
            
            // 圧縮域
            graphics2D.setColor(mechSetting.getCompressionalColor());
            graphics2D.fillRect(h1, h1, w4, h2);
            graphics2D.fillRect(w3, h1, w4, h2);
            graphics2D.fillRect(w4, h2, w2, h2);
            graphics2D.dispose();
        }

        // Point sampling and clamping keep the eight pixels as sharp blocks on the sphere instead
        // of blending neighbouring colours.
        Texture texture = new TextureLoader(img).getTexture();
        texture.setMagFilter(Texture.BASE_LEVEL_POINT);
        texture.setMinFilter(Texture.BASE_LEVEL_POINT);
        texture.setBoundaryModeS(Texture.CLAMP);
        texture.setBoundaryModeT(Texture.CLAMP);
        
        Appearance appearance = new Appearance();
        appearance.setTexture(texture);

        // 地表に出る円
        nodes.add(new Sphere(0.002f * mechSetting.getOuterCircle().getRadius(),
                Sphere.GENERATE_TEXTURE_COORDS, appearance));
        
        if (axisPSetting != null) {
            Material material = new Material();
            material.setEmissiveColor(new Color3f(axisPSetting.getColor()));
            Appearance axisPAppearance = new Appearance();
            axisPAppearance.setMaterial(material);

            Transform3D rotateX = new Transform3D();
            rotateX.rotX(Math.toRadians(-45));

            // The cylinder is 0.004 times the outer radius long, the sphere's full diameter, with
            // a radius of 0.001 times the line thickness. It is tilted -45 degrees about x for P
            // and +45 for T, so the two axes stand 90 degrees apart.
            Cylinder axisCylinder = new Cylinder(
                    0.001f * axisPSetting.getLineThickness(),
                    0.004f * mechSetting.getOuterCircle().getRadius(),
                    axisPAppearance);
            TransformGroup tg = new TransformGroup();
            tg.addChild(axisCylinder);
            tg.setTransform(rotateX);

            nodes.add(tg);
        }
        
        if (axisTSetting != null) {
            Material material = new Material();
            material.setEmissiveColor(new Color3f(axisTSetting.getColor()));
            Appearance axisTAppearance = new Appearance();
            axisTAppearance.setMaterial(material);
            
            Transform3D rotateX = new Transform3D();
            rotateX.rotX(Math.toRadians(45));
    
            Cylinder axisCylinder = new Cylinder(
                    0.001f * axisTSetting.getLineThickness(),
                    0.004f * mechSetting.getOuterCircle().getRadius(),
                    axisTAppearance);
            TransformGroup tg = new TransformGroup();
            tg.addChild(axisCylinder);
            tg.setTransform(rotateX);

            nodes.add(tg);
        }
        
        // With neither axis the sphere is returned on its own; otherwise all parts are gathered
        // under one BranchGroup.
        if (nodes.size() == 1) {
            return nodes.get(0);
        } else {
            BranchGroup ret = new BranchGroup();
            for (Node node : nodes) {
                ret.addChild(node);
            }
            return ret;
        }
        
    }
    
    /**
     * The text is rendered at four times the font size and the node is scaled by 0.25, so it
     * appears at the nominal size. When staffToWestEast is true the label shifts left by its
     * scaled width, a quarter of the Text2D width, so it ends at coord; otherwise it starts there.
     * The returned group wraps the group that holds the transform.
     */
    protected TransformGroup createTextNode(String text, Point3d coord, Font font, Color color, boolean staffToWestEast) {
        Text2D t2 = new Text2D(text, new Color3f(color), font.getFontName(), font.getSize() * 4, font.getStyle());

        float off = 0;
        if (staffToWestEast) {
            off = (float) -t2.getWidth() / 4.0f;
        }

        OrientedShape3D shape3D = new OrientedShape3D();
        shape3D.setAlignmentMode(OrientedShape3D.ROTATE_ABOUT_POINT);
        // The label turns to face the viewer about this point in its own coordinates, set against
        // the shift. Those coordinates are not yet scaled by 0.25, so the shift counts four times.
        shape3D.setRotationPoint(-off * 4, 0, 0);
        shape3D.addGeometry(t2.getGeometry());
        shape3D.setAppearance(t2.getAppearance());

        TransformGroup ret = new TransformGroup();
        TransformGroup tg = new TransformGroup();
        ret.addChild(tg);

        tg.addChild(shape3D);

        Transform3D transform = new Transform3D();
        // X方向はラベルの方向によってオフセットを考える　　
        transform.setTranslation(new Vector3d(coord.x + off, coord.y, coord.z));
        // Transform3D applies the scale before the translation, so off moves the label in scene
        // units and is not shrunk by the 0.25.
        transform.setScale(0.25);
        tg.setTransform(transform);

        return ret;
    }
    
    protected TransformGroup createTextNode(String text, GeoCoordinate coordinate, Font font, Color color, boolean staffToWestEast) {
        // Converts the geographic position with the shared converter, then builds the label at the
        // resulting scene point.
        return createTextNode(text, getConverter().toPoint3D(coordinate), font, color, staffToWestEast);
    }
    
    // abstract
    
    /**
     * 結果を作成するノードを作成
     */
    protected abstract Node createResultNode(boolean showProjection, boolean showGradation, boolean showContour);

    /**
     * グラデーションに使う透明度を設定する
     * @param transparency 透明度
     */
    public void setTransparency(float transparency) {
        // Nothing happens until drawGradation has built the appearance.
        if (_appearanceForGradation == null) {
            return;
        }
        
        // Transparency is baked into the image alpha, so the texture is rebuilt. The
        // ALLOW_TEXTURE_WRITE set in drawGradation permits the swap on a live scene.
        Texture newTexture = createTexture(transparency);
        _appearanceForGradation.setTexture(newTexture);

        // Also stores the value on the attributes object kept by getTransparencyAttributes.
        getTransparencyAttributes().setTransparency(transparency);
    }

    /**
     * 濃淡図画像の透明度設定を取得
     */
    protected TransparencyAttributes getTransparencyAttributes() {
        // 濃淡図表示
        if (_transparencyAttributes == null) {
            // Created on first request and kept afterwards; both write capabilities are set so its
            // mode and value can change while the scene is live.
            _transparencyAttributes = new TransparencyAttributes();
            _transparencyAttributes.setCapability(TransparencyAttributes.ALLOW_MODE_WRITE);
            _transparencyAttributes.setCapability(TransparencyAttributes.ALLOW_VALUE_WRITE);
            _transparencyAttributes.setTransparencyMode(TransparencyAttributes.NICEST);
        }
        return _transparencyAttributes;
    }
    
    /**
     * Textureを生成
     * @param transparency 透明度
     * @return 生成したテクスチャ
     */
    protected Texture createTexture(float transparency) {
        ColorPallet pallet = getParam().getPallet();
        
        // The image has one pixel per grid cell, so its size is the largest x and y index plus
        // one.
        int widthResult = getResult().getxIndexMax() + 1;
        int heightResult = getResult().getyIndexMax() + 1;
        
        InterpolateResult[][] results = new InterpolateResult[widthResult][heightResult];
        // Results are filed by their grid indices. A later result with the same indices replaces
        // an earlier one, and indices beyond the maxima throw.
        for (InterpolateResult result : getResult().getInterpolateResults()) {
            results[result.getXindex()][result.getYindex()] = result;
        }

        BufferedImage img = new BufferedImage(widthResult, heightResult, BufferedImage.TYPE_4BYTE_ABGR);
        
        Graphics2D g2d = img.createGraphics();
        // Every cell is painted with alpha 1 - transparency, for example 0.7 for transparency 0.3.
        // Cells without a result keep the image's transparent initial pixels.
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f - transparency));
        
        for (int x = 0; x < widthResult; x++) {
            for (int y = 0; y < heightResult; y++) {
                if (results[x][y] == null) {
                    // nullだった時はなにもしない
                    continue;
                }
                // Each cell's colour is looked up in the palette by that cell's getVel value.
                g2d.setColor(pallet.getColor(results[x][y].getVel()));
                g2d.fillRect(x, y, 1, 1);
            }
        }
        g2d.dispose();

        // Without interpolation each grid cell stays a distinct block, and clamping stops edge
        // cells from wrapping around to the opposite side.
        Texture texture = new TextureLoader(img).getTexture();
        texture.setMagFilter(Texture.BASE_LEVEL_POINT);
        texture.setMinFilter(Texture.BASE_LEVEL_POINT);
        texture.setBoundaryModeS(Texture.CLAMP);
        texture.setBoundaryModeT(Texture.CLAMP);
        
        return texture;
    }
    
    /**
     * 補間の結果を3D（Java3d）で濃淡図として表示する。
     */
    protected Shape3D drawGradation() {

        // Builds the first texture fully opaque and stores the appearance in the field that
        // setTransparency checks, so setTransparency has an effect only after this method has run.
        Texture texture = createTexture(0);
        
        _appearanceForGradation = new Appearance();
        
        PolygonAttributes pa = new PolygonAttributes();
        // Culling is off so the gradation quad stays visible from both sides.
        pa.setCullFace(PolygonAttributes.CULL_NONE);
        _appearanceForGradation.setPolygonAttributes(pa);

        // Texture writes must be allowed before the appearance goes live, since setTransparency
        // swaps the texture afterwards.
        _appearanceForGradation.setCapability(Appearance.ALLOW_TEXTURE_WRITE);
        _appearanceForGradation.setTexture(texture);

        // 濃淡図表示
        _appearanceForGradation.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
        TransparencyAttributes ta = new TransparencyAttributes();
        ta.setCapability(TransparencyAttributes.ALLOW_MODE_WRITE);
        ta.setCapability(TransparencyAttributes.ALLOW_VALUE_WRITE);
        // BLENDED mode mixes the image's alpha with whatever lies behind the quad.
        ta.setTransparencyMode(TransparencyAttributes.BLENDED);
        _appearanceForGradation.setTransparencyAttributes(ta);
        
        // Corners and texture coordinates come from the subclass. The vertex count comes from
        // points, so the texture coordinate array needs at least as many entries, and Java 3D
        // requires a QuadArray's count to be a multiple of four.
        Point3d[] points = getTexturePoint();
        TexCoord2f[] tex = getTextureCord();

        QuadArray quads = new QuadArray(points.length,
                (GeometryArray.COORDINATES
                        | GeometryArray.COLOR_4
                        | GeometryArray.TEXTURE_COORDINATE_2));
        quads.setCoordinates(0, points);
        quads.setTextureCoordinates(0, 0, tex);

        return new Shape3D(quads, _appearanceForGradation);
    }

    // abstract
    
    protected abstract Point3d[] getTexturePoint();

    /**
     * Must return one texture coordinate for each corner from getTexturePoint, in the same order.
     */
    protected abstract TexCoord2f[] getTextureCord();

}
