/*
 * Shows the alert for one home-screen widget, using the settings stored for it in the shared
 * preferences file. The stored notification type picks the path. The bell type starts the
 * full-screen AlarmActivity with the widget's data as extras. Any other type except none draws the
 * widget, posts its bitmap as a system notification, and opens MainActivity for that widget when
 * tapped. One lazily created instance is shared, and every call moves on a counter that serves as
 * the notification id.
 */
package app.love.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import app.love.widget.AlarmActivity;
import app.love.widget.MainActivity;
import app.love.widget.R;
import app.love.widget.WidgetDrawable;

public class WidgetNotifier {
    private Context context;
    private static WidgetNotifier instance;    

    private NotificationManager notificationManager;
	/**
	 * Used as the id passed to notify, so each posted notification gets a fresh id and does not
	 * replace an earlier one. Calls that post nothing still use up an id.
	 */
	private int notificationCount = 0;

    @SuppressWarnings("unused")
    private final static String TAG = WidgetNotifier.class.getSimpleName();

    private WidgetNotifier(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
    
  

    /**
     * Creates the shared instance on the first call. Later calls only swap in the newer context;
     * the NotificationManager fetched from the first context is kept.
     */
    public static WidgetNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new WidgetNotifier(context);
        } else {
            instance.context = context;
        }
        return instance;
    }
    
    /**
     * Every value is read under its preference name with the widget id appended, so widget 7's
     * date is stored as "DATE7". Returns the id this call used, before the counter moves on.
     */
    public int showWidgetNotification(int appWidgetId, int widgetProvider) {
    	String strBaseText="";
    	String strName1Text="";
    	String strName2Text="";
    	long dateTime = System.currentTimeMillis();
    	int wdType = 0;
    	int notificationType = MainActivity.NOTIFICATION_NONE;
    	
    	
		SharedPreferences preferences = context.getSharedPreferences(
							"leftday_widget_pref", Context.MODE_PRIVATE);
		// A widget with no stored type counts as none. It shows nothing, but the counter still
		// increments.
		notificationType = preferences.getInt( "notificationType"+ appWidgetId, MainActivity.NOTIFICATION_NONE);
		
		// A widget with no saved date falls back to the current time.
		dateTime = preferences.getLong("DATE" + appWidgetId, dateTime);
		strBaseText = preferences.getString("BASETEXT"+ appWidgetId, strBaseText);
		strName1Text = preferences.getString("NAME1TEXT"+ appWidgetId, strName1Text);
		strName2Text = preferences.getString("NAME2TEXT"+ appWidgetId, strName2Text);
		wdType = preferences.getInt("WDTYPE"+ appWidgetId, 0);
    	
    	if (notificationType == MainActivity.NOTIFICATION_BELL) {
    		// bell: open the full-screen alarm activity
	    	Intent alarmActivityIntent = new Intent(context,AlarmActivity.class);
	    	// NEW_TASK lets this start from a context that is not an Activity, such as a service.
	    	// NO_HISTORY keeps the alarm screen off the back stack once the user leaves it.
	    	alarmActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_NO_HISTORY);
	    	
	    	alarmActivityIntent.putExtra("widgetId",appWidgetId);
	    	alarmActivityIntent.putExtra("dateTime",dateTime);
	    	alarmActivityIntent.putExtra("strBaseText",strBaseText);
	    	// The extra names, including the lowercase "text" endings, must match the keys
	    	// AlarmActivity reads.
	    	alarmActivityIntent.putExtra("strName1text",strName1Text );
	    	alarmActivityIntent.putExtra("strName2text", strName2Text);	    	
	    	alarmActivityIntent.putExtra("wdType", wdType);
	    	alarmActivityIntent.putExtra("widgetProvider",widgetProvider );
	    	
	    	context.startActivity(alarmActivityIntent);
	    	
    	} else if (notificationType != MainActivity.NOTIFICATION_NONE){
    		
    		// The drawable is built from the same stored values as the widget itself, so the
    		// notification image matches it. Its text form supplies the ticker and content text.
    		WidgetDrawable widgetRenderer= new WidgetDrawable(context, 0, 0, dateTime, strBaseText, strName1Text,
					strName2Text, wdType, widgetProvider,null,appWidgetId);
    		String strWidgetName = widgetRenderer.toString();
    		 
    		RemoteViews remoteView = new RemoteViews(context.getPackageName(),R.layout.main);
    		// RemoteViews calls setImageBitmap on the target view with the drawable's snapshot
    		// when the notification is inflated.
    		remoteView.setBitmap(R.id.widget_textview, "setImageBitmap", widgetRenderer.snapshot());
    		
	    	Intent intent = new Intent(context, MainActivity.class);
	    	intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			    		
			Notification notification = new NotificationCompat.Builder(context)
					.setSmallIcon(R.drawable.ic_small_launcher)
					.setAutoCancel(true)
					.setTicker(strWidgetName).setContentText(strWidgetName)
					.setContentIntent(PendingIntent.getActivity(context, 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK))
					.setWhen(System.currentTimeMillis())
					.setContentTitle(context.getString(R.string.app_name))
					.setDefaults(Notification.DEFAULT_ALL)
					.build();
			// Replacing contentView makes the notification show the widget image in place of the
			// standard title-and-text layout.
			notification.contentView = remoteView;
			      
			notificationManager.notify(notificationCount, notification);
    	}
    	
    	
    	
		// Post-increment: the first call returns 0, the next 1, and so on.
		return notificationCount++;
    }
    
    
   
  
    
}
