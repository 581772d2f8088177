/*
 * Shows a long toast with a duration formatted as hours, minutes and seconds by the
 * duration-picker library's utility.
 */
package com.solvoza.relaxiano;

import android.content.Context;
import android.widget.Toast;

final class DurationToast
{
    public static void showDurationToast(Context context, long duration)
    {
        Toast
                .makeText(context, mobi.upod.timedurationpicker.TimeDurationUtil.formatHoursMinutesSeconds(duration), Toast.LENGTH_LONG)
                .show();
    }
}
