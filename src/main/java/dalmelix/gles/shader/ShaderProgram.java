package dalmelix.gles.shader;

import android.opengl.GLES20;

import dalmelix.gles.engine.ShaderLoader;

/**
 * A GL program compiled and linked from the sources NAME_vertex and NAME_fragment, with the
 * attribute and uniform locations its objects feed (-1 where the program has none).
 */
public abstract class ShaderProgram {

	public final String name;
	public final int programId;
	public int aPosition = -1;
	public int aNormal = -1;
	public int aTexCoord = -1;
	public int aTangent = -1;
	public int aBitangent = -1;
	public int uMvp = -1;
	public int uModel = -1;
	public int uNormalMatrix = -1;
	public int uBaseMap = -1;
	public int uOverlayMap = -1;

	protected ShaderProgram(ShaderLoader loader, String name) {
		this.name = name;
		programId = GLES20.glCreateProgram();
		GLES20.glAttachShader(programId, compile(GLES20.GL_VERTEX_SHADER,
				loader.read(name + "_vertex")));
		GLES20.glAttachShader(programId, compile(GLES20.GL_FRAGMENT_SHADER,
				loader.read(name + "_fragment")));
		GLES20.glLinkProgram(programId);
		int[] status = new int[1];
		GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, status, 0);
		if (status[0] == 0) {
			throw new IllegalStateException(name + ": "
					+ GLES20.glGetProgramInfoLog(programId));
		}
		// Runs before any subclass field initializer: subclasses keep their locations in fields
		// without one.
		bindLocations();
	}

	private int compile(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		int[] status = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
		if (status[0] == 0) {
			throw new IllegalStateException(name + ": "
					+ GLES20.glGetShaderInfoLog(shader));
		}
		return shader;
	}

	public void bindLocations() {
		aPosition = attribLocation(programId, "aPosition");
		aNormal = attribLocation(programId, "aNormal");
		aTexCoord = attribLocation(programId, "aTexCoord");
		aTangent = attribLocation(programId, "aTangent");
		aBitangent = attribLocation(programId, "aBitangent");
		uMvp = uniformLocation(programId, "uMvp");
		uModel = uniformLocation(programId, "uModel");
		uNormalMatrix = uniformLocation(programId, "uNormalMatrix");
		uBaseMap = uniformLocation(programId, "uBaseMap");
		uOverlayMap = uniformLocation(programId, "uOverlayMap");
	}

	public void use() {
		GLES20.glUseProgram(programId);
	}

	/**
	 * Sets the program's own uniforms; the program is in use and the object draws next.
	 */
	public abstract void setUniforms(float[] view, float[] model, float time);

	protected static int attribLocation(int program, String name) {
		return GLES20.glGetAttribLocation(program, name);
	}

	protected static int uniformLocation(int program, String name) {
		return GLES20.glGetUniformLocation(program, name);
	}
}
