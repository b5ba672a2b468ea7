package dalmelix.gles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/**
 * Records the GL calls the tests check: texture uploads, vertex buffer uploads, and each draw as
 * "program:vertex count" with the program in use.
 */
public class GLCalls {
	public static final List<Bitmap> uploads = new ArrayList<>();
	public static final List<float[]> buffers = new ArrayList<>();
	public static final List<String> draws = new ArrayList<>();
	private static int program;

	@Implements(GLES20.class)
	public static class GL extends ShadowGLES20 {
		@Implementation
		protected static void glUseProgram(int id) {
			program = id;
		}

		@Implementation
		protected static void glDrawArrays(int mode, int first, int count) {
			draws.add(program + ":" + count);
		}

		@Implementation
		protected static void glBufferData(int target, int size, Buffer data, int usage) {
			float[] floats = new float[size / 4];
			((FloatBuffer) data).duplicate().get(floats);
			buffers.add(floats);
		}
	}

	@Implements(GLUtils.class)
	public static class Utils {
		@Implementation
		protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
			uploads.add(bitmap.copy(bitmap.getConfig(), false));
		}
	}

	/**
	 * Forgets the calls recorded so far (tests of one run share them).
	 */
	public static void clear() {
		uploads.clear();
		buffers.clear();
		draws.clear();
	}

	/**
	 * Checks the uploads in order against bitmaps, drawable ids and arrays of drawable ids.
	 */
	public static void assertUploads(Object... expected) {
		List<Bitmap> bitmaps = new ArrayList<>();
		for (Object item : expected) {
			for (int id : item instanceof int[] ? (int[]) item : item instanceof Integer ? new int[] {(Integer) item} : new int[0]) {
				bitmaps.add(BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), id));
			}
			if (item instanceof Bitmap) {
				bitmaps.add((Bitmap) item);
			}
		}
		assertEquals(bitmaps.size(), uploads.size());
		for (int i = 0; i < bitmaps.size(); i++) {
			assertTrue("upload " + i, bitmaps.get(i).sameAs(uploads.get(i)));
		}
	}
}
