/*
 * Stores a plane as a point on it and a normal, and intersects it with segments. Planes are built
 * from two points, with the normal derived by rotating the vertical about the line joining them.
 */
package jp.go.telrenix.hinetviewer.calc.fault;

public class Plane3D
{
	private Point3D _mN;
	private Point3D _mO;

	public Plane3D(Point3D o, Point3D n)
	{
		_mO = o;
		_mN = n;
	}

	public static Plane3D toXYCoordinate(double w, double s,
			double e, 
			double n,

			double angleDeg)
	{
        Point3D start = Point3D.toXYCoordinate(w, s, 0.0);
        Point3D end = Point3D.toXYCoordinate(e, n, 0.0);
		return fromSeg(start, end, angleDeg);
	}

	//線分と平面の交点を引数のpに設定する
	public final boolean intersect(Segment3D line, Point3D p)
	{
		Plane3D plane = this;
		Point3D planeNormal = plane._mN.noself().normalized();
		Point3D w = plane._mN.cross(planeNormal).normalized(); //平面縦
		Point3D planeNormal2 = plane._mN.cross(w).normalized(); //平面横

		// w and planeNormal2 span the plane. This triple product is minus the dot of the direction
		// and the unit normal. Below 0.01, the segment lies within about 0.57 degrees of parallel
		// and counts as a miss.
		double t = planeNormal2.dot(line.getDirectionVector().cross(w));
		//断層線と平面が平行な場合とする
		if (Math.abs(t) < 0.01){
			return false;
		}

		// t = (O - S)·N / (d·N), the distance from the start along a unit direction. Both ends of
		// the segment count as hits.
		t = 1/t * w.dot(new Point3D(line.getStartPoint().getX()- plane._mO.getX(),
				line.getStartPoint().getY()- plane._mO.getY(),
				line.getStartPoint().getZ()- plane._mO.getZ()).cross(planeNormal2));

		//0未満、or断層線以上なら当たらない
		if (t< 0 || line.getLength()< t){
			return false;
		}

		p.setParam(line.getStartPoint().getX() + line.getDirectionVector().getX()*t,
				line.getStartPoint().getY() + line.getDirectionVector().getY()*t,
				line.getStartPoint().getZ() + line.getDirectionVector().getZ()*t);

		return true;
	}

	//２点を含む平面を作る
	//法線ベクトルは(0,0,1)を２点方向の軸まわりに回転したもの（回転角は度）
	public static Plane3D fromSeg(
            Point3D p,
            Point3D q,
			double angleDeg)
	{
		Point3D o = new Point3D(q.getX()- p.getX(),
				q.getY()- p.getY(),
				q.getZ()- p.getZ());

        Point3D rotAxis = new Point3D(0.0, 0.0, 1.0);
		//鉛直ベクトルを２点方向の軸まわりに回転して法線ベクトルを計算
		Point3D n = rotAxis.rotate(o.normalized(), angleDeg).normalized();

		return new Plane3D(new Point3D(
                (p.getX() + q.getX()) * 0.5,
				(p.getY() + q.getY()) * 0.5,
				(p.getZ() + q.getZ()) * 0.5), n);
	}

}
