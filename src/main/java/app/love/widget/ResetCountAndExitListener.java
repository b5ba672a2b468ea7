/*
 * Dialog button handler that resets the activity's start count, saves it, then finishes and ends
 * the process.
 */
package app.love.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

class ResetCountAndExitListener implements android.content.DialogInterface.OnClickListener {
	final MainActivity activity;

    ResetCountAndExitListener(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

    
   
    public void onClick(DialogInterface dialog, int which)
    {
    	// The in-memory count becomes 0, but the value saved below is that plus one, so 1 is
    	// stored.
    	activity.startedCount = 0 ;    	
    	SharedPreferences preferences = activity.getSharedPreferences( "leftday_widget_pref", Context.MODE_PRIVATE);		
		SharedPreferences.Editor prefsEditor = preferences.edit();
		
		prefsEditor.putInt("STARTEDCOUNT",activity.startedCount + 1);
		// commit writes synchronously, so the value is on disk before System.exit ends the
		// process. apply could lose it.
		prefsEditor.commit();

        activity.finish();
        System.exit(0);
    }

   
}
