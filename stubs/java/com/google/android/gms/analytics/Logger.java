/*
 * Stand-in for the Google Analytics logger: setLogLevel(level) sets the level below which hits are not
 * logged (0 logs everything).
 */
package com.google.android.gms.analytics;

public class Logger {
    int level = 0;

    public void setLogLevel(int level) {
        this.level = level;
    }
}
