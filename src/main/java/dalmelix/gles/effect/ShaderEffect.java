package dalmelix.gles.effect;

import android.opengl.GLES20;
import android.opengl.Matrix;

import dalmelix.gles.engine.ShaderLoader;
import dalmelix.gles.light.Light;
import dalmelix.gles.shader.ShaderProgram;

/**
 * A lit shader: a light, the ambient and specular colours and a base colour, handed to the program
 * before each draw.
 */
public class ShaderEffect extends ShaderProgram {

	private Light light;
	private final float[] lighting = new float[6];
	private final float[] color = new float[4];
	private final float[] eyeLight = new float[4];
	// No initializers: bindLocations sets them while the super constructor runs.
	private int uLightDirection;
	private int uAmbient;
	private int uSpecular;
	private int uColor;

	public ShaderEffect(ShaderLoader loader, String name) {
		super(loader, name);
	}

	@Override
	public void bindLocations() {
		super.bindLocations();
		uLightDirection = uniformLocation(programId, "uLightDirection");
		uAmbient = uniformLocation(programId, "uAmbient");
		uSpecular = uniformLocation(programId, "uSpecular");
		uColor = uniformLocation(programId, "uColor");
	}

	public void setLight(Light light) {
		this.light = light;
	}

	public void setLighting(float ambientR, float ambientG, float ambientB,
			float specularR, float specularG, float specularB) {
		lighting[0] = ambientR;
		lighting[1] = ambientG;
		lighting[2] = ambientB;
		lighting[3] = specularR;
		lighting[4] = specularG;
		lighting[5] = specularB;
	}

	public void setColor(float r, float g, float b, float a) {
		color[0] = r;
		color[1] = g;
		color[2] = b;
		color[3] = a;
	}

	/**
	 * The light goes to the shader in eye space, where the objects' normal matrices put the
	 * normals.
	 */
	@Override
	public void setUniforms(float[] view, float[] model, float time) {
		Matrix.multiplyMV(eyeLight, 0, view, 0, light.direction, 0);
		GLES20.glUniform3fv(uLightDirection, 1, eyeLight, 0);
		GLES20.glUniform3fv(uAmbient, 1, lighting, 0);
		GLES20.glUniform3fv(uSpecular, 1, lighting, 3);
		GLES20.glUniform4fv(uColor, 1, color, 0);
	}
}
