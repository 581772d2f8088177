/*
 * Stand-in for TimeDurationUtil of the TimeDurationPicker library (mobi.upod.timedurationpicker),
 * which no registry here serves: formats a duration given in milliseconds.
 */
package mobi.upod.timedurationpicker;

import java.util.Locale;

public class TimeDurationUtil {

    /** "h:mm:ss", for example 5025000 ms gives "1:23:45". */
    public static String formatHoursMinutesSeconds(long duration) {
        long seconds = duration / 1000;
        return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
