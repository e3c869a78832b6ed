/*
 * Builds interpolation settings for a horizontal section at a fixed depth. setSelectedRange turns
 * the two north and east input positions into a bounding box, getOrientation always reports
 * HORIZONTAL, and createInterpolateParameter copies the surface region and step sizes into a new
 * InterpolateParameter.
 */
package jp.go.telrenix.hinetviewer.calc.interpolate;

import jp.go.telrenix.hinetviewer.calc.InputValue;
import jp.go.telrenix.hinetviewer.calc.InterpolateBasicParameter;
import jp.go.telrenix.hinetviewer.calc.Orientation;
import jp.go.telrenix.hinetviewer.calc.Region;

public class HorizontalParameterCreator extends ParameterCreator {

    /**
     * {@inheritDoc}
     */
    protected final Region setSelectedRange(InputValue inputValue) {
        Region selectedRange = new Region();
        // Math.max and Math.min order each pair, so either corner may come first; e.g. north
        // positions 34.0 and 35.5 give N 35.5 and S 34.0.
        selectedRange.setN(Math.max(inputValue.northPos1.doubleValue(), inputValue.northPos2.doubleValue()));
        selectedRange.setS(Math.min(inputValue.northPos1.doubleValue(), inputValue.northPos2.doubleValue()));
        selectedRange.setW(Math.min(inputValue.eastPos1.doubleValue(), inputValue.eastPos2.doubleValue()));
        selectedRange.setE(Math.max(inputValue.eastPos1.doubleValue(), inputValue.eastPos2.doubleValue()));
        return selectedRange;
    }

    /**
     * {@inheritDoc}
     */
    protected final Orientation getOrientation(Region region) {
        return Orientation.HORIZONTAL;
    }

    /**
     * {@inheritDoc}
     */
    public final InterpolateParameter createInterpolateParameter(InterpolateBasicParameter inputParameter, int indout, boolean isDivision) {
        InterpolateParameter param = new InterpolateParameter();
        param.setInddrc(Orientation.HORIZONTAL);
        // Here x runs west to east and y south to north in geographic coordinates, at the region's
        // depth D.
        param.setZdrc(inputParameter.getSurfaceRegion().getD());
        param.setRngxs(inputParameter.getSurfaceRegion().getW());
        param.setRngxl(inputParameter.getSurfaceRegion().getE());
        param.setRngys(inputParameter.getSurfaceRegion().getS());
        param.setRngyl(inputParameter.getSurfaceRegion().getN());
        param.setIndout(indout);
        param.setDint(999.999);
        param.setDx(inputParameter.getIncSizeDx());
        param.setDy(inputParameter.getIncSizeDy());
        param.setIPS(1);
        param.setDivision(isDivision);
        return param;
    }
}
