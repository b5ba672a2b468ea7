package dalmelix.gles.mesh;

import android.content.Context;
import android.opengl.GLES20;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Store of meshes by name, each in its own vertex buffer. A mesh is the text file res/raw/NAME.txt
 * with one vertex a line: 14 floats, interleaved as position, normal, texcoord, tangent, bitangent;
 * every three lines make a triangle.
 */
public class VertexLayout {

	public static final int FLOATS = 14;
	public static final int STRIDE = FLOATS * 4;
	public static final int NORMAL_OFFSET = 3 * 4;
	public static final int TEXCOORD_OFFSET = 6 * 4;
	public static final int TANGENT_OFFSET = 8 * 4;
	public static final int BITANGENT_OFFSET = 11 * 4;

	private final Context context;
	/**
	 * Name to {buffer id, vertex count}.
	 */
	private final HashMap<String, int[]> meshes = new HashMap<>();

	public VertexLayout(Context context) {
		this.context = context;
	}

	public boolean contains(String name) {
		return meshes.containsKey(name);
	}

	/**
	 * Reads the mesh and uploads it into its buffer. A mesh already loaded is read again only when
	 * replace is set, into the buffer it already has.
	 */
	public void load(String name, boolean replace) {
		int[] mesh = meshes.get(name);
		if (mesh != null && !replace) {
			return;
		}
		if (mesh == null) {
			mesh = new int[2];
			GLES20.glGenBuffers(1, mesh, 0);
			meshes.put(name, mesh);
		}
		FloatBuffer data = read(name);
		mesh[1] = data.capacity() / FLOATS;
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mesh[0]);
		GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, data.capacity() * 4, data,
				GLES20.GL_STATIC_DRAW);
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
	}

	public int vertexCount(String name) {
		return meshes.get(name)[1];
	}

	public int buffer(String name) {
		return meshes.get(name)[0];
	}

	/**
	 * Uploads every loaded mesh again, as a new GL context needs.
	 */
	public void reload() {
		for (String name : meshes.keySet()) {
			load(name, true);
		}
	}

	private FloatBuffer read(String name) {
		int id = context.getResources().getIdentifier(name, "raw",
				context.getPackageName());
		ArrayList<String> lines = new ArrayList<>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				context.getResources().openRawResource(id)))) {
			for (String line; (line = reader.readLine()) != null;) {
				if (!line.isBlank()) {
					lines.add(line.trim());
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		FloatBuffer data = ByteBuffer.allocateDirect(lines.size() * STRIDE)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		for (String line : lines) {
			for (String value : line.split("\\s+")) {
				data.put(Float.parseFloat(value));
			}
		}
		data.position(0);
		return data;
	}
}
