/*
 * Checks Camera's view and projection matrices by multiplying sample points through them with
 * android.opengl.Matrix.
 */
package dalmelix.gles.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.opengl.Matrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {

	/**
	 * Treats (x, y, z) as a point with w = 1 and returns the four-component product of matrix and
	 * point.
	 */
	private static float[] times(float[] matrix, float x, float y, float z) {
		float[] result = new float[4];
		Matrix.multiplyMV(result, 0, matrix, 0, new float[] {x, y, z, 1}, 0);
		return result;
	}

	@Test
	public void viewLooksFromThePositionAtTheOriginAndProjectionKeepsTheAspect() {
		Camera camera = new Camera(800, 400);
		camera.setPosition(0, 3, 4);
		// The camera's position maps to the eye-space origin. The world origin lies 5 units ahead
		// along -z, 5 being the length of (0, 3, 4).
		assertArrayEquals(new float[] {0, 0, 0, 1}, times(camera.viewMatrix, 0, 3, 4), 1e-5f);
		assertArrayEquals(new float[] {0, 0, -5, 1}, times(camera.viewMatrix, 0, 0, 0), 1e-5f);

		// the near plane at depth -1; a point at the top edge of the 45 degree view
		float[] near = times(camera.projectionMatrix, 0, 0, -0.1f);
		// A point 0.1 ahead ends at normalized depth -1, so the near plane is at 0.1.
		assertEquals(-1, near[2] / near[3], 1e-4f);
		// tan 22.5° is the half-height at distance 1 for a 45 degree vertical view, so that point
		// lands on y = 1.
		float[] top = times(camera.projectionMatrix, 0, (float) Math.tan(Math.toRadians(22.5)), -1);
		assertEquals(1, top[1] / top[3], 1e-5f);
		// The y to x scale ratio equals the 800 / 400 aspect, which is 2.
		assertEquals(2, camera.projectionMatrix[5] / camera.projectionMatrix[0], 1e-5f);
	}
}
