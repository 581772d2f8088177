/*
 * Checks the about screen's version label, then clicks each link view and menu item in turn. After
 * each click it compares what AppStartScreen.nextStarted reports for the activity started. Views
 * and expected strings are parallel arrays, so index i of one must match index i of the other.
 */
package com.solvoza.relaxiano;

import static com.solvoza.relaxiano.AppStartScreen.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.solvoza.relaxiano.marketing.BhanuFamilyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutAppActivityTest {

    @Test
    public void showsTheVersionAndOpensEachLink() {
        aboutAppActivity about = Robolectric.buildActivity(aboutAppActivity.class).setup().get();
        assertEquals("Version: 1.0", ((TextView) about.findViewById(R.id.txtVersion)).getText().toString());

        // The rate link opens the store page for the app's own package; the rate menu item must
        // give the same string.
        String store = "android.intent.action.VIEW market://details?id=com.solvoza.relaxiano";
        int[] views = {R.id.btnRateUs, R.id.btnShare, R.id.txtYogeshDama, R.id.imgTweeter, R.id.imgFB, R.id.viewAd1};
        String[] expected = {store, BhanuFamilyActivity.class.getName(), "android.intent.action.VIEW http://www.appmaker.example",
                "android.intent.action.VIEW " + about.getString(R.string.txt_url_tweeter) + "com.solvoza.relaxiano",
                "android.intent.action.VIEW " + about.getString(R.string.txt_url_facebook) + "com.solvoza.relaxiano",
                "android.intent.action.VIEW market://details?id=com.solvoza.appssalesfree"};
        for (int i = 0; i < views.length; i++) {
            about.findViewById(views[i]).performClick();
            // nextStarted pops one started intent per call, so each click must start exactly one
            // activity or every later assertion goes out of step.
            assertEquals(expected[i], nextStarted());
        }

        int[] items = {R.id.menuItem_BhanuFamily, R.id.menuItemSuggestion, R.id.menuItem_RateUs};
        String[] opened = {BhanuFamilyActivity.class.getName(), "android.intent.action.CHOOSER message/rfc822 My suggestion:  ", store};
        for (int i = 0; i < items.length; i++) {
            shadowOf(about).clickMenuItem(items[i]);
            assertEquals(opened[i], nextStarted());
        }
    }
}
