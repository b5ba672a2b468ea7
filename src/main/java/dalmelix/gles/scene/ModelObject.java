/*
 * Draws a named mesh from a VertexLayout, loading it into the layout first if it is absent. Each
 * draw builds model-view as view × model, takes the normal matrix from it, builds mvp as
 * projection × model-view, and uploads all three to the shader's uniforms. It then binds the
 * interleaved vertex buffer, wires position, normal and texcoord attributes and draws triangles.
 * When an overlay engine is given, tangent and bitangent attributes and a second texture are
 * added. The visible flag starts false, and nothing in this class sets it.
 */
package dalmelix.gles.scene;

import android.opengl.GLES20;
import android.opengl.Matrix;

import dalmelix.gles.mesh.VertexLayout;
import dalmelix.gles.shader.ShaderProgram;
import dalmelix.gles.engine.RenderEngine;

public class ModelObject extends SceneObject {

	protected int vertexCount;
	protected int vertexBuffer;
	protected float[] modelViewMatrix;
	/**
	 * Static and shared by every instance, so each draw overwrites it just before uploading it.
	 */
	protected static float[] normalMatrix = new float[9];
	public RenderEngine overlayEngine;
	boolean visible = false;

	public ModelObject(RenderEngine engine, ShaderProgram shader,
			VertexLayout layout, String name) {
		super(engine, shader);
		modelViewMatrix = new float[16];
		// The mesh is loaded once per layout, and later objects with the same name reuse its
		// buffer and vertex count.
		if (!layout.contains(name)) {
			layout.load(name, false);
		}
		vertexCount = layout.vertexCount(name);
		vertexBuffer = layout.buffer(name);
	}

	public ModelObject(RenderEngine engine, RenderEngine overlay,
			ShaderProgram shader, VertexLayout layout, String name) {
		this(engine, shader, layout, name);
		this.overlayEngine = overlay;
	}

	/**
	 * Copies the upper-left 3x3 of the column-major model-view matrix, skipping indices 3, 7 and
	 * 11 and the translation column 12 to 14. No inverse or transpose is applied.
	 */
	protected void computeNormalMatrix() {
		normalMatrix[0] = modelViewMatrix[0];
		normalMatrix[1] = modelViewMatrix[1];
		normalMatrix[2] = modelViewMatrix[2];

		normalMatrix[3] = modelViewMatrix[4];
		normalMatrix[4] = modelViewMatrix[5];
		normalMatrix[5] = modelViewMatrix[6];

		normalMatrix[6] = modelViewMatrix[8];
		normalMatrix[7] = modelViewMatrix[9];
		normalMatrix[8] = modelViewMatrix[10];
	}

	@Override
	public void draw(float[] sceneViewMatrix, float[] scenePerspectiveMatrix,
			float time) {
		Matrix.setIdentityM(modelViewMatrix, 0);

		GLES20.glUniformMatrix4fv(shader.uModel, 1, false, modelMatrix, 0);
		// With view × model, a vertex is transformed by the model matrix first and then by the
		// view matrix.
		Matrix.multiplyMM(modelViewMatrix, 0, sceneViewMatrix, 0, modelMatrix,
				0);

		computeNormalMatrix();
		GLES20.glUniformMatrix3fv(shader.uNormalMatrix, 1, false,
				normalMatrix, 0);

		Matrix.multiplyMM(mvpMatrix, 0, scenePerspectiveMatrix, 0,
				modelViewMatrix, 0);
		GLES20.glUniformMatrix4fv(shader.uMvp, 1, false, mvpMatrix, 0);

		engine.bindTexture(shader.uBaseMap);

		// All attributes come from one interleaved buffer of VertexLayout.STRIDE bytes per vertex,
		// and each offset selects one field.
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffer);
		GLES20.glEnableVertexAttribArray(shader.aPosition);
		GLES20.glVertexAttribPointer(shader.aPosition, 3, GLES20.GL_FLOAT,
				false, VertexLayout.STRIDE, 0);
		GLES20.glEnableVertexAttribArray(shader.aNormal);
		GLES20.glVertexAttribPointer(shader.aNormal, 3, GLES20.GL_FLOAT, false,
				VertexLayout.STRIDE, VertexLayout.NORMAL_OFFSET);
		GLES20.glEnableVertexAttribArray(shader.aTexCoord);
		GLES20.glVertexAttribPointer(shader.aTexCoord, 2, GLES20.GL_FLOAT,
				false, VertexLayout.STRIDE, VertexLayout.TEXCOORD_OFFSET);

		// Tangent-space attributes and the overlay texture are wired only when an overlay engine
		// was supplied to the constructor.
		if (overlayEngine != null) {
			GLES20.glEnableVertexAttribArray(shader.aTangent);
			GLES20.glVertexAttribPointer(shader.aTangent, 3, GLES20.GL_FLOAT,
					false, VertexLayout.STRIDE, VertexLayout.TANGENT_OFFSET);

			GLES20.glEnableVertexAttribArray(shader.aBitangent);
			GLES20.glVertexAttribPointer(shader.aBitangent, 3, GLES20.GL_FLOAT,
					false, VertexLayout.STRIDE, VertexLayout.BITANGENT_OFFSET);

			overlayEngine.bindTexture(shader.uOverlayMap);

		}

		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexCount);
		// Resets the array-buffer binding to 0 so later draws don't read this mesh's buffer.
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
	}

	@Override
	public boolean isVisible() {
		return visible;
	}
}
