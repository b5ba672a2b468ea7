/*
 * Picks which of the heart's two effects HeartScene.setMaterial() applies.
 */
package dalmelix.love.widget.gl;

public enum MaterialType
{
	NORMAL_MAP,
	PONG_PIXELS
}
