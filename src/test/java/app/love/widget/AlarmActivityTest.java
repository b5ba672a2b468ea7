/*
 * Runs AlarmActivity with the extras that a bell reminder puts on its intent, and checks what it
 * shows and does. It checks the widget drawn from those extras over the theme's gradient, a wake
 * lock let go a few seconds later, the alarm ringtone playing, and the two targets of the glow
 * pad. ring() gives the default alarm sound a length in the media shadow and sets the alarm volume
 * above zero. It then builds the activity through its full start-up, and each test reads the
 * ringtone back by reflection.
 */
package app.love.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;

/** The alarm screen as WidgetNotifier starts it for a bell reminder. */
@RunWith(RobolectricTestRunner.class)
public class AlarmActivityTest {
    Application app = RuntimeEnvironment.getApplication();

    AlarmActivity ring() {
        // The shadow media player needs media info for a data source before it can prepare it; a
        // 60 second entry for the default alarm URI lets the ringtone start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The alarm stream gets volume 5 before the activity starts, so the ringtone has a nonzero
        // stream to play on.
        app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
        Intent intent = new Intent(app, AlarmActivity.class)
                .putExtra("widgetId", 7).putExtra("dateTime", 1234L).putExtra("strBaseText", "Us")
                .putExtra("strName1text", "Anna").putExtra("strName2text", "Ben").putExtra("wdType", 3)
                .putExtra("widgetProvider", 21);
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out and can take touches.
        return Robolectric.buildActivity(AlarmActivity.class, intent).setup().get();
    }

    static Ringtone ringtone(AlarmActivity activity) throws Exception {
        // The ringtone is kept in a field the test cannot reach directly; reflection reads it to
        // check its playing state.
        Field ringtone = AlarmActivity.class.getDeclaredField("ringtone");
        ringtone.setAccessible(true);
        return (Ringtone) ringtone.get(activity);
    }

    /** Drags the glow pad's handle from its middle to the target at the given angle and lets go. */
    static void drag(View pad, double angle) {
        float cx = pad.getWidth() / 2f, cy = pad.getHeight() / 2f;
        // Targets lie on a circle with a radius of 0.4 times the pad's smaller side, around its
        // centre.
        float r = Math.min(pad.getWidth(), pad.getHeight()) * 0.4f;
        // y is subtracted because screen y grows downward: angle 0 points at the right-hand target
        // and PI at the left-hand one.
        float x = cx + r * (float) Math.cos(angle), y = cy - r * (float) Math.sin(angle);
        long now = SystemClock.uptimeMillis();
        // Down at the centre grabs the handle, the move carries it to the target, and up releases
        // it there.
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, cx, cy, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void showsTheWidgetOnTheThemeRingsAndWakesTheScreen() throws Exception {
        AlarmActivity activity = ring();
        WidgetDrawable widget = (WidgetDrawable) ((ImageView) activity.findViewById(R.id.imageView)).getDrawable();
        assertEquals(1234L, widget.date);
        // The drawable's toString gives the base text taken from the strBaseText extra.
        assertEquals("Us", widget.toString());
        assertArrayEquals(new int[] {Color.parseColor("#C2185B"), Color.parseColor("#F48FB1")},
                ((GradientDrawable) activity.findViewById(R.id.alarmLayout).getBackground()).getColors());
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        // The lock is released by delayed main-thread work: it is still held right after setup and
        // released once the looper has run three seconds ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(wakeLock.isHeld());
        assertTrue(ringtone(activity).isPlaying());
    }

    @Test
    public void glowPadDismissClosesAndSettingsOpensTheWidgetsConfiguration() throws Exception {
        AlarmActivity activity = ring();
        // The right-hand target dismisses: the activity finishes, the ringtone stops and nothing
        // else starts.
        drag(activity.findViewById(R.id.glow_pad_view), 0);
        assertTrue(activity.isFinishing());
        assertFalse(ringtone(activity).isPlaying());
        assertNull(shadowOf(app).getNextStartedActivity());

        activity = ring();
        // The left-hand target finishes too, but first opens the configuration screen for widget
        // 7.
        drag(activity.findViewById(R.id.glow_pad_view), Math.PI);
        assertTrue(activity.isFinishing());
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(7, settings.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
    }
}
