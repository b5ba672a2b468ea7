/*
 * Checks under Robolectric that scene object 1 gets its shader from the heartMaterial preference.
 * The plane0normals material gives "pong_dirlight", while plane4normals and plane9normals give
 * "normapmappong_dirlight". The test covers a value stored before the renderer builds its scene,
 * and later changes picked up by reloadPrefs.
 */
package dalmelix.love.widget.gl;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.love.widget.R;

@RunWith(RobolectricTestRunner.class)
public class HeartSceneProviderTest {

	@Test
	public void plainNormalsGivePerPixelShadingOthersTheNormalMapBeforeAndAfterInit() {
		Context context = RuntimeEnvironment.getApplication();
		SharedPreferences prefs = context.getSharedPreferences("leftday_widget_pref", 0);
		// commit() writes synchronously, so the material is stored before the renderer is
		// constructed.
		prefs.edit().putInt("heartMaterial", R.drawable.plane4normals).commit();
		LiveRenderer renderer = new LiveRenderer(context);
		renderer.onSurfaceCreated(null, null);
		// chosen before the scene exists: recorded, then applied when the scene is initialized
		renderer.onSurfaceChanged(null, 100, 100);
		assertEquals("normapmappong_dirlight", renderer.scene.objects.get(1).shader.name);

		HeartSceneProvider provider = (HeartSceneProvider) renderer.sceneProvider;
		prefs.edit().putInt("heartMaterial", R.drawable.plane0normals).commit();
		// Each change needs reloadPrefs, and the shader is checked on the existing scene without
		// another onSurfaceChanged.
		provider.reloadPrefs();
		assertEquals("pong_dirlight", renderer.scene.objects.get(1).shader.name);
		prefs.edit().putInt("heartMaterial", R.drawable.plane9normals).commit();
		provider.reloadPrefs();
		assertEquals("normapmappong_dirlight", renderer.scene.objects.get(1).shader.name);
	}
}
