package jp.go.telrenix.hinetviewer;

import java.awt.Color;

public class CircleSetting implements Cloneable {

	private Integer _radius;

	private Integer _lineThickness;

	private Color _color;
	
	public CircleSetting( Integer radius, Integer lineThinkness, Color color ) {
		_radius = radius;
		_lineThickness = lineThinkness;
		_color = color;
	}

	public final Integer getRadius() {
		return _radius;
	}

	public final void setRadius(int radius) {
		_radius = radius;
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
	public final CircleSetting clone() {
		Color clonedColor = null;
		if (_color != null)
			clonedColor = new Color(_color.getRGB(), true);
		
		return new CircleSetting(_radius, _lineThickness, clonedColor);
	}

}
