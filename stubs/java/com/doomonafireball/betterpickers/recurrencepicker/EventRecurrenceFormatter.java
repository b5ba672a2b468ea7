/*
 * Stand-in for the betterpickers EventRecurrenceFormatter: words a parsed rule in English, for
 * example "Weekly" or "Every 2 months".
 */
package com.doomonafireball.betterpickers.recurrencepicker;

import android.content.Context;
import android.content.res.Resources;

public class EventRecurrenceFormatter {
    private static final String[] SINGLE = {"", "Daily", "Weekly", "Monthly", "Yearly"};
    private static final String[] UNITS = {"", "days", "weeks", "months", "years"};

    /** Null for a rule without a known frequency. */
    public static String getRepeatString(Context context, Resources r, EventRecurrence recurrence, boolean includeEndString) {
        if (recurrence.freq < EventRecurrence.DAILY || recurrence.freq > EventRecurrence.YEARLY) {
            return null;
        }
        if (recurrence.interval <= 1) {
            return SINGLE[recurrence.freq];
        }
        return "Every " + recurrence.interval + " " + UNITS[recurrence.freq];
    }
}
