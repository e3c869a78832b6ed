package jp.go.telrenix.hinetviewer;

import java.awt.Color;

public class AxisSetting implements Cloneable {

	private Integer _maxLength;

	private Integer _lineThickness;

	private Color _color;
	
	public AxisSetting( Integer maxLength, Integer lineThinkness, Color color ) {
		_maxLength = maxLength;
		_lineThickness = lineThinkness;
		_color = color;
	}

	public final Integer getMaxLength() {
		return _maxLength;
	}

	public final void setMaxLength(int maxLength) {
		_maxLength = maxLength;
	}

	public final Integer getLineThickness() {
		return _lineThickness;
	}

	public final void setLineThickness(int lineThickness) {
		_lineThickness = lineThickness;
	}

	public final Color getColor() {
		return _color;
	}

	public final void setColor(Color color) {
		_color = color;
	}
	
	/**
	 * The copy gets a new Color built from getRGB() with its alpha. The Integer fields
	 * are shared, which is harmless since Integer is immutable.
	 */
	@Override
	public final AxisSetting clone() {
		Color clonedColor = null;
		if (_color != null)
			clonedColor = new Color(_color.getRGB(), true);
		
		return new AxisSetting(_maxLength, _lineThickness, clonedColor);
	}

}
