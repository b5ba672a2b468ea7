/*
 * Draws the "sphere32" mesh with only the rotation part of the view matrix, so the sphere stays
 * centred on the eye however the camera moves. It uploads only the model and mvp matrices, uses
 * only the position attribute, and binds the base-map texture.
 */
package dalmelix.gles.scene;

import android.opengl.GLES20;
import android.opengl.Matrix;

import dalmelix.gles.mesh.VertexLayout;
import dalmelix.gles.engine.RenderEngine;

public class SphereObject extends ModelObject {

	/**
	 * Static and shared by all spheres. Indices 12 to 14 are never written and stay zero from
	 * array creation, which leaves no translation.
	 */
	public static float[] cameraRotation = new float[16];

	public SphereObject(RenderEngine engine, CubemapShader shader,
			VertexLayout layout) {
		super(engine, shader, layout, "sphere32");
		// The bottom row is fixed once here; draw never touches it.
		cameraRotation[3] = 0;
		cameraRotation[7] = 0;
		cameraRotation[11] = 0;
		cameraRotation[15] = 1;
	}
	

	/**
	 * Private and never assigned in this class, so draw always takes the projection branch.
	 */
	private float[] customView = null;

	@Override
	public void draw(float[] view, float[] projection, float time) {
		// Copies the view's upper-left 3x3 entry by entry and drops its translation column.
		cameraRotation[0] = view[0];
		cameraRotation[4] = view[4];
		cameraRotation[8] = view[8];

		cameraRotation[1] = view[1];
		cameraRotation[5] = view[5];
		cameraRotation[9] = view[9];

		cameraRotation[2] = view[2];
		cameraRotation[6] = view[6];
		cameraRotation[10] = view[10];
		Matrix.setIdentityM(modelViewMatrix, 0);

		GLES20.glUniformMatrix4fv(shader.uModel, 1, false, modelMatrix, 0);
		// The model matrix is applied first, then the camera rotation.
		Matrix.multiplyMM(modelViewMatrix, 0, cameraRotation, 0, modelMatrix, 0);

		if (customView == null) {
			Matrix.multiplyMM(mvpMatrix, 0, projection, 0, modelViewMatrix, 0);
		} else {
			Matrix.multiplyMM(mvpMatrix, 0, customView, 0, modelViewMatrix, 0);
		}
		GLES20.glUniformMatrix4fv(shader.uMvp, 1, false, mvpMatrix, 0);

		engine.bindTexture(shader.uBaseMap);
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffer);
		GLES20.glEnableVertexAttribArray(shader.aPosition);
		GLES20.glVertexAttribPointer(shader.aPosition, 3, GLES20.GL_FLOAT, false,
				VertexLayout.STRIDE, 0);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexCount);
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
	}
}
