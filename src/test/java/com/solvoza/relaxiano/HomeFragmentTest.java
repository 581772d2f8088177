/*
 * Tests the home grid against the local SoundCloud server. It covers category switching from the
 * bottom bar, the size label, playing a stored download, and pull-to-refresh with the server up
 * and down. It also covers the no-network card, the offline list and its storage permission
 * prompt. Most tests start through startWithStorage, which grants storage and waits until the
 * first playlist shows.
 */
package com.solvoza.relaxiano;

import static com.solvoza.relaxiano.AppStartScreen.homeTitles;
import static com.solvoza.relaxiano.AppStartScreen.idleUntil;
import static com.solvoza.relaxiano.AppStartScreen.nextServiceCommand;
import static com.solvoza.relaxiano.AppStartScreen.pullToRefresh;
import static com.solvoza.relaxiano.AppStartScreen.waitForHomeTitles;
import static com.solvoza.relaxiano.AppStartScreen.writeAppFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.luseen.spacenavigation.SpaceNavigationView;
import com.solvoza.relaxiano.data.SoundCloudAdapter;
import com.solvoza.relaxiano.soundcloud.Track;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Sets the endpoint once for the class, before any activity can send a request.
     */
    @BeforeClass
    public static void startSoundCloud() throws Exception {
        LocalSoundCloud.start();
    }

    private static NavigationActivity startWithStorage() {
        // Granted before the activity is built, so startup already sees the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        waitForHomeTitles(activity);
        return activity;
    }

    /** Clicks the bottom bar's child at index (items 0 and 1, the centre button, items 2 and 3). */
    private static List<String> clickBar(NavigationActivity activity, int index, List<String> expected) {
        ((SpaceNavigationView) activity.findViewById(R.id.space)).getChildAt(index).performClick();
        // Waiting for the exact expected list, not just a non-empty one, avoids reading the
        // previous category's titles while the new request is pending.
        idleUntil(() -> homeTitles(activity).equals(expected));
        return homeTitles(activity);
    }

    private static View cell(NavigationActivity activity, int position, int id) {
        return ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(position).findViewById(id);
    }

    /**
     * A minimal track parsed from JSON lets the test choose original_content_size without the
     * server.
     */
    private static Track track(int id, long size) {
        return new Gson().fromJson("{\"id\":" + id + ",\"title\":\"T\",\"original_content_size\":" + size + "}", Track.class);
    }

    @Test
    public void eachCategoryLoadsItsPlaylist() {
        NavigationActivity activity = startWithStorage();

        List<String> rain = Arrays.asList("Light Rain", "Thunderstorm");
        assertEquals(rain, clickBar(activity, 1, rain));
        List<String> beach = Arrays.asList("Ocean Waves", "Seagulls");
        assertEquals(beach, clickBar(activity, 3, beach));
        List<String> other = Arrays.asList("Campfire", "Wind Chimes");
        assertEquals(other, clickBar(activity, 2, other));
        List<String> nature = Arrays.asList("Forest Birds", "Mountain Stream", "Night Crickets");
        // Nature is clicked last, so the first-cell checks below run on a track that is not
        // downloaded: download button shown, play-from-file hidden.
        assertEquals(nature, clickBar(activity, 0, nature));
        assertEquals("<1 Mb", ((TextView) cell(activity, 0, R.id.txtDownloadedSize)).getText().toString());
        assertEquals(View.VISIBLE, cell(activity, 0, R.id.imgDownloadTrack).getVisibility());
        assertEquals(View.GONE, cell(activity, 0, R.id.imgPlayPauseFromFile).getVisibility());
    }

    @Test
    public void sizeTextIsTenthsOfAMegabyteOrBelowOne() {
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        FrameLayout grid = new FrameLayout(activity);
        // 1048575 bytes is one byte under 1 MiB and shows <1 Mb; 3 * 1048576 + 5 bytes is just
        // over 3 MiB and shows 3.0 Mb, with one decimal.
        SoundCloudAdapter adapter = new SoundCloudAdapter(Arrays.asList(track(1, 1048575), track(2, 3 * 1048576 + 5)), activity);
        for (int i = 0; i < 2; i++) {
            // Holders are created against a bare FrameLayout, not the grid, so only creation and
            // binding are exercised.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(grid, 0);
            adapter.onBindViewHolder(holder, i);
            assertEquals(i == 0 ? "<1 Mb" : "3.0 Mb", ((TextView) holder.itemView.findViewById(R.id.txtDownloadedSize)).getText().toString());
        }
    }

    @Test
    public void aTrackAlreadyDownloadedPlaysFromItsFile() throws Exception {
        // The file exists before startup, so the first cell shows play-from-file instead of
        // download.
        writeAppFile("1001.mp3", 64);
        NavigationActivity activity = startWithStorage();

        assertEquals(View.GONE, cell(activity, 0, R.id.imgDownloadTrack).getVisibility());
        cell(activity, 0, R.id.imgPlayPauseFromFile).performClick();

        // The command carries the file name, not a full path; MusicServiceTest registers the same
        // name under the app folder.
        assertEquals(".MusicService PLAY Forest Birds 1001.mp3", nextServiceCommand());
    }

    @Test
    public void pullToRefreshReloadsAndAFailedRequestKeepsTheList() throws Exception {
        NavigationActivity activity = startWithStorage();
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefreshLayout);

        // The adapter is compared by identity: a successful refresh replaces it, which is how the
        // test sees the reload finish.
        RecyclerView.Adapter before = grid.getAdapter();
        pullToRefresh(swipe);
        idleUntil(() -> grid.getAdapter() != before);
        assertNotSame(before, grid.getAdapter());
        assertFalse(swipe.isRefreshing());

        RecyclerView.Adapter shown = grid.getAdapter();
        // With the server stopped, the refresh must still end the spinner, and the old adapter
        // with its three titles stays shown.
        LocalSoundCloud.whileDown(() -> {
            pullToRefresh(swipe);
            // The spinner turns on synchronously from onRefresh, before the request fails.
            assertTrue(swipe.isRefreshing());
            idleUntil(() -> !swipe.isRefreshing());
        });
        assertFalse(swipe.isRefreshing());
        assertEquals(shown, grid.getAdapter());
        assertEquals(3, homeTitles(activity).size());
    }

    @Test
    public void withoutNetworkTheEmptyCardShowsAndATapRetries() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the real network can be restored before the retry tap.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network counts as offline: the empty card shows and the grid is hidden.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        View empty = activity.findViewById(R.id.viewEmpty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerView).getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        empty.performClick();
        // The tap hides the card at once, before the request returns.
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(Arrays.asList("Forest Birds", "Mountain Stream", "Night Crickets"), waitForHomeTitles(activity));
    }

    @Test
    public void offlineListsStoredDownloads() throws Exception {
        writeAppFile("2001.mp3", 64);
        writeAppFile("2002.mp3", 64);
        NavigationActivity activity = startWithStorage();
        // Only 2001 gets an entry although 2002.mp3 exists too, and only Light Rain is listed. The
        // offline list therefore needs both the file and its entry, read when child 4 is clicked,
        // after this write.
        MyApplication.preferences.edit().putString("2001", "Light Rain~2044~art").commit();

        assertEquals(Arrays.asList("Light Rain"), clickBar(activity, 4, Arrays.asList("Light Rain")));
        assertEquals(View.VISIBLE, cell(activity, 0, R.id.imgPlayPauseFromFile).getVisibility());
        assertEquals(View.GONE, cell(activity, 0, R.id.imgDownloadTrack).getVisibility());
        cell(activity, 0, R.id.imgPlayPauseFromFile).performClick();
        assertEquals(".MusicService PLAY Light Rain 2001.mp3", nextServiceCommand());
    }

    @Test
    public void offlineWithoutPermissionExplainsThenAsks() {
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // Clears earlier dialogs so getLatestDialog returns the one this click opens.
        ShadowDialog.reset();

        ((SpaceNavigationView) activity.findViewById(R.id.space)).getChildAt(4).performClick();
        // Without the storage grant, the offline tab click opens a dialog explaining the
        // permission instead of listing files.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.txt_storage_permisson),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the positive button's handler run before the permission request is
        // inspected.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(1234, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }
}
