/*
 * Keeps the home-screen widgets current. Each start redraws every placed instance of three widget
 * providers, passing each one the shared preferences and the display metrics. scheduleUpdates sets
 * a repeating system alarm, and the alarm drives the periodic redraws. The service cannot be bound
 * and stops itself once the pass is done.
 */
package app.love.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.DisplayMetrics;

import java.util.Calendar;

public class DaysLeftUpdateWidgetService extends Service {
 
    /**
     * Starts LoveWidgetUpdateWidgetService, the same pass plus ldwidget33. First run is 2 s from
     * now, then every 2 hours (1000*60*60*2 = 7,200,000 ms). Request code 0 with
     * FLAG_UPDATE_CURRENT reuses one PendingIntent, so calling again replaces the alarm instead of
     * adding one.
     */
    public static void scheduleUpdates(Context context) {
        Intent intent = new Intent(context, LoveWidgetUpdateWidgetService.class);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
               	
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MILLISECOND,2000); //2 sec
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC does not wake the device, so an alarm due while it sleeps is delivered when it next
        // wakes.
        alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(),1000*60*60*2, pendingIntent);//repeat every 2 hours
    }

    /**
     * The service is started, never bound, so no binder is offered.
     */
    public IBinder onBind(Intent intent) {
    	
        return null;
    }
     
    /**
     * Preferences and metrics are read once and shared by every update. A provider with no placed
     * widgets returns an empty id array, and its loop does nothing.
     */
    public void onStart(Intent intent, int startId) {
    	
    	
    	SharedPreferences preferences = getSharedPreferences(
				"leftday_widget_pref", Context.MODE_PRIVATE);

		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

				
    	// ldwidget
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
        ComponentName thisWidget = new ComponentName(getApplicationContext(), ldwidget.class);
        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        for (int widgetId : allWidgetIds) {        	
        	ldwidget.updateWidget(this, displayMetrics,preferences, widgetId);
        }

        // ldwidget21
        thisWidget = new ComponentName(getApplicationContext(), ldwidget21.class);
        allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        for (int widgetId : allWidgetIds) {        	
        	ldwidget21.updateWidget(this, displayMetrics,preferences, widgetId);
        }

        // ldwidget22
        thisWidget = new ComponentName(getApplicationContext(), ldwidget22.class);
        allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        for (int widgetId : allWidgetIds) {        	
        	ldwidget22.updateWidget(this, displayMetrics,preferences, widgetId);
        }

        // All the updates run synchronously above, so the service can stop as soon as they return.
        stopSelf();
        super.onStart(intent, startId);
    }
}
