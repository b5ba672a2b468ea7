package dalmelix.gles.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import dalmelix.gles.engine.MeshLibrary;
import dalmelix.gles.engine.ShaderLoader;
import dalmelix.gles.scene.SceneObject;
import dalmelix.gles.texture.TextureSet;

/**
 * Objects drawn in list order with the camera's matrices, each with its own shader. Subclasses
 * build the objects in init and move them in drawFrame.
 */
public abstract class Scene {

	protected final SceneProvider provider;
	public final List<SceneObject> objects = new ArrayList<>();
	protected Camera camera;
	protected TextureSet textures;
	protected MeshLibrary meshes;
	private boolean initialized;

	protected Scene(SceneProvider provider) {
		this.provider = provider;
	}

	/**
	 * Called once, on the GL thread, with the textures already loaded.
	 */
	public void init(Context context, Camera camera, TextureSet textures,
			MeshLibrary meshes, VertexLayout vertexLayout, ShaderLoader loader) {
		this.camera = camera;
		this.textures = textures;
		this.meshes = meshes;
		initialized = true;
	}

	public boolean isInitialized() {
		return initialized;
	}

	public abstract void drawFrame(float time);

	public void drawObjects(float time) {
		for (SceneObject object : objects) {
			object.shader.use();
			object.shader.setUniforms(camera.viewMatrix, object.modelMatrix, time);
			object.draw(camera.viewMatrix, camera.projectionMatrix, time);
		}
	}
}
