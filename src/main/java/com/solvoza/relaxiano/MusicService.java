/*
 * Foreground service that loops one audio source, either a stored file or a stream URL, driven by
 * the PLAY, PAUSE, RESUME and STOP intent actions. onStartCommand prepares the MediaPlayer
 * asynchronously through startPlayback. onPrepared then calls play, which starts the audio, sets
 * isSoundPlaying in the shared preferences and posts the playing notification. state tracks the
 * player and decides whether PLAY builds a new player, resets the old one or just resumes. STOP
 * and onError clear the flag and the notification and stop the service; onDestroy releases the
 * player.
 */
package com.solvoza.relaxiano;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;

import java.io.IOException;

public class MusicService extends Service implements MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener
{

    private MediaPlayer mediaPlayer = null;
    /**
     * Static and shared by all instances; each PLAY overwrites it before startPlayback reads it.
     */
    private static String streamPath;
    private static String songTitle;
    private static MusicService instance;
    private int progress;//Buffering progress on the scale of getProgressScale()

    protected void setProgress(int value) {
        progress = value;
    }

    public int getProgressScale() {
        return 10;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Example: 45 percent gives 10 * 45 / 100 = 4 after integer division.
        setProgress(getProgressScale() * percent / 100);
    }

    final int notificationId = 1;
    enum PlaybackState{
        Retrieving,
        Stopped,
        Preparing,
        Playing,
        Paused,
    }

    PlaybackState state = PlaybackState.Retrieving;
    /**
     * Needs a player that is new or was just reset, because setDataSource is accepted only in the
     * idle state. A failure there goes to onError, which stops the service.
     */
    private void startPlayback() {

        try {
            // Calling startForeground right away meets the deadline that startForegroundService
            // sets on Oreo and later.
            startForeground(notificationId, NotificationHelper.buildPreparingNotification(songTitle, songTitle, notificationId).build());

            mediaPlayer.setDataSource(streamPath);
            mediaPlayer.setLooping(true);

        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        }

        // prepareAsync returns at once, and onPrepared later calls play.
        try {
            //For streams use prepareAsync to prevent blocking
            mediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {
        }
        state = PlaybackState.Preparing;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void resume() {
        play();
    }

    public void pausePlayback() {
        // Pausing is ignored unless the player is playing, so a PAUSE during preparing or while
        // already paused changes nothing.
        if(state.equals(PlaybackState.Playing)) {
            mediaPlayer.pause();
            state = PlaybackState.Paused;
            // The notification is rebuilt with the paused text, and the service stays in the
            // foreground.
            startForeground(notificationId, NotificationHelper.buildPausedNotification(songTitle + " - paused...", songTitle, notificationId).build());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if(intent!=null && intent.getAction().equalsIgnoreCase("PAUSE"))
        {
            pausePlayback();
        }
        else if(intent!=null && intent.getAction().equalsIgnoreCase("STOP"))
        {
            // The flag is cleared before stopping so that other readers of isSoundPlaying see
            // playback as ended; the player itself is released in onDestroy.
            MyApplication.preferences.edit().putBoolean("isSoundPlaying", false).commit();

            NotificationHelper.cancelNotification(notificationId);
            //Stop the service
            this.stopSelf();
        }
        else if(intent!=null && intent.getAction().equalsIgnoreCase("RESUME"))
        {
            play();
        }
        else if(intent!=null && intent.getAction().equalsIgnoreCase("PLAY"))
        {
            // isFromFile selects the stored-file branch; otherwise the stream_url extra is used.
            if(intent != null && intent.getExtras().getBoolean("isFromFile", false))
            {
                // Example: filePath "42.mp3" becomes the app directory followed by 42.mp3.
                streamPath = StorageUtil.getAppDirectory(getApplicationContext()) + intent.getExtras().getString("filePath");

                songTitle = intent.getExtras().getString("songTitle");

                // A paused player is resumed where it stopped instead of being restarted.
                if(state == PlaybackState.Retrieving) {
                    mediaPlayer = new MediaPlayer();

                    mediaPlayer.setOnPreparedListener(this);
                    mediaPlayer.setOnErrorListener(this);
                    mediaPlayer.setOnBufferingUpdateListener(this);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                }
                else if(state == PlaybackState.Paused) {
                    resume();
                    return START_STICKY;
                }
                else {
                    // A player in any other state is reset to idle so that startPlayback can give
                    // it the new source.
                    mediaPlayer.reset();
                    state=PlaybackState.Retrieving;
                }

                startPlayback();
            }
            else if(intent != null && intent.getAction() != null && intent.getAction().equals("PLAY"))
            {
                streamPath = intent.getExtras().getString("stream_url");
                songTitle  = intent.getExtras().getString("songTitle");

                if (state == PlaybackState.Retrieving) {
                    mediaPlayer = new MediaPlayer();

                    mediaPlayer.setOnPreparedListener(this);
                    mediaPlayer.setOnErrorListener(this);
                    mediaPlayer.setOnBufferingUpdateListener(this);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                }
                else {
                    mediaPlayer.reset();
                    state = PlaybackState.Retrieving;
                }

                startPlayback();
            }
        }
        //Return START_STICKY - service is explicitly started and stopped as needed
        return START_STICKY;
    }

    /**
     * Also reached through resume and onPrepared. From Preparing it starts playback, and from
     * Paused it continues from where it paused.
     */
    public void play() {
        MyApplication.preferences.edit().putBoolean("isSoundPlaying", true).commit();
        mediaPlayer.start();
        state = PlaybackState.Playing;
        startForeground(notificationId, NotificationHelper.buildPlayingNotification(songTitle + " - playing...", songTitle, notificationId).build());
    }

    /**
     * Playback failed: clears the playing flag and the notification and stops, as STOP does.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        MyApplication.preferences.edit().putBoolean("isSoundPlaying", false).commit();
        NotificationHelper.cancelNotification(notificationId);
        this.stopSelf();
        // Returning false means MediaPlayer would also call a completion listener, but none is set
        // here.
        return false;
    }

    @Override
    public void onCreate() {
        instance = this;
    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            // Release frees the player's resources, and the player cannot be used afterwards.
            mediaPlayer.release();
        }
        state = PlaybackState.Retrieving;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        play();
    }

}
