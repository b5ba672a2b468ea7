/*
 * Wallpaper service base that gives each engine a GLRendererEngine, which gets its renderer from
 * the subclass's createRenderer.
 */
package dalmelix.gles.wallpaper;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;

public abstract class OpenGLES2WallpaperService extends GLWallpaperService {

	abstract GLSurfaceView.Renderer createRenderer();

	@Override
	public WallpaperService.Engine onCreateEngine() {
		return new GLRendererEngine(this);
	}
}
