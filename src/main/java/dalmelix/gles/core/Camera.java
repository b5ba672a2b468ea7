package dalmelix.gles.core;

import android.opengl.Matrix;

import dalmelix.gles.math.Vector3;

/**
 * The eye of a scene: the viewport size, a perspective projection of that aspect, and a position
 * from which the view matrix looks at the origin.
 */
public class Camera {

	public int width;
	public int height;
	public final float[] position = new float[3];
	public final float[] viewMatrix = new float[16];
	public final float[] projectionMatrix = new float[16];

	/**
	 * 45 degrees of vertical field of view, depth from 0.1 to 1000; the view starts at the origin
	 * looking down -z.
	 */
	public Camera(int width, int height) {
		setSize(width, height);
		Matrix.setIdentityM(viewMatrix, 0);
	}

	/**
	 * A new viewport size: the projection takes its aspect, the view stays.
	 */
	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
		Matrix.perspectiveM(projectionMatrix, 0, 45.0f, (float) width / height,
				0.1f, 1000.0f);
	}

	/**
	 * Moves the eye to x, y, z, looking at the origin with +y up.
	 */
	public void setPosition(float x, float y, float z) {
		Vector3.setComponents(position, x, y, z);
		Matrix.setLookAtM(viewMatrix, 0, x, y, z, 0, 0, 0, 0, 1, 0);
	}
}
