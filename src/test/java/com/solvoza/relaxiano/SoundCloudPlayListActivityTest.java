/*
 * Robolectric tests of the playlist screen and its track adapter. They cover loading the user's
 * playlists from the local server, choosing one, the play and pause control, an empty list when
 * the request fails, and row binding and reuse in TrackAdapter. The play state is read from the
 * resource id of the control's drawable.
 */
package com.solvoza.relaxiano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solvoza.relaxiano.soundcloud.SoundCloudPlayListActivity;
import com.solvoza.relaxiano.soundcloud.Track;
import com.solvoza.relaxiano.soundcloud.TrackAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SoundCloudPlayListActivityTest {

    @BeforeClass
    public static void startSoundCloud() throws Exception {
        LocalSoundCloud.start();
    }

    private static String rowText(View row) {
        return ((TextView) row.findViewById(R.id.track_title)).getText().toString();
    }

    /**
     * Returns the resource id the drawable was created from, so the control can be compared with
     * icn_play or icn_pause.
     */
    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsTheUsersPlaylistsAndSelectsOne() throws Exception {
        SoundCloudPlayListActivity activity = Robolectric.buildActivity(SoundCloudPlayListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.track_list_view);
        // The playlist request completes asynchronously, so the test idles until all four rows are
        // in the adapter.
        AppStartScreen.idleUntil(() -> list.getAdapter().getCount() == 4);

        // Each row shows the playlist title followed by its id.
        assertEquals("Nature Playlist id: 259665407", rowText(list.getAdapter().getView(0, null, list)));
        assertEquals("Relax Playlist id: 541596651", rowText(list.getAdapter().getView(3, null, list)));
        // Clicking the second row puts "Rain" in the selected title.
        shadowOf(list).performItemClick(1);
        assertEquals("Rain", ((TextView) activity.findViewById(R.id.selected_track_title)).getText().toString());

        // with no sound the control stays on play
        ImageView control = activity.findViewById(R.id.player_control);
        control.performClick();
        assertEquals(R.drawable.icn_play, icon(control));

        // nothing here gives the player a sound, so the test does; once prepared it plays
        MediaPlayer player = ReflectionHelpers.getField(activity, "mediaPlayer");
        MusicServiceTest.addSound("http://127.0.0.1/tracks/4001/stream");
        player.setDataSource("http://127.0.0.1/tracks/4001/stream");
        player.prepareAsync();
        // 200 ms of main-looper time lets the prepare finish; the activity then starts playback
        // and the control shows pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(R.drawable.icn_pause, icon(control));
        // A second click pauses the player and puts the control back on play.
        control.performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.icn_play, icon(control));
    }

    @Test
    public void aFailedRequestLeavesTheListEmpty() throws Exception {
        // The screen is built while the local server is down, so its request fails.
        LocalSoundCloud.whileDown(() -> {
            SoundCloudPlayListActivity activity = Robolectric.buildActivity(SoundCloudPlayListActivity.class).setup().get();
            ListView list = activity.findViewById(R.id.track_list_view);
            try {
                // The half-second wall-clock wait comes before idling, so the idle below runs the
                // callbacks the failed request has queued.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, list.getAdapter().getCount());
        });
    }

    @Test
    public void trackAdapterShowsARowPerTrackAndReusesRows() {
        Gson gson = new Gson();
        // Two tracks are parsed by Gson from JSON with id, title and stream_url.
        TrackAdapter adapter = new TrackAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(
                gson.fromJson("{\"id\":1001,\"title\":\"Forest Birds\",\"stream_url\":\"http://s/1001\"}", Track.class),
                gson.fromJson("{\"id\":2001,\"title\":\"Light Rain\",\"stream_url\":\"http://s/2001\"}", Track.class)));
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        list.setAdapter(adapter);

        View row = adapter.getView(0, null, list);
        // A row's text joins the title, the stream URL and "trackid:" with the id.
        assertEquals("Forest Birds http://s/1001 trackid: 1001", rowText(row));
        // Passing the row back as convertView returns the same view, rebound to the second track.
        assertSame(row, adapter.getView(1, row, list));
        assertEquals("Light Rain http://s/2001 trackid: 2001", rowText(row));
        assertEquals(2, list.getCount());
    }
}
