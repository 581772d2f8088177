/*
 * Dialog-like screen that asks for a star rating. Opening and closing it both reset launch_count
 * to 0, and any rating change sets isRateclicked before choosing where to go: the store rating
 * through rateApp or feedback through openFeedback on the main activity.
 */
package com.solvoza.relaxiano;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RatingBar;

public class RatingPopupActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.rating_popup);

        MyApplication.preferences.edit().putLong("launch_count", 0).commit();

        findViewById(R.id.invite_friends_close).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyApplication.preferences.edit().putLong("launch_count", 0).commit();
                        finish();
                    }
                }
        );

        ((RatingBar)findViewById(R.id.ratingbar)).setOnRatingBarChangeListener(
                new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                        MyApplication.preferences.edit()
                                    .putBoolean("isRateclicked", true)
                                    .commit();

                        // Example: 3 stars from the user opens rateApp; 2 stars, or a change not
                        // made by the user, opens feedback.
                        if (fromUser && rating>2) {
                            AppNavigator.rateApp(RatingPopupActivity.this);
                        } else {
                            AppNavigator.openFeedback(MyApplication.navigationActivity);
                        }
                        finish();
                    }
                }
        );
    }
}
