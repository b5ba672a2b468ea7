package dalmelix.gles.core;

import android.content.Context;

/**
 * The renderer's own mesh store, the same store as {@link dalmelix.gles.mesh.VertexLayout}.
 */
public class VertexLayout extends dalmelix.gles.mesh.VertexLayout {

	public VertexLayout(Context context) {
		super(context);
	}
}
