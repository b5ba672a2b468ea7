/*
 * Checks two helpers the widget texts rest on: DateTextFormatter's day count, and WidgetThemes'
 * per-widget overrides saved in leftday_widget_pref. Both run against the Robolectric application,
 * so string resources and preferences are real.
 */
package app.love.widget;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the widget's texts and styles rest on. */
@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {
    Context context = RuntimeEnvironment.getApplication();

    @Test
    public void daysLeftTextCountsWholeDaysSinceTodayOrLeft() {
        Calendar now = Calendar.getInstance();
        // The fixed now is 23:00, and the dates below fall at early hours, so only a count by
        // calendar day gives the expected numbers.
        now.set(2026, Calendar.MARCH, 10, 23, 0);
        Calendar date = (Calendar) now.clone();
        date.set(2026, Calendar.FEBRUARY, 28, 1, 0);
        // From 28 February 01:00 to 10 March 23:00 is ten calendar days in 2026, which is not a
        // leap year, so the text is 10 days since.
        assertArrayEquals(new String[] {"10", "days since"},
                DateTextFormatter.getDaysLeftText(date.getTimeInMillis(), now.getTimeInMillis(), context));
        date.set(2026, Calendar.MARCH, 10, 1, 0);
        // Earlier on the same day counts as zero and reads today; a single digit is padded with a
        // space on each side.
        assertArrayEquals(new String[] {" 0 ", "today"},
                DateTextFormatter.getDaysLeftText(date.getTimeInMillis(), now.getTimeInMillis(), context));
        date.set(2026, Calendar.MARCH, 17, 0, 30);
        // 17 March 00:30 is only 6 days and 1.5 hours ahead, yet seven calendar days, hence " 7 "
        // days left.
        assertArrayEquals(new String[] {" 7 ", "days left"},
                DateTextFormatter.getDaysLeftText(date.getTimeInMillis(), now.getTimeInMillis(), context));
    }

    @Test
    public void aWidgetsStyleOverridesAreSavedLoadedAndCleared() {
        SharedPreferences prefs = context.getSharedPreferences("leftday_widget_pref", 0);
        WidgetThemes themes = new WidgetThemes(context, 21);
        assertEquals(16, themes.getCount());
        themes.setAlpha(3, 128);
        themes.setTextColor(3, new int[] {0xFF336699});
        SharedPreferences.Editor editor = prefs.edit();
        themes.savePrefs(3, 7, editor);
        editor.commit();
        // Alpha 128 is saved as the hex string 80 and the colour without its alpha byte, under
        // keys suffixed with the widget id 7.
        assertEquals("80", prefs.getString("alpha7", null));
        assertEquals("#336699", prefs.getString("textcolor7", null));

        WidgetThemes loaded = new WidgetThemes(context, 21);
        // A new instance does not read preferences by itself: theme 3 stays at 255 until loadPrefs
        // is called.
        assertEquals(255, loaded.getAlphaValue(3));
        loaded.loadPrefs(3, 7, prefs);
        assertEquals(128, loaded.getAlphaValue(3));
        assertEquals(0xFF336699, loaded.getStyleColors(3)[0]);
        // findTheme gives the theme's map for code 21, and restoreTheme writes widget 7's saved
        // overrides into that map.
        HashMap drawn = WidgetThemes.findTheme(context, 3, 21);
        WidgetThemes.restoreTheme(3, 7, context, drawn);
        assertEquals("#336699", drawn.get("textcolor"));

        editor = prefs.edit();
        // clearPrefs only edits; the keys disappear once the editor commits.
        WidgetThemes.clearPrefs(context, 7, editor);
        editor.commit();
        assertFalse(prefs.contains("alpha7"));
        assertFalse(prefs.contains("textcolor7"));
    }
}
