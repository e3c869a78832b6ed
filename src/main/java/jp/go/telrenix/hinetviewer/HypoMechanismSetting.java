/*
 * Holds the four display settings shared by the hypocenter and mechanism panels: one circle
 * setting, one mechanism setting and two axis settings, each readable and replaceable through its
 * getter and setter. clone builds a new instance from the clone() results of the held settings
 * rather than sharing them.
 */
package jp.go.telrenix.hinetviewer;

/**
 * 震源パネル、発震機構パネルのプロップ属性を管理します。
 * 
 */
public class HypoMechanismSetting implements Cloneable {

	private CircleSetting _circleSetting;

	private MechanismSetting _mechanismSetting;

	private AxisSetting _paxisSetting;

	private AxisSetting _taxisSetting;

	public HypoMechanismSetting(CircleSetting circleSetting,
			MechanismSetting mechanismSetting, AxisSetting paxisSetting,
			AxisSetting taxisSetting) {
		this._circleSetting = circleSetting;
		this._mechanismSetting = mechanismSetting;
		this._paxisSetting = paxisSetting;
		this._taxisSetting = taxisSetting;
	}

	public final CircleSetting getCircleSetting() {
		return _circleSetting;
	}

	public final void setCircleSetting(CircleSetting circleSetting) {
		this._circleSetting = circleSetting;
	}

	public final MechanismSetting getMechanismSetting() {
		return _mechanismSetting;
	}

	public final void setMechanismSetting(MechanismSetting mechanismSetting) {
		this._mechanismSetting = mechanismSetting;
	}

	public final AxisSetting getPaxisSetting() {
		return _paxisSetting;
	}

	public final void setPaxisSetting(AxisSetting paxisSetting) {
		this._paxisSetting = paxisSetting;
	}

	public final AxisSetting getTaxisSetting() {
		return _taxisSetting;
	}

	public final void setTaxisSetting(AxisSetting taxisSetting) {
		this._taxisSetting = taxisSetting;
	}

	@Override
	public final HypoMechanismSetting clone() {
		// The circle setting is cloned without a null check, so it must be non-null when clone is
		// called; the mechanism and both axis settings may be null and stay null in the copy.
		return new HypoMechanismSetting(_circleSetting.clone(),
				_mechanismSetting == null ? null : _mechanismSetting.clone(),
				_paxisSetting == null ? null : _paxisSetting.clone(),
				_taxisSetting == null ? null : _taxisSetting.clone());
	}
}
