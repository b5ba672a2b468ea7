package dalmelix.gles.wallpaper;

import android.app.ActivityManager;
import android.content.Context;
import android.view.SurfaceHolder;

class GLRendererEngine extends GLEngine {

	final OpenGLES2WallpaperService wallpaperService;
	
	GLRendererEngine(OpenGLES2WallpaperService wallpaperService) {
		super(wallpaperService);
		this.wallpaperService = wallpaperService;
	}

	@Override
	public void onCreate(SurfaceHolder surfaceHolder) {
		super.onCreate(surfaceHolder);
		final ActivityManager activityManager = (ActivityManager) wallpaperService
				.getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.getDeviceConfigurationInfo();
		// Must follow super.onCreate, which creates the view; version and context preservation go
		// before setRenderer because GLSurfaceView needs the client version set first.
		setGlVersion(2);
		setPreserveContext(true);
		setRenderer(wallpaperService.createRenderer());
	}
}
