package jp.go.telrenix.hinetviewer.calc.mecanism;

/** Three dimensional vector
 *
 */
public class Axis{

	/**
	 * Package-private fields that reverse changes in place.
	 */
	double x = 0.0, y = 0.0, z = 0.0;

	Axis () {
	}

	Axis (double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	final double[] toArray () {
		return new double[] {x, y, z};
	}

	/** Whether any component is non-zero
	 *
	 */
	final boolean isNotZero () {
		// Exact comparison, so a vector with only rounding-sized parts still counts as non-zero.
		return (x != 0 || y != 0 || z != 0);
	}

	/** Reverses the direction of this vector in place
	 *
	 */
	final void reverse () {
		x *= -1;
		y *= -1;
		z *= -1;
	}

	/** Returns a copy of this vector turned so that z is not negative
	 *
	 * @return
	 */
	final Axis upword () {
		// A vector with z exactly zero is kept as is. A new object is returned either way, so
		// callers may change it.
		if (z < 0) {
			return new Axis (-1 * x, -1 * y, -1 * z);
		}
		else {
			return new Axis (x, y, z);
		}
	}
}
