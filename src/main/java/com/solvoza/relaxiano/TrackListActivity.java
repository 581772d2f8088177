/*
 * Screen with a toolbar that shows TrackFragment in its container through the support fragment
 * manager. The fragment is added only on a fresh start; after recreation the manager restores the
 * existing one, so no second copy is added.
 */
package com.solvoza.relaxiano;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

public class TrackListActivity extends AppCompatActivity {

    private void showFragment(android.support.v4.app.Fragment fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment, "fragment")
                .commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tracklist_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        if (savedInstanceState == null) {
            showFragment(TrackFragment.newInstance());
        }
    }
}
