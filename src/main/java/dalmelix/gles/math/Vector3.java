/*
 * Static helpers on three-float arrays: normalize to unit length in place, or assign the three
 * components.
 */
package dalmelix.gles.math;

public class Vector3 {

	public static float normalize(float[] vector) {
		float sq = 0.0f;
		float length = 0.0f;

		sq = vector[0] * vector[0] + vector[1] * vector[1] + vector[2]
				* vector[2];

		// A squared length of 0 or exactly 1 leaves the vector as it is and returns 0. For
		// example, (3,4,0) gives sq 25 and length 5, is scaled by 0.2 to (0.6,0.8,0), and 5 is
		// returned.
		if (sq != 0.0f && sq != 1.0f) {
			length = (float) Math.sqrt(sq);
			sq = 1.0f / length;

			vector[0] *= sq;
			vector[1] *= sq;
			vector[2] *= sq;
		}
		return length;
	}

	public static void setComponents(float[] target, float x, float y, float z) {
		target[0] = x;
		target[1] = y;
		target[2] = z;
	}
}
