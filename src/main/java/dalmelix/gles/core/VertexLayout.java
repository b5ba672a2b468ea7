package dalmelix.gles.core;

import android.content.Context;

/**
 * A second mesh store, a {@link dalmelix.gles.mesh.VertexLayout}, that the renderer holds and
 * reloads beside its MeshLibrary; the scene's meshes are in the MeshLibrary.
 */
public class VertexLayout extends dalmelix.gles.mesh.VertexLayout {

	public VertexLayout(Context context) {
		super(context);
	}
}
