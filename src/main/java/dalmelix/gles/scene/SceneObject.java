/*
 * Base for drawable objects, holding a shader, an engine, and a model matrix that starts at
 * identity. scale and rotate multiply into that matrix in place, so transforms build up in call
 * order. Subclasses implement draw using the view and projection matrices.
 */
package dalmelix.gles.scene;

import android.opengl.Matrix;

import dalmelix.gles.shader.ShaderProgram;
import dalmelix.gles.engine.RenderEngine;

public abstract class SceneObject {

	public float[] mvpMatrix;
	public ShaderProgram shader;
	public float[] modelMatrix = new float[16];
	public RenderEngine engine;
	public float rotation[] = new float[3];
	public float translation[] = new float[3];
	public boolean dirty = false;

	public SceneObject(RenderEngine engine, ShaderProgram shader) {
		mvpMatrix = new float[16];
		this.shader = shader;
		this.engine = engine;
		Matrix.setIdentityM(modelMatrix, 0);
	}

	public void scale(float x, float y, float z) {
		Matrix.scaleM(modelMatrix, 0, x, y, z);
	}

	public void rotate(float angle, float x, float y, float z) {
		Matrix.rotateM(modelMatrix, 0, angle, x, y, z);
	}

	public void setShader(ShaderProgram program) {
		this.shader = program;
	}

	public abstract void draw(float[] viewMatrix, float[] projectionMatrix,
			float time);

	/**
	 * Reports invisible by default, and ModelObject overrides this with its own flag.
	 */
	public boolean isVisible() {
		return false;
	}
}
