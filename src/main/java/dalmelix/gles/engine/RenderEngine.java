package dalmelix.gles.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * A GL texture on one texture unit: a 2D texture from a bitmap or a drawable resource, or a cube
 * map from six drawable faces (front, left, back, right, up, down).
 */
public class RenderEngine {

	/**
	 * The cube map side of each face, in setFaces order: the camera looks down -z.
	 */
	private static final int[] FACE_TARGETS = {
			GLES20.GL_TEXTURE_CUBE_MAP_NEGATIVE_Z,
			GLES20.GL_TEXTURE_CUBE_MAP_NEGATIVE_X,
			GLES20.GL_TEXTURE_CUBE_MAP_POSITIVE_Z,
			GLES20.GL_TEXTURE_CUBE_MAP_POSITIVE_X,
			GLES20.GL_TEXTURE_CUBE_MAP_POSITIVE_Y,
			GLES20.GL_TEXTURE_CUBE_MAP_NEGATIVE_Y };

	private final int target;
	private final int unit;
	private final int textureId;
	public int[] faces;

	/**
	 * target is GL_TEXTURE_2D or GL_TEXTURE_CUBE_MAP, unit GL_TEXTURE0 + n; linear filters
	 * linearly, else by nearest texel.
	 */
	public RenderEngine(int target, int unit, boolean linear) {
		this.target = target;
		this.unit = unit;
		int[] ids = new int[1];
		GLES20.glGenTextures(1, ids, 0);
		textureId = ids[0];
		bind();
		int filter = linear ? GLES20.GL_LINEAR : GLES20.GL_NEAREST;
		GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, filter);
		GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, filter);
		GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
	}

	private void bind() {
		GLES20.glActiveTexture(unit);
		GLES20.glBindTexture(target, textureId);
	}

	/**
	 * Binds the texture on its unit and points the sampler uniform at that unit.
	 */
	public void bindTexture(int location) {
		bind();
		GLES20.glUniform1i(location, unit - GLES20.GL_TEXTURE0);
	}

	public void updateBitmap(Context context, Bitmap bitmap) {
		bind();
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
	}

	public void updateResource(Context context, int resourceId) {
		Bitmap bitmap = decode(context, resourceId);
		updateBitmap(context, bitmap);
		bitmap.recycle();
	}

	public void setFaces(int front, int left, int back, int right, int up, int down) {
		faces = new int[] { front, left, back, right, up, down };
	}

	/**
	 * Uploads the six faces of the cube map.
	 */
	public void reload(Context context) {
		bind();
		for (int i = 0; i < faces.length; i++) {
			Bitmap bitmap = decode(context, faces[i]);
			GLUtils.texImage2D(FACE_TARGETS[i], 0, bitmap, 0);
			bitmap.recycle();
		}
	}

	/**
	 * Decodes at the image's own size, unscaled by the screen density.
	 */
	static Bitmap decode(Context context, int resourceId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		return BitmapFactory.decodeResource(context.getResources(), resourceId, options);
	}
}
