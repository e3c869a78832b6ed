/*
 * Serves as both a 3D vector and a point, switching between degree and kilometre coordinates. Most
 * operations return new instances. setParam is the one in-place change, used by Plane3D.intersect
 * to report a hit.
 */
package jp.go.telrenix.hinetviewer.calc.fault;

import jp.go.telrenix.hinetviewer.calc.CalcConstants;
import jp.go.telrenix.hinetviewer.calc.CalcUtil;

public class Point3D
{
    private double _x;

    public final double getX()
    {
            return _x;
    }

    private double _y;

    public final double getY()
    {
            return _y;
    }

    private double _z;
    public final double getZ()
    {
            return _z;
    }

    public Point3D(double x, double y, double z)
    {
            this._x = x;
            this._y = y;
            this._z = z;
    }

    public Point3D()
    {
    }

    //X-Y の座標(km)に変換する（Z は変えない）
    public static Point3D toXYCoordinate(double wx, double wy, double z)
    {
        // Scales x by km per longitude degree at the standard latitude and y by the fixed km per
        // latitude degree. toGeoCoordinate divides by the same factors.
        return new Point3D(CalcUtil.kmPerElDeg(CalcConstants.STANDARD_LATITUDAL_DEGREE) * wx, CalcConstants.KMPERNLDEG * wy, z);
    }

    //X-Y の座標(km)に変換する（Z は変えない）
    public static Point3D toXYCoordinate(double wx, double wy, double z, double centerLat)
    {
        return new Point3D(CalcUtil.kmPerElDeg(centerLat) * wx, CalcConstants.KMPERNLDEG * wy, z);
    }

    //原点を通る軸まわりに回転（角度は度）
    public final Point3D rotate(Point3D axis, double angle)
    {
        // Applies the Rodrigues rotation matrix, which is a pure rotation only for a unit-length
        // axis. Example: (0,0,1) turned 90 degrees about (1,0,0) gives (0,-1,0).
        double rad = CalcUtil.toRadian(angle);
        double c = Math.cos(rad);
        double s = Math.sin(rad);
        final double ONE = 1.0;

               // 軸の回転をマトリクス
                double[][] m = {
                    {c + (ONE - c) * axis._x * axis._x,
                        (ONE - c) * axis._x * axis._y - axis._z * s,
                        (ONE - c) * axis._x * axis._z + axis._y * s
                    },
                    {(ONE - c) * axis._x * axis._y + axis._z * s,
                        c + (ONE - c) * axis._y * axis._y,
                        (ONE - c) * axis._y * axis._z - axis._x * s
                    },
                    {(ONE - c) * axis._x * axis._z - axis._y * s,
                        (ONE - c) * axis._y * axis._z + axis._x * s,
                        c + (ONE - c) * axis._z * axis._z
                    }
                };

        //Calculate the rotated coordinate

        double mv_x = this._x;
        double mv_y = this._y;
        double mv_z = this._z;

        double nv_x = mv_x * m[0][0] + mv_y * m[0][1] + mv_z * m[0][2];
        double nv_y = mv_x * m[1][0] + mv_y * m[1][1] + mv_z * m[1][2];
        double nv_z = mv_x * m[2][0] + mv_y * m[2][1] + mv_z * m[2][2];

        //Return The Point

        return new Point3D(nv_x, nv_y, nv_z);
    }

    //単位ベクトル化
    public final Point3D normalized()
    {
        double len = this.length();
        // A zero-length vector gives NaN components.
        return new Point3D(this._x / len, this._y / len, this._z / len);
    }

    //XY 座標を元に戻す
    public final Point3D toGeoCoordinate()
    {
                double y = _y / CalcConstants.KMPERNLDEG;
                double x = _x / CalcUtil.kmPerElDeg(CalcConstants.STANDARD_LATITUDAL_DEGREE);

        return new Point3D(x, y, _z);
    }

    //XY 座標を元に戻す Y
    public final Point3D toGeoCoordinate(double centerLat)
    {
                double y = _y / CalcConstants.KMPERNLDEG;
                double x = _x / CalcUtil.kmPerElDeg(centerLat);

                return new Point3D(x, y, _z);
    }

        //３次元の長さ
    public final double length()
    {
                return Math.sqrt(_x * _x + _y * _y + _z * _z);
    }

        //外積の計算
    final Point3D cross(Point3D right)
    {
        Point3D left = this;
        return new Point3D(left.getY() * right.getZ() - left.getZ() * right.getY(),
                left.getZ() * right.getX() - left.getX() * right.getZ(),
                left.getX() * right.getY() - left.getY() * right.getX());
    }

        //法線ベクトル作成（作れない場合は null）
    final Point3D noself()
    {
        // Builds a vector by swapping two components and negating one. The first unequal pair
        // decides which. Returns null when all three components are equal.
        Point3D n = null;

        if (this._x != this._y){
            n = new Point3D(this._y, -1 * this._x, this._z);
        }else if (this._x != this._z){
            n = new Point3D(this._z, this._y, -1 * this._x);
        }else if (this._z != this._y){
            n = new Point3D(this._x, this._z, -1 * this._y);
        }
        return n;
    }

    //ベクトルの内積の計算
    final double dot(Point3D right)
    {
        Point3D left = this;
        return left.getX() * right.getX() + left.getY() * right.getY() + left.getZ() * right.getZ();
    }

    /**
     * Mutates this point in place; intersect relies on this to return its hit.
     */
    final void setParam(double x, double y, double z)
    {
        this._x = x;
        this._y = y;
        this._z = z;
    }

        //足し算
    public final Point3D add(Point3D p)
    {
        return new Point3D(this._x + p.getX(), this._y + p.getY(), this._z + p.getZ());
    }

        //引き算
    public final Point3D minus(Point3D p)
    {
        return new Point3D(this._x - p.getX(), this._y - p.getY(), this._z - p.getZ());
    }

    public final Point3D multiple(double d)
    {
        return new Point3D(this._x * d, this._y * d, this._z * d);
    }
}
