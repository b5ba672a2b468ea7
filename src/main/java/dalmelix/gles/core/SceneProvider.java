package dalmelix.gles.core;

import dalmelix.gles.engine.MeshLibrary;

/**
 * Builds the scene a renderer draws, and keeps the renderer's mesh store for it.
 */
public abstract class SceneProvider {

	protected Scene scene;
	protected MeshLibrary meshes;

	public abstract Scene createScene();

	public abstract void release();

	/**
	 * Keeps meshes, replacing a store attached before only when replace is set.
	 */
	public void attachMeshes(MeshLibrary meshes, boolean replace) {
		if (this.meshes == null || replace) {
			this.meshes = meshes;
		}
	}
}
