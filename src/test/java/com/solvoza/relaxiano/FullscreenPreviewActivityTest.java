/*
 * Runs FullscreenPreviewActivity against the local SoundCloud server and the app folder. A
 * download started from the home grid must write the file, store the track's metadata and send
 * MusicService a PLAY command. A failed download, a cancel and a file already present each take
 * their own path. Storage permission is granted before every test so files can be written.
 */
package com.solvoza.relaxiano;

import static com.solvoza.relaxiano.AppStartScreen.idleUntil;
import static com.solvoza.relaxiano.AppStartScreen.nextServiceCommand;
import static com.solvoza.relaxiano.AppStartScreen.waitForHomeTitles;
import static com.solvoza.relaxiano.AppStartScreen.writeAppFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FullscreenPreviewActivityTest {

    private Application app;

    /**
     * Once per class, before any activity starts, so every request in these tests goes to the
     * local server.
     */
    @BeforeClass
    public static void startSoundCloud() throws Exception {
        LocalSoundCloud.start();
    }

    @Before
    public void grantStorage() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private File appFile(String name) {
        return new File(StorageUtil.getAppDirectory(app) + name);
    }

    /**
     * Builds the preview from an intent with a download URL, track id 1002 and its title; setup()
     * takes it through to resumed.
     */
    private FullscreenPreviewActivity preview(String url) {
        Intent intent = new Intent(app, FullscreenPreviewActivity.class)
                .putExtra("big_url", url).putExtra("trackid", 1002).putExtra("tracktitle", "Mountain Stream");
        return Robolectric.buildActivity(FullscreenPreviewActivity.class, intent).setup().get();
    }

    @Test
    public void downloadButtonDownloadsThenPlaysTheFile() {
        NavigationActivity home = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        waitForHomeTitles(home);
        ((RecyclerView) home.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.imgDownloadTrack).performClick();

        String endpoint = System.getProperty("soundcloud.endpoint");
        // The download click stores title, size and artwork under the track id, joined by ~; the
        // artwork part reads null here.
        assertEquals("Forest Birds~2044~null", MyApplication.preferences.getString("1001", ""));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(FullscreenPreviewActivity.class.getName(), started.getComponent().getClassName());
        // The URL is the endpoint plus the track id's download path and a client_id parameter.
        assertEquals(endpoint + "/tracks/1001/download?client_id=YOUR_SOUNDCLOUD_CLIENT_ID", started.getStringExtra("big_url"));

        FullscreenPreviewActivity preview = Robolectric.buildActivity(FullscreenPreviewActivity.class, started).setup().get();
        // The preview finishes itself once the file is saved and playback handed on, so waiting on
        // isFinishing covers the background download.
        idleUntil(preview::isFinishing);

        assertEquals(2044, appFile("1001.mp3").length());
        assertEquals(".MusicService PLAY Forest Birds 1001.mp3", nextServiceCommand());
    }

    @Test
    public void cancelValidFileAndFailedDownload() throws Exception {
        Robolectric.buildActivity(NavigationActivity.class).setup();
        String missing = System.getProperty("soundcloud.endpoint") + "/tracks/9999/download";

        // a failed download leaves the screen open, with nothing stored or played
        FullscreenPreviewActivity failed = preview(missing);
        idleUntil(() -> failed.downloadTask.getStatus() == AsyncTask.Status.FINISHED);
        // Three more seconds on the looper give any delayed step after the failure time to run, so
        // a late close or play would surface in the asserts below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(failed.isFinishing());
        assertFalse(appFile("1002.mp3").exists());
        assertNull(nextServiceCommand());

        // cancel removes the partial file and closes
        writeAppFile("1002.mp3", 5);
        // Unlike the 64-byte file below, this 5-byte one must be deleted by cancel rather than
        // played.
        FullscreenPreviewActivity cancelled = preview(missing);
        cancelled.findViewById(R.id.imgCancel).performClick();
        assertTrue(cancelled.isFinishing());
        assertFalse(appFile("1002.mp3").exists());

        // a valid file plays at once
        writeAppFile("1002.mp3", 64);
        // The URL points at a missing track, so this preview can only finish by playing the
        // 64-byte file already present.
        assertTrue(preview(missing).isFinishing());
        assertEquals(".MusicService PLAY Mountain Stream 1002.mp3", nextServiceCommand());
    }
}
