/*
 * Pairs the fault's corners with its two crossing points. FaultCalculator builds one only when
 * exactly two fault edges cross the section plane.
 */
package jp.go.telrenix.hinetviewer.calc.fault;

/**
 * 断層面と交点の計算結果
 */
public class FaultResult
{
    private FaultPlane _faultPlane;
    private Intersection _intersection;

    public FaultResult(FaultPlane faultPlane, Intersection intersection)
    {
        _faultPlane = faultPlane;
        _intersection = intersection;
    }

    //断層面（４）
    public final FaultPlane getFaultPlane()
    {
            return _faultPlane;
    }

    //交点（２）
    public final Intersection getIntersection()
    {
            return _intersection;
    }
}
