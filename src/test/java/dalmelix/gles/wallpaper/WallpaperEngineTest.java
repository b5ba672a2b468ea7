/*
 * Starts the live wallpaper's engine under Robolectric and checks what its renderer loads and
 * draws from the stored preferences. StartApp and PreferenceActivityTest also use startRenderer
 * and textBitmap. startRenderer clears GLCalls before any GL work and hands the renderer a surface
 * itself.
 */
package dalmelix.gles.wallpaper;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.service.wallpaper.WallpaperService;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import app.love.widget.R;
import app.love.widget.WidgetDrawable;
import app.love.widget.wallpaper.PreferenceActivity;
import app.love.widget.wallpaper.WallpaperResources;
import dalmelix.gles.GLCalls;
import dalmelix.gles.core.Camera;
import dalmelix.gles.shader.ShaderProgram;
import dalmelix.love.widget.gl.HeartScene;
import dalmelix.love.widget.gl.LiveRenderer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GLCalls.GL.class, GLCalls.Utils.class})
public class WallpaperEngineTest {

	/**
	 * Starts the wallpaper as Android does, takes the renderer its view got and hands it a surface
	 * (its GL thread never does here); the GL calls are recorded from here on.
	 */
	public static LiveRenderer startRenderer() {
		// Clearing first means later checks see only the calls made from this start on.
		GLCalls.clear();
		WallpaperService.Engine engine = Robolectric.setupService(DontTouchWallpaperService.class).onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		engine.onVisibilityChanged(true);
		// glView and mRenderer are private fields read by reflection, so renaming either one
		// breaks this helper.
		LiveRenderer renderer = ReflectionHelpers.getField(ReflectionHelpers.getField(engine, "glView"), "mRenderer");
		renderer.onSurfaceCreated(null, null);
		// The 480 by 800 portrait surface sets the camera's first aspect.
		renderer.onSurfaceChanged(null, 480, 800);
		return renderer;
	}

	/**
	 * The heart's text bitmap as the wallpaper should draw it.
	 */
	public static Bitmap textBitmap(long date, String baseText, String name1, String name2, int[] colors) {
		// The expected text is drawn through the widget's WidgetDrawable with code 21, then
		// rendered at 256 by 256 with the given colours.
		return new WidgetDrawable(RuntimeEnvironment.getApplication(), 256, 256, date, baseText, name1, name2, 1, 21, null, 1)
				.renderBitmap(256, 256, colors);
	}

	@Test
	public void engineDrawsTheTurningHeartInTheStoredSky() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("leftday_widget_pref", 0);
		long date = 1700000000000L;
		prefs.edit().putString("NAME1TEXT", "Ann").putString("NAME2TEXT", "Bob").putString("BASETEXT", "Always")
				.putLong("DATE", date).commit();

		LiveRenderer renderer = startRenderer();
		renderer.onDrawFrame(null);
		// Two frames: the uploads appear once, while each frame draws the sky and then the heart.
		renderer.onDrawFrame(null);

		// With no sky or material stored, sunny1's faces and plane0normals are expected, with the
		// text bitmap between them.
		GLCalls.assertUploads(WallpaperResources.getFaceIds(R.drawable.sunny1preview),
				textBitmap(date, "Always", "Ann", "Bob", PreferenceActivity.loadColors(prefs)),
				R.drawable.plane0normals);
		// Shader sources load as vertex and fragment pairs, in this order.
		assertEquals(Arrays.asList("cubemap_vertex", "cubemap_fragment", "normapmappong_dirlight_vertex",
				"normapmappong_dirlight_fragment", "pong_dirlight_vertex", "pong_dirlight_fragment"), renderer.shaderLoader.names);
		HeartScene scene = (HeartScene) renderer.scene;
		ShaderProgram heart = scene.objects.get(1).shader;
		// With no material stored, the heart gets pong_dirlight rather than the normal-mapping
		// shader.
		assertEquals("pong_dirlight", heart.name);
		String skyDraw = scene.objects.get(0).shader.programId + ":" + renderer.meshes.vertexCount("sphere32");
		String heartDraw = heart.programId + ":" + renderer.meshes.vertexCount("heart");
		// Draws are recorded as program:count, so this checks the program and the mesh of every
		// draw in both frames.
		assertEquals(Arrays.asList(skyDraw, heartDraw, skyDraw, heartDraw), GLCalls.draws);
		// After two frames the land angle is expected to be 0.2.
		assertEquals(0.2f, scene.getLandAngle(), 1e-5f);

		// a rotated surface: the scene's camera takes its aspect
		renderer.onSurfaceChanged(null, 800, 480);
		float[] projection = ((Camera) ReflectionHelpers.getField(scene, "camera")).projectionMatrix;
		// projection[5] / projection[0] is the ratio of y scale to x scale, which equals width
		// over height: 800 / 480 after the rotation.
		assertEquals(800 / 480f, projection[5] / projection[0], 1e-5f);
	}
}
