/*
 * Checks the reminder path of a widget. AlarmNotificationService.nextOccurrence works out when a
 * stored date next falls due under a repetition rule. scheduleAlarm and cancel manage one
 * RTC_WAKEUP alarm per widget id, and starting the service with that alarm's intent has the
 * widget's notification posted and the alarm set again. For a bell reminder, WidgetNotifier starts
 * the alarm screen instead of posting anything. Every test reads and writes the preference file
 * the app itself uses, where each key is a setting name followed by the widget id.
 */
package app.love.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import app.love.widget.AlarmActivity;
import app.love.widget.MainActivity;
import app.love.widget.R;

/** Reminders: the alarm at the widget's date, what runs when it fires, and the rule's next date. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    /**
     * Widget id behind every preference key and reminder in this class; keys are the name plus
     * this number, as in DATE7.
     */
    static final int ID = 7;
    Application app;
    SharedPreferences prefs;
    ShadowAlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("leftday_widget_pref", 0);
        // The shadow records each alarm set through the application's AlarmManager, so tests read
        // trigger times and PendingIntents instead of waiting for them.
        alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // the notifier is a process-wide singleton: each test gets a new one for its application
        Field instance = WidgetNotifier.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Local time in milliseconds on the hour; clear() first drops the seconds and milliseconds
     * that getInstance carries from the present, so equal arguments always give equal values.
     */
    static long at(int year, int month, int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, 0);
        return calendar.getTimeInMillis();
    }

    @Test
    public void nextOccurrenceIsTheDateWhileToComeElseWholePeriodsOfTheRuleLater() {
        long date = at(2026, Calendar.JANUARY, 31, 9);
        // Here the stored date lies 43 days and 3 hours before now, which sets how many whole
        // steps each rule below needs.
        long now = at(2026, Calendar.MARCH, 15, 12);
        // With now one millisecond before the date, the date itself is still to come and comes
        // back unchanged, whatever the rule.
        assertEquals(date, AlarmNotificationService.nextOccurrence(date, "FREQ=WEEKLY", date - 1));
        // An empty rule steps whole days: 44 days on is the first step past now.
        assertEquals(at(2026, Calendar.MARCH, 16, 9), AlarmNotificationService.nextOccurrence(date, "", now));
        // Weekly needs 7 weeks, 49 days, since 6 weeks (42 days) still fall before now.
        assertEquals(at(2026, Calendar.MARCH, 21, 9), AlarmNotificationService.nextOccurrence(date, "FREQ=WEEKLY", now));
        // Monthly counts calendar months from the date: two months on keeps the 31st, as that
        // month has one.
        assertEquals(at(2026, Calendar.MARCH, 31, 9), AlarmNotificationService.nextOccurrence(date, "FREQ=MONTHLY", now));
        assertEquals(at(2027, Calendar.JANUARY, 31, 9), AlarmNotificationService.nextOccurrence(date, "FREQ=YEARLY", now));
        // Every third day: 14 steps reach only 42 days, so 15 steps, 45 days, are needed.
        assertEquals(at(2026, Calendar.MARCH, 17, 9), AlarmNotificationService.nextOccurrence(date, "FREQ=DAILY;INTERVAL=3", now));
    }

    @Test
    public void theAlarmFiresTheWidgetsNotificationAndMovesToTheNextDay() {
        // The date a day ago is already past, so scheduling must move the reminder forward by the
        // rule.
        long date = System.currentTimeMillis() - 24 * 60 * 60 * 1000;
        prefs.edit().putLong("DATE" + ID, date).putInt("notificationType" + ID, MainActivity.NOTIFICATION_EMAIL)
                .putString("NAME1TEXT" + ID, "Anna").commit();
        // No alarm is set for NOTIFICATION_NONE, although the stored type is email: the argument
        // decides, not the preference.
        AlarmNotificationService.scheduleAlarm(app, ID, date, MainActivity.NOTIFICATION_NONE, "", 21);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        AlarmNotificationService.scheduleAlarm(app, ID, date, MainActivity.NOTIFICATION_EMAIL, "", 21);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // Empty rule, daily steps: date plus one day is the moment the test began and already past
        // when scheduling runs, so the trigger lands two days after the date, within an hour.
        assertEquals(date + 2 * 24 * 60 * 60 * 1000, alarm.getTriggerAtMs(), 60 * 60 * 1000);

        // The saved intent is what the alarm would deliver; the alarm is cancelled first, so any
        // alarm seen afterwards must have been set by the service.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        app.getSystemService(AlarmManager.class).cancel(alarm.operation);
        // Flags 0 and start id 1 stand in for the system starting the service with the alarm's
        // intent.
        Robolectric.buildService(AlarmNotificationService.class, fired).create().startCommand(0, 1);

        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        // The notification's RemoteViews are inflated into a spare parent to check that the widget
        // was drawn into its image as a bitmap.
        View content = notification.contentView.apply(app, new FrameLayout(app));
        ImageView image = (ImageView) content.findViewById(R.id.widget_textview);
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        // Tapping the notification opens the configuration screen for this widget id.
        Intent settings = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(ID, settings.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        // The service sets the next reminder, which falls at the same trigger as before because
        // now still lies before that step.
        assertEquals(alarm.getTriggerAtMs(), alarms.getNextScheduledAlarm().getTriggerAtMs());

        AlarmNotificationService.cancel(app, ID);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void aBellReminderOpensTheAlarmScreenWithTheWidget() {
        // A bell-type widget with a few stored fields; each must arrive as an extra on the alarm
        // screen's intent.
        prefs.edit().putInt("notificationType" + ID, MainActivity.NOTIFICATION_BELL).putLong("DATE" + ID, 1234L)
                .putString("NAME2TEXT" + ID, "Ben").putInt("WDTYPE" + ID, 3).commit();
        // The value 22 is passed straight through and comes back as the widgetProvider extra.
        WidgetNotifier.getInstance(app).showWidgetNotification(ID, 22);
        // A bell reminder posts no notification; it starts an activity instead.
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
        Intent alarmScreen = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), alarmScreen.getComponent().getClassName());
        assertEquals(ID, alarmScreen.getIntExtra("widgetId", 0));
        assertEquals(1234L, alarmScreen.getLongExtra("dateTime", 0));
        assertEquals("Ben", alarmScreen.getStringExtra("strName2text"));
        assertEquals(3, alarmScreen.getIntExtra("wdType", 0));
        assertEquals(22, alarmScreen.getIntExtra("widgetProvider", 0));
    }
}
