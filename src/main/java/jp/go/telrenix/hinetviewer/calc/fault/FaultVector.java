package jp.go.telrenix.hinetviewer.calc.fault;

import jp.go.telrenix.hinetviewer.model.LatLon;

import org.apache.commons.math.geometry.Vector3D;

/**
 * Scales longitude at the start point's latitude and stores corners as (lon, lat, depth), mixing
 * degrees with km.
 */
public class FaultVector
{
    private double _width;              // fault width in km
    private double _minLat, _maxLat, _minLon, _maxLon; // min/max lat/lon of the 4 corners

    // fault vector 4 corners
    private Vector3D _topStart;        private Vector3D _bottomStart;
    private Vector3D _bottomEnd;        private Vector3D _topEnd;
    

    /**
     * 
     * Define a fault line defined by 2 {latitude/longitude} points.
     * @param start starting point setting
     * @param end end point setting
     * @param dipAngle in degrees, fault dip angle
     * @param width in km, width of the fault plane along the dip
     * @param depth in km, depth of the top edge
     */
    public FaultVector(LatLon start, LatLon end, double dipAngle, double width, double depth)
    {
        // width of fault plane in km
        _width = width;

        // fault direction vector
        Point3D dir = Point3D.toXYCoordinate(end.getLon() - start.getLon(),
               end.getLat() - start.getLat(),
               0,
               start.getLat()).normalized();

        // fault normal direction vector
        double theta = Math.atan2(dir.getY(), dir.getX()) - Math.PI / 2;   // horizontal direction perpendicular to the fault line
        // theta points to the right of start-to-end. phi is measured from +z: dip 90 gives a
        // straight-down offset, dip 0 a horizontal one. Dip 30 with width 10 km puts the bottom
        // edge 8.66 km across and 5 km further in z.
        double phi = Math.PI / 2 - Math.toRadians(dipAngle);   // polar angle from the dip angle

        // Only x and y are turned back into degrees; z stays in km.
        Point3D perpendicular = new Point3D(
                Math.cos(theta) * Math.sin(phi),   // x
                Math.sin(theta) * Math.sin(phi),   // y
                Math.cos(phi)).multiple(_width).toGeoCoordinate(start.getLat());

        // corner coordinates of the rectangle
        _topStart = new Vector3D(start.getLon(), start.getLat(), depth);
        _topEnd = new Vector3D(end.getLon(), end.getLat(), depth);
        // Both bottom corners get one shared offset, so the corners form a parallelogram in
        // lon/lat/depth.
        _bottomStart = new Vector3D(
                                (start.getLon() + perpendicular.getX()),
                                (start.getLat() + perpendicular.getY()),
                                (depth + perpendicular.getZ()));
        _bottomEnd = new Vector3D(
                                (end.getLon() + perpendicular.getX()),
                                (end.getLat() + perpendicular.getY()),
                                (depth + perpendicular.getZ()));

        // compute min/max of fault rectangle
        _minLat = Math.min(_topEnd.getY(), Math.min(_bottomEnd.getY(), Math.min(_bottomStart.getY(), _topStart.getY())));
        // Bounds cover the four corners' lon and lat only; depth is left out.
        _maxLat = Math.max(_topEnd.getY(), Math.max(_bottomEnd.getY(), Math.max(_bottomStart.getY(), _topStart.getY())));
        _minLon = Math.min(_topEnd.getX(), Math.min(_bottomEnd.getX(), Math.min(_bottomStart.getX(), _topStart.getX())));
        _maxLon = Math.max(_topEnd.getX(), Math.max(_bottomEnd.getX(), Math.max(_bottomStart.getX(), _topStart.getX())));
    }

    /**
     * Return the width of the fault.
     */
    public double getWidth()
    {
        return _width;
    }

    public Vector3D getTopStart()
    {
        return _topStart;
    }

    public Vector3D getBottomStart()
    {
        return _bottomStart;
    }

    public Vector3D getBttomEnd()
    {
        return _bottomEnd;
    }

    public Vector3D getTopEnd()
    {
        return _topEnd;
    }

    public double getMinLat()
    {
        return _minLat;
    }

    public double getMaxLat()
    {
        return _maxLat;
    }

    public double getMinLon()
    {
        return _minLon;
    }

    public double getMaxLon()
    {
        return _maxLon;
    }

    public double getMaxDepth()
    {
        // Equals bottomStart's depth too; it is below the top depth only when sin(dip) > 0, i.e.
        // dip between 0 and 180 degrees.
        return _bottomEnd.getZ();
    }

}
