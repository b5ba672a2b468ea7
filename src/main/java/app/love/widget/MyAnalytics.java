package app.love.widget;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * Application subclass that caches one analytics Tracker per TrackerId.
 */
public class MyAnalytics extends Application {
	public static int activeCount=0;
	HashMap trackers = new HashMap();
	
	/**
	 * Synchronized so that concurrent first calls create only one tracker per id.
	 */
	synchronized public Tracker getTracker(TrackerId trackerId){
		if (!trackers.containsKey(trackerId)){
			GoogleAnalytics analytics = GoogleAnalytics.a((Context) this);
			analytics.g().a(0);
	
			// APP_TRACKER uses a property id string and GLOBAL_TRACKER an XML config. Any other id
			// gets the ecommerce config.
			Tracker tracker = (trackerId == TrackerId.APP_TRACKER) ? analytics.a("UA-00000000-0") :  
						(trackerId == TrackerId.GLOBAL_TRACKER) ? analytics.a(R.xml.global_tracker) : 
						analytics.a(R.xml.ecommerce_tracker);
			tracker.a(true);
			tracker.c(true);
			trackers.put(trackerId, tracker);
		}
		
		
		return (Tracker)trackers.get(trackerId);
	}
}
