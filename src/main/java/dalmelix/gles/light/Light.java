package dalmelix.gles.light;

/**
 * A light of a scene, as lit shaders take it: the unit vector towards the light, with w = 0 so
 * that a view matrix turns it without moving it.
 */
public abstract class Light {

	public final float[] direction = new float[4];
}
