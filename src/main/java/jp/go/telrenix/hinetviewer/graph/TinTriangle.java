/*
 * Holds one triangle of a TIN, meaning its three vertex points and a value at each, and finds
 * where a given contour level crosses it. createTinTriangleListFromGeometryInfoTo2 splits every
 * four-index quad of a GeometryInfo into two triangles sharing the diagonal between its first and
 * third corners. getContourCoordinateInTinTriangle walks the three edges, linearly interpolating
 * crossings, and returns a two-point segment or an empty list.
 */
package jp.go.telrenix.hinetviewer.graph;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Point3d;

/**
 * TINの計算・描画に必要な情報を保持するクラス
 *
 */
public class TinTriangle {

    protected static final int FIRST = 0;
    protected static final int SECOND = 1;
    protected static final int THIRD = 2;
    /**
     * Vertex arrays have three slots, indexed FIRST to THIRD (0 to 2).
     */
    private static final int _tri = 3;
    private Point3d[] _tinCoord = new Point3d[_tri]; //三角形の頂点の配列
    private double[] _tinValue = new double[_tri]; //頂点の値
    private static final int _square = 4;
    /**
     * These evaluate to 2, 4, 8, 16, 32 and 64.
     */
    protected static final int TRIANGLE_PARTS_NUMBER_2 = _square >> 1; //分割数
    protected static final int TRIANGLE_PARTS_NUMBER_4 = _square;
    protected static final int TRIANGLE_PARTS_NUMBER_8 = _square << 1;
    protected static final int TRIANGLE_PARTS_NUMBER_16 = _square << 2;
    protected static final int TRIANGLE_PARTS_NUMBER_32 = _square << 3;
    protected static final int TRIANGLE_PARTS_NUMBER_64 = _square << 4;

    /**
     * コンストラクタ
     */
    protected TinTriangle() {
    }

    /**
     * 頂点座標を設定
     * @param index 頂点番号
     * @param coordi 座標
     */
    protected final void setTinCoord(int index, Point3d coordi) {
        // Stores the reference itself, so a triangle shares its vertex objects with the
        // GeometryInfo array it came from.
        this._tinCoord[index] = coordi;
    }

    /**
     * 頂点の値を設定
     * @param index 頂点番号
     * @param value 値
     */
    protected final void setTinValue(int index, double value) {
        this._tinValue[index] = value;
    }

    /**
     * 現在の三角形から指定値を通る等値線が存在する座標を取得する
     * @param contourValue 調べる値
     * @return その値を通る座標　ない場合はsizeが0
     */
    protected final List<Point3d> getContourCoordinateInTinTriangle(double contourValue) {
        List<Point3d> c = new ArrayList<>();

        //すべての値が同じときは空のリストを返す
        if (this._tinValue[0] == this._tinValue[1] && this._tinValue[0] == this._tinValue[2]) {
            // A flat triangle gives no line, since with equal values every edge would match the
            // level.
            return c;
        }

        for (int i = FIRST; i <= THIRD; i++) {
            //辺の終点（最後の辺は始点に戻る）
            int next = i + 1;
            if (next > THIRD) {
                // Edges are 0–1, 1–2 and 2–0.
                next = FIRST;
            }
            //辺上に等値線が通る時
            if (!isBeyondTheScope(this._tinValue[i], this._tinValue[next], contourValue)) {
                //点が通る場合は追加
                if (this._tinValue[i] == contourValue) {
                    // A vertex exactly on the level is added only as an edge's start point; as an
                    // end point it is skipped, so it is not counted twice.
                    c.add(this._tinCoord[i]);
                } else if (this._tinValue[next] != contourValue) {
                    double h3 = contourValue - this._tinValue[i];
                    double h4 = contourValue - this._tinValue[next];
                    double h5 = this._tinValue[next] - this._tinValue[i];
                    //辺上の座標を線形補間で求める
                    double ccx = ((this._tinCoord[next].x * h3) - (this._tinCoord[i].x * h4)) / h5;
                    double ccy = ((this._tinCoord[next].y * h3) - (this._tinCoord[i].y * h4)) / h5;
                    double ccz = ((this._tinCoord[next].z * h3) - (this._tinCoord[i].z * h4)) / h5;
                    c.add(new Point3d(ccx, ccy, ccz));
                }
            }
        }
        // One point (only a vertex touches the level) or three points give no segment.
        if (c.size() == 2) {
            return c;
        }
        return new ArrayList<>();
    }

    /**
     * GeometryInfoの四角形をそれぞれ2つの三角形に分割したリストを作成する
     * @param g 形状情報
     * @return 三角形の分割毎の座標値等の情報リスト
     */
    protected static final List<TinTriangle> createTinTriangleListFromGeometryInfoTo2(GeometryInfo g) {
        //描画用三角形配列変数設定する
        int[] indices = g.getIndices();
        double[] values = g.getValues();
        Point3d[] tincoordinate = g.getVertices();

        //indicesは四角形ごとに4頂点分のIndexを保持している
        List<TinTriangle> tinList = new ArrayList<>(indices.length / _square * 2);
        for (int i = 0, size = indices.length / _square; i < size; i++) {

            //三角形1の描画情報
            TinTriangle triangle1 = new TinTriangle();
            // Triangle 1 uses corners 0, 1, 2 and triangle 2 uses corners 2, 3, 0, so the diagonal
            // 0–2 is shared.
            triangle1.setTinCoord(0, tincoordinate[indices[_square * i]]);//始点
            triangle1.setTinCoord(1, tincoordinate[indices[_square * i + 1]]);
            triangle1.setTinCoord(2, tincoordinate[indices[_square * i + 2]]);
            triangle1.setTinValue(0, values[indices[_square * i]]);
            triangle1.setTinValue(1, values[indices[_square * i + 1]]);
            triangle1.setTinValue(2, values[indices[_square * i + 2]]);

            //三角形2の描画情報
            TinTriangle triangle2 = new TinTriangle();
            triangle2.setTinCoord(0, tincoordinate[indices[_square * i + 2]]);
            triangle2.setTinCoord(1, tincoordinate[indices[_square * i + 3]]);
            triangle2.setTinCoord(2, tincoordinate[indices[_square * i]]);
            triangle2.setTinValue(0, values[indices[_square * i + 2]]);
            triangle2.setTinValue(1, values[indices[_square * i + 3]]);
            triangle2.setTinValue(2, values[indices[_square * i]]);

            tinList.add(triangle1);
            tinList.add(triangle2);
        }
        return tinList;
    }

    /**
     * 該当の等値線が辺を通らないかどうか判断する
     * @param tinInfo0 値１
     * @param tinInfo1 値２
     * @param regionValue 等値線の値
     * @return 等値線の値が両端の値の範囲外の場合はtrue
     */
    private boolean isBeyondTheScope(double tinInfo0, double tinInfo1, double regionValue) {
        //両端の値より大きい場合は範囲外
        if (regionValue > tinInfo0 && regionValue > tinInfo1) {
            // Both ends are inclusive: a level equal to either end value counts as lying on the
            // edge.
            return true;
        }

        //両端の値より小さい場合は範囲外
        if (regionValue < tinInfo0 && regionValue < tinInfo1) {
            return true;
        }

        return false;
    }
}
