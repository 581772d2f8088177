/*
 * Swipe-to-refresh layout that decides whether the content can scroll up by checking one view
 * chosen through setScrollingView, instead of using the default child check.
 */
package com.solvoza.relaxiano;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

public class MySwipeRefreshLayout extends SwipeRefreshLayout {

  public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // view whose scroll position is checked
    private View scrollingView;

    @Override
    public boolean canChildScrollUp() {
        // Direction -1 asks whether the view can scroll toward its top. With no view set, the
        // layout reports that nothing can scroll up, so a downward pull can start a refresh.
        if (scrollingView != null) {
            return ViewCompat.canScrollVertically(scrollingView, -1);
        } else {
            return false;
        }
    }

    // update the view whose scroll position is checked
    public void setScrollingView(View scrollingView) {
        this.scrollingView = scrollingView;
    }
}
