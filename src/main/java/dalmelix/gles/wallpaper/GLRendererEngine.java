package dalmelix.gles.wallpaper;

import android.app.ActivityManager;
import android.content.Context;
import android.view.SurfaceHolder;

class GLRendererEngine extends GLEngine {

	final OpenGLES2WallpaperService service2;
	
	GLRendererEngine(OpenGLES2WallpaperService service2) {
		super(service2);
		this.service2 = service2;
	}

	@Override
	public void onCreate(SurfaceHolder surfaceHolder) {
		super.onCreate(surfaceHolder);
		final ActivityManager activityManager = (ActivityManager) service2
				.getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.getDeviceConfigurationInfo();
		// Must follow super.onCreate, which creates the view; version and context preservation go
		// before setRenderer2 because GLSurfaceView needs the client version set before
		// setRenderer.
		setGlVersion(2);
		setPreserveContext(true);
		setRenderer2(service2.createRenderer());
	}
}
