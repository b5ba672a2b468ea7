package app.love.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.doomonafireball.betterpickers.recurrencepicker.EventRecurrence;

import java.util.Calendar;

import app.love.widget.MainActivity;

/**
 * The reminder of a widget's date. scheduleAlarm sets one alarm per widget id at the next
 * occurrence of the date; when it fires, this service shows the widget's notification through
 * WidgetNotifier and sets the occurrence after it from the widget's stored settings.
 */
public class AlarmNotificationService extends Service {

	public static void scheduleAlarm(Context context, int widgetId, long time, int notificationType, String rule, int provider) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pendingIntent = alarmIntent(context, widgetId, provider);
		if (notificationType == MainActivity.NOTIFICATION_NONE) {
			alarmManager.cancel(pendingIntent);
		} else {
			alarmManager.set(AlarmManager.RTC_WAKEUP, nextOccurrence(time, rule, System.currentTimeMillis()), pendingIntent);
		}
	}

	public static void cancel(Context context, int widgetId) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(alarmIntent(context, widgetId, 0));
	}

	/**
	 * One PendingIntent per widget id: the id is the request code, so a new alarm replaces the
	 * widget's earlier one.
	 */
	static PendingIntent alarmIntent(Context context, int widgetId, int provider) {
		Intent intent = new Intent(context, AlarmNotificationService.class);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		intent.putExtra("widgetProvider", provider);
		return PendingIntent.getService(context, widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * The first occurrence after now: the date itself while it is to come, else the date moved on
	 * by whole periods of the rule. An empty rule repeats daily.
	 */
	public static long nextOccurrence(long time, String rule, long now) {
		int field = Calendar.DAY_OF_YEAR;
		int step = 1;
		if (rule != null && rule.length() > 0) {
			EventRecurrence recurrence = new EventRecurrence();
			recurrence.parse(rule);
			step = recurrence.interval;
			if (recurrence.freq == EventRecurrence.WEEKLY) {
				field = Calendar.WEEK_OF_YEAR;
			} else if (recurrence.freq == EventRecurrence.MONTHLY) {
				field = Calendar.MONTH;
			} else if (recurrence.freq == EventRecurrence.YEARLY) {
				field = Calendar.YEAR;
			}
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		// Each occurrence is counted from the date itself, so the 31st stays the 31st where a
		// month has one.
		for (int periods = step; calendar.getTimeInMillis() <= now; periods += step) {
			calendar.setTimeInMillis(time);
			calendar.add(field, periods);
		}
		return calendar.getTimeInMillis();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		int provider = intent.getIntExtra("widgetProvider", 0);
		WidgetNotifier.getInstance(this).showWidgetNotification(widgetId, provider);

		SharedPreferences preferences = getSharedPreferences("leftday_widget_pref", Context.MODE_PRIVATE);
		scheduleAlarm(this, widgetId, preferences.getLong("DATE" + widgetId, System.currentTimeMillis()),
				preferences.getInt("notificationType" + widgetId, MainActivity.NOTIFICATION_NONE),
				preferences.getString("repetitionRule" + widgetId, ""), provider);
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
