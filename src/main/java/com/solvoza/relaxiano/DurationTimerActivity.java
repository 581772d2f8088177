/*
 * Lets the user pick a duration and schedules a wake-up alarm for now plus that duration. When the
 * alarm fires, a STOP broadcast goes to ServiceCallReceiver. onCreate wires the action button to
 * onClick, which works out the wall-clock stop time, passes it to scheduleAlarm, shows that time
 * in a toast and closes the screen. scheduleAlarm and createStopIntent are static and use
 * MyApplication.appContext, so the application must have been created before they are called.
 */
package com.solvoza.relaxiano;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.Toast;

import mobi.upod.timedurationpicker.TimeDurationPicker;

public class DurationTimerActivity extends android.support.v7.app.AppCompatActivity implements View.OnClickListener
{
    private FloatingActionButton startButton;
    private TimeDurationPicker durationPicker;

    /**
     * Picks the most exact alarm call the platform offers. From M the alarm still fires while the
     * device is idle in Doze, from KitKat setExact avoids batching, and older versions use set.
     * triggerTime is in epoch milliseconds because RTC_WAKEUP is used.
     */
    public static void scheduleAlarm(long triggerTime) {
        final AlarmManager mgr = (AlarmManager) MyApplication.appContext.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, createStopIntent());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            mgr.setExact(AlarmManager.RTC_WAKEUP, triggerTime, createStopIntent());
        } else {
            mgr.set(AlarmManager.RTC_WAKEUP, triggerTime, createStopIntent());
        }
    }

    public static PendingIntent createStopIntent() {
        Intent i = new Intent(MyApplication.appContext, ServiceCallReceiver.class);
        i.setAction("STOP");
        // The fixed request code and the same action give back the same PendingIntent on every
        // call, so a new alarm replaces any earlier pending one instead of adding a second.
        return PendingIntent.getBroadcast(MyApplication.appContext,112233,i,PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.actionButton)
        {
            // The duration is added to currentTimeMillis as milliseconds: a duration of 1,800,000
            // puts the stop time thirty minutes from now.
            long stopTime = System.currentTimeMillis() + durationPicker.getDuration();
            scheduleAlarm(stopTime);

            Toast.makeText(this, "Timer set !! Background music will stop at: " +
                    AppNavigator.formatTimestamp(stopTime), Toast.LENGTH_LONG).show();

            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_timer);

        startButton = findViewById(R.id.actionButton);
        startButton.setOnClickListener(this);

        durationPicker = findViewById(R.id.timeDurationInput);
        durationPicker.setOnDurationChangeListener(new TimeDurationPicker.OnDurationChangedListener() {
            @Override
            public void onDurationChanged(TimeDurationPicker timeDurationPicker, long duration) {

            }
        });
    }

    public void startTimer(View view) {
        // Only shows the chosen duration in a toast and schedules nothing.
        DurationToast.showDurationToast(this, durationPicker.getDuration());
    }
}
