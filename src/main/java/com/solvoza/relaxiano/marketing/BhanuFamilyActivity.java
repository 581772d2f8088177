/*
 * Inflates the listing layout and wires its one app button to AppNavigator.openMarketApp with that
 * app's package name.
 */
package com.solvoza.relaxiano.marketing;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.solvoza.relaxiano.AppNavigator;
import com.solvoza.relaxiano.R;

/**
 * The maker's "more apps" page: each app listed opens its store page.
 */
public class BhanuFamilyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bhanu_family);

        findViewById(R.id.btnAppsSalesFree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No finish() follows, unlike the popups, so back returns to this list from the
                // store.
                AppNavigator.openMarketApp("com.solvoza.appssalesfree", BhanuFamilyActivity.this);
            }
        });
    }
}
