/*
 * Wallpaper service whose renderer is a LiveRenderer built with this service.
 */
package dalmelix.gles.wallpaper;

import android.opengl.GLSurfaceView;

import dalmelix.love.widget.gl.LiveRenderer;

public class DontTouchWallpaperService extends OpenGLES2WallpaperService {

	@Override
	GLSurfaceView.Renderer createRenderer() {
		return new LiveRenderer(this);
	}
}
