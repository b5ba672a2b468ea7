package dalmelix.gles.texture;

import java.util.ArrayList;
import java.util.List;

import dalmelix.gles.engine.RenderEngine;

/**
 * The textures of a scene in load order.
 */
public class TextureSet {

	public final List<RenderEngine> items = new ArrayList<>();

	public RenderEngine get(int index) {
		return items.get(index);
	}
}
