/*
 * Holds the P and T axes of one solution. BaseMechanism.calculate sets both axes and then changes
 * their azimuths in place through the getters, so the getters hand out live references.
 */
package jp.go.telrenix.hinetviewer.calc.mecanism;

/** P and T axes of a solution
 *
 */
public class MechanismSolution{
	/**
	 * These defaults mean a solution built without arguments returns non-null axes at 0.0.
	 */
	private MechanismAxis _p = new MechanismAxis ();
	private MechanismAxis _t = new MechanismAxis ();

	//***********************************************************************************************
	public MechanismSolution () {
	}

	//***********************************************************************************************
	public MechanismSolution (MechanismAxis p, MechanismAxis t) {
		// Stores the given references without checking them, so null is accepted.
		_p = p;
		_t = t;
	}

	//***********************************************************************************************
	public final MechanismAxis getP () {
		return _p;
	}

	public final void setP (MechanismAxis value) {
		_p = value;
	}

	//***********************************************************************************************
	public final MechanismAxis getT () {
		return _t;
	}

	public final void setT (MechanismAxis value) {
		_t = value;
	}
}
