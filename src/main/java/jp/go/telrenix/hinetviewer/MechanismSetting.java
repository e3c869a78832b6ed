package jp.go.telrenix.hinetviewer;

import java.awt.Color;

/**
 * 発震機構のプロップ属性を管理します。
 * 
 */
public class MechanismSetting implements Cloneable {

	private CircleSetting _outerCircle;

	private Color _compressionalColor;

	private Color _tensionalColor;

	public MechanismSetting(CircleSetting outerCircle,
			Color compressionalColor, Color tensionalColor) {
		this._outerCircle = outerCircle;
		this._compressionalColor = compressionalColor;
		this._tensionalColor = tensionalColor;
	}

	public final CircleSetting getOuterCircle() {
		return _outerCircle;
	}

	public final void setOuterCircle(CircleSetting outerCircle) {
		this._outerCircle = outerCircle;
	}

	public final Color getCompressionalColor() {
		return _compressionalColor;
	}

	public final void setCompressionalColor(Color compressionalColor) {
		this._compressionalColor = compressionalColor;
	}

	public final Color getTensionalColor() {
		return _tensionalColor;
	}

	public final void setTensionalColor(Color tensionalColor) {
		this._tensionalColor = tensionalColor;
	}

	@Override
	public final MechanismSetting clone() {
		// The outer circle is cloned without a null check and must be non-null. Each colour is
		// rebuilt as a new Color from its getRGB() value with its alpha; a null colour stays null.
		return new MechanismSetting(
				_outerCircle.clone(),
				_compressionalColor == null ? null : new Color(
						_compressionalColor.getRGB(), true),
				_tensionalColor == null ? null : new Color(_tensionalColor
						.getRGB(), true));
	}

}
