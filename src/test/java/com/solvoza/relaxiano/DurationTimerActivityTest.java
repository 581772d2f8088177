/*
 * Tests the sleep timer screen by typing values into the duration picker's text fields. It then
 * checks the alarm scheduled, the toast shown, and that the alarm's broadcast reaches MusicService
 * as a STOP command.
 */
package com.solvoza.relaxiano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import mobi.upod.timedurationpicker.TimeDurationPicker;

@RunWith(RobolectricTestRunner.class)
public class DurationTimerActivityTest {

    /** Types hours, minutes and seconds into the picker's fields. */
    private static DurationTimerActivity timerWith(String hours, String minutes, String seconds) {
        DurationTimerActivity timer = Robolectric.buildActivity(DurationTimerActivity.class).setup().get();
        // Picker children 0, 2 and 4 are taken as the hours, minutes and seconds fields; the odd
        // indices are skipped.
        TimeDurationPicker picker = timer.findViewById(R.id.timeDurationInput);
        ((EditText) picker.getChildAt(0)).setText(hours);
        ((EditText) picker.getChildAt(2)).setText(minutes);
        ((EditText) picker.getChildAt(4)).setText(seconds);
        return timer;
    }

    @Test
    public void theButtonSetsTheStopAlarmThatStopsTheMusic() {
        Application app = RuntimeEnvironment.getApplication();
        DurationTimerActivity timer = timerWith("", "30", "");
        // The trigger time comes from the clock during the click, so it is bracketed by readings
        // taken before and after; 30 minutes adds 1,800,000 ms to each bound.
        long before = System.currentTimeMillis();
        timer.findViewById(R.id.actionButton).performClick();
        long after = System.currentTimeMillis();

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertTrue(alarm.getTriggerAtMs() >= before + 1800000 && alarm.getTriggerAtMs() <= after + 1800000);
        assertEquals("Timer set !! Background music will stop at: " + AppNavigator.formatTimestamp(alarm.getTriggerAtMs()),
                ShadowToast.getTextOfLatestToast());
        assertTrue(timer.isFinishing());

        // Replays the intent held by the alarm's PendingIntent as a firing alarm would, then idles
        // the main looper so the receiver runs and starts the service.
        app.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(".MusicService STOP", AppStartScreen.nextServiceCommand());
    }

    @Test
    public void startTimerToastsTheDuration() {
        DurationTimerActivity timer = timerWith("1", "2", "3");
        ((ViewGroup) timer.findViewById(R.id.timeDurationInput).getParent()).getChildAt(1).performClick();

        // Clicking the picker parent's second child toasts 1 h, 2 min and 3 s as 1:02:03, with
        // minutes and seconds padded to two digits.
        assertEquals("1:02:03", ShadowToast.getTextOfLatestToast());
    }
}
