package dalmelix.gles.wallpaper;

import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

public class GLEngine extends WallpaperService.Engine {

	/**
	 * Posts frames on the looper of the thread that constructs the engine.
	 */
	private Handler handler = new Handler();
	private final Runnable frameTask = new FrameRunnable(this);
	final GLWallpaperService service;
	private GLWallpaperView glView;
	private boolean rendererSet;
	private boolean paused = false;

	public GLEngine(GLWallpaperService service) {
		service.super();
		this.service = service;
	}

	/**
	 * Clears the pending task first so repeated calls never run two timers. Delay is integer
	 * milliseconds: 30 fps gives 33 ms.
	 */
	void scheduleFrame() {
		handler.removeCallbacks(frameTask);
		// While paused nothing is posted, so the loop stops until onVisibilityChanged restarts it.
		if (!paused) {
			handler.postDelayed(frameTask, 1000 / service.frameRate);
			// glView exists only after onCreate; calling earlier throws.
			glView.requestRender();
		}
	}

	/**
	 * Set GL context version. ES 1.0 or 2.0. Must call before
	 * {@link #setRenderer(GLSurfaceView.Renderer)}
	 */
	protected void setGlVersion(int version) {
		if (service.debugLogging) {
			Log.d("GLEngine", "setEGLContextClientVersion(" + version + ")");
		}
		glView.setEGLContextClientVersion(version);
	}

	/**
	 * Set the OpenGL ES renderer; frames are drawn only on request.
	 */
	protected void setRenderer(GLSurfaceView.Renderer renderer) {
		if (service.debugLogging) {
			Log.d("GLEngine", "setRenderer(" + renderer + ")");
		}
		glView.setRenderer(renderer);
		// Frames are drawn only on requestRender, so the handler loop sets the frame rate.
		glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		// Until this is set, visibility changes leave the view untouched.
		rendererSet = true;
	}

	/**
	 * Control flag whether the OpenGL ES context should be preserved when
	 * engine is paused. All OpenGL objects and state will be lost if this flag
	 * is unset. Only works for API 11 or above
	 */
	protected void setPreserveContext(boolean preserve) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (service.debugLogging) {
				Log.d("GLEngine", "setPreserveEGLContextOnPause(" + preserve
						+ ")");
			}
			glView.setPreserveEGLContextOnPause(preserve);
		}
	}

	@Override
	public void onCreate(SurfaceHolder surfaceHolder) {
		if (service.debugLogging) {
			Log.d("GLEngine", "onCreate(" + surfaceHolder + ")");
		}
		super.onCreate(surfaceHolder);
		glView = new GLWallpaperView(this, service);
	}

	
	@Override
	public void onDestroy() {
		if (service.debugLogging) {
			Log.d("GLEngine", "onDestroy()");
		}
		super.onDestroy();
		glView.destroy();
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		if (service.debugLogging) {
			Log.d("GLEngine", "onVisibilityChanged(" + visible + ")");
		}
		super.onVisibilityChanged(visible);
		if (rendererSet) {
			if (visible) {
				glView.onResume();
				paused = false;
				scheduleFrame();
			} else {
				glView.onPause();
				// A task already posted still runs once, sees paused and stops without requesting
				// a render.
				paused = true;
			}
		}
	}
}
