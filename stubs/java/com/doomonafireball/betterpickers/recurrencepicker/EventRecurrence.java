/*
 * Stand-in for the betterpickers EventRecurrence: parses the FREQ and INTERVAL parts of an
 * RFC 5545 RRULE such as "FREQ=WEEKLY;INTERVAL=2"; other parts are ignored.
 */
package com.doomonafireball.betterpickers.recurrencepicker;

public class EventRecurrence {
    public static final int DAILY = 1;
    public static final int WEEKLY = 2;
    public static final int MONTHLY = 3;
    public static final int YEARLY = 4;

    /** One of the constants above, 0 before a rule with a known FREQ is parsed. */
    public int freq;
    /** Number of periods between occurrences, at least 1. */
    public int interval = 1;

    public void parse(String recur) {
        freq = 0;
        interval = 1;
        for (String part : recur.toUpperCase().split(";")) {
            String[] keyValue = part.split("=", 2);
            if (keyValue.length < 2) {
                continue;
            }
            if (keyValue[0].equals("FREQ")) {
                freq = keyValue[1].equals("DAILY") ? DAILY
                        : keyValue[1].equals("WEEKLY") ? WEEKLY
                        : keyValue[1].equals("MONTHLY") ? MONTHLY
                        : keyValue[1].equals("YEARLY") ? YEARLY : 0;
            } else if (keyValue[0].equals("INTERVAL")) {
                interval = Math.max(1, Integer.parseInt(keyValue[1]));
            }
        }
    }
}
