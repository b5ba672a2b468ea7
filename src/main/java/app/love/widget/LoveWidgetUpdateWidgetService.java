/*
 * Started service that redraws every placed instance of four widget providers in one pass, then
 * stops. For each provider it asks AppWidgetManager for the placed ids and calls that provider's
 * static updateWidget with the shared preferences and display metrics.
 */
package app.love.widget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.DisplayMetrics;

/**
 * Same redraw pass as DaysLeftUpdateWidgetService plus ldwidget33; the repeating alarm that
 * DaysLeftUpdateWidgetService.scheduleUpdates sets starts this one.
 */
public class LoveWidgetUpdateWidgetService extends Service {
		
 
    /**
     * Started only, never bound, so onBind returns null.
     */
    public IBinder onBind(Intent intent) {
    	
        return null;
    }
     
    /**
     * An empty id list for a provider skips its loop, so providers with no placed widgets cost
     * only the lookup.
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

        // ldwidget33
        thisWidget = new ComponentName(getApplicationContext(), ldwidget33.class);
        // This fourth provider is the one the other update service does not redraw.
        allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        for (int widgetId : allWidgetIds) {        	
        	ldwidget33.updateWidget(this, displayMetrics,preferences, widgetId);
        }

        
        // The work above is synchronous, so the service can stop itself right after it.
        stopSelf();
        super.onStart(intent, startId);
    }
}
