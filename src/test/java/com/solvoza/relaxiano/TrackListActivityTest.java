/*
 * Robolectric tests of the track list screen: swipe removal, switching between list and grid
 * layouts, the drag toggle menu items, and the pull-to-refresh timeout. open builds the activity,
 * lets the fragment transaction commit, and stores the activity, fragment and drag list in fields
 * that the helpers read, so it must run first in each test.
 */
package com.solvoza.relaxiano;

import static com.solvoza.relaxiano.AppStartScreen.pullToRefresh;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.util.Pair;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;

import com.woxthebox.draglistview.DragListView;
import com.woxthebox.draglistview.swipe.ListSwipeHelper;
import com.woxthebox.draglistview.swipe.ListSwipeItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TrackListActivityTest {

    private TrackListActivity activity;
    private TrackFragment fragment;
    private DragListView list;

    private void open() {
        activity = Robolectric.buildActivity(TrackListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (TrackFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment");
        list = fragment.getView().findViewById(R.id.drag_list_view);
    }

    private String text(int position) {
        // Items are Pair<Long, String>, and the text shown is the second element.
        return ((Pair<Long, String>) list.getAdapter().getItemList().get(position)).second;
    }

    /** Ends a swipe of the row at position, as the swipe helper reports it. */
    private void swipe(int position, ListSwipeItem.SwipeDirection direction) {
        // The swipe helper's listener is read by reflection and called directly. The row is taken
        // by child index, which matches the adapter position only for rows shown from the top of
        // the list.
        ListSwipeHelper.OnSwipeListener listener = ReflectionHelpers.getField(ReflectionHelpers.getField(list, "mSwipeHelper"), "mSwipeListener");
        listener.onItemSwipeEnded((ListSwipeItem) list.getRecyclerView().getChildAt(position), direction);
    }

    @Test
    public void aLeftSwipeRemovesAnItemAndLayoutsKeepTheList() {
        open();
        // The fresh list has 40 items, "Item 0" through "Item 39".
        assertEquals(40, list.getAdapter().getItemCount());
        assertEquals("Item 39", text(39));

        // A right swipe leaves the list as it is; a left swipe on row 0 removes "Item 0", leaving
        // 39 items that start at "Item 1".
        swipe(1, ListSwipeItem.SwipeDirection.RIGHT);
        swipe(0, ListSwipeItem.SwipeDirection.LEFT);
        assertEquals(39, list.getAdapter().getItemCount());
        assertEquals("Item 1", text(0));

        // Switching among vertical grid, horizontal grid and plain list changes only the layout
        // manager; the items and their order stay the same.
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.action_grid_vertical));
        assertEquals(GridLayoutManager.VERTICAL, ((GridLayoutManager) list.getRecyclerView().getLayoutManager()).getOrientation());
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.action_grid_horizontal));
        assertEquals(GridLayoutManager.HORIZONTAL, ((GridLayoutManager) list.getRecyclerView().getLayoutManager()).getOrientation());
        assertEquals("Item 1", text(0));
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.action_list));
        assertFalse(list.getRecyclerView().getLayoutManager() instanceof GridLayoutManager);
        assertTrue(list.getRecyclerView().getLayoutManager() instanceof LinearLayoutManager);
        assertEquals(39, list.getAdapter().getItemCount());
    }

    @Test
    public void dragTogglesShowTheOtherAndRefreshStopsAfterTwoSeconds() {
        open();
        RoboMenu menu = new RoboMenu(activity);
        // The menu is created and prepared as the framework would do it; drag starts enabled, so
        // only the disable item is visible.
        fragment.onCreateOptionsMenu(menu, activity.getMenuInflater());
        fragment.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.action_disable_drag).isVisible());
        assertFalse(menu.findItem(R.id.action_enable_drag).isVisible());

        // After drag is disabled, a new prepare swaps which toggle is visible.
        fragment.onOptionsItemSelected(menu.findItem(R.id.action_disable_drag));
        fragment.onPrepareOptionsMenu(menu);
        assertFalse(list.isDragEnabled());
        assertFalse(menu.findItem(R.id.action_disable_drag).isVisible());
        assertTrue(menu.findItem(R.id.action_enable_drag).isVisible());

        MySwipeRefreshLayout refresh = fragment.getView().findViewById(R.id.swipe_refresh_layout);
        // The refresh is started and then the pull is simulated. It is still running at 1900 ms
        // and has stopped by 2100 ms, so it ends about two seconds after the pull.
        refresh.setRefreshing(true);
        pullToRefresh(refresh);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertTrue(refresh.isRefreshing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(refresh.isRefreshing());
    }
}
