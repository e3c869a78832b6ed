/*
 * Draws the vertical cross-section view of a calculation result by overriding the hooks of
 * ResultDrawer. Each call to setWidth, or to setRatio, which first stores a vertical-to-horizontal
 * ratio, reruns initialize. That call builds a display region from the cross-section line and the
 * surface region, then takes a rotation angle from the centre line. rotate and rotateReverse turn
 * the canvas by that angle. drawAxis picks one of three axis layouts by azimuth. The fault
 * outline, map, centre line and km label are drawn, while the distribution, contours and depth
 * label are left empty.
 */
package jp.go.telrenix.hinetviewer.graph;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import jp.go.telrenix.hinetviewer.calc.CalcConstants;
import jp.go.telrenix.hinetviewer.calc.CalcUtil;
import jp.go.telrenix.hinetviewer.calc.CalculationResult;
import jp.go.telrenix.hinetviewer.calc.CalculatorParameter;
import jp.go.telrenix.hinetviewer.calc.HypoCenter;
import jp.go.telrenix.hinetviewer.calc.InterpolateBasicParameter;
import jp.go.telrenix.hinetviewer.calc.Orientation;
import jp.go.telrenix.hinetviewer.calc.Region;
import jp.go.telrenix.hinetviewer.calc.fault.FaultResult;
import jp.go.telrenix.hinetviewer.calc.fault.Intersection;
import jp.go.telrenix.hinetviewer.calc.fault.Point3D;
import jp.go.telrenix.hinetviewer.calc.mecanism.MechanismResult;
import jp.go.telrenix.hinetviewer.calc.mecanism.MechanismSolution;
import jp.go.telrenix.hinetviewer.config.ContourLineSetting;
import jp.go.telrenix.hinetviewer.model.LatLon;
import jp.go.telrenix.hinetviewer.util.DoubleRange;
import jp.go.telrenix.hinetviewer.util.Range;

public class VerticalCrossSectionMapDrawer extends ResultDrawer {
    /**
     * Region captured by initialize; later getVregion calls replace _vRegion but not this field,
     * so baseRegion keeps returning the value from the last width change.
     */
    private Region _baseRegion;
    private Region _vRegion;
    private double _rotationAngle;
    private Line2D _centerLine;
    /**
     * Stays null until setRatio supplies a value or calculateVerticalRegion fills it from
     * getCalcParam().getVhRatio().
     */
    private Number _ratio = null;

    public VerticalCrossSectionMapDrawer(CalculatorParameter param, CalculationResult calcResults) {
        super(param, calcResults);
    }
    
    /**
     * Runs on every width change, because the region height depends on the current ratio.
     */
    private void initialize() {
        _vRegion = calculateVerticalRegion();
        _baseRegion = _vRegion;
        // initializeXYRange runs before the null checks, so the XY range is reset even when no
        // region can be built.
        this.initializeXYRange();
        if (this._vRegion == null) return;
        if (getConverter() == null) return;
        
        _centerLine = getCenterLine();
        _rotationAngle = this.calculateAngle(_centerLine);
        // An angle of exactly 90 is stored as 270, so rotate turns the canvas by -270 degrees (the
        // same as +90) instead of -90.
        if (_rotationAngle == 90.0) {
            _rotationAngle = 270.0;
        }
    }

    @Override
    protected final Point2D getDrawPosition(HypoCenter hypoCenter, Point2D rotatedCtr) {
        // Ignores rotatedCtr and returns the raw longitude as x and latitude as y.
        return new Point2D.Double(hypoCenter.getLon(), hypoCenter.getLat());
    }

    @Override
    protected void drawDistribution(Graphics g) {
        // 鉛直方向のグラフでは、震源分布は表示させない。
    }

    @Override
    protected final void drawFault(Graphics g) {
        // With no fault result nothing is drawn.
        FaultResult faultParams = this.getCalcResults().getFaultParams();
        if (faultParams == null) return;

        Point3D p1 = faultParams.getFaultPlane().getP1();
        Point3D p2 = faultParams.getFaultPlane().getP2();
        Point3D p3 = faultParams.getFaultPlane().getP3();
        Point3D p4 = faultParams.getFaultPlane().getP4();
        
        Intersection intersection = faultParams.getIntersection();

        Graphics2D g2 = (Graphics2D) g;
        Stroke oldStroke = g2.getStroke();

        // The colour is left set to FAULT_COLOR after the method returns; only the stroke is
        // restored.
        g.setColor(FAULT_COLOR);
        // Only the p1 to p2 edge uses the 3-pixel stroke; the other three edges and the
        // intersection line use the stroke the caller had.
        g2.setStroke(new BasicStroke(3));
        drawLine(g, p1, p2);
        g2.setStroke(oldStroke);
        drawLine(g, p2, p3);
        drawLine(g, p3, p4);
        drawLine(g, p4, p1);

        drawLine(g, intersection.getP1(), intersection.getP2());
    }

    @Override
    protected final void drawContour(Graphics g, ContourLineSetting setting) {
    }

    private void drawLine(Graphics g, Point3D p1, Point3D p2) {
        // Only the X and Y of each Point3D are converted, and the pixel values are truncated by
        // the int casts; Z is ignored.
        g.drawLine((int) getConverter().toX(p1.getX()), (int) getConverter().toY(p1.getY()), (int) this.getConverter().toX(p2.getX()),
                (int) this.getConverter().toY(p2.getY()));
    }

    @Override
    protected final void rotate(Graphics g, Point2D center) {
        ((Graphics2D) g).rotate(-Math.toRadians(_rotationAngle), center.getX(), center.getY());
    }

    @Override
    protected final void rotateReverse(Graphics g, Point2D center) {
        ((Graphics2D) g).rotate(Math.toRadians(_rotationAngle), center.getX(), center.getY());
    }

    @Override
    protected final void drawMap(Graphics g) {
        this.drawMapCommon(g);
    }

    @Override
    protected final Region baseRegion() {
        return _baseRegion;
    }

    @Override
    protected final void drawCenterLine(Graphics g, Line2D cLine) {
        if (cLine != null) {
            Graphics2D g2 = (Graphics2D) g;
            Stroke oldStroke = g2.getStroke();
            g2.setColor(Color.GREEN);
            g2.setStroke(new BasicStroke(2));
            g2.draw(cLine);
            g2.setStroke(oldStroke);
        }
    }

    @Override
    protected final void drawKmLabel(Graphics g, Point2D start) {
        // A north-south orientation, or an azimuth of exactly 0 or 180, uses the rebuilt
        // north-south converter; any other azimuth uses the current converter.
        if (getCalcResults().getBasicParameter().getDominantOrientation().equals(Orientation.NORTH_SOUTH)) {
            super.drawKmLabelCommon(g, start, this.getConverterForNorthSouth(_xmin, _xmax, _ymin, _ymax, false));
        } else {
            if (getCalcResults().getBasicParameter().getAzimuth() != 180 && getCalcResults().getBasicParameter().getAzimuth() != 0) {
                super.drawKmLabelCommon(g, start, getConverter());
            } else {
                super.drawKmLabelCommon(g, start, this.getConverterForNorthSouth(_xmin, _xmax, _ymin, _ymax, false));
            }
        }
    }

    @Override
    protected final MechanismSolution chooseMechanism(MechanismResult mResult) {
        return mResult.getHorizontalMechanismSolutions();
    }

    private Region calculateVerticalRegion() {
        Line2D crossSectionLine = getCrossSectionLine();
        if (crossSectionLine == null) return null;
        
        // The x span is scaled by latlonRatioOnXYCoordinate before the angle is taken, so the
        // angle follows the line as it appears on the XY plane rather than in raw degrees.
        double scaledDx = (crossSectionLine.getX2() - crossSectionLine.getX1()) * this.latlonRatioOnXYCoordinate();
        Line2D scaledLine = new Line2D.Double(crossSectionLine.getX1(), crossSectionLine.getY1(), crossSectionLine.getX1() + scaledDx, crossSectionLine.getY2());
        double angle = calculateAngle(scaledLine);

        // Largest of |cos| and |sin| of the angle, between about 0.707 and 1; e.g. angle 30 gives
        // max(0.866, 0.5) = 0.866.
        double angleReverse = Math.max(Math.abs(Math.cos(Math.toRadians(angle))), Math.abs(Math.sin(Math.toRadians(angle))));
        InterpolateBasicParameter basicParam = getCalcResults().getBasicParameter();
        double latlonRatio = latlonRatioOnXYCoordinate();
        double surfDlon = (basicParam.getSurfaceRegion().getE() - basicParam.getSurfaceRegion().getW());
        double ratio = 0.3593253812662438;
        // Widens the surface longitude span for slanted lines; e.g. a span of 2.0 at angle 30
        // becomes 2.0 / 0.866 ≈ 2.309, while angle 0 or 90 leaves it at 2.0.
        double newSurfDlon = surfDlon / angleReverse;
        if (getCalcResults().getBasicParameter().getDominantOrientation().equals(Orientation.NORTH_SOUTH)) {
            newSurfDlon = newSurfDlon / latlonRatio;
        }
        // Lazy default: the parameter ratio is read only when setRatio has not supplied one.
        if (_ratio == null)
            _ratio = super.getCalcParam().getVhRatio();
        double currentVerticalHorizontalRatio = (double) this.getWidth() / (double) this.getWidth() * this.latlonRatioOnXYCoordinate();

        double changedubleRatio = currentVerticalHorizontalRatio / _ratio.doubleValue();

        // The region height is the widened width scaled by the current ratio divided by the
        // requested ratio.
        double changeHeight = newSurfDlon * changedubleRatio;

        // The region is centred on the input region's centre, not on the cross-section line.
        double centerLon = (basicParam.getInputRegion().getE() + basicParam.getInputRegion().getW()) / 2.0;
        double centerLat = (basicParam.getInputRegion().getN() + basicParam.getInputRegion().getS()) / 2.0;

        // E.g. centre longitude 140 with newSurfDlon 2.0 gives W = 139 and E = 141.
        double leftLon = centerLon - (newSurfDlon / 2.0);
        double rightLon = centerLon + (newSurfDlon / 2.0);
        double topLat = centerLat + (changeHeight / 2.0);
        double bottomLat = centerLat - (changeHeight / 2.0);

        Region vregion = new Region();
        vregion.setE(rightLon);
        vregion.setW(leftLon);
        vregion.setN(topLat);
        vregion.setS(bottomLat);

        return vregion;
    }

    private void drawNanameAxis(Graphics2D g2, int left, int right, int top, int bottom, double rotationAngle) {
        LatLonXYConverter conv = getConverter();
        LatLon center = new LatLon((conv.getMinLon() + conv.getMaxLon()) / 2.0, (conv.getMinLat() + conv.getMaxLat()) / 2.0);

        AngleCase angleCase;
        // Angles below 45 are RIGHT_DOWN whatever the azimuth; otherwise an azimuth above 135
        // gives RIGHT_DOWN2 and anything else RIGHT_UP.
        if (rotationAngle < 45.0) {
            angleCase = AngleCase.RIGHT_DOWN;
        } else if (getCalcResults().getBasicParameter().getAzimuth() > 135.0) {
            angleCase = AngleCase.RIGHT_DOWN2;
        } else {
            angleCase = AngleCase.RIGHT_UP;
        }
        g2.setColor(Color.BLACK);
        // Each corner of the converter bounds is rotated about the bounds' centre, and the rotated
        // values supply the tick ranges of the four axes below.
        LatLon topLeft = new LatLon(conv.getMaxLon(), conv.getMaxLat());
        LatLon tmpTopLeft = this.calcRotatedPosition(rotationAngle, center, topLeft);
        LatLon bottomLeft = new LatLon(conv.getMaxLon(), conv.getMinLat());
        LatLon tmpBottomLeft = this.calcRotatedPosition(rotationAngle, center, bottomLeft);
        LatLon bottomRight = new LatLon(conv.getMinLon(), conv.getMinLat());
        LatLon tmpBottomRight = this.calcRotatedPosition(rotationAngle, center, bottomRight);
        LatLon topRight = new LatLon(conv.getMinLon(), conv.getMaxLat());
        LatLon tmpTopRight = this.calcRotatedPosition(rotationAngle, center, topRight);

        // For a north-south orientation the rotated latitudes are re-centred on the surface
        // region's W and E values, keeping half of each rotated span on either side; RIGHT_DOWN
        // has no case here, so its corners stay as rotated.
        if (getCalcResults().getBasicParameter().getDominantOrientation().equals(Orientation.NORTH_SOUTH)) {
            Region surfReg = getCalcResults().getBasicParameter().getSurfaceRegion();
            double west = surfReg.getW();
            double east = surfReg.getE();
            double diffna1 = Math.abs(tmpTopLeft.getLat() - tmpBottomLeft.getLat()) / 2.0;
            double diffna2 = Math.abs(tmpBottomRight.getLat() - tmpTopRight.getLat()) / 2.0;
            switch (angleCase) {
            case RIGHT_DOWN2: {
                tmpTopLeft.setLat(west + diffna1);
                tmpBottomLeft.setLat(west - diffna1);
                tmpBottomRight.setLat(east - diffna2);
                tmpTopRight.setLat(east + diffna2);
                break;
            }
            case RIGHT_UP: {
                tmpTopLeft.setLat(east + diffna1);
                tmpBottomLeft.setLat(east - diffna1);
                tmpBottomRight.setLat(west - diffna2);
                tmpTopRight.setLat(west + diffna2);
                break;
            }
            }
        }

        // For an azimuth below 135: 0 < angle < 30 gives 1, 30 to 45 gives 4, 270 to 300 gives -8,
        // 300 to 330 gives -4, and 330 or more gives -1. Otherwise 0 < angle ≤ 75 gives 8 and 75
        // to 90 gives 4. Any other angle leaves 0.
        int itv = 0;
        if (getCalcResults().getBasicParameter().getAzimuth() < 135) {
            if (rotationAngle > 0 && rotationAngle < 30) {
                itv = 1;
            } else if (rotationAngle >= 30 && rotationAngle < 45) {
                itv = 4;
            } else if (rotationAngle >= 330) {
                itv = -1;
            } else if (rotationAngle >= 300 && rotationAngle < 330) {
                itv = -4;
            } else if (rotationAngle >= 270 && rotationAngle < 300) {
                itv = -8;
            }
        } else {
            if (rotationAngle > 0 && rotationAngle <= 75) {
                itv = 8;
            } else if (rotationAngle > 75 && rotationAngle <= 90) {
                itv = 4;
            }
        }
        // E.g. itv 4 gives (10 - 4) * 1 = 6, itv -4 gives 6 * -1 = -6, and itv 0 gives 0 because
        // signum(0) is 0.
        int ityLatitude = (int) ((10 - Math.abs(itv)) * Math.signum(itv));
        int ityLatitudeReverse = -1 * ityLatitude;
        int itxLongitude = -1 * itv;

        boolean reverse = false;
        // The top and bottom axes take the rotated longitude range with itv, and are not reversed.
        new AxisDrawer(AxisDrawer.Direction.UP, top - 1, true, left, right, // 左右端
                Math.min(tmpTopLeft.getLon(), tmpTopRight.getLon()), Math.max(tmpTopLeft.getLon(), tmpTopRight.getLon()), // 上下端
                false, itv).draw(g2);
        new AxisDrawer(AxisDrawer.Direction.DOWN, bottom + 1, true, left, right, Math.min(tmpBottomLeft.getLon(), tmpBottomRight.getLon()), Math.max(
                tmpBottomLeft.getLon(), tmpBottomRight.getLon()), false, itv).draw(g2);

        // The left and right longitude axes are reversed except in RIGHT_UP.
        switch (angleCase) {
        case RIGHT_DOWN2: {
            reverse = true;
            break;
        }
        case RIGHT_UP: {
            reverse = false;
            break;
        }
        case RIGHT_DOWN: {
            reverse = true;
            break;
        }
        }
        // Each axis receives its range as min and max, so the result does not depend on which
        // rotated corner ends up larger.
        new AxisDrawer(AxisDrawer.Direction.RIGHT, right + 1, true, top, bottom, Math.min(tmpTopLeft.getLon(), tmpBottomLeft.getLon()), Math.max(tmpTopLeft
                .getLon(), tmpBottomLeft.getLon()), reverse, ityLatitude).draw(g2);
        new AxisDrawer(AxisDrawer.Direction.LEFT, left - 1, true, top, bottom, Math.min(tmpBottomRight.getLon(), tmpTopRight.getLon()), Math.max(tmpBottomRight
                .getLon(), tmpTopRight.getLon()), reverse, ityLatitude).draw(g2);

        switch (angleCase) {
        case RIGHT_DOWN2: {
            reverse = true;
            break;
        }
        case RIGHT_UP: {
            reverse = false;
            break;
        }
        case RIGHT_DOWN: {
            reverse = true;
            break;
        }
        }
        new AxisDrawer(AxisDrawer.Direction.UP, top - 1, true, left, right, // 左右端
                Math.min(tmpTopLeft.getLat(), tmpTopRight.getLat()), Math.max(tmpTopLeft.getLat(), tmpTopRight.getLat()), // 上下端
                reverse, ityLatitudeReverse).draw(g2);
        new AxisDrawer(AxisDrawer.Direction.DOWN, bottom + 1, true, left, right, // 左右端
                Math.min(tmpBottomLeft.getLat(), tmpBottomRight.getLat()), Math.max(tmpBottomLeft.getLat(), tmpBottomRight.getLat()), // 上下端
                reverse, ityLatitudeReverse).draw(g2);

        // Every case sets reverse to true, so the last two axes are always reversed.
        switch (angleCase) {
        case RIGHT_DOWN2: {
            reverse = true;
            break;
        }
        case RIGHT_UP: {
            reverse = true;
            break;
        }
        case RIGHT_DOWN: {
            reverse = true;
            break;
        }
        }
        new AxisDrawer(AxisDrawer.Direction.RIGHT, right + 1, true, top, bottom, Math.min(tmpTopLeft.getLat(), tmpBottomLeft.getLat()), Math.max(tmpTopLeft
                .getLat(), tmpBottomLeft.getLat()), reverse, itxLongitude).draw(g2);
        new AxisDrawer(AxisDrawer.Direction.LEFT, left - 1, true, top, bottom, // 上下端
                Math.min(tmpBottomRight.getLat(), tmpTopRight.getLat()), Math.max(tmpBottomRight.getLat(), tmpTopRight.getLat()), reverse, itxLongitude)
                .draw(g2);
    }

    @Override
    protected final double heightWidthRatio() {
        // getVregion recomputes the region on every call and overwrites _vRegion; a missing
        // cross-section line yields 0.0.
        Region vRegion = getVregion();
        if (vRegion == null) return 0.0;
        double longtitudeWidth = vRegion.getE() - vRegion.getW();
        double latlonRatio = latlonRatioOnXYCoordinate();

        // The latitude-to-longitude span ratio divided by the XY scale ratio.
        return ((vRegion.getN() - vRegion.getS()) / longtitudeWidth) / latlonRatio;
    }
    
    private Region getVregion() {
        _vRegion = this.calculateVerticalRegion();
        return _vRegion;
    }
    
    @Override
    protected final double heightWidthRatioFault() {
        return 0.0;
    }

    @Override
    protected final void setReverseFlagToConverter(LatLonXYConverter conv) {
        // The converter used for drawing flips Y, unlike the north-south converter, which is
        // always built with setReverseY(false).
        conv.setReverseY(true);
    }

    @Override
    protected final void drawAxis(Graphics2D g2, int left, int right, int top, int bottom) {
        // An azimuth of exactly 90 uses the common axes on the current converter, 0 or 180 uses
        // the north-south converter, and any other azimuth uses the rotated-corner layout in
        // drawNanameAxis.
        if (getCalcResults().getBasicParameter().getAzimuth() == 90) {
            drawAxisCommon(g2, left, right, top, bottom, this.getConverter());
        } else if (getCalcResults().getBasicParameter().getAzimuth() != 180 && getCalcResults().getBasicParameter().getAzimuth() != 0) {
            this.drawNanameAxis(g2, left, right, top, bottom, this._rotationAngle);
        } else {
            this.drawNorthSouthAxis(g2, left, right, top, bottom);
        }
    }

    private LatLonXYConverter getConverterForNorthSouth(double xmin, double xmax, double ymin, double ymax, boolean reverse) {
        Region inputRegion = getCalcResults().getBasicParameter().getInputRegion();
        Region surfRegion = getCalcResults().getBasicParameter().getSurfaceRegion();
        Range latRange = new DoubleRange(surfRegion.getW(), surfRegion.getE());
        double center = (inputRegion.getW() + inputRegion.getE()) / 2.0;
        double latcenter = (inputRegion.getN() + inputRegion.getS()) / 2.0;
        double lonKmPerDeg = CalcUtil.kmPerElDeg(latcenter);
        // Pixel height times km per x-pixel (the surface W–E span times KMPERNLDEG over the pixel
        // width) gives km, and dividing by km per degree at the centre latitude turns that into a
        // degree span.
        double width = (ymax - ymin) * ((latRange.getMaximumDouble() - latRange.getMinimumDouble()) * CalcConstants.KMPERNLDEG / (xmax - xmin)) / lonKmPerDeg;
        // The span is centred on the input region's mid W–E value.
        Range lonRange = new DoubleRange(center - (width / 2.0), center + (width / 2.0));
        LatLonXYConverter newConv;
        // reverse swaps which range is passed first; the axis path passes true, and drawKmLabel
        // passes false.
        if (reverse) {
            newConv = new LatLonXYConverter(xmin, xmax, ymin, ymax, latRange, lonRange);
        } else {
            newConv = new LatLonXYConverter(xmin, xmax, ymin, ymax, lonRange, latRange);
        }
        newConv.setReverseY(false);
        return newConv;
    }

    private void drawNorthSouthAxis(Graphics2D g2, int left, int right, int top, int bottom) {
        // The pixel bounds left, right, top and bottom serve as xmin, xmax, ymin and ymax here.
        LatLonXYConverter newConv = getConverterForNorthSouth(left, right, top, bottom, true);
        drawAxisCommon(g2, left, right, top, bottom, newConv);
    }

    public final double getLastRotationAngle() {
        return _rotationAngle;
    }

    @Override
    protected void drawDepthLabel(Graphics g, Point2D start) {
        // 鉛直方向のグラフでは、深さのラベルは表示させない
    }

    @Override
    public final void setWidth(int width) {
        super.setWidth(width);
        this.initialize();
    }

    public final void setRatio(int width, Number ratio) {
        // The ratio must be stored before setWidth, because initialize reads _ratio when it builds
        // the region.
        _ratio = ratio;
        this.setWidth(width);
    }
}
