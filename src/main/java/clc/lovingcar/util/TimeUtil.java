/*
 * Turns a timestamp in seconds into a year-month-day string.
 */
package clc.lovingcar.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * 秒数转为 "yyyy-MM-dd"
     */
    public static String transformTime(long seconds) {
        // Seconds are multiplied by 1000 for Date. The day is taken in the device's default time
        // zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(seconds * 1000));
    }
}
