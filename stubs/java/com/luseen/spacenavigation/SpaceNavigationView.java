/*
 * Stand-in for SpaceNavigationView of the SpaceNavigationView library (com.luseen.spacenavigation),
 * which no registry here serves: a bottom bar built in code that shows the added items with a
 * centre button in the middle, reports clicks to its SpaceOnClickListener, keeps the selected
 * index across initWithSaveInstanceState / onSaveInstanceState and applies the colours and icon
 * it is given.
 */
package com.luseen.spacenavigation;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SpaceNavigationView extends LinearLayout {

    private static final String CURRENT_ITEM_KEY = "spaceNavigationCurrentItem";

    private final List<SpaceItem> spaceItems = new ArrayList<>();
    private final List<LinearLayout> itemViews = new ArrayList<>();
    private final ImageView centreButton;
    private final GradientDrawable centreBackground = new GradientDrawable();
    private SpaceOnClickListener spaceOnClickListener;
    private int currentSelectedItem = 0;
    private int activeColor = 0xFFFFFFFF;
    private int inActiveColor = 0xFF9E9E9E;
    private boolean iconOnly = false;

    public SpaceNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        centreBackground.setShape(GradientDrawable.OVAL);
        centreBackground.setColor(activeColor);
        centreButton = new ImageView(context);
        centreButton.setBackgroundDrawable(centreBackground);
        centreButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        centreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spaceOnClickListener != null) {
                    spaceOnClickListener.onCentreButtonClick();
                }
            }
        });
        addView(centreButton, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public void initWithSaveInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            currentSelectedItem = savedInstanceState.getInt(CURRENT_ITEM_KEY, 0);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(CURRENT_ITEM_KEY, currentSelectedItem);
    }

    public void addSpaceItem(SpaceItem spaceItem) {
        spaceItems.add(spaceItem);
        final int index = itemViews.size();
        LinearLayout itemView = new LinearLayout(getContext());
        itemView.setOrientation(VERTICAL);
        itemView.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(spaceItem.getItemIcon());
        itemView.addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
        TextView label = new TextView(getContext());
        label.setText(spaceItem.getItemName());
        label.setGravity(Gravity.CENTER);
        itemView.addView(label);
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem(index);
            }
        });
        itemViews.add(itemView);
        rebuild();
    }

    /** Hides the item labels, leaving only their icons. */
    public void showIconOnly() {
        iconOnly = true;
        rebuild();
    }

    public void setCentreButtonIcon(int iconResource) {
        centreButton.setImageResource(iconResource);
    }

    public void setCentreButtonColor(int color) {
        centreBackground.setColor(color);
        centreButton.invalidate();
    }

    public void setActiveSpaceItemColor(int color) {
        activeColor = color;
        rebuild();
    }

    public void setInActiveSpaceItemColor(int color) {
        inActiveColor = color;
        rebuild();
    }

    public void setSpaceOnClickListener(SpaceOnClickListener spaceOnClickListener) {
        this.spaceOnClickListener = spaceOnClickListener;
    }

    private void selectItem(int index) {
        boolean reselected = index == currentSelectedItem;
        currentSelectedItem = index;
        rebuild();
        if (spaceOnClickListener == null) {
            return;
        }
        String name = spaceItems.get(index).getItemName();
        if (reselected) {
            spaceOnClickListener.onItemReselected(index, name);
        } else {
            spaceOnClickListener.onItemClick(index, name);
        }
    }

    /** Lays the items out with the centre button after the first half, and colours them. */
    private void rebuild() {
        removeAllViews();
        int half = (itemViews.size() + 1) / 2;
        for (int i = 0; i < itemViews.size(); i++) {
            if (i == half) {
                addView(centreButton);
            }
            LinearLayout itemView = itemViews.get(i);
            int color = i == currentSelectedItem ? activeColor : inActiveColor;
            ((ImageView) itemView.getChildAt(0)).setColorFilter(color, PorterDuff.Mode.SRC_IN);
            TextView label = (TextView) itemView.getChildAt(1);
            label.setTextColor(color);
            label.setVisibility(iconOnly ? GONE : VISIBLE);
            addView(itemView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (itemViews.size() <= half) {
            addView(centreButton);
        }
    }
}
