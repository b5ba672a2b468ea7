/*
 * Shader program built by passing "cubemap" to the base constructor; it looks up only position,
 * mvp and base-map locations.
 */
package dalmelix.gles.scene;

import dalmelix.gles.shader.ShaderProgram;
import dalmelix.gles.engine.ShaderLoader;

public class CubemapShader extends ShaderProgram {

	public CubemapShader(ShaderLoader shaderLoader) {
		super(shaderLoader, "cubemap");
	}

	@Override
	public void bindLocations() {
		aPosition = attribLocation(programId, "aPosition");
		uMvp = uniformLocation(programId, "mvp");
		uBaseMap = uniformLocation(programId, "uBaseMap");
	}

	/**
	 * No per-frame uniforms are set here, because SphereObject uploads its model and mvp matrices
	 * itself.
	 */
	@Override
	public void setUniforms(float[] view, float[] model, float time) {}
}
