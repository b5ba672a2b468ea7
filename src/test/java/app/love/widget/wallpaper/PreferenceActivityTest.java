/*
 * Fills in every wallpaper setting through the PreferenceActivity screen and checks that an
 * already running renderer picks them up. The renderer starts first, and the settings are saved
 * when the activity pauses. The recorded GL calls are then cleared just before the renderer gets a
 * new surface, so the uploads, shader and draw checked afterwards come only from that surface
 * change.
 */
package app.love.widget.wallpaper;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.love.widget.R;
import dalmelix.gles.GLCalls;
import dalmelix.gles.shader.ShaderProgram;
import dalmelix.gles.wallpaper.WallpaperEngineTest;
import dalmelix.love.widget.gl.LiveRenderer;

/**
 * The GLCalls shadows replace GLES20 and GLUtils, so uploads and draws are recorded instead of
 * going to a GL driver.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GLCalls.GL.class, GLCalls.Utils.class})
public class PreferenceActivityTest {

	@Test
	public void settingsReachTheWallpaperAtItsNextSurfaceChange() {
		LiveRenderer renderer = WallpaperEngineTest.startRenderer();
		ActivityController<PreferenceActivity> controller = Robolectric.buildActivity(PreferenceActivity.class).setup();
		PreferenceActivity activity = controller.get();
		((EditText) activity.findViewById(R.id.wallpaperName1)).setText("Romeo");
		((EditText) activity.findViewById(R.id.wallpaperName2)).setText("Juliet");
		((EditText) activity.findViewById(R.id.wallpaperBaseText)).setText("Forever");
		// Sky item 2 and material item 3 are expected to lead to the deepspacewp1 faces and
		// plane3normals checked below.
		pick(activity, R.id.wallpaperSky, 2);
		pick(activity, R.id.wallpaperMaterial, 3);
		activity.findViewById(R.id.wallpaperDate).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so month 1 here is the second month, as the
		// yyyy-MM-dd check shows.
		dialog.updateDate(2031, 1, 14);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the dialog's queued date callback on the main looper before the colours are set.
		ShadowLooper.idleMainLooper();
		activity.onColorPicked(Color.BLUE, R.id.wallpaperBackgroundColor);
		activity.onColorPicked(Color.YELLOW, R.id.wallpaperTextColor);
		// Pausing is what saves the settings; the preference reads below depend on it.
		controller.pause();

		SharedPreferences prefs = activity.getSharedPreferences("leftday_widget_pref", 0);
		long date = prefs.getLong("DATE", 0);
		assertEquals("2031-02-14", DateFormat.format("yyyy-MM-dd", date));

		// Drops the uploads made by startRenderer so only those caused by the surface change
		// remain.
		GLCalls.clear();
		renderer.onSurfaceChanged(null, 480, 800);
		renderer.onDrawFrame(null);
		// Order matters: the text bitmap with the new names and colours, then material 3's normal
		// map, then the chosen sky's faces.
		GLCalls.assertUploads(WallpaperEngineTest.textBitmap(date, "Forever", "Romeo", "Juliet", new int[] {Color.BLUE, Color.YELLOW}),
				R.drawable.plane3normals, WallpaperResources.getFaceIds(R.drawable.deepspacewp1preview));
		// Object 1 is the heart; with this material it uses the normal-mapping shader, while
		// WallpaperEngineTest expects pong_dirlight with no stored material.
		ShaderProgram heart = renderer.scene.objects.get(1).shader;
		assertEquals("normapmappong_dirlight", heart.name);
		// The second recorded draw is the heart's, written as its program id and the heart mesh's
		// vertex count.
		assertEquals(heart.programId + ":" + renderer.meshes.vertexCount("heart"), GLCalls.draws.get(1));
	}

	/**
	 * Opens the button's grid dialog and taps the item at position.
	 */
	private static void pick(PreferenceActivity activity, int button, int position) {
		activity.findViewById(button).performClick();
		activity.getFragmentManager().executePendingTransactions();
		// executePendingTransactions above makes the dialog fragment exist before it is looked up
		// by its dlg1 tag.
		GridView grid = (GridView) activity.getFragmentManager().findFragmentByTag("dlg1").getView();
		grid.performItemClick(null, position, 0);
	}
}
