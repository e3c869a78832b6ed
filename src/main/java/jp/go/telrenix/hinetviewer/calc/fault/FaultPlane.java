/*
 * Holds four fault corners in the order the caller passes them. FaultCalculator passes geographic
 * points (longitude, latitude, unchanged depth) that walk around the rectangle.
 */
package jp.go.telrenix.hinetviewer.calc.fault;

/**
 * 断層面
 *
 */
public class FaultPlane
{
    private Point3D _p1;
    private Point3D _p2;
    private Point3D _p3;
    private Point3D _p4;

    public FaultPlane(Point3D p1, Point3D p2, Point3D p3, Point3D p4)
    {
        _p1 = p1;
        _p2 = p2;
        _p3 = p3;
        _p4 = p4;
    }

    //点１
    public final Point3D getP1()
    {
            return _p1;
    }

    //点２
    public final Point3D getP2()
    {
            return _p2;
    }

    //点３
    public final Point3D getP3()
    {
            return _p3;
    }

    //点４
    public final Point3D getP4()
    {
            return _p4;
    }
}
