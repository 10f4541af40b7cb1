/*
 * Formats the current time as "yyyy-MM-dd HH:mm:ss" in the default time zone.
 */
package com.seldenix.wl.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
