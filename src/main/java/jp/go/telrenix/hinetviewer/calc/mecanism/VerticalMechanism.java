package jp.go.telrenix.hinetviewer.calc.mecanism;

/** Calculates the mechanism solution seen on a vertical cross section
 *
 */
public class VerticalMechanism extends BaseMechanism{

	/**
	 * Plus gives (a + b)/√2 and minus gives (a - b)/√2, applied one component at a time.
	 */
	private UVaxisCalculator _plus = new UVaxisCalculatorPlus ();
	private UVaxisCalculator _minus = new UVaxisCalculatorMinus ();

	//***********************************************************************************************
	/** Solution on the cross section with the given azimuth
	 *
	 * @param azimuth
	 */
	public final MechanismSolution calculate (double azimuth, double halfThicknessPlus, double lengthPer, double halfThicknessBase,
		MechanismSolution sol, MechanismInfo info, MechanismResult result)
	{
		return this.calcMecaV (sol, azimuth, info);
	}

	//***********************************************************************************************
	/** Transforms the P and T axes to the cross section and calculates the solution again
	 *
	 * @param sol
	 * @param lineAzimuth
	 * @param info
	 * @return
	 */
	private MechanismSolution calcMecaV (MechanismSolution sol, double lineAzimuth, MechanismInfo info) {

		// A line azimuth of 90 gives 360. 180 gives 450, which is negated to -450. Only the sine
		// and cosine of this angle are used later.
		double lineAngle = lineAzimuth + 270;
		if (lineAzimuth > 135) {
			lineAngle *= -1;
		}
		// Both axes use the same angle, so P and T stay in the same frame.
		MechanismAxis p = this.calt2acrs (sol.getP ().getAzimuth (), sol.getP ().getDip (), lineAngle);
		MechanismAxis t = this.calt2acrs (sol.getT ().getAzimuth (), sol.getT ().getDip (), lineAngle);

		//strike, dip and rake from the transformed P and T axes
		StrikeDipRake astrkDipRake = this.calcStrikeDipRake (p.getAzimuth (), p.getDip (), t.getAzimuth (), t.getDip ());

		// The new strike, dip and rake go through the same calculation as the horizontal solution.
		return super.calculate (astrkDipRake.strike, astrkDipRake.dip, astrkDipRake.rake);
	}

	//***********************************************************************************************
	/** Converts the azimuth and plunge of an axis by the line azimuth
	 *
	 * @param _azType azimuth in degrees
	 * @param _plumType plunge in degrees
	 * @param lineAzimuth line azimuth in degrees
	 * @return
	 */
	private MechanismAxis calt2acrs (double _azType, double _plumType, double lineAzimuth) {

		//avoid azimuths of exactly 0 and 360
		if (_azType == 0) {
			// The nudge is 0.01 degree and applies only to these exact values.
			_azType += 0.01;
		}

		if (_azType == 360) {
			_azType -= 0.01;
		}

		double _azTypeDrd = D2R * _azType;
		double _typeDrd = D2R * _plumType;
		double _angleDrd = D2R * lineAzimuth;

		double e = Math.cos (_angleDrd) * Math.sin (_typeDrd) * Math.sin (_azTypeDrd) -
			Math.sin (_angleDrd) * Math.sin (_typeDrd) * Math.cos (_azTypeDrd);

		double n = -1 * Math.cos (_typeDrd);

		double u = -1 * Math.sin (_angleDrd) * Math.sin (_typeDrd) * Math.sin (_azTypeDrd) -
			Math.cos (_angleDrd) * Math.sin (_typeDrd) * Math.cos (_azTypeDrd);

		//turn the vector so that u is not negative
		if (u > 0) {
			e *= -1;
			n *= -1;
		}
		if (u < 0) {
			u *= -1;
		}

		double theta, theta1;
		// u ends non-negative, so theta1 lies in 0..π/2 and theta is never negative. A positive
		// theta below 0.001 becomes 0.001.
		theta1 = Math.asin (u);
		theta = Math.cos (theta1);
		if (Math.abs (theta) < 0.001) {
			//keep the division below finite
			theta = 0.001 * Math.signum (theta);
		}

		double _arc = Math.acos (n / theta);

		// acos gives 0..180, and a negative e mirrors it: 60 becomes 300.
		_azType = _arc * R2D;
		_plumType = theta1 * R2D;

		if (e < 0) {
			_azType = 360 - _azType;

		}
		return new MechanismAxis (_azType, _plumType);
	}

	//***********************************************************************************************
	/** Strike, dip and rake from the azimuths and plunges of the P and T axes
	 *
	 */
	private StrikeDipRake calcStrikeDipRake (double pAz, double pPl, double tAz, double tPl) {

		// Plunge is measured down from the horizontal. Azimuth 90 with plunge 0 gives (1, 0, 0),
		// and plunge 90 gives (0, 0, -1).
		Axis pAxis = this.calcPTaxis (pAz, pPl);
		Axis tAxis = this.calcPTaxis (tAz, tPl);
		Axis uminus = this.calcUVaxis (tAxis, pAxis, _minus);
		// For perpendicular unit P and T, both (T + P)/√2 and (T - P)/√2 are unit length and
		// perpendicular. uplus gives the dip and strike, and uminus gives the rake.
		Axis uplus = this.calcUVaxis (tAxis, pAxis, _plus);

		// Both are reversed together so their relation is kept while uplus points up and the dip
		// stays within 0..90.
		if (uplus.z < 0) {
			uminus.reverse ();
			uplus.reverse ();
		}

		// atan2 gives (-π, π]. Negative strikes are shifted into [0, 360) below.
		double strike = Math.atan2 (-uplus.y, uplus.x);
		double dip = Math.acos (uplus.z);

		double _rake = 0;
		// The sign of the rake follows the z part of uminus.
		if (uminus.z > 0) {
			_rake = +1 * R2D * Math.acos (uminus.x * Math.sin (strike) + uminus.y * Math.cos (strike));
		}
		if (uminus.z <= 0) {
			_rake = -1 * R2D * Math.acos (uminus.x * Math.sin (strike) + uminus.y * Math.cos (strike));
		}

		//radians to degrees
		dip *= R2D;
		strike *= R2D;
		if (strike < 0) {
			strike += 360;
		}

		// Rounding can push an acos argument just past ±1 and give NaN. Such rake and dip values
		// fall back to 0.
		if (Double.isNaN (_rake)) {
			_rake = 0;
		}
		if (Double.isNaN (dip)) {
			dip = 0;
		}
		return new StrikeDipRake (strike, dip, _rake);
	}

	//***********************************************************************************************
	/** Strike, dip and rake in degrees
	 *
	 */
	private class StrikeDipRake
	{
		protected double strike;
		protected double dip;
		protected double rake;

		//*******************************************************************************************
		public StrikeDipRake (double _strike, double _dip, double _rake) {
			this.strike = _strike;
			this.dip = _dip;
			this.rake = _rake;
		}
	}

	//***********************************************************************************************
	private Axis calcPTaxis (double doubleAzimith, double dip) {

		// Both arguments are in degrees.
		double azimuth = D2R * doubleAzimith;
		double inc = D2R * dip;

		double x0 = Math.cos (inc) * Math.sin (azimuth);
		double y0 = Math.cos (inc) * Math.cos (azimuth);
		double z0 = -1 * Math.sin (inc);

		return new Axis (x0, y0, z0);
	}

	//***********************************************************************************************
	private Axis calcUVaxis (Axis tAxis, Axis pAxis, UVaxisCalculator ope) {

		double x0 = ope.calc (tAxis.x, pAxis.x);
		double y0 = ope.calc (tAxis.y, pAxis.y);
		double z0 = ope.calc (tAxis.z, pAxis.z);

		return new Axis (x0, y0, z0);
	}

	//***********************************************************************************************
	/** Combines components of two axes */
	interface UVaxisCalculator {
		double calc (double a, double b);
	}

	class UVaxisCalculatorPlus implements UVaxisCalculator {
		@Override
		public double calc (double a, double b) {
			return R2I * (a + b);
		}
	}

	class UVaxisCalculatorMinus implements UVaxisCalculator {
		@Override
		public double calc (double a, double b) {
			return R2I * (a - b);
		}
	}
}
