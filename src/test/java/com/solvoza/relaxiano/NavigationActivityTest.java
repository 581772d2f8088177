/*
 * Robolectric tests of the home activity: the track grid it loads, the Back stop-music dialog, the
 * launch-counted prompts, and the drawer and options-menu destinations. Each test builds a
 * NavigationActivity, either directly or through AppStartScreen.startHome, acts on it, and then
 * reads what it started through nextStarted. nextStarted yields a class name or an
 * action-type-data string for the next started activity, and null when nothing was started.
 * Settings are read and written through MyApplication.preferences, so a test that depends on a
 * flag sets that flag first.
 */
package com.solvoza.relaxiano;

import static com.solvoza.relaxiano.AppStartScreen.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.solvoza.relaxiano.marketing.BhanuFamilyActivity;
import com.solvoza.relaxiano.marketing.GoogleCommunityInviteActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {

    /**
     * Runs once for the class, so LocalSoundCloud is already running when the first activity is
     * built.
     */
    @BeforeClass
    public static void startSoundCloud() throws Exception {
        LocalSoundCloud.start();
    }

    @Test
    public void startShowsTheServiceNatureTracksInTheHomeGrid() throws Exception {
        // setup drives the activity through create, start and resume; waitForHomeTitles then
        // returns the grid titles in order once they are present.
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();

        assertEquals(Arrays.asList("Forest Birds", "Mountain Stream", "Night Crickets"),
                AppStartScreen.waitForHomeTitles(activity));
    }

    /** Presses Back on a new home screen; the stop dialog when one shows. */
    private static AlertDialog back(NavigationActivity activity) {
        // Clearing the shadow first makes getLatestDialog return null when Back shows no dialog,
        // rather than a dialog from an earlier call.
        ShadowDialog.reset();
        activity.onBackPressed();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void backWhileMusicPlaysAsksWhetherToStopIt() {
        NavigationActivity yes = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // The flag is set after setup, so the value read when Back is pressed decides whether the
        // dialog appears.
        MyApplication.preferences.edit().putBoolean("isSoundPlaying", true).commit();
        AlertDialog dialog = back(yes);
        assertEquals("Do you want to stop background music ?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Positive answer: once the main looper idles, the activity is finishing and one STOP
        // command has gone to the music service.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(yes.isFinishing());
        assertEquals(".MusicService STOP", AppStartScreen.nextServiceCommand());

        NavigationActivity no = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // Negative answer: the activity still finishes, but no service command is queued, so
        // nextServiceCommand is null.
        back(no).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(no.isFinishing());
        assertNull(AppStartScreen.nextServiceCommand());

        // With the flag false, Back shows no dialog at all and finishes straight away.
        MyApplication.preferences.edit().putBoolean("isSoundPlaying", false).commit();
        NavigationActivity silent = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        assertNull(back(silent));
        assertTrue(silent.isFinishing());
    }

    @Test
    public void theFirstLaunchOpensHelpAndTheSecondTheCommunityInvite() {
        // Each setup is a fresh launch. The first starts exactly one activity, HelpActivity, and
        // the second starts only the community invite, so launch state carries over between the
        // two builds.
        Robolectric.buildActivity(NavigationActivity.class).setup();
        assertEquals(HelpActivity.class.getName(), nextStarted());
        assertNull(nextStarted());

        Robolectric.buildActivity(NavigationActivity.class).setup();
        assertEquals(GoogleCommunityInviteActivity.class.getName(), nextStarted());
        assertNull(nextStarted());
    }

    /** The calls, of the given number, on which the prompt opened an activity. */
    private static List<Integer> shownOn(Runnable prompt, int calls) {
        // Each run of the prompt is followed by one nextStarted call, which both checks and drains
        // the start queue, so a start is counted against the call that caused it; call numbers are
        // 1-based.
        List<Integer> shown = new ArrayList<>();
        for (int call = 1; call <= calls; call++) {
            prompt.run();
            if (nextStarted() != null) {
                shown.add(call);
            }
        }
        return shown;
    }

    @Test
    public void launchCountersOpenTheirPromptsOnSchedule() {
        NavigationActivity activity = AppStartScreen.startHome();
        // Clearing all preferences after startHome resets every launch counter and clicked flag,
        // so the schedules below count from zero.
        MyApplication.preferences.edit().clear().commit();

        // Worked schedule: over 32 calls the community invite opens on calls 2, 9, 18 and 25, the
        // rating prompt on calls 4 and 9 of 10, and the friend invite on calls 16 and 33 of 34.
        assertEquals(Arrays.asList(2, 9, 18, 25), shownOn(() -> AppNavigator.showCommunityInviteIfNeeded(activity), 32));
        assertEquals(Arrays.asList(4, 9), shownOn(() -> AppNavigator.askForRatingIfNeeded(activity), 10));
        assertEquals(Arrays.asList(16, 33), shownOn(() -> AppNavigator.askForInviteIfNeeded(activity), 34));

        // Once the community and rate flags are set, neither of those two prompts opens again,
        // whatever the count.
        MyApplication.preferences.edit().putBoolean("isGPlusclicked", true).putBoolean("isRateclicked", true).commit();
        assertEquals(Arrays.asList(), shownOn(() -> AppNavigator.showCommunityInviteIfNeeded(activity), 16));
        assertEquals(Arrays.asList(), shownOn(() -> AppNavigator.askForRatingIfNeeded(activity), 5));
    }

    @Test
    public void drawerItemsNavigateAndCloseTheDrawer() {
        NavigationActivity activity = AppStartScreen.startHome();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        // Items and expected results are parallel arrays: a Class entry is checked against the
        // fragment tagged "fragment", and a String against the next started activity.
        String share = "android.intent.action.CHOOSER text/plain https://play.google.com/store/apps/details?id=com.solvoza.relaxiano";
        int[] items = {R.id.nav_setting, R.id.nav_home, R.id.nav_help, R.id.nav_about, R.id.nav_share, R.id.nav_suggest, R.id.nav_moreapps};
        Object[] expected = {SettingsFragment.class, HomeFragment.class, HelpActivity.class.getName(), aboutAppActivity.class.getName(),
                share, "android.intent.action.CHOOSER message/rfc822 My suggestion:  ", BhanuFamilyActivity.class.getName()};
        for (int i = 0; i < items.length; i++) {
            // Opening without animation leaves the drawer open before each item, so every item is
            // tested from an open drawer.
            drawer.openDrawer(GravityCompat.START, false);
            navigation.getMenu().performIdentifierAction(items[i], 0);
            // Idling runs the work the selection posts, such as the fragment transaction, before
            // the checks.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // closing is animated, and animations don't run here: the drawer is marked closing
            assertEquals(4, (int) ReflectionHelpers.getField(navigation.getLayoutParams(), "openState") & 4);
            assertEquals(expected[i], expected[i] instanceof Class
                    ? activity.getFragmentManager().findFragmentByTag("fragment").getClass() : nextStarted());
        }

        // The join row on the home screen opens the community page with a VIEW intent.
        activity.findViewById(R.id.viewJoinGPlus).performClick();
        assertEquals("android.intent.action.VIEW https://www.facebook.com/example-community-page/posts/", nextStarted());
    }

    @Test
    public void optionsMenuItemsAndTheirNoAppToasts() {
        NavigationActivity activity = AppStartScreen.startHome();
        // Items and expected starts are parallel arrays; the timer item opens
        // DurationTimerActivity and Rate Us opens the app's market page.
        int[] items = {R.id.menuItem_BhanuFamily, R.id.menuItemSuggestion, R.id.menuItem_Timer, R.id.menuItem_RateUs};
        String[] expected = {BhanuFamilyActivity.class.getName(), "android.intent.action.CHOOSER message/rfc822 My suggestion:  ",
                DurationTimerActivity.class.getName(), "android.intent.action.VIEW market://details?id=com.solvoza.relaxiano"};
        for (int i = 0; i < items.length; i++) {
            shadowOf(activity).clickMenuItem(items[i]);
            assertEquals(expected[i], nextStarted());
        }

        // From here Robolectric throws ActivityNotFoundException for intents that no activity
        // resolves, so the suggestion and rate items fall back to their not-available toasts.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.menuItemSuggestion);
        assertEquals(activity.getString(R.string.txt_EMailNA), ShadowToast.getTextOfLatestToast());
        shadowOf(activity).clickMenuItem(R.id.menuItem_RateUs);
        assertEquals(activity.getString(R.string.txt_MarketNA), ShadowToast.getTextOfLatestToast());
    }
}
