/*
 * A segment stored as a start point, a direction and a length. The end is start plus direction
 * times length, so the length is a true distance only when the direction is unit.
 */
package jp.go.telrenix.hinetviewer.calc.fault;

public class Segment3D
{
	private Point3D _startPoint;
	private Point3D _directionVector;
	private double _length;

	public Segment3D(Point3D p, Point3D dir, double l)
	{
		_startPoint = p;
		_directionVector = dir;
		_length = l;
	}

	public final Point3D endPoint()
	{
	        return new Point3D(_startPoint.getX() + _directionVector.getX() * _length,
	                _startPoint.getY() + _directionVector.getY() * _length,
	                _startPoint.getZ() + _directionVector.getZ() * _length);
	}

	//始点と終点から長さ、方向ベクトルを生成
	public static Segment3D fromOp(Point3D from, Point3D to)
	{
	        // Example: from (0,0,0) to (3,4,0) stores direction (0.6,0.8,0) and length 5, so
	        // endPoint returns (3,4,0). Equal points give length 0 and a NaN direction.
	        Point3D p = new Point3D(to.getX() - from.getX(),
	               to.getY() - from.getY(),
	               to.getZ() - from.getZ()
	        );

	    return new Segment3D(from, p.normalized(), p.length());
	}

	//始点
	public final Point3D getStartPoint()
	{
	        return _startPoint;
	}

	//方向ベクトル
	public final Point3D getDirectionVector()
	{
	    return _directionVector;
	}

	//長さ
	public final double getLength()
	{
	    return _length;

	}
}
