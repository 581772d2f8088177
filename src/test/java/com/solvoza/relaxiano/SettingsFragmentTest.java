/*
 * Robolectric tests of the settings fragment, reached through the home drawer: the theme switch
 * and its relaunch, the switches saved to preferences, and the rows that open other pages.
 * launchTheme builds a fresh NavigationActivity to read which theme the stored flag selects, so
 * each theme change is checked as a new launch would see it.
 */
package com.solvoza.relaxiano;

import static com.solvoza.relaxiano.AppStartScreen.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.TextView;

import com.solvoza.relaxiano.marketing.BhanuFamilyActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    @BeforeClass
    public static void startSoundCloud() throws Exception {
        LocalSoundCloud.start();
    }

    private static int launchTheme() {
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // getThemeResId is called by reflection to get the theme id this launch chose.
        return ReflectionHelpers.callInstanceMethod(activity, "getThemeResId");
    }

    private static View openSettings() {
        NavigationActivity activity = AppStartScreen.startHome();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_setting, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getFragmentManager().findFragmentByTag("fragment").getView();
    }

    @Test
    public void themeSwitchSavesAndRelaunchesInThatTheme() {
        // With no stored choice, a launch uses the dark theme.
        assertEquals(R.style.ThemeBaseDark, launchTheme());
        View settings = openSettings();

        // Clicking the row flips isDarkTheme to false and relaunches the home activity with
        // CLEAR_TOP, and the next launch uses AppTheme.
        settings.findViewById(R.id.viewDarkTheme).performClick();
        assertFalse(MyApplication.preferences.getBoolean("isDarkTheme", true));
        Intent relaunch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), relaunch.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertEquals(R.style.AppTheme, launchTheme());

        // The checkbox itself flips the same flag back, and the next launch is dark again.
        settings.findViewById(R.id.chkDarkTheme).performClick();
        assertTrue(MyApplication.preferences.getBoolean("isDarkTheme", false));
        assertEquals(R.style.ThemeBaseDark, launchTheme());
    }

    @Test
    public void rowsSaveSwitchesAndOpenTheirPages() {
        View settings = openSettings();

        // The row and the checkbox toggle the same flag, so two clicks return it to true.
        settings.findViewById(R.id.viewConfirmOnDelete).performClick();
        assertFalse(MyApplication.preferences.getBoolean("isConfirmOnDelete", true));
        settings.findViewById(R.id.chkConfirmOnDelete).performClick();
        assertTrue(MyApplication.preferences.getBoolean("isConfirmOnDelete", false));

        // Rows and expected starts are parallel arrays; the ad row and its image open the same
        // market listing.
        int[] rows = {R.id.viewManagePlaylist, R.id.viewMoreApps, R.id.viewAd1, R.id.imgAd1, R.id.viewShare, R.id.viewSuggestions, R.id.viewRate};
        String[] expected = {TrackListActivity.class.getName(), BhanuFamilyActivity.class.getName(),
                "android.intent.action.VIEW market://details?id=com.solvoza.appssalesfree", "android.intent.action.VIEW market://details?id=com.solvoza.appssalesfree",
                "android.intent.action.CHOOSER text/plain https://play.google.com/store/apps/details?id=com.solvoza.relaxiano",
                "android.intent.action.CHOOSER message/rfc822 My suggestion:  ", "android.intent.action.VIEW market://details?id=com.solvoza.relaxiano"};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            assertEquals(expected[i], nextStarted());
        }
        // The rate row also sets isRateclicked, as the rating popup does.
        assertTrue(MyApplication.preferences.getBoolean("isRateclicked", false));
        assertEquals("Version: 1.0", ((TextView) settings.findViewById(R.id.txtVersion)).getText().toString());
    }
}
