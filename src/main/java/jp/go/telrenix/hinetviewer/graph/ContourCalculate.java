/*
 * Computes contour lines over a triangulated irregular network built from a GeometryInfo. For a
 * given contour value it asks each triangle for the points where that level crosses it and keeps
 * the non-empty results. The constructor only configures a LogValue with the colour maximum,
 * minimum and a digit count for near-zero values, then has it check them. The triangle list is not
 * built until the first contour request and is reused after that.
 */
package jp.go.telrenix.hinetviewer.graph;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.vecmath.Point3d;

public class ContourCalculate {
    /**
     * 三角形
     */
    private List<TinTriangle> _tinList;

    /**
     * グラフィクス情報
     */
    private GeometryInfo _geomInfo;

    /**
     * 対数値の最大、最小の管理
     */
    private LogValue _logValue = new LogValue();

    public ContourCalculate(double longValueMax, double longValueMin,int nearlyZeroDigitNum,GeometryInfo geomInfo) {
        _geomInfo = geomInfo;

        _logValue.setColorMax(longValueMax);
        _logValue.setColorMin(longValueMin);
        _logValue.setNearlyZeroDigitNum(nearlyZeroDigitNum);

        //　頂点の中から色の最大、最小を取り出す。
        _logValue.checkLogValueMaxMin();
    }

    /**
     * コンターの輪郭座標を返す
     *
     * @param contour コンター値
     * @return 三角形ごとのコンター座標リスト
     */
    public final List<List<Point3d>> getContourLineCoordList(double contour) {

        // 三角形を取得
        List<TinTriangle> list = getTinList();

        Iterator<TinTriangle> triangleIt = list.iterator();

        // Sized for the worst case of one coordinate list per triangle.
        List<List<Point3d>> resultList = new ArrayList<List<Point3d>>(list.size());

        while (triangleIt.hasNext()) {

            TinTriangle tinTriangle = triangleIt.next();

            // コンター座標を取得
            List<Point3d> coordList = tinTriangle.getContourCoordinateInTinTriangle(contour);

            // Triangles the contour level does not cross return an empty list and are left out, so
            // the result can be shorter than the triangle list.
            if (coordList.size() != 0) {
                resultList.add(coordList);
            }
        }
        return resultList;
    }

    /**
     * 三角形リストを取得
     *
     * @return 三角形リスト
     */
    private List<TinTriangle> getTinList() {
        // 未生成であればクリエイト
        if (_tinList == null) {
            // Built on first use and cached, so repeated contour levels share one triangulation; a
            // GeometryInfo changed later is not picked up.
            _tinList = TinTriangle.createTinTriangleListFromGeometryInfoTo2(_geomInfo);
        }
        return _tinList;
    }

}
