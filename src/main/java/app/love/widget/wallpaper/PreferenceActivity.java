package app.love.widget.wallpaper;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;

import app.love.widget.R;
import app.love.widget.ThemeManager;
import dalmelix.love.dialogs.OnColorPickedListener;
import dalmelix.love.dialogs.SelectColorDialog;
import dalmelix.love.dialogs.SelectHeartMaterialDialog;
import dalmelix.love.dialogs.SelectLiveBackgroundDialog;

/**
 * The live wallpaper's settings screen: the names, text and date on the heart, the two colours of
 * that text, the sky and the heart material. All go to "leftday_widget_pref", where
 * HeartSceneProvider reads them at the wallpaper's next surface change; the texts when the screen
 * pauses, the rest when chosen.
 */
public class PreferenceActivity extends Activity
		implements OnColorPickedListener, DatePickerDialog.OnDateSetListener {

	private SharedPreferences prefs;
	private EditText name1;
	private EditText name2;
	private EditText baseText;

	/**
	 * [0] the background of the heart's text bitmap, [1] its text colour.
	 */
	public static int[] loadColors(SharedPreferences prefs) {
		return new int[] { prefs.getInt("wallpaperBackgroundColor", 0xFFFFE0E8),
				prefs.getInt("wallpaperTextColor", 0xFFC2185B) };
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallpaper_settings);
		prefs = getSharedPreferences("leftday_widget_pref", MODE_PRIVATE);
		findViewById(R.id.wallpaperSettings).setBackgroundDrawable(getBackgroundDrawable());
		name1 = (EditText) findViewById(R.id.wallpaperName1);
		name2 = (EditText) findViewById(R.id.wallpaperName2);
		baseText = (EditText) findViewById(R.id.wallpaperBaseText);
		name1.setText(prefs.getString("NAME1TEXT", ""));
		name2.setText(prefs.getString("NAME2TEXT", ""));
		baseText.setText(prefs.getString("BASETEXT", ""));
		showDate();
		showColors();
	}

	@Override
	protected void onPause() {
		super.onPause();
		prefs.edit().putString("NAME1TEXT", name1.getText().toString())
				.putString("NAME2TEXT", name2.getText().toString())
				.putString("BASETEXT", baseText.getText().toString()).apply();
	}

	/**
	 * The gradient of the app's colour theme, as the configuration screen shows it.
	 */
	public Drawable getBackgroundDrawable() {
		return ThemeManager.createDrawableFromMap(
				ThemeManager.loadThemeAttributes(this, prefs.getString("themeId", "1")));
	}

	public void setHeartMaterial(int materialId) {
		prefs.edit().putInt("heartMaterial", materialId).apply();
	}

	public void setLiveBackground(int previewId) {
		prefs.edit().putInt("liveBackground", previewId).apply();
	}

	public void onSkyClick(View view) {
		new SelectLiveBackgroundDialog(top(view)).show(getFragmentManager(), "dlg1");
	}

	public void onMaterialClick(View view) {
		new SelectHeartMaterialDialog(top(view)).show(getFragmentManager(), "dlg1");
	}

	public void onColorClick(View view) {
		int color = loadColors(prefs)[view.getId() == R.id.wallpaperTextColor ? 1 : 0];
		new SelectColorDialog(color, view.getId(), getBackgroundDrawable(), this)
				.show(getFragmentManager(), "dlg1");
	}

	@Override
	public void onColorPicked(int color, int viewId) {
		String key = viewId == R.id.wallpaperTextColor ? "wallpaperTextColor"
				: "wallpaperBackgroundColor";
		prefs.edit().putInt(key, color).apply();
		showColors();
	}

	public void onDateClick(View view) {
		Calendar date = storedDate();
		new DatePickerDialog(this, this, date.get(Calendar.YEAR), date.get(Calendar.MONTH),
				date.get(Calendar.DAY_OF_MONTH)).show();
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		Calendar date = storedDate();
		date.set(year, month, day);
		prefs.edit().putLong("DATE", date.getTimeInMillis()).apply();
		showDate();
	}

	/**
	 * The stored date, or now, as HeartSceneProvider reads it.
	 */
	private Calendar storedDate() {
		Calendar date = Calendar.getInstance();
		date.setTimeInMillis(prefs.getLong("DATE", date.getTimeInMillis()));
		return date;
	}

	private void showDate() {
		String date = DateFormat.getDateFormat(this).format(storedDate().getTime());
		((Button) findViewById(R.id.wallpaperDate)).setText(getString(R.string.wallpaper_date, date));
	}

	/**
	 * Each colour button's label is written in its colour.
	 */
	private void showColors() {
		int[] colors = loadColors(prefs);
		((Button) findViewById(R.id.wallpaperBackgroundColor)).setTextColor(colors[0]);
		((Button) findViewById(R.id.wallpaperTextColor)).setTextColor(colors[1]);
	}

	/**
	 * The view's top in the window: a dialog opens there.
	 */
	private static float top(View view) {
		int[] location = new int[2];
		view.getLocationInWindow(location);
		return location[1];
	}
}
