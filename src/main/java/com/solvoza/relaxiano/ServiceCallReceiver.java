package com.solvoza.relaxiano;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the notification's PAUSE, RESUME and STOP broadcasts and the sleep timer's STOP alarm,
 * and hands each action on to MusicService as a start command.
 */
public class ServiceCallReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Intent command = new Intent(context, MusicService.class);
        // Only the action is carried over; extras on the broadcast do not reach MusicService.
        command.setAction(intent.getAction());
        context.startService(command);
    }
}
