/*
 * Background service that plays one stream on a looping MediaPlayer. onCreate makes the player,
 * onStartCommand reads the URL from the key_stream_url extra and prepares it asynchronously, and
 * the prepared callback starts playback. Errors and onDestroy stop and release the player and set
 * the field to null. Clients may bind, but the binder carries no methods, so binding gives them no
 * handle to the player.
 */
package com.solvoza.relaxiano;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.widget.Toast;

import java.io.IOException;

public class SoundPlayerService extends Service implements MediaPlayer.OnErrorListener {
    // Binder given to clients
    private final IBinder binder = new LocalBinder();

    private int counter = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class LocalBinder extends Binder {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (mediaPlayer != null) {
            try{
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            finally {
                mediaPlayer = null;
            }
        }
    }

    /**
     * Turns true in the prepared callback; nothing shown clears it on error or release.
     */
    private boolean isPrepared = false;

    /**
     * Shows a toast, then stops and releases the player; the finally block nulls the field even if
     * stop throws, so later code sees null.
     */
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Toast.makeText(this, "music player failed", Toast.LENGTH_SHORT).show();
        if(mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
            }finally {
                mediaPlayer = null;
            }
        }
        return false;
    }

    MediaPlayer mediaPlayer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system's restart of this sticky service passes a null intent, with no stream to play.
        if (intent == null) {
            return START_STICKY;
        }
        // The intent's extras must not be null. An empty URL makes setDataSource fail, which is
        // reported and releases the player like a player error.
        String streamUrl = intent.getExtras().getString("key_stream_url", "");

        try {
            mediaPlayer.setDataSource(streamUrl);
            // prepareAsync returns at once; playback begins only when the prepared listener fires.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return START_STICKY;
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                isPrepared = true;
                mediaPlayer.start();
            }
        });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });

        mediaPlayer.setOnErrorListener(this);

        if (mediaPlayer != null) {
            mediaPlayer.setLooping(true);
        }
        // This listener replaces the one set above: errors go to onError with the field's player
        // and are reported as handled by returning true.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                SoundPlayerService.this.onError(mediaPlayer,what,extra);
                return true;
            }
        });

        // START_STICKY lets the system restart the service after it is killed.
        return START_STICKY;
    }
}
