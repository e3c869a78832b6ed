/*
 * Converts a contour line setting to and from a single comma-separated value of eight fields. Both
 * directions use the same field order, and colors use the base class's red/green/blue slash
 * format. So a written value reads back to the same numbers and colors.
 */
package jp.go.telrenix.hinetviewer.config;

import java.awt.Color;

public class ContourLineParameter extends BasicParameter<ContourLineSetting>{

	public ContourLineParameter(final String name,final boolean required) {
		super(name,required);
	}

	public ContourLineParameter(final String name,final NumberedParamName numberedString, final boolean required){
		super(name,numberedString,required);
	}
	
	public ContourLineParameter(final String name, final String defaultKey,final boolean required){
		super(name,defaultKey,required);
	}

	@Override
	public boolean isAcceptable(final ContourLineSetting value){
		return true;
	}
	protected ContourLineSetting doDeserialize(final String value){
		final String[] tokens=value.split(",");
		// The fields in order are start, end, step, line width, line color, major line width,
		// major line color and major line interval. For example:
		// "0,100,10,1.0,0/0/255,2.0,255/0/0,5".
		if(tokens.length!=8) throw new DeserializeException(this, value," cannot be paresed to contour line setting.");
		double start,end,step,lineWidth,majorLineWidth;int majorLineInterval;
		Color lineColor,majorLineColor;
		try {
			start     =Double .parseDouble(tokens[0]);
			end       =Double .parseDouble(tokens[1]);
			step      =Double .parseDouble(tokens[2]);
			lineWidth =Double .parseDouble(tokens[3]);
			lineColor =stringToColor(tokens[4]);
			majorLineWidth=Double.parseDouble(tokens[5]);
			majorLineColor=stringToColor(tokens[6]);
			// The interval must be a whole number; "5.0" throws NumberFormatException, which is
			// rewrapped below.
			majorLineInterval= Integer.parseInt(tokens[7]);
			
		} catch (final NumberFormatException e) {
			// Only number errors are caught here. A malformed color has already thrown
			// DeserializeException from stringToColor.
			throw new DeserializeException(this, value,e);
		}
		return new ContourLineSetting(
				start,
				end,
				step,
				lineWidth,
				lineColor,
				majorLineWidth,
				majorLineColor,
				majorLineInterval);
	}
	protected String doSerialize(final ContourLineSetting value) {
		final StringBuilder buffer=new StringBuilder();
		// Doubles are written in Double's own text form, so 0 is written as "0.0", which parses
		// back to the same number.
		buffer.append(value.getStart()).append(',');
		buffer.append(value.getEnd()).append(',');
		buffer.append(value.getStep()).append(',');
		buffer.append(value.getLineWidth()).append(',');
		buffer.append(colorToString(value.getLineColor())).append(',');
		buffer.append(value.getMajorLineWidth()).append(',');
		buffer.append(colorToString(value.getMajorLineColor())).append(',');
		buffer.append(value.getMajorLineInterval());
		return buffer.toString();
	}

	public String message() {
		// isAcceptable accepts every value, so deserialize in the base class never reaches the
		// point where it would use this text.
		return null;
	}

}
