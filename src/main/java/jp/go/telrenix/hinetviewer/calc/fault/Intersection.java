/*
 * Holds the two geographic points where fault edges cross the vertical plane, in the order the
 * edges were tested.
 */
package jp.go.telrenix.hinetviewer.calc.fault;

public class Intersection
{
    private Point3D _p1;
    private Point3D _p2;

    public Intersection(Point3D p1, Point3D p2)
    {
        _p1 = p1;
        _p2 = p2;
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
}
