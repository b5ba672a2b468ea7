/*
 * Dialog button handler that saves the activity's start count plus one, then finishes and kills
 * the process.
 */
package app.love.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

class SaveCountAndExitListener implements android.content.DialogInterface.OnClickListener {
	final MainActivity activity;

    SaveCountAndExitListener(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
    	SharedPreferences preferences = activity.getSharedPreferences( "leftday_widget_pref", Context.MODE_PRIVATE);		
		SharedPreferences.Editor prefsEditor = preferences.edit();
		// A count of 4 is stored as 5, counting this run.
		prefsEditor.putInt("STARTEDCOUNT",activity.startedCount + 1);
		// The synchronous commit makes sure the write lands before System.exit below ends the
		// process.
		prefsEditor.commit();
    	
        activity.finish();        
        System.exit(0);
    }

   
}
