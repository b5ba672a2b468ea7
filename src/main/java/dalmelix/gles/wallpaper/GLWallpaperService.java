package dalmelix.gles.wallpaper;

import android.service.wallpaper.WallpaperService;

/**
 * Settings shared by engines; frameRate must be nonzero because GLEngine divides 1000 by it.
 */
public abstract class GLWallpaperService extends WallpaperService {

	/**
	 * Good for debugging GL program.
	 */
	boolean debugLogging = false;
	
	/**
	 * Rate to draw frames (in frames per second).
	 */
	int frameRate = 30;
}
