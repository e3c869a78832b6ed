package jp.go.telrenix.hinetviewer.calc.mecanism;

/** Quaternion used for rotating vectors
 *
 */
public class Quaternion{

	/** real part followed by the x, y and z parts */
	private double[] _arr = new double[4];

	//***********************************************************************************************
	/** Rotation by ang radians around axis */
	Quaternion (Axis axis, double ang) {
		// ang is in radians. The axis need not be unit length, since rotation normalizes it.
		double[] src = new double[] {axis.x, axis.y, axis.z};
		this.setArray (src, ang);
	}

	//***********************************************************************************************
	/** Rotation taking vector u onto vector sgnl
	 *
	 * @param u
	 * @param sgnl
	 */
	Quaternion (double[] u, double[] sgnl) {
		// _arr already exists here and rotation reads no state of this object. The result is
		// copied part by part.
		Quaternion qu = this.rotation (u, sgnl);
		this.setArray (qu._arr[0], qu._arr[1], qu._arr[2], qu._arr[3]);
	}

	//***********************************************************************************************
	/** Pure quaternion of a vector */
	Quaternion (Axis axis) {
		this.setArray (0, axis.x, axis.y, axis.z);
	}

	/** Identity */
	private Quaternion () {
		this.setArray (1, 0, 0, 0);
	}

	//***********************************************************************************************
	private Quaternion (double r, double x, double y, double z) {
		this.setArray (r, x, y, z);
	}

	//***********************************************************************************************
	/** Rotation axis of this quaternion */
	final Axis rotateAxis () {

		// acos gives 0..π, so sn is never negative. sn is 0 only when the real part is ±1, where
		// no axis exists. For a 90 degree rotation, r = cos(45°) ≈ 0.7071 and sn ≈ 0.7071, which
		// scales the vector part back to unit length.
		double sn = Math.sin (Math.acos (_arr[0]));
		double x, y, z;

		if (sn == 0.0) {
			//no rotation: z axis is used
			x = 0.0;
			y = 0.0;
			z = 1.0;
		}
		else {
			x = _arr[1] / sn;
			y = _arr[2] / sn;
			z = _arr[3] / sn;
		}
		return new Axis (x, y, z);
	}

	//***********************************************************************************************
	/** Rotates the vector by this quaternion (q v q^-1)
	 *
	 * @param axis
	 * @return
	 */
	final Axis rotateVector (Axis axis) {
		// Using the inverse instead of the conjugate keeps this right for non-unit quaternions.
		// The real part of the product is dropped.
		Quaternion qv = new Quaternion (axis);
		Quaternion u = this;
		Quaternion us = this.inverse (u);
		// Order matters because quaternion multiplication is not commutative.
		Quaternion p0 = this.multiply (u, this.multiply (qv, us));

		return new Axis (p0._arr[1], p0._arr[2], p0._arr[3]);
	}

	//***********************************************************************************************
	/** Product a * b
	 *
	 * @param a
	 * @param b
	 * @return
	 */
	private Quaternion multiply (Quaternion a, Quaternion b) {
		return this.multiply (a, b, false);
	}

	//***********************************************************************************************
	/** Product a * b, or b * a when m is true */
	private Quaternion multiply (Quaternion a, Quaternion b, boolean m) {

		// Every call in this class passes m as false.
		Quaternion a0;
		Quaternion a1;
		if (m) {
			a0 = b;
			a1 = a;
		}
		else {
			a0 = a;
			a1 = b;
		}
		Quaternion rc = new Quaternion ();

		double d[] = a0._arr;
		double e[] = a1._arr;

	    // Hamilton product. rc starts as the identity, but every part is overwritten.
	    rc._arr[0] = d[0]*e[0] - d[1]*e[1] - d[2]*e[2] - d[3]*e[3];
	    rc._arr[1] = d[0]*e[1] + e[0]*d[1] + d[2]*e[3] - d[3]*e[2];
	    rc._arr[2] = d[0]*e[2] + e[0]*d[2] + d[3]*e[1] - d[1]*e[3];
	    rc._arr[3] = d[0]*e[3] + e[0]*d[3] + d[1]*e[2] - d[2]*e[1];
	    return rc;
	}

	//***********************************************************************************************
	/** Inverse
	 * @param q0
	 * @return
	 */
	private Quaternion inverse (Quaternion q0) {
		// q0 must be non-zero, since a zero norm gives infinite or NaN parts. For a unit
		// quaternion this equals the conjugate.
		return this.scale (this.conjugate (q0), 1 / this.squarednorm (q0));
	}

	//***********************************************************************************************
	/** Squared norm
	 * @param q0
	 * @return
	 */
	private double squarednorm (Quaternion q0) {
		return q0._arr[0] * q0._arr[0] + q0._arr[1] * q0._arr[1] + q0._arr[2] * q0._arr[2] + q0._arr[3] * q0._arr[3];
	}

	//***********************************************************************************************
	/** Conjugate
	 * @param q0
	 * @return
	 */
	private Quaternion conjugate (Quaternion q0) {
		return new Quaternion (q0._arr[0], -1 * q0._arr[1], -1 * q0._arr[2], -1 * q0._arr[3]);
	}

	//***********************************************************************************************
	/** Multiplies every part by r
	 * @param q0
	 * @param r
	 * @return
	 */
	private Quaternion scale (Quaternion q0, double r) {
		return new Quaternion (q0._arr[0] * r, q0._arr[1] * r, q0._arr[2] * r, q0._arr[3] * r);
	}

	//***********************************************************************************************
	/** Rotation taking vector from onto vector to
	 *
	 * @param from
	 * @param to
	 * @return
	 */
	private Quaternion rotation (double[] from, double[] to) {

		// from and to must be non-zero and not parallel. A zero cross product has no direction,
		// and normalizing it divides by zero.
		double ufrom = from[0];
		double vfrom = from[1];
		double wfrom = from[2];
		double uto = to[0];
		double vto = to[1];
		double wto = to[2];

		//cross product: the rotation axis
		double mucomp = vfrom * wto - wfrom * vto;
		double mvcomp = wfrom * uto - ufrom * wto;
		double mwcomp = ufrom * vto - vfrom * uto;

		//angle between the vectors from the dot product
		double dotwide = ufrom * uto + vfrom * vto + wfrom * wto;
		double uval = Math.sqrt (ufrom * ufrom + vfrom * vfrom + wfrom * wfrom);
		double vval = Math.sqrt (uto * uto + vto * vto + wto * wto);
		// Cosine of the angle between the vectors, so acos yields 0..π.
		double cosAngle = (dotwide / (uval * vval));

		return this.rotation (mucomp, mvcomp, mwcomp, Math.acos (cosAngle));
	}

	//***********************************************************************************************
	/** Rotation by ang radians around vec
	 *
	 * @return
	 */
	private Quaternion rotation (double[] vec, double ang) {
		return this.rotation (vec[0], vec[1], vec[2], ang);
	}

	//***********************************************************************************************
	/** Rotation by ang radians around the axis (x, y, z)
	 *
	 * @return
	 */
	private Quaternion rotation (double x, double y, double z, double ang) {

		//normalize the axis
		double w = Math.sqrt (x * x + y * y + z * z);
		// For ang = π/2, r = cos(π/4) ≈ 0.7071 and the vector part is the unit axis times 0.7071.
		// The result is unit length for any non-zero axis.
		double uval = x / w;
		double vval = y / w;
		double wval = z / w;

		double sn = Math.sin (0.5 * ang);
		double cn = Math.cos (0.5 * ang);

		double r = cn;
		x = uval * sn;
		y = vval * sn;
		z = wval * sn;

		return new Quaternion (r, x, y, z);

	}

	//***********************************************************************************************
	/**
	 * @param r
	 * @param x
	 * @param y
	 * @param z
	 */
	private void setArray (double r, double x, double y, double z) {
		_arr[0] = r;
		_arr[1] = x;
		_arr[2] = y;
		_arr[3] = z;
	}

	//***********************************************************************************************
	/** Sets the rotation by deg radians around dest
	 *
	 * @param dest
	 * @param deg
	 */
	private void setArray (double[] axis, double ang) {
		// deg carries radians and is passed straight to rotation.
		Quaternion qu = this.rotation (axis, ang);
		this.setArray (qu._arr[0], qu._arr[1], qu._arr[2], qu._arr[3]);
	}
}
