/*
 * Runnable posted by GLEngine that calls scheduleFrame again, which keeps the frame loop
 * repeating.
 */
package dalmelix.gles.wallpaper;

class FrameRunnable implements Runnable {

	final GLEngine engine;

	FrameRunnable(GLEngine engine) {
		super();
		this.engine = engine;
	}
	
	@Override
	public void run() {
		engine.scheduleFrame();
	}
}
