package app.love.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.RemoteViews;

import app.love.utils.AlarmNotificationService;

/**
 * Widget provider for a 140 by 70 dp instance that renders its stored settings into a bitmap and
 * clears them on removal. onUpdate passes each id to updateWidget. updateWidget reads the
 * id-suffixed keys, draws them through WidgetDrawable, and pushes the image with a tap that opens
 * configuration. onDeleted deletes those keys and the theme preferences, and calls
 * AlarmNotificationService.cancel per id, all committed once.
 */
public class ldwidget21 extends AppWidgetProvider
{
	public static String  ACTION_WIDGET_UPDATE    = "MY_OWN_WIDGET_UPDATE";
	DisplayMetrics        displayMetrics;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		// Stored so the static updateWidget can convert dp sizes to pixels.
		displayMetrics =context.getResources().getDisplayMetrics();
		SharedPreferences sharedPreferences = context.getSharedPreferences("leftday_widget_pref", Context.MODE_PRIVATE);
		for (int appWidgetId : appWidgetIds)
		{
			updateWidget(context, displayMetrics, sharedPreferences, appWidgetId);
		}
		
	}
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds)
	{
		super.onDeleted(context, appWidgetIds);
		
		SharedPreferences sharedPreferences = context.getSharedPreferences("leftday_widget_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		
		for( int appWidgetId : appWidgetIds )
		{
			// Removes the same id-suffixed keys that the update path reads.
			editor.remove("DATE" + appWidgetId);
	        editor.remove("BASETEXT" + appWidgetId);
	        editor.remove("WDTYPE" + appWidgetId);
	        editor.remove("NAME1TEXT" + appWidgetId);
	        editor.remove("NAME2TEXT" + appWidgetId);     
	        editor.remove("repetitionRule" + appWidgetId);
	        editor.remove("notificationType" + appWidgetId);
	        
	        // Shares this editor, so its removals wait for the commit below.
	        WidgetThemes.clearPrefs(context, appWidgetId, editor);
			AlarmNotificationService.cancel(context, appWidgetId);
		}
		
		editor.commit();
	}

	public static void updateWidget(Context context, DisplayMetrics metrics, SharedPreferences sharedPreferences, int id)
	{
		// The width is twice the height, giving 280 by 140 px at density 2.0.
		int width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140, metrics);
		int height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, metrics);
		
		// The date defaults to now and the texts default to empty when nothing is stored for this
		// id.
		long date=sharedPreferences.getLong("DATE" + id, System.currentTimeMillis());
		String baseText=sharedPreferences.getString("BASETEXT" + id, "");
		String name1Text=sharedPreferences.getString("NAME1TEXT" + id, "");
		String name2Text=sharedPreferences.getString("NAME2TEXT" + id, "");
		
		int wdType=sharedPreferences.getInt("WDTYPE" + id, 0);
		
		// Passes 21 where the single-size provider passes 0.
		WidgetDrawable  widgetRenderer = new WidgetDrawable(context, width, height, date, baseText, name1Text, name2Text, wdType, 21, null, id);
		
		RemoteViews view = new RemoteViews(context.getPackageName(),
				R.layout.main);
		
		// A tap opens the configuration screen for this widget.
		Intent configureIntent = new Intent(context, MainActivity.class);  
		configureIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);  
		configureIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);  
		// The id doubles as the request code so that instances do not share one pending intent.
		PendingIntent configurePendingIntent = PendingIntent.getActivity(context, id, configureIntent, 0); 
		
		view.setOnClickPendingIntent(R.id.widget_textview, configurePendingIntent);
		
		view.setBitmap(R.id.widget_textview,"setImageBitmap",widgetRenderer.snapshot());
		// Instruct the widget manager to update the widget
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		// Replaces the whole remote view of this one instance.
		appWidgetManager.updateAppWidget(id, view);
	}
}
