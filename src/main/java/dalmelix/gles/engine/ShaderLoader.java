package dalmelix.gles.engine;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads GLSL sources by name from the app's res/raw (R.raw.NAME, e.g. cubemap_vertex).
 */
public class ShaderLoader {

	private final Context context;
	/**
	 * Names read so far, in order.
	 */
	public final List<String> names = new ArrayList<>();

	public ShaderLoader(Context context) {
		this.context = context;
	}

	public String read(String name) {
		int id = context.getResources().getIdentifier(name, "raw",
				context.getPackageName());
		try (InputStream in = context.getResources().openRawResource(id)) {
			names.add(name);
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
