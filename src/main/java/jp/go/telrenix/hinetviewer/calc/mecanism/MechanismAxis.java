/*
 * A mutable azimuth and dip in degrees for one P or T axis; the no-argument constructor leaves
 * both at 0.0.
 */
package jp.go.telrenix.hinetviewer.calc.mecanism;

/** Azimuth and dip of a P or T axis
 *
 */
public class MechanismAxis{
	private double _azimuth;
	private double _dip;

	public MechanismAxis () {
	}

	public MechanismAxis (double azimuth, double dip) {
		_azimuth = azimuth;
		_dip = dip;
	}

	public final double getAzimuth () {
		return _azimuth;
	}

	public final void setAzimuth (double _azimith) {
		this._azimuth = _azimith;
	}

	public final double getDip () {
		return _dip;
	}

	public final void setDip (double dip) {
		this._dip = dip;
	}
}
