/*
 * Pairs one MechanismInfo with its horizontal solution and, for vertical cross sections only, its
 * vertical solution. Mechanism.calculate fills all of these through the setters, and every field
 * starts as null.
 */
package jp.go.telrenix.hinetviewer.calc.mecanism;

/** Mechanism data with its horizontal and vertical solutions
 *
 */
public class MechanismResult{
	private MechanismInfo		_mechanismInfo;
	private MechanismSolution	_horizontalMechanismSolutions;
	/**
	 * Stays null unless the cross section type was VERTICAL, so readers must check for null before
	 * using it.
	 */
	private MechanismSolution	_verticalMechanismSolutions;

	//***********************************************************************************************
	public MechanismResult () {

	}

	//***********************************************************************************************
	public final MechanismInfo getMechanismInfo () {
		return _mechanismInfo;
	}

	public final void setMechanismInfo (MechanismInfo value) {
		_mechanismInfo = value;
	}

	//***********************************************************************************************
	public final MechanismSolution getHorizontalMechanismSolutions () {
		return _horizontalMechanismSolutions;
	}

	public final void setHorizontalMechanismSolutions (MechanismSolution value) {
		_horizontalMechanismSolutions = value;
	}

	//***********************************************************************************************
	public final MechanismSolution getVerticalMechanismSolutions () {
		return _verticalMechanismSolutions;
	}

	public final void setVerticalMechanismSolutions (MechanismSolution value) {
		_verticalMechanismSolutions = value;
	}
}
