package dalmelix.gles.wallpaper;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

/**
 * The GLSurfaceView of a wallpaper engine: it is never attached to a window and draws on the
 * engine's surface.
 */
class GLWallpaperView extends GLSurfaceView {

	private final GLEngine engine;

	GLWallpaperView(GLEngine engine, Context context) {
		super(context);
		this.engine = engine;
		// GLSurfaceView's constructor registered with its own holder, as engine was not set yet.
		engine.getSurfaceHolder().addCallback(this);
	}

	@Override
	public SurfaceHolder getHolder() {
		return engine == null ? super.getHolder() : engine.getSurfaceHolder();
	}

	/**
	 * Stops the GL thread, as detaching from a window would.
	 */
	void destroy() {
		onDetachedFromWindow();
	}
}
