/*
 * Stand-in for VerticalIntro of the VerticalIntro library (com.luseen.verticalintrolibrary), which
 * no registry here serves: an AppCompatActivity that calls init(), then shows the added items one
 * at a time with a next control (done on the last page, calling onDonePressed; each page change
 * calls onFragmentChanged) and a skip control (onSkipPressed) unless skipping is disabled. The
 * screen is built in code.
 */
package com.luseen.verticalintrolibrary;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class VerticalIntro extends AppCompatActivity {

    private final List<VerticalIntroItem> items = new ArrayList<>();
    private boolean skipEnabled = true;
    private int position = 0;
    private LinearLayout page;
    private LinearLayout bottomView;
    private ImageView imageView;
    private TextView titleView;
    private TextView textView;
    private TextView skipView;
    private TextView nextView;

    protected abstract void init();

    protected abstract Integer setLastItemBottomViewColor();

    protected abstract void onDonePressed();

    protected abstract void onFragmentChanged(int position);

    protected abstract void onSkipPressed(View view);

    protected void setSkipEnabled(boolean skipEnabled) {
        this.skipEnabled = skipEnabled;
    }

    protected void addIntroItem(VerticalIntroItem item) {
        items.add(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();

        page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        page.setPadding(padding, padding, padding, 0);

        imageView = new ImageView(this);
        page.addView(imageView);
        titleView = new TextView(this);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setPadding(0, padding, 0, padding / 2);
        page.addView(titleView);
        textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(0xFFFFFFFF);
        page.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        bottomView = new LinearLayout(this);
        bottomView.setPadding(padding, padding / 2, padding, padding / 2);
        skipView = new TextView(this);
        skipView.setText("SKIP");
        skipView.setTextColor(0xFFFFFFFF);
        skipView.setVisibility(skipEnabled ? View.VISIBLE : View.INVISIBLE);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSkipPressed(view);
            }
        });
        bottomView.addView(skipView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        nextView = new TextView(this);
        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (position >= items.size() - 1) {
                    onDonePressed();
                } else {
                    showItem(position + 1);
                    onFragmentChanged(position);
                }
            }
        });
        bottomView.addView(nextView);
        page.addView(bottomView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(page);
        if (!items.isEmpty()) {
            showItem(0);
        }
    }

    private void showItem(int index) {
        position = index;
        VerticalIntroItem item = items.get(index);
        page.setBackgroundColor(ContextCompat.getColor(this, item.backgroundColor));
        imageView.setImageResource(item.image);
        titleView.setText(item.title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
        textView.setText(item.text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textSize);
        boolean last = index == items.size() - 1;
        nextView.setText(last ? "DONE" : "NEXT");
        nextView.setTextColor(ContextCompat.getColor(this, item.nextTextColor));
        Integer lastColor = setLastItemBottomViewColor();
        bottomView.setBackgroundColor(last && lastColor != null ? ContextCompat.getColor(this, lastColor) : 0);
    }
}
