/*
 * Computes and draws the two lune-shaped zones of a lower-hemisphere equal-area focal-sphere plot
 * from P and T axis directions. create must run before draw: it builds an orthonormal frame from
 * the two axes, and getTZoneArea traces each outline (ax = 0 and ax = 180) into the coordinate
 * arrays, storing the point counts. draw reads those arrays and counts and scales the unit-disk
 * points to pixels. Each create call overwrites the previous outlines.
 */
package jp.go.telrenix.hinetviewer.graph;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

public class MechanismTensionalZone {

    /**
     * Capacity of each coordinate array: room for the 360 sampled points plus the rim-arc points
     * inserted by getTZoneArea.
     */
    private static final int MAX_POINT = 540;

    private static final double DEG90 = 90.0;
    private static final double DEG180    = 2.0 * DEG90;
    private static final int IDEG180 = 180;
    private static final double DEG360    = 2.0 * DEG180;
    private static final int CUT_UNDER_2DEC_IS_100 = 100;

    /**
     * Unit-disk coordinates (x east, y north) of the outline traced with ax = 0; only the first
     * _numPoint0 entries are valid.
     */
    private float[] _ppx0;
    private float[] _ppy0;
    private float[] _ppx180;
    private float[] _ppy180;
    /**
     * Point counts written by create; draw skips a zone whose count is 0 or less.
     */
    private int _numPoint0;
    private int _numPoint180;

    /**
     * コンストラクタ
     */
    public MechanismTensionalZone() {
	_ppx0 = new float[MAX_POINT];
	_ppy0 = new float[MAX_POINT];
	_ppx180 = new float[MAX_POINT];
	_ppy180 = new float[MAX_POINT];
    }

    /**
     * Traces one closed outline into ppx/ppy and returns its point count. It walks half of the
     * great circle through pb and pc (rotated by ax), then half of the circle through pb and pt,
     * in 1-degree steps. It keeps only lower-hemisphere points and closes the outline with an arc
     * along the unit rim between the two strikes where the walk crosses the horizon.
     */
    private int getTZoneArea(double ax, double[] pc, double[] pt,
	    double[] pb, float[] ppx, float[] ppy) {
	double arcStartStrike = 0.0, arcEndStrike = 0.0, dip = 0.0, strike = 0.0;
	int ip_xy = -1;

	// The first sample (i = 0) is exactly pb, so zone starts as that sample's inside/outside state
	// and i = 0 is not counted as a crossing.
	int zone = cutUnder2Dec(90 - Math.toDegrees(Math.asin(pb[2]))) > 90 ? 1
		: 0;
	int getaz = 0;
	int iSecondTzone = 0;
	for (int i = 0; i < 180; i++) {
	    double x = Math.sin(Math.toRadians(i)) * Math.cos(Math.toRadians(ax));
	    double y = Math.sin(Math.toRadians(i)) * Math.sin(Math.toRadians(ax));
	    double z = Math.cos(Math.toRadians(i));
	    double dx = pc[0] * x + pt[0] * y + pb[0] * z;
	    double dy = pc[1] * x + pt[1] * y + pb[1] * z;
	    double dz = pc[2] * x + pt[2] * y + pb[2] * z;
	    if (dz > 1) {
		dz = 1;
	    }
	    if (dz < -1) {
		dz = -1;
	    }
	    // dip is the angle from +z (0 straight up, 180 straight down), and strike is the
	    // compass-style angle of the horizontal component measured from +x.
	    dip = 90 - Math.toDegrees(Math.asin(dz));
	    strike = Math.toDegrees(Math.atan2(dy, dx));

	    if (i == 0) {
		arcStartStrike = strike;
	    }

	    // Lambert equal-area radius: sqrt(2)·sin((180 − dip)/2) gives 0 at dip 180 and
	    // sqrt(2)·sin(45°) = 1 at dip 90, so the horizon maps onto the unit circle.
	    if (cutUnder2Dec(dip) > 90) {
		double projX = Math.sqrt(2) * Math.sin(
			Math.toRadians((180 - dip) / 2))
			* Math.sin(Math.toRadians(90 - strike));
		double projY = Math.sqrt(2) * Math.sin(
			Math.toRadians((180 - dip) / 2))
			* Math.cos(Math.toRadians(90 - strike));
		ip_xy++;
		ppx[ip_xy] = (float) projX;
		ppy[ip_xy] = (float) projY;
		// The strike at the first inside/outside change goes to arcStartStrike and the strike at the
		// second goes to arcEndStrike. These two strikes bound the rim arc that closes the outline.
		if (0 == zone) {
		    zone = 1;
		    if (0 == getaz) {
			arcStartStrike = strike;
			getaz = 1;
		    } else {
			arcEndStrike = strike;
			iSecondTzone = 1;
		    }
		}
	    } else {
		if (zone != 0) {
		    zone = 0;
		    if (0 == getaz) {
			arcStartStrike = strike;
			getaz = 1;
		    } else {
			arcEndStrike = strike;
			iSecondTzone = 1;
		    }
		}
	    }
	}
	// Index of the last point of the first sweep; the rim arc may be inserted right after it.
	int firstSweepEnd = ip_xy;
	// Runs from i = 180 (the point −pb, where the first sweep ended) back toward pb, so the
	// outline stays continuous across the two sweeps.
	for (int i = 180; i > 0; i--) {
	    double x = Math.sin(Math.toRadians(i)) * Math.cos(
		    Math.toRadians(ax + 90));
	    double y = Math.sin(Math.toRadians(i)) * Math.sin(
		    Math.toRadians(ax + 90));
	    double z = Math.cos(Math.toRadians(i));
	    double dx = pc[0] * x + pt[0] * y + pb[0] * z;
	    double dy = pc[1] * x + pt[1] * y + pb[1] * z;
	    double dz = pc[2] * x + pt[2] * y + pb[2] * z;
	    if (dz > 1) {
		dz = 1;
	    }
	    if (dz < -1) {
		dz = -1;
	    }
	    dip = 90 - Math.toDegrees(Math.asin(dz));
	    strike = Math.toDegrees(Math.atan2(dy, dx));

	    if (cutUnder2Dec(dip) > 90) {
		double projX = Math.sqrt(2) * Math.sin(
			Math.toRadians((180 - dip) / 2))
			* Math.sin(Math.toRadians(90 - strike));
		double projY = Math.sqrt(2) * Math.sin(
			Math.toRadians((180 - dip) / 2))
			* Math.cos(Math.toRadians(90 - strike));
		ip_xy++;
		ppx[ip_xy] = (float) projX;
		ppy[ip_xy] = (float) projY;
		if (0 == zone) {
		    zone = 1;
		    if (0 == getaz) {
			arcStartStrike = strike;
			getaz = 1;
		    } else {
			arcEndStrike = strike;
			iSecondTzone = 1;
		    }
		}
	    } else {
		if (zone != 0) {
		    zone = 0;
		    if (0 == getaz) {
			arcStartStrike = strike;
			getaz = 1;
		    } else {
			arcEndStrike = strike;
			iSecondTzone = 1;
		    }
		}
	    }
	}

	// With fewer than two crossings, the arc ends at the last sampled strike, and ax alone chooses
	// where the arc is placed.
	if (0 == iSecondTzone) {
	    arcEndStrike = strike;
	    if (ax == 0) {
		zone = 1;
	    }
	    else {
		zone = 0;
	    }
	}

	// A last index of 357 or 358 means nearly every sample was inside; -1 or 0 means none or one
	// was. In these cases arcSteps becomes 0, so no rim arc is added.
	if ((ip_xy == 2 * IDEG180 - 3) || (ip_xy == 2 * IDEG180 - 2)
		|| (ip_xy == -1) || (ip_xy == 0)) {
	    arcEndStrike = arcStartStrike;
	    zone = 0;
	}

	// The arc takes the shorter way round. For example, arcStartStrike = 170 and
	// arcEndStrike = -170 gives arcEndStrike = 190 and a 20-degree arc.
	if (Math.abs(arcEndStrike - arcStartStrike) >= IDEG180) {
	    if (arcEndStrike > 0) {
		arcEndStrike -= 360;
	    } else {
		arcEndStrike += 360;
	    }
	}

	// One arc point per whole degree; for example, 20.7 degrees gives arcSteps = 20 and 19
	// interior arc points.
	int arcSteps = (int) Math.abs(arcEndStrike - arcStartStrike);

	if (zone != 0) {
	    // Copying runs top-down because the source and target ranges overlap. It opens arcSteps - 1
	    // free slots after firstSweepEnd.
	    for (int i = ip_xy; i > firstSweepEnd; i--) {
		ppx[i + arcSteps - 1] = ppx[i];
		ppy[i + arcSteps - 1] = ppy[i];
	    }

	    // Interior rim points, evenly spaced from arcStartStrike to arcEndStrike at radius 1, fill
	    // the slots opened above.
	    for (int i = 1; i < arcSteps; i++) {
		double arcStrike = i * (arcEndStrike - arcStartStrike) / arcSteps + arcStartStrike;
		double projX = Math.sin(Math.toRadians(90 - arcStrike));
		double projY = Math.cos(Math.toRadians(90 - arcStrike));
		ppx[firstSweepEnd + i] = (float) projX;
		ppy[firstSweepEnd + i] = (float) projY;
	    }
	} else {
	    // Otherwise the rim arc is appended after the last sample, running from arcEndStrike back
	    // to arcStartStrike so that it joins the start point.
	    float bsgn = 1;
	    if (arcStartStrike == -90) {
		bsgn = -1;
	    }
	    for (int i = 1; i < arcSteps; i++) {
		double arcStrike = i * (arcStartStrike - arcEndStrike) / arcSteps + arcEndStrike;
		double projX = Math.sin(Math.toRadians(90 - arcStrike));
		double projY = Math.cos(Math.toRadians(90 - arcStrike));
		ppx[ip_xy + i] = (float) projX * bsgn;
		ppy[ip_xy + i] = (float) projY;
	    }
	}

	// The return value is a point count: ip_xy + 1 sampled points plus arcSteps - 1 arc points.
	ip_xy = ip_xy + arcSteps;

	return ip_xy;
    }

    /**
     * Truncates toward negative infinity at two decimals; for example, 90.004 becomes 90.0 and
     * fails the "> 90" test, while 90.019 becomes 90.01 and passes it.
     */
    private static double cutUnder2Dec(double d) {
	    return Math.floor(d * CUT_UNDER_2DEC_IS_100) / CUT_UNDER_2DEC_IS_100;
    }

    /**
     * P軸とT軸から張力域一覧を作成する。
     * @param pAzimuth P軸の傾き方位
     * @param pPlunge P軸の傾き角度
     * @param tAzimuth T軸の傾き方位
     * @param tPlunge T軸の傾き角度
     */
    public final int create(double pAzimuth, double pPlunge,
	    double tAzimuth, double tPlunge) {
	// pc and pt become unit vectors along the T and P axes, with x toward azimuth 90, y toward
	// azimuth 0, and polar angle 180 − plunge from +z.
	double[] pc = new double[3];
	double[] pt = new double[3];
	double[] pt3 = new double[3];
	double[] pp3 = new double[3];
	double[] pb3 = new double[3];

	pc[0] = Math.sin(Math.toRadians(DEG180 - tPlunge)) * Math.cos(
		Math.toRadians(DEG90 - tAzimuth));
	pc[1] = Math.sin(Math.toRadians(DEG180 - tPlunge)) * Math.sin(
		Math.toRadians(DEG90 - tAzimuth));
	pc[2] = Math.cos(Math.toRadians(DEG180 - tPlunge));
	pt[0] = Math.sin(Math.toRadians(DEG180 - pPlunge)) * Math.cos(
		Math.toRadians(DEG90 - pAzimuth));
	pt[1] = Math.sin(Math.toRadians(DEG180 - pPlunge)) * Math.sin(
		Math.toRadians(DEG90 - pAzimuth));
	pt[2] = Math.cos(Math.toRadians(DEG180 - pPlunge));

	// pt3 is the unit bisector of T and P, pp3 = T × P is normal to both, and pb3 = pp3 × pt3
	// completes the frame passed to getTZoneArea.
	pt3[0] = (pc[0] + pt[0]) / Math.sqrt(2);
	pt3[1] = (pc[1] + pt[1]) / Math.sqrt(2);
	pt3[2] = (pc[2] + pt[2]) / Math.sqrt(2);
	pp3[0] = pc[1] * pt[2] - pc[2] * pt[1];
	pp3[1] = pc[2] * pt[0] - pc[0] * pt[2];
	pp3[2] = pc[0] * pt[1] - pc[1] * pt[0];
	pb3[0] = pp3[1] * pt3[2] - pp3[2] * pt3[1];
	pb3[1] = pp3[2] * pt3[0] - pp3[0] * pt3[2];
	pb3[2] = pp3[0] * pt3[1] - pp3[1] * pt3[0];

	if (pp3[2] > 1) {
	    pp3[2] = 1;
	}
	if (pp3[2] < -1) {
	    pp3[2] = -1;
	}
	// Passing ax = 180 flips both sweep directions, so the second call traces the lune opposite
	// the first.
	_numPoint0 = getTZoneArea(0, pt3, pb3, pp3, _ppx0, _ppy0);
	_numPoint180 = getTZoneArea(180, pt3, pb3, pp3, _ppx180, _ppy180);

	return 0;
    }

    /**
     * 張力域を描く
     * @param  g 描画領域
     * @param  xt 描画中心のx座標
     * @param  yt 描画中心のy座標
     * @param  rr 半径
     */
    public final void draw(Graphics2D g, int xt, int yt, int rr,
	    Color fillColor, Color outlineColor) {
	// Points are scaled by rr about (xt, yt), and y is negated because screen y grows downward.
	if (_numPoint0 > 0) {
	    double[] x = new double[_numPoint0];
	    double[] y = new double[_numPoint0];
	    x[0] = xt + rr * _ppx0[0];
	    y[0] = yt - rr * _ppy0[0];
	    GeneralPath gp = new GeneralPath();
	    gp.moveTo(x[0], y[0]);
	    for (int i = 1; i < _numPoint0; i++) {
		x[i] = xt + rr * _ppx0[i];
		y[i] = yt - rr * _ppy0[i];
		gp.lineTo(x[i], y[i]);
	    }
	    gp.closePath();
	    g.setColor(fillColor);
	    g.fill(gp);
	    // The outline is optional; the last segment joins the final point back to the first,
	    // matching the closed fill path.
	    if (outlineColor != null) {
		g.setColor(outlineColor);
		for (int i = 1; i < _numPoint0; i++) {
		    g.draw(new Line2D.Double(x[i - 1], y[i - 1], x[i], y[i]));
		}
		g.draw(new Line2D.Double(x[_numPoint0 - 1], y[_numPoint0 - 1],
			x[0], y[0]));
	    }
	}
	if (_numPoint180 > 0) {
	    double[] x = new double[_numPoint180];
	    double[] y = new double[_numPoint180];
	    x[0] = xt + rr * _ppx180[0];
	    y[0] = yt - rr * _ppy180[0];
	    GeneralPath gp = new GeneralPath();
	    gp.moveTo(x[0], y[0]);
	    for (int i = 1; i < _numPoint180; i++) {
		x[i] = xt + rr * _ppx180[i];
		y[i] = yt - rr * _ppy180[i];
		gp.lineTo(x[i], y[i]);
	    }
	    gp.closePath();
	    g.setColor(fillColor);
	    g.fill(gp);
	    if (outlineColor != null) {
		g.setColor(outlineColor);
		for (int i = 1; i < _numPoint180; i++) {
		    g.draw(new Line2D.Double(x[i - 1], y[i - 1], x[i], y[i]));
		}
		g.draw(new Line2D.Double(x[_numPoint180 - 1],
			y[_numPoint180 - 1], x[0], y[0]));
	    }
	}
    }
}
