/*
 * Builds the expected floats by reading the heart mesh's raw text file directly. It then checks
 * that VertexLayout uploads exactly those floats through glBufferData, recorded by the GLCalls
 * shadow, once per load and again on reload.
 */
package dalmelix.gles.mesh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.love.widget.R;
import dalmelix.gles.GLCalls;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GLCalls.GL.class)
public class VertexLayoutTest {

	@Test
	public void meshFileIsUploadedOnceAsReadAndAgainOnReload() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Each line of the trimmed file is one vertex, and its whitespace-separated numbers are
		// that vertex's floats.
		String[] lines = new String(context.getResources().openRawResource(R.raw.heart).readAllBytes()).trim().split("\n");
		String[] values = String.join(" ", lines).split("\\s+");
		float[] expected = new float[values.length];
		for (int i = 0; i < values.length; i++) {
			expected[i] = Float.parseFloat(values[i]);
		}

		GLCalls.clear();
		VertexLayout layout = new VertexLayout(context);
		layout.load("heart", false);
		// A second load of the same name must not upload again.
		layout.load("heart", false);
		assertEquals(lines.length, layout.vertexCount("heart"));
		// The vertex count must be a multiple of 3, that is, whole triangles.
		assertEquals(0, lines.length % 3);
		assertEquals(1, GLCalls.buffers.size());
		assertArrayEquals(expected, GLCalls.buffers.get(0), 0);

		// reload must upload the same data a second time.
		layout.reload();
		assertEquals(2, GLCalls.buffers.size());
		assertArrayEquals(expected, GLCalls.buffers.get(1), 0);
	}
}
