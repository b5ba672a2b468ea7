package dalmelix.gles.light;

import dalmelix.gles.math.Vector3;

/**
 * A light from far away: its light comes from the direction x, y, z (normalized here).
 */
public class DirectionalLight extends Light {

	public DirectionalLight(float x, float y, float z) {
		Vector3.setComponents(direction, x, y, z);
		Vector3.normalize(direction);
	}
}
