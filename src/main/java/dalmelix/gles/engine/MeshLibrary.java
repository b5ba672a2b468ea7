package dalmelix.gles.engine;

import android.content.Context;

import dalmelix.gles.mesh.VertexLayout;

/**
 * The meshes a scene draws, kept in the store of {@link VertexLayout}.
 */
public class MeshLibrary extends VertexLayout {

	public MeshLibrary(Context context) {
		super(context);
	}
}
