/*
 * Static helpers for playback notifications: a lazily cached NotificationManager, one silent
 * channel, and builders for the preparing, playing and paused states. Each builder returns an
 * unbuilt NotificationCompat.Builder on the channel id that createNotificationChannel registers,
 * with a tap action that opens NavigationActivity. The playing and paused builders add pause or
 * resume and stop buttons that broadcast to ServiceCallReceiver. All helpers use
 * MyApplication.appContext, which must be set before the first call, and on Android O and later
 * the channel must exist before a notification using it is posted.
 */
package com.solvoza.relaxiano;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public class NotificationHelper extends ContextWrapper
{
    /**
     * Shared by all calls and filled on the first call to getNotificationManager.
     */
    private static NotificationManager notificationManager;

    protected NotificationHelper ()
    {
        super(null);
    }

    public static void createNotificationChannel ()
    {
        // Notification channels exist only from API 26 (O); older versions ignore the channel id
        // that the builders pass.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationChannel notificationChannel = new NotificationChannel("com.solvoza.relaxiano.SOUND", "RELAXIANO CHANNEL", NotificationManager.IMPORTANCE_DEFAULT);

            // No lights, sound or vibration, so posting or updating the notification is silent;
            // the content is fully shown on the lock screen.
            notificationChannel.enableLights(false);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationChannel.setSound(null, null);
            notificationChannel.enableVibration(false);

            getNotificationManager().createNotificationChannel(notificationChannel);
        }
    }

    /**
     * nr must be the id the notification was posted with.
     */
    public static void cancelNotification (int nr)
    {
        getNotificationManager().cancel(nr);
    }

    public static NotificationManager getNotificationManager ()
    {
        if (notificationManager == null)
        {
            notificationManager = (NotificationManager) MyApplication.appContext.getSystemService(Activity.NOTIFICATION_SERVICE);
        }

        return notificationManager;
    }

    public static NotificationCompat.Builder buildPreparingNotification (String title, String text, int nr)
    {
        Intent intent = new Intent(MyApplication.appContext, NavigationActivity.class);
        // Every builder uses request code 0 with the same intent, so they share one PendingIntent,
        // which FLAG_UPDATE_CURRENT updates in place.
        PendingIntent pendingIntent = PendingIntent.getActivity(MyApplication.appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Ongoing and not auto-cancelled, so the user cannot swipe it away and tapping it does not
        // remove it; cancelNotification clears it.
        return new NotificationCompat.Builder(MyApplication.appContext, "com.solvoza.relaxiano.SOUND")
                .setContentTitle(title + " - preparing...")
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.icn_relaxiano)
                .setAutoCancel(false)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setOngoing(true);
    }

    public static NotificationCompat.Builder buildPlayingNotification (String title, String text, int nr)
    {
        Intent mainIntent = new Intent(MyApplication.appContext, NavigationActivity.class);
        PendingIntent mainPendingIntent = PendingIntent.getActivity(MyApplication.appContext, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent pause = new Intent(MyApplication.appContext, ServiceCallReceiver.class);
        pause.setAction("PAUSE");
        // Pause and stop share request code nr but differ by action, so they are separate
        // PendingIntents. Using nr also keeps the buttons of notifications with other ids apart.
        PendingIntent pausePendingIntent = PendingIntent.getBroadcast(MyApplication.appContext, nr, pause, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent stop = new Intent(MyApplication.appContext, ServiceCallReceiver.class);
        stop.setAction("STOP");
        PendingIntent stopPendingIntent = PendingIntent.getBroadcast(MyApplication.appContext, nr, stop, PendingIntent.FLAG_UPDATE_CURRENT);

        return new NotificationCompat.Builder(MyApplication.appContext, "com.solvoza.relaxiano.SOUND")
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(mainPendingIntent)
                .setSmallIcon(R.drawable.icn_relaxiano)
                .addAction(R.drawable.icn_pause, MyApplication.appContext.getString(R.string.txt_pause), pausePendingIntent)
                .addAction(R.drawable.icn_stop, MyApplication.appContext.getString(R.string.txt_stop), stopPendingIntent)
                .setAutoCancel(false)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setOngoing(true);
    }

    public static NotificationCompat.Builder buildPausedNotification (String title, String text, int nr)
    {
        Intent mainIntent = new Intent(MyApplication.appContext, NavigationActivity.class);
        PendingIntent mainPendingIntent = PendingIntent.getActivity(MyApplication.appContext, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent resume = new Intent(MyApplication.appContext, ServiceCallReceiver.class);
        resume.setAction("RESUME");
        // In the paused state the resume button takes the place of pause; the receiver tells them
        // apart by action.
        PendingIntent resumePendingIntent = PendingIntent.getBroadcast(MyApplication.appContext, nr, resume, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent stop = new Intent(MyApplication.appContext, ServiceCallReceiver.class);
        stop.setAction("STOP");
        PendingIntent stopPendingIntent = PendingIntent.getBroadcast(MyApplication.appContext, nr, stop, PendingIntent.FLAG_UPDATE_CURRENT);

        return new NotificationCompat.Builder(MyApplication.appContext, "com.solvoza.relaxiano.SOUND")
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(mainPendingIntent)
                .setSmallIcon(R.drawable.icn_relaxiano)
                .addAction(R.drawable.icn_play, MyApplication.appContext.getString(R.string.txt_resume), resumePendingIntent)
                .addAction(R.drawable.icn_stop, MyApplication.appContext.getString(R.string.txt_stop), stopPendingIntent)
                .setAutoCancel(false)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setOngoing(true);
    }
}
