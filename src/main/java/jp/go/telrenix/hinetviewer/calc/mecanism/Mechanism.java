/*
 * Computes the P and T axes of each earthquake from its strike, dip and rake with the inherited
 * calculation, and stores them in a MechanismResult along with the input. When the cross section
 * is VERTICAL, it also gets the solution seen on that section by passing the horizontal solution
 * to a shared VerticalMechanism. The list overload calls the single-event overload for each item
 * in input order.
 */
package jp.go.telrenix.hinetviewer.calc.mecanism;

import java.util.ArrayList;
import java.util.List;

import jp.go.telrenix.hinetviewer.CrossSectionType;

/** Calculates the P and T axes of focal mechanisms
 *
 */
public class Mechanism extends BaseMechanism{

	/**
	 * Passed to VerticalMechanism.calculate as its lengthPer argument.
	 */
	private static final double RATIO = 0.1;

	/**
	 * A single instance is shared by every Mechanism.
	 */
	private static final VerticalMechanism VM = new VerticalMechanism ();

	//***********************************************************************************************
	public final List<MechanismResult> calculate (
		CrossSectionType cross_section_type, double cross_section_angle, double cross_section_height_km, double cross_section_width_km, List<MechanismInfo> earthquakes) {

		List<MechanismResult> list = new ArrayList ();

		// Results come out in the same order as the earthquakes, and an empty input list gives an
		// empty list.
		for (MechanismInfo info : earthquakes) {
			MechanismResult result = this.calculate (cross_section_type, cross_section_angle, cross_section_height_km, cross_section_width_km, info);
			list.add (result);
		}
		return list;
	}

	//***********************************************************************************************
	public final MechanismResult calculate (
		CrossSectionType cross_section_type, double cross_section_angle, double cross_section_height_km, double cross_section_width_km, MechanismInfo info)
	{
		//solution on the horizontal plane
		MechanismResult result = new MechanismResult ();

		result.setMechanismInfo (info);
		// The horizontal solution must come first, because the vertical solution is derived from
		// it rather than from the raw angles.
		MechanismSolution sol = this.calculate (info.getStrike (), info.getDip (), info.getRake ());
		result.setHorizontalMechanismSolutions (sol);

		// For any other section type the vertical solution stays null. The section angle is used
		// as the azimuth of the section line.
		if (cross_section_type.equals (CrossSectionType.VERTICAL)) {

			//solution on the vertical cross section
			sol = VM.calculate (cross_section_angle, cross_section_height_km, RATIO, cross_section_width_km, sol, info, result);
			result.setVerticalMechanismSolutions (sol);
		}
		return result;
	}
}
