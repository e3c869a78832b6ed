package jp.go.telrenix.hinetviewer.calc.mecanism;

/** Base class computing the P and T axes of a focal mechanism
 *
 */
public class BaseMechanism {

	/**
	 * 1/√2 ≈ 0.7071, used to build unit vectors from two perpendicular unit axes.
	 */
	public static double R2I = 1.0 / Math.sqrt (2.0);
	public static double D2R = Math.PI / 180.0;
	public static double R2D = 180.0 / Math.PI;

	//***********************************************************************************************
	public static double deg2rad (double deg) {
		return deg * Math.PI / 180.0;
	}

	public static double rad2deg (double rad) {
		return rad * 180.0 / Math.PI;
	}

	//***********************************************************************************************
	/** Calculates the P and T axes from strike, dip and rake
	 *
	 * @param _srike strike in degrees
	 * @param _dip dip in degrees
	 * @param _rake rake in degrees
	 * @return
	 */
	protected final MechanismSolution calculate (double _srike, double _dip, double _rake) {

		MechanismSolution sol = new MechanismSolution ();

		//direction perpendicular to the strike, used for the fault plane normal
		double strike_angle_up = _srike + 90;
		double dip_angle_up = _dip;

		// One wrap is enough for strikes in [0, 360). For example, 300 + 90 = 390 becomes 30.
		if (strike_angle_up > 360) {
			strike_angle_up -= 360;

		}
		if (strike_angle_up < 0) {
			strike_angle_up += 360;
		}

		//horizontal strike direction
		Axis sx = this.cosDirection (_srike, 90);
		//normal of the fault plane
		Axis su = this.cosDirection (strike_angle_up, dip_angle_up);

		/** slip vector: the strike direction rotated by the rake around the normal */
		double[] _u = new Quaternion (su, this.deg2rad (_rake)).
			rotateVector (new Axis (sx.x, sx.y, 0.0)).toArray ();

		//null axis: rotation axis taking the slip vector onto the normal
		double arr[] = new double[] {su.x, su.y, su.z};
		// The slip vector lies in the fault plane, so it is perpendicular to the normal and the
		// rotation between them is 90 degrees. The axis of that rotation is the null axis.
		Axis e3 = new Quaternion (_u, arr).rotateAxis ();

		/** P axis: slip vector rotated by 135 degrees around the null axis */
		sol.setP (this.calculateAxis (e3, _u, 135));

		/** T axis: slip vector rotated by 45 degrees around the null axis */
		sol.setT (this.calculateAxis (e3, _u, 45));

		/** azimuths are turned to the opposite direction */
		sol.getP ().setAzimuth (this.antipod (sol.getP ().getAzimuth ()));
		// Both axes were turned upward by upword, so adding 180 degrees gives the azimuth of the
		// downward end of each axis.
		sol.getT ().setAzimuth (this.antipod (sol.getT ().getAzimuth ()));

		return sol;
	}

	//***********************************************************************************************
	private Axis cosDirection (double azimuth, double inclination) {

		// Azimuth is measured clockwise from the y axis and inclination from the vertical. Azimuth
		// 90 with inclination 90 gives (1, 0, 0).
		double azm = this.deg2rad (azimuth);
		double inc = this.deg2rad (inclination);

		double x = Math.sin (azm) * Math.sin (inc);
		double y = Math.cos (azm) * Math.sin (inc);
		// With inclination 90, z is cos(π/2) ≈ 6e-17 rather than 0, so a caller needing an exactly
		// horizontal vector drops it.
		double z = Math.cos (inc);

		x = this.checkRange (x);
		y = this.checkRange (y);
		z = this.checkRange (z);

		// The result always has z ≥ 0.
		return new Axis (x, y, z).upword ();
	}

	//***********************************************************************************************
	/** Azimuth and plunge of an axis in degrees
	 *
	 */
	class RetPlumb {
		/**
		 * plumb is the angle from the vertical in degrees: 0 for a vertical axis, 90 for a
		 * horizontal one.
		 */
		protected double azimuth, plumb;
		public RetPlumb (double az, double pl) {
			azimuth = az;
			plumb = pl;
		}
	}

	//***********************************************************************************************
	private RetPlumb calcAzimuthPlumb (Axis vec) {

		// Expects an upward unit vector as made by upword. Only the upward vertical takes the
		// early exit, where the azimuth has no meaning and is set to 0.
		double ux = vec.x;
		double uy = vec.y;
		double uz = vec.z;

		//vertical vector
		if ((1.0 - uz) < 1.0e-10) {
			return new RetPlumb (0, 0);
		}
		else {
			double tplumb = this.rad2deg (Math.acos (this.checkRange (uz)));
			double horizontalLength = this.checkRange (Math.sqrt (1 - uz * uz));

			// The acos of uy/horizontalLength gives 0..180, and the sign of ux picks the half:
			// (-1, 0, 0) gives 90 and then 270.
			double ctheta = this.checkRange (ux / horizontalLength);
			double taz = this.rad2deg (Math.acos (this.checkRange (uy / horizontalLength)));
			if (ctheta < 0) {
				taz = 360.0 - taz;
			}
			return new RetPlumb (taz, tplumb);
		}
	}

	//***********************************************************************************************
	private double antipod (double d) {

		// For example, 270 becomes 90, and 180 becomes 360 rather than 0.
		d += 180;
		if (d > 360) {
			d -= 360;
		}

		return d;
	}

	//***********************************************************************************************
	private double checkRange (double d) {
		// Keeps arguments of acos and asin inside [-1, 1] when rounding pushes them just past a
		// limit.
		if (d > 1) {
			d = 1;
		}
		else if (d < -1) {
			d = -1;
		}
		return d;
	}

	//***********************************************************************************************
	/** Rotates the vector u around e3 by the given angle and returns its azimuth and plunge
	 *
	 * @param e3 rotation axis
	 * @param u vector to rotate
	 * @param T angle in degrees
	 * @return
	 */
	private MechanismAxis calculateAxis (Axis e3, double[] u, int angleDeg) {
		// T is in degrees. The rotated vector is turned upward before its azimuth and plunge are
		// read.
		Axis p = new Quaternion (e3, this.deg2rad (angleDeg)).rotateVector (new Axis (u[0], u[1], u[2])).upword ();
		RetPlumb ret = this.calcAzimuthPlumb (p);
		return new MechanismAxis (ret.azimuth, ret.plumb);
	}
}
