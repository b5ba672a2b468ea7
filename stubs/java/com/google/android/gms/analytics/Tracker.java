/*
 * Stand-in for the Google Analytics Tracker: the screen name is added to each hit, and the hit is
 * logged, never sent.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final String trackingId;
    private final Logger logger;
    private String screenName;

    Tracker(String trackingId, Logger logger) {
        this.trackingId = trackingId;
        this.logger = logger;
    }

    /** Exception reporting: nothing is reported by the stand-in. */
    public void enableExceptionReporting(boolean enabled) {
    }

    /** Automatic activity tracking: nothing is tracked by the stand-in. */
    public void enableAutoActivityTracking(boolean enabled) {
    }

    /** The screen name sent with the following hits. */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> kept = new HashMap<String, String>(hit);
        if (screenName != null) {
            kept.put("screen", screenName);
        }
        if (logger.level <= Log.INFO) {
            Log.i("Tracker", trackingId + " hit (not sent): " + kept);
        }
    }
}
