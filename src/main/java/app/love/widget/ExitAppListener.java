package app.love.widget;

import android.content.DialogInterface;

class ExitAppListener implements android.content.DialogInterface.OnClickListener {
	final MainActivity activity;

    ExitAppListener(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

    /**
     * Opens the store page through AppRater, then finishes and ends the process. Nothing after
     * System.exit runs.
     */
    public void onClick(DialogInterface dialog, int which)
    {
    	AppRater.onAppExit(activity.getApplication());
        activity.finish();        
        System.exit(0);
    }

   
}
