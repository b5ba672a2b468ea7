/*
 * Application class that creates analytics trackers on demand and caches one per TrackerId. The
 * app tracker is built from a property id string, and the global and ecommerce trackers from XML
 * resources. Each new tracker reports exceptions and tracks activities automatically.
 */
package app.love.widget;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class MyAnalytics extends Application {
	public static int activeCount=0;
	/**
	 * Raw map from TrackerId to Tracker, filled lazily by getTracker.
	 */
	HashMap trackers = new HashMap();
	
	/**
	 * Synchronized so two threads asking for the same id cannot both build a tracker.
	 */
	synchronized public Tracker getTracker(TrackerId trackerId){
		if (!trackers.containsKey(trackerId)){
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			analytics.getLogger().setLogLevel(0);
	
			// APP_TRACKER and GLOBAL_TRACKER are matched explicitly, and any other id gets the
			// ecommerce configuration.
			Tracker tracker = (trackerId == TrackerId.APP_TRACKER) ? analytics.newTracker("UA-00000000-0") :  
						(trackerId == TrackerId.GLOBAL_TRACKER) ? analytics.newTracker(R.xml.global_tracker) : 
						analytics.newTracker(R.xml.ecommerce_tracker);
			tracker.enableExceptionReporting(true);
			tracker.enableAutoActivityTracking(true);
			trackers.put(trackerId, tracker);
		}
		
		
		return (Tracker)trackers.get(trackerId);
	}
}
