/*
 * Drives MusicService through a Robolectric ServiceController. Each test registers a 10 s sound
 * with ShadowMediaPlayer and sends PLAY, PAUSE, RESUME and STOP, either directly or through
 * ServiceCallReceiver. It then reads the player state, the isSoundPlaying preference and the
 * foreground notification's title and action labels.
 */
package com.solvoza.relaxiano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {

    private Application app;
    private ServiceController<MusicService> controller;
    /**
     * Each start command gets a new, increasing id, as the platform gives; starting at 0 makes the
     * first id 1.
     */
    private int startId = 0;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the helper caches the first application's manager; each test has its own application
        ReflectionHelpers.setStaticField(NotificationHelper.class, "notificationManager", null);
        // create() only runs onCreate; no command arrives until a test sends one.
        controller = Robolectric.buildService(MusicService.class).create();
    }

    static Intent playFile(String title, String file) {
        // isFromFile marks a file in the app folder: filePath is its bare name and songTitle the
        // notification title.
        return new Intent("PLAY").putExtra("isFromFile", true).putExtra("songTitle", title).putExtra("filePath", file);
    }

    /** Registers a 10 s sound that takes 100 ms to prepare. */
    static void addSound(String path) {
        // MediaInfo(10000, 100) is duration and preparation delay in ms; the path must equal what
        // the service opens, the app folder plus the file name.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(10000, 100));
    }

    void command(Intent intent) {
        controller.withIntent(intent).startCommand(0, ++startId);
        // 200 ms exceeds the 100 ms preparation, so after each command the player has reached its
        // next state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Sends the broadcast as the notification or the alarm does, and hands on what the receiver starts. */
    void broadcast(String action) {
        // The explicit component targets the receiver as the notification and alarm intents do; it
        // must forward the same action string.
        app.sendBroadcast(new Intent(app, ServiceCallReceiver.class).setAction(action));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MusicService.class.getName(), started.getComponent().getClassName());
        assertEquals(action, started.getAction());
        command(started);
    }

    String notificationText() {
        Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
        // Renders the title plus each action label in brackets, e.g. Forest Birds - playing...
        // [Pause] [Stop].
        StringBuilder text = new StringBuilder(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
        for (int i = 0; notification.actions != null && i < notification.actions.length; i++) {
            text.append(" [").append(notification.actions[i].title).append("]");
        }
        return text.toString();
    }

    ShadowMediaPlayer player() {
        // Reads the service's private mediaPlayer field, so renaming that field breaks these
        // tests.
        return shadowOf((MediaPlayer) ReflectionHelpers.getField(controller.get(), "mediaPlayer"));
    }

    @Test
    public void playsAFileAndFollowsTheNotificationControls() {
        addSound(StorageUtil.getAppDirectory(app) + "1001.mp3");
        // No idling here, so the notification is checked while the player is still preparing.
        controller.withIntent(playFile("Forest Birds", "1001.mp3")).startCommand(0, ++startId);
        assertEquals("Forest Birds - preparing...", notificationText());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(controller.get(), "mediaPlayer")).isLooping());
        assertTrue(MyApplication.preferences.getBoolean("isSoundPlaying", false));
        assertEquals("Forest Birds - playing... [Pause] [Stop]", notificationText());

        broadcast("PAUSE");
        assertEquals(ShadowMediaPlayer.State.PAUSED, player().getState());
        assertEquals("Forest Birds - paused... [Resume] [Stop]", notificationText());

        broadcast("RESUME");
        assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());

        broadcast("STOP");
        assertFalse(MyApplication.preferences.getBoolean("isSoundPlaying", true));
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        // After STOP no notification is left posted, the foreground one included.
        assertTrue(shadowOf(NotificationHelper.getNotificationManager()).getAllNotifications().isEmpty());
    }

    @Test
    public void playWhilePausedResumesAndAStreamPlaysTheSameWay() {
        addSound(StorageUtil.getAppDirectory(app) + "1001.mp3");
        command(playFile("Forest Birds", "1001.mp3"));
        command(new Intent("PAUSE"));
        // PLAY for the paused file must bring the player back to STARTED with the playing
        // notification.
        command(playFile("Forest Birds", "1001.mp3"));
        assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());
        assertEquals("Forest Birds - playing... [Pause] [Stop]", notificationText());

        addSound("http://127.0.0.1/tracks/2001/stream");
        // Without isFromFile the source comes from stream_url, which the player's data source must
        // then equal.
        command(new Intent("PLAY").putExtra("stream_url", "http://127.0.0.1/tracks/2001/stream").putExtra("songTitle", "Light Rain"));
        assertEquals(DataSource.toDataSource("http://127.0.0.1/tracks/2001/stream"), player().getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());
        assertEquals("Light Rain - playing... [Pause] [Stop]", notificationText());
    }

    @Test
    public void aPlayerErrorOrAFailedSourceStopsTheService() {
        addSound(StorageUtil.getAppDirectory(app) + "1001.mp3");
        command(playFile("Forest Birds", "1001.mp3"));
        // Error 1 is MEDIA_ERROR_UNKNOWN; the error listener must clear isSoundPlaying and stop
        // the service.
        player().invokeErrorListener(1, 0);
        assertFalse(MyApplication.preferences.getBoolean("isSoundPlaying", true));
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());

        // A fresh controller, since the first service stopped itself.
        controller = Robolectric.buildService(MusicService.class).create();
        // 1009.mp3 was never registered, so its source fails and the service must stop itself
        // without leaving a notification.
        command(playFile("Missing", "1009.mp3"));
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        assertTrue(shadowOf(NotificationHelper.getNotificationManager()).getAllNotifications().isEmpty());
    }
}
