/*
 * Turns a fault trace, given as two degree positions plus a depth, an angle and a width, into a
 * rectangle in kilometre coordinates, and intersects it with a vertical plane set by the region.
 * Both public methods get the rectangle's four edges from computeSegments. calculateFaultPlane
 * converts the edges straight to geographic corners. calculate also tests each edge against the
 * plane.
 */
package jp.go.telrenix.hinetviewer.calc.fault;

import java.util.ArrayList;
import java.util.List;

import jp.go.telrenix.hinetviewer.calc.InputValue;
import jp.go.telrenix.hinetviewer.calc.Region;

public class FaultCalculator{
    
    public final FaultResult calculate(Region region, InputValue input)
    {
        // Returns null unless exactly two edges cross the plane, so callers must check the result.
        return computeIntersections(region,
                input.eastFaultPos1,
                input.northFaultPos1,
                0,
                input.eastFaultPos2,
                input.northFaultPos2,
                0,
                input.faultDepth,
                input.faultAngle,
                input.faultWidth);
    }

    public final FaultPlane calculateFaultPlane(Region region, InputValue input)
    {
        return computeFaultPlane(computeSegments(region,
                input.eastFaultPos1,
                input.northFaultPos1,
                0,
                input.eastFaultPos2,
                input.northFaultPos2,
                0,
                input.faultDepth,
                input.faultAngle,
                input.faultWidth));
    }

    /**
     * Corners go around the rectangle: top start, top end, bottom end, bottom start. The third
     * equals the far end of segments[1], up to rounding.
     */
    private FaultPlane computeFaultPlane(Segment3D[] segments)
    {
        return new FaultPlane(
            segments[0].getStartPoint().toGeoCoordinate(),
            segments[1].getStartPoint().toGeoCoordinate(),
            segments[3].endPoint().toGeoCoordinate(),
            segments[3].getStartPoint().toGeoCoordinate());
    }

    private Segment3D[] computeSegments(
            Region region,
            double ox1,
            double oy1,
            double z1,
            double ox2,
            double oy2,
            double z2,
            double faultDepth,
            double faultAngle,
            double faultWidth)
    {
        // Negated, so the rotation about the trace direction runs opposite to the sign of
        // faultAngle.
        final double rotationAngle = -faultAngle;

        //中央断層線をX-Y座標に変換
        Point3D startPoint = Point3D.toXYCoordinate(ox1, oy1, faultDepth);
        Point3D endPoint = Point3D.toXYCoordinate(ox2, oy2, faultDepth);
        
        //断層線方向ベクトル
        Point3D dir0 = 
                 new Point3D(endPoint.getX() - startPoint.getX(),
                        endPoint.getY() - startPoint.getY(),
                        endPoint.getZ() - startPoint.getZ());
        // Both ends share faultDepth, so dir0 has zero z. The vector (dy, -dx, 0) built next is
        // its horizontal perpendicular. A 90-degree turn about the trace makes it vertical. It
        // stays unit length, so faultWidth is a true distance.
        dir0 = dir0.normalized();        

        //断層角度を考慮した法線ベクトル
        Point3D normalLine0 = 
                new Point3D(dir0.getY(), -1 * dir0.getX(), dir0.getZ()).rotate(dir0, rotationAngle).normalized();

        //断層端の線分と、端点同士を結ぶ線分
        Segment3D segment_line0 = new Segment3D(startPoint, normalLine0, faultWidth);
        Segment3D segment_line1 = new Segment3D(endPoint, normalLine0, faultWidth);
        // Array order line0, line1, top, bottom is what computeFaultPlane indexes into.
        Segment3D segmentTop = Segment3D.fromOp(segment_line0.getStartPoint(), segment_line1.getStartPoint());
        Segment3D segmentBottom = Segment3D.fromOp(segment_line0.endPoint(), segment_line1.endPoint());

        return new Segment3D[] {
            segment_line0,
            segment_line1,
            segmentTop,
            segmentBottom,
        };
    }

    private FaultResult computeIntersections(
            Region region,
            double ox1,
            double oy1,
            double z1,
            double ox2,
            double oy2,
            double z2,
            double faultDepth,
            double faultAngle,
            double faultWidth)
    {        
        //指定範囲を含む鉛直平面（XY座標、回転角は度）
        Plane3D face = Plane3D.toXYCoordinate(region.getW(), region.getS(), region.getE(), region.getN(), 90.0);

        Segment3D[] segments = computeSegments(region, ox1, oy1, z1, ox2, oy2, z2, faultDepth, faultAngle, faultWidth);

        List<Point3D> p_array = new ArrayList<Point3D>();
        for (int i = 0; i < 4; i++)
        {
            Point3D cross = new Point3D();
            // Each edge gets a fresh point because intersect writes the hit into it only on
            // success.
            if (face.intersect(segments[i], cross)){
                Point3D p = cross.toGeoCoordinate();
                p_array.add(new Point3D(p.getX(), p.getY(), p.getZ()));
            }
        }

        FaultResult res = null;
        // A plane through a corner can count it on both edges meeting there, so any count but two
        // yields null.
        if (p_array.size() == 2){
            FaultPlane faultPlane = computeFaultPlane(segments);            
            Intersection intersection = new Intersection(p_array.get(0), p_array.get(1));
            res = new FaultResult(faultPlane, intersection);
        }
        return res;
    }    
}
