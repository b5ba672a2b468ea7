/*
 * Drives each of the four widget providers through Robolectric's widget host. It checks the drawn
 * bitmap, the click into settings, cleanup on delete, provider detection in MainActivity and the
 * periodic redraw alarm. PROVIDERS, CODES and SIZES_DP are parallel arrays. Each index pairs a
 * provider class with the type code WidgetDrawable takes and the size in dp it is expected to draw
 * at. The tests share the leftday_widget_pref file, keyed by widget id, and the shadow alarm
 * manager, both fetched in setUp.
 */
package app.love.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

import app.love.utils.AlarmNotificationService;

/** The four widget sizes as the widget host drives them, and the services that redraw them. */
@RunWith(RobolectricTestRunner.class)
public class WidgetProvidersTest {
    /**
     * Indexed together with CODES and SIZES_DP: for example, index 1 is ldwidget21, drawn with
     * code 21 at 140 by 70 dp.
     */
    static final Class[] PROVIDERS = {ldwidget.class, ldwidget21.class, ldwidget22.class, ldwidget33.class};
    static final int[] CODES = {0, 21, 22, 33};
    static final int[][] SIZES_DP = {{70, 70}, {140, 70}, {140, 140}, {210, 210}};

    Application app;
    SharedPreferences prefs;
    ShadowAppWidgetManager host;
    ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("leftday_widget_pref", 0);
        host = shadowOf(AppWidgetManager.getInstance(app));
        alarms = shadowOf(app.getSystemService(AlarmManager.class));
    }

    /**
     * Returns what the host currently shows: the bitmap on widget_textview in the host's view for
     * id. The casts fail if that view is not an ImageView holding a BitmapDrawable.
     */
    Bitmap shown(int id) {
        ImageView image = (ImageView) host.getViewFor(id).findViewById(R.id.widget_textview);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    /**
     * Converts dp to pixels with the test display's density; the cast truncates the float result.
     */
    int px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, app.getResources().getDisplayMetrics());
    }

    @Test
    public void eachSizeDrawsItsStoredWidgetOpensItsSettingsAndForgetsItWhenDeleted() {
        // Five days ahead of now, so every widget's stored date lies in the future.
        long date = System.currentTimeMillis() + 5L * 24 * 60 * 60 * 1000;
        for (int i = 0; i < PROVIDERS.length; i++) {
            int id = host.createWidget(PROVIDERS[i], R.layout.main);
            // Every key is a base name followed by the widget id, for example DATE5 for id 5;
            // these are the keys onDeleted must remove.
            prefs.edit().putLong("DATE" + id, date).putString("NAME1TEXT" + id, "Anna").putString("NAME2TEXT" + id, "Ben")
                    .putString("BASETEXT" + id, "Us").putInt("WDTYPE" + id, 2).putString("textcolor" + id, "#000000").commit();
            AppWidgetProvider provider = host.getAppWidgetProviderFor(id);
            // onUpdate is called directly so the provider redraws from the preferences just
            // written.
            provider.onUpdate(app, AppWidgetManager.getInstance(app), new int[] {id});

            // The expected image is drawn from the same values at the size SIZES_DP[i] gives, so
            // sameAs compares the two pixel for pixel.
            Bitmap expected = new WidgetDrawable(app, px(SIZES_DP[i][0]), px(SIZES_DP[i][1]), date, "Us", "Anna", "Ben",
                    2, CODES[i], null, id).snapshot();
            assertTrue(expected.sameAs(shown(id)));

            host.getViewFor(id).findViewById(R.id.widget_textview).performClick();
            // Clicking the shown image must start MainActivity for this widget id;
            // getNextStartedActivity also takes that intent off the shadow's queue.
            Intent settings = shadowOf(app).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), settings.getComponent().getClassName());
            assertEquals(id, settings.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));

            // An alarm is scheduled first, so the empty alarm list checked after onDeleted shows
            // that deleting cancels it.
            AlarmNotificationService.scheduleAlarm(app, id, date, MainActivity.NOTIFICATION_EMAIL, "", CODES[i]);
            provider.onDeleted(app, new int[] {id});
            for (String key : new String[] {"DATE", "NAME1TEXT", "NAME2TEXT", "BASETEXT", "WDTYPE", "textcolor"}) {
                assertFalse(key, prefs.contains(key + id));
            }
            // Each pass schedules and deletes, so the list is empty again when the next size
            // starts.
            assertTrue(alarms.getScheduledAlarms().isEmpty());
        }
    }

    @Test
    public void providerTypesPreviewSizesAndTheImageDrawnOnOkFollowTheProvider() {
        int[] ids = new int[PROVIDERS.length];
        for (int i = 0; i < PROVIDERS.length; i++) {
            ids[i] = host.createWidget(PROVIDERS[i], R.layout.main);
        }
        Intent intent = new Intent(app, MainActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, ids[0]);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).create().get();
        // findProviderType maps a widget id to its provider's code. ids[3] + 1 was never created,
        // so it has no provider and is expected to give 9999.
        assertArrayEquals(new int[] {0, 21, 22, 33, 9999}, new int[] {activity.findProviderType(ids[0]),
                activity.findProviderType(ids[1]), activity.findProviderType(ids[2]), activity.findProviderType(ids[3]),
                activity.findProviderType(ids[3] + 1)});

        int[] codes = {0, 21, 22, 33, 9999};
        // Preview sizes follow the code: 33 previews at 140 by 140 dp, like 22, and the unknown
        // 9999 gets the 70 by 70 of code 0.
        int[][] dp = {{70, 70}, {140, 70}, {140, 140}, {140, 140}, {70, 70}};
        for (int i = 0; i < codes.length; i++) {
            // Only the code is varied; the zero width and height passed in do not decide these
            // bounds.
            Rect bounds = new WidgetDrawable(app, 0, 0, 0, "", "", "", 0, codes[i], null, 1).getBounds();
            assertEquals(new Rect(0, 0, px(dp[i][0]), px(dp[i][1])), bounds);
        }

        // Email notification is chosen for the largest widget, so pressing OK must also schedule
        // its reminder.
        prefs.edit().putInt("notificationType" + ids[3], MainActivity.NOTIFICATION_EMAIL).commit();
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, ids[3]);
        // setup() runs the full lifecycle so the OK button's handler is attached before the click.
        Robolectric.buildActivity(MainActivity.class, intent).setup().get().findViewById(R.id.taskOk).performClick();
        // After OK the widget shows the full 210 dp image, not the 140 dp preview size used for
        // code 33.
        assertEquals(px(210), shown(ids[3]).getWidth());
        assertEquals(px(210), shown(ids[3]).getHeight());
        boolean reminder = false;
        // At least one alarm must start AlarmNotificationService with widgetProvider 33; the |=
        // keeps a match once found.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            reminder |= fired.getComponent().getClassName().equals(AlarmNotificationService.class.getName())
                    && fired.getIntExtra("widgetProvider", 0) == 33;
        }
        assertTrue(reminder);
    }

    @Test
    public void theTwoHourAlarmRedrawsThePlacedWidgetsOfAllSizesAndStops() throws Exception {
        DaysLeftUpdateWidgetService.scheduleUpdates(app);
        // Scheduling twice must still leave one alarm, so a second call replaces the first instead
        // of adding another.
        DaysLeftUpdateWidgetService.scheduleUpdates(app);
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // Two hours in milliseconds: 2 * 60 * 60 * 1000 = 7200000.
        assertEquals(2 * 60 * 60 * 1000, alarm.getIntervalMs());
        // The PendingIntent's saved intent is read back so the service starts with exactly what
        // the alarm would send.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();

        int[] ids = new int[PROVIDERS.length];
        Bitmap[] before = new Bitmap[PROVIDERS.length];
        for (int i = 0; i < PROVIDERS.length; i++) {
            ids[i] = host.createWidget(PROVIDERS[i], R.layout.main);
            // The image drawn at creation is kept, and NAME1TEXT is changed afterwards, so a
            // redraw from the preferences must yield a different image.
            before[i] = shown(ids[i]);
            prefs.edit().putString("NAME1TEXT" + ids[i], "Anna").commit();
        }
        // The service class comes from the fired intent's component, so the test starts whatever
        // the alarm targets.
        ServiceController<? extends android.app.Service> pass = Robolectric.buildService(
                Class.forName(fired.getComponent().getClassName()).asSubclass(android.app.Service.class), fired);
        // Delivers the intent with start id 1; the service must redraw every placed widget and
        // then stop itself.
        pass.create().startCommand(0, 1);
        assertTrue(shadowOf(pass.get()).isStoppedBySelf());
        for (int i = 0; i < PROVIDERS.length; i++) {
            assertFalse(before[i].sameAs(shown(ids[i])));
        }
    }
}
