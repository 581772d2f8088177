/*
 * Shows a sample list of 40 text items in a drag-and-drop view. Items can be reordered, swiped
 * left to delete, and shown through the options menu as a vertical list or as a vertical or
 * horizontal four-span grid. Each layout switch builds a new DraggableTextAdapter over the same
 * items list, with its own row layout, grab handle and drag trigger. The surrounding
 * pull-to-refresh is disabled while a drag or swipe is running, and a refresh only shows the
 * spinner for two seconds.
 */
package com.solvoza.relaxiano;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.woxthebox.draglistview.DragItem;
import com.woxthebox.draglistview.DragListView;
import com.woxthebox.draglistview.swipe.ListSwipeHelper;
import com.woxthebox.draglistview.swipe.ListSwipeItem;

import java.util.ArrayList;

public class TrackFragment extends android.support.v4.app.Fragment
{
    private MySwipeRefreshLayout swipeRefreshLayout;
    private DragListView dragListView;
    /**
     * Shared by all three layouts; ids run from 0 to 39 with the labels "Item 0" to "Item 39".
     */
    private ArrayList<Pair<Long, String>> items;

    public TrackFragment ()
    {
    }

    public static TrackFragment newInstance ()
    {
        return new TrackFragment();
    }

    /**
     * Drag view used in list mode. It copies the pressed row's text into the floating view and
     * paints that view's item_layout with background_color.
     */
    private static class CustomDragItem extends DragItem
    {

        CustomDragItem (Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void onBindDragView (View clickedView, View dragView) {
            CharSequence text = ((TextView) clickedView.findViewById(R.id.text)).getText();
            ((TextView) dragView.findViewById(R.id.text)).setText(text);
            dragView.findViewById(R.id.item_layout).setBackgroundColor(dragView.getResources().getColor(R.color.background_color));
        }
    }

    /**
     * List mode: a drag starts from the R.id.image handle without a long press, and items move
     * only vertically.
     */
    private void setListLayout() {
        dragListView.setLayoutManager(new LinearLayoutManager(getContext()));
        DraggableTextAdapter listAdapter = new DraggableTextAdapter(items, R.layout.list_item, R.id.image, false);
        dragListView.setAdapter(listAdapter, true);
        dragListView.setCanDragHorizontally(false);
        dragListView.setCustomDragItem(new CustomDragItem(getContext(), R.layout.list_item));
    }

    /**
     * Grid modes make the whole item_layout the handle, start a drag on long press, allow
     * horizontal moves and clear the custom drag item.
     */
    private void setGridLayout() {
        dragListView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        DraggableTextAdapter gridAdapter = new DraggableTextAdapter(items, R.layout.grid_item, R.id.item_layout, true);
        dragListView.setAdapter(gridAdapter, true);
        dragListView.setCanDragHorizontally(true);
        dragListView.setCustomDragItem(null);
    }

    private void setHorizontalGridLayout() {
        // With HORIZONTAL orientation the span count of 4 means four rows, and the grid scrolls
        // sideways.
        dragListView.setLayoutManager(new GridLayoutManager(getContext(), 4, GridLayoutManager.HORIZONTAL, false));
        DraggableTextAdapter gridAdapter = new DraggableTextAdapter(items, R.layout.grid_item, R.id.item_layout, true);
        dragListView.setAdapter(gridAdapter, true);
        dragListView.setCanDragHorizontally(true);
        dragListView.setCustomDragItem(null);
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_layout, container, false);

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        dragListView = view.findViewById(R.id.drag_list_view);
        dragListView.getRecyclerView().setVerticalScrollBarEnabled(true);
        // Pull-to-refresh is turned off when a drag starts and back on when it ends, so the two
        // gestures do not compete.
        dragListView.setDragListListener(new DragListView.DragListListenerAdapter() {
            @Override
            public void onItemDragStarted(int position) {
                swipeRefreshLayout.setEnabled(false);
            }

            @Override
            public void onItemDragEnded(int fromPosition, int toPosition) {
                swipeRefreshLayout.setEnabled(true);
            }
        });

        items = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            items.add(new Pair<>((long) i, "Item " + i));
        }

        swipeRefreshLayout.setScrollingView(dragListView.getRecyclerView());
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Nothing is reloaded; the spinner is just stopped after 2000 ms.
                swipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });

        dragListView.setSwipeListener(new ListSwipeHelper.OnSwipeListenerAdapter() {
            @Override
            public void onItemSwipeStarted(ListSwipeItem item) {
                // As with drags, refresh stays disabled for the length of a swipe.
                swipeRefreshLayout.setEnabled(false);
            }

            @Override
            public void onItemSwipeEnded(ListSwipeItem item, ListSwipeItem.SwipeDirection swipedDirection) {
                swipeRefreshLayout.setEnabled(true);

                // Only left swipes delete. The tag set in the adapter's onBindViewHolder maps the
                // row back to its pair, and the position is looked up again because dragging may
                // have moved the row.
                if (swipedDirection == ListSwipeItem.SwipeDirection.LEFT) {
                    Pair adapterItem = (Pair) item.getTag();
                    int pos = dragListView.getAdapter().getPositionForItem(adapterItem);
                    dragListView.getAdapter().removeItem(pos);
                }
            }
        });

        // The fragment starts in list mode with dragging enabled; the menu can switch either one.
        setListLayout();
        dragListView.setDragEnabled(true);
        return view;
    }

    @Override
    public void onPrepareOptionsMenu (Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Shows only the drag toggle that fits the current state.
        menu.findItem(R.id.action_disable_drag).setVisible(dragListView.isDragEnabled());
        menu.findItem(R.id.action_enable_drag).setVisible(!dragListView.isDragEnabled());
    }

    @Override
    public void onCreateOptionsMenu (Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.menu_list, menu);
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        // Layout actions return at once. The drag toggles break out of the switch so the menu is
        // invalidated and onPrepareOptionsMenu shows the other toggle.
        switch (item.getItemId())
        {
            case R.id.action_grid_horizontal:
                setHorizontalGridLayout();
                return true;
            case R.id.action_grid_vertical:
                setGridLayout();
                return true;
            case R.id.action_list:
                setListLayout();
                return true;
            case R.id.action_disable_drag:
                dragListView.setDragEnabled(false);
                break;
            case R.id.action_enable_drag:
                dragListView.setDragEnabled(true);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        getActivity().supportInvalidateOptionsMenu();
        return true;
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onSaveInstanceState (Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
