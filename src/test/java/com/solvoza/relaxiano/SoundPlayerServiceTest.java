/*
 * Tests the stream player service: a start command with a stream URL makes it play that stream on
 * loop, and a player error shows a toast and drops the player. play registers the URL's sound,
 * builds and starts the service with the URL in key_stream_url, and then idles 200 ms so
 * preparation finishes.
 */
package com.solvoza.relaxiano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SoundPlayerServiceTest {

    private static SoundPlayerService play(String url) {
        MusicServiceTest.addSound(url);
        SoundPlayerService service = Robolectric.buildService(SoundPlayerService.class, new Intent().putExtra("key_stream_url", url))
                .create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return service;
    }

    @Test
    public void loopsTheStream() {
        SoundPlayerService service = play("http://127.0.0.1/tracks/3001/stream");

        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(service.mediaPlayer).getState());
        assertTrue(service.mediaPlayer.isLooping());
        // the system's restart of the sticky service passes no intent
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 2));
    }

    @Test
    public void aPlayerErrorToastsAndReleasesThePlayer() {
        SoundPlayerService service = play("http://127.0.0.1/tracks/3002/stream");
        // Raising the error listener with what 1 and extra 0 makes the service show a toast and
        // set its mediaPlayer to null.
        shadowOf(service.mediaPlayer).invokeErrorListener(1, 0);

        assertEquals("music player failed", ShadowToast.getTextOfLatestToast());
        assertNull(service.mediaPlayer);
    }
}
