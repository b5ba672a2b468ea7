/*
 * Stand-in for Google Analytics (analytics is not rebuilt here): a(Context) gives the one
 * instance, a(String) and a(int) new trackers whose hits are logged and never sent.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private final Logger logger = new Logger();

    public static synchronized GoogleAnalytics a(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Logger g() {
        return logger;
    }

    /** A tracker for a property id. */
    public Tracker a(String trackingId) {
        return new Tracker(trackingId, logger);
    }

    /** A tracker configured by an XML resource. */
    public Tracker a(int configResId) {
        return new Tracker("xml:" + configResId, logger);
    }
}
