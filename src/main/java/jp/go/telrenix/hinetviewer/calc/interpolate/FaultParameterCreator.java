/*
 * Builds interpolation settings for a section lying on a fault plane. setSelectedRange reduces the
 * two fault end points to a bounding box, getOrientation always reports FAULT, and
 * createInterpolateParameter lays a 200 by 1000 step lattice over the fault's length and width.
 */
package jp.go.telrenix.hinetviewer.calc.interpolate;

import jp.go.telrenix.hinetviewer.calc.CalcUtil;
import jp.go.telrenix.hinetviewer.calc.InputValue;
import jp.go.telrenix.hinetviewer.calc.InterpolateBasicParameter;
import jp.go.telrenix.hinetviewer.calc.Orientation;
import jp.go.telrenix.hinetviewer.calc.Region;
import jp.go.telrenix.hinetviewer.calc.fault.FaultVector;

/**
 * Parameters for a section on the fault plane, divided into a fixed 200 by 1000 lattice of
 * 201 by 1001 points.
 */
public class FaultParameterCreator extends ParameterCreator {
    
    /** 短冊分割用格子点数x */
    static final int LATTICE_X_NUM = 200;
    /** 短冊分割用格子点数y */
    static final int LATTICE_Y_NUM = 1000;

    /**
     * {@inheritDoc}
     */
    protected final Region setSelectedRange(InputValue inputValue) {
        // Each edge takes the larger or smaller coordinate of the two end points, so they may come
        // in either order; e.g. latitudes 36.2 and 35.8 give N 36.2 and S 35.8.
        Region selectedRange = new Region();
        selectedRange.setN(inputValue.getFaultPos1().getLat() > inputValue.getFaultPos2().getLat() ? inputValue.getFaultPos1().getLat() : inputValue.getFaultPos2().getLat());
        selectedRange.setS(inputValue.getFaultPos1().getLat() < inputValue.getFaultPos2().getLat() ? inputValue.getFaultPos1().getLat() : inputValue.getFaultPos2().getLat());
        selectedRange.setE(inputValue.getFaultPos1().getLon() > inputValue.getFaultPos2().getLon() ? inputValue.getFaultPos1().getLon() : inputValue.getFaultPos2().getLon());
        selectedRange.setW(inputValue.getFaultPos1().getLon() < inputValue.getFaultPos2().getLon() ? inputValue.getFaultPos1().getLon() : inputValue.getFaultPos2().getLon());
        return selectedRange;
    }

    /**
     * {@inheritDoc}
     */
    protected final Orientation getOrientation(Region region) {
        return Orientation.FAULT;
    }

    /**
     * {@inheritDoc}
     */
    public final InterpolateParameter createInterpolateParameter(InterpolateBasicParameter inputParameter, int indout, boolean isDivision) {
        InterpolateParameter param = new InterpolateParameter();
        param.setInddrc(Orientation.FAULT);
        param.setZdrc(inputParameter.getFaultDepth());
        // The x axis runs from 0 to the distance between the two fault points, and y from 0 to the
        // fault width, so coordinates are local to the plane, not geographic.
        double xlen = CalcUtil.latLonToKm(inputParameter.getFaultPoint2(), inputParameter.getFaultPoint1() );
        FaultVector faultVector = inputParameter.getFaultVector();
        param.setRngxs(0.00);
        param.setRngxl(xlen);
        param.setRngys(0.00);
        param.setRngyl(faultVector.getWidth());
        param.setIndout(indout);
        param.setDint(999.999);
        // Steps are the parameter's x and y lengths, read back after the ranges are set, divided
        // by the lattice counts, giving 201 by 1001 points; e.g. an x length of 20 gives dx = 0.1.
        param.setDx(param.getXlength() / LATTICE_X_NUM);
        param.setDy(param.getYlength() / LATTICE_Y_NUM);
        param.setIPS(1);
        param.setDivision(isDivision);
        param.setBasicParamter(inputParameter);
        param.setXIndexMax(LATTICE_X_NUM);
        param.setYIndexMax(LATTICE_Y_NUM);
        return param;
    }
}
