package dalmelix.gles.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import dalmelix.gles.core.Camera;
import dalmelix.gles.core.Scene;
import dalmelix.gles.core.SceneProvider;
import dalmelix.gles.core.VertexLayout;
import dalmelix.gles.texture.TextureSet;

/**
 * Base of the renderers: the scene, its provider, and what the scene is built from (camera,
 * textures, meshes, vertex layout, shader loader). Subclasses drive the surface callbacks.
 */
public abstract class SceneRenderer implements GLSurfaceView.Renderer {

	/**
	 * The renderer built last, whose texture set the static loaders fill.
	 */
	private static SceneRenderer current;

	public final Context context;
	public float animationPeriod;
	public SceneProvider sceneProvider;
	public Scene scene;
	public Camera camera;
	public final TextureSet textures = new TextureSet();
	public MeshLibrary meshes;
	public VertexLayout vertexLayout;
	public ShaderLoader shaderLoader;

	/**
	 * animationPeriod is in seconds.
	 */
	public SceneRenderer(Context context, float animationPeriod, SceneProvider sceneProvider) {
		this.context = context;
		this.animationPeriod = animationPeriod;
		this.sceneProvider = sceneProvider;
		current = this;
	}

	public abstract void setScene(Scene scene);

	/**
	 * linear, here and in loadResourceTexture, is nonzero for linear filtering.
	 */
	public static RenderEngine loadCubemapTexture(int front, int left, int back,
			int right, int up, int down, int unit, int linear) {
		RenderEngine texture = new RenderEngine(GLES20.GL_TEXTURE_CUBE_MAP, unit, linear != 0);
		texture.setFaces(front, left, back, right, up, down);
		texture.reload(current.context);
		current.textures.items.add(texture);
		return texture;
	}

	public static RenderEngine loadBitmapTexture(Bitmap bitmap, int unit) {
		RenderEngine texture = new RenderEngine(GLES20.GL_TEXTURE_2D, unit, true);
		texture.updateBitmap(current.context, bitmap);
		current.textures.items.add(texture);
		return texture;
	}

	public static RenderEngine loadResourceTexture(int resourceId, int unit, int linear) {
		RenderEngine texture = new RenderEngine(GLES20.GL_TEXTURE_2D, unit, linear != 0);
		texture.updateResource(current.context, resourceId);
		current.textures.items.add(texture);
		return texture;
	}
}
