package com.mivovo.BPTracker.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Each call builds its own SimpleDateFormat, so no formatter is shared between threads. Day, month
 * and AM/PM names follow the default locale, and times use the default time zone.
 */
public class DateUtil {

    /** Date column of the export, e.g. 08/06/2019. */
    public static String toStringFormat_1(Date date) {
        return new SimpleDateFormat("dd/MM/yyyy").format(date);
    }

    /** Date label of the Add screen, e.g. Sat, Jun 08, 2019. */
    public static String toStringFormat_4(Date date) {
        return new SimpleDateFormat("EEE, MMM dd, yyyy").format(date);
    }

    /** Time label of the Add screen, e.g. 09:14 AM. */
    public static String toStringFormat_10(Date date) {
        // hh runs 01 to 12 beside a, so midnight prints 12:00 AM. The export's HH runs 00 to 23.
        return new SimpleDateFormat("hh:mm a").format(date);
    }

    /** Time of a history row, e.g. Jun 08, 2019 09:14 AM. */
    public static String toStringFormat_17(Date date) {
        return new SimpleDateFormat("MMM dd, yyyy hh:mm a").format(date);
    }

    /** Time column of the export, e.g. 09:14:05. */
    public static String toStringFormat_18(Date date) {
        return new SimpleDateFormat("HH:mm:ss").format(date);
    }
}
