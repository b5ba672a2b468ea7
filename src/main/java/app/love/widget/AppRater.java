package app.love.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens this app's page in the store. The callers hand in the Application, so the page opens
 * as a new task.
 */
public class AppRater
{
	public static void rateApp(Context context)
	{
		Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+context.getPackageName()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * The OK of the rate prompt: the user agreed to rate, so the store page opens.
	 */
	public static void onAppExit(Context context)
	{
		rateApp(context);
	}
}
