/*
 * Robolectric tests of the pop-up activities reached from the home screen. Each test opens one
 * activity with open, clicks a button or changes its control, and then checks the preference flag
 * it writes, whether it finished and what it started through nextStarted. A home screen is started
 * before every test, and LocalSoundCloud is started once for the class.
 */
package com.solvoza.relaxiano;

import static com.solvoza.relaxiano.AppStartScreen.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solvoza.relaxiano.marketing.BhanuFamilyActivity;
import com.solvoza.relaxiano.marketing.GoogleCommunityInviteActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Help intro, rating, feedback, community invite, invite friends and the family page. */
@RunWith(RobolectricTestRunner.class)
public class PromptsTest {

    @BeforeClass
    public static void startSoundCloud() throws Exception {
        LocalSoundCloud.start();
    }

    @Before
    public void startHome() {
        AppStartScreen.startHome();
    }

    /**
     * Builds the activity and runs it through create, start and resume, then returns the live
     * instance.
     */
    private static <T extends Activity> T open(Class<T> popup) {
        return Robolectric.buildActivity(popup).setup().get();
    }

    /** Walks the help pages with the next control; their titles. */
    private static List<String> walkHelp(HelpActivity help) {
        // The page layout is read by position: child 1 of the root holds the title, and child 1 of
        // child 3 is the next control.
        ViewGroup page = (ViewGroup) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        List<String> titles = new ArrayList<>();
        // Five clicks of next cover the five pages, and the fifth click finishes the help
        // activity.
        for (int i = 0; i < 5; i++) {
            titles.add(((TextView) page.getChildAt(1)).getText().toString());
            ((ViewGroup) page.getChildAt(3)).getChildAt(1).performClick();
        }
        return titles;
    }

    @Test
    public void helpShowsFivePagesThenTheRatingPopupUnlessRated() {
        HelpActivity help = open(HelpActivity.class);
        assertEquals(Arrays.asList("Welcome to Relaxiano", "Play and relax", "Notification", "Theme", "Thank you"), walkHelp(help));
        assertTrue(help.isFinishing());
        // Leaving the last page starts the rating popup while isRateclicked is false.
        assertEquals(RatingPopupActivity.class.getName(), nextStarted());

        // With the rate flag set, the same walk starts nothing.
        MyApplication.preferences.edit().putBoolean("isRateclicked", true).commit();
        walkHelp(open(HelpActivity.class));
        assertNull(nextStarted());
    }

    @Test
    public void ratingAboveTwoOpensTheStoreOtherwiseFeedback() {
        // A rating of 4 goes to the store listing and a rating of 2 to the feedback popup; in both
        // cases the rate flag is set and the popup finishes.
        float[] ratings = {4, 2};
        String[] expected = {"android.intent.action.VIEW market://details?id=com.solvoza.relaxiano", FeedbackPopupActivity.class.getName()};
        for (int i = 0; i < ratings.length; i++) {
            RatingPopupActivity rating = open(RatingPopupActivity.class);
            RatingBar bar = rating.findViewById(R.id.ratingbar);
            // The listener is called directly with fromUser true, as a touch on the bar would
            // report it.
            bar.getOnRatingBarChangeListener().onRatingChanged(bar, ratings[i], true);
            assertEquals(expected[i], nextStarted());
            assertTrue(MyApplication.preferences.getBoolean("isRateclicked", false));
            assertTrue(rating.isFinishing());
        }

        RatingPopupActivity rating = open(RatingPopupActivity.class);
        // Closing the rating popup without rating resets launch_count from 7 to 0 and finishes the
        // popup.
        MyApplication.preferences.edit().putLong("launch_count", 7).commit();
        rating.findViewById(R.id.invite_friends_close).performClick();
        assertEquals(0, MyApplication.preferences.getLong("launch_count", -1));
        assertTrue(rating.isFinishing());

        FeedbackPopupActivity feedback = open(FeedbackPopupActivity.class);
        // Closing the feedback popup shows the thanks toast at the top of the screen.
        feedback.findViewById(R.id.invite_friends_close).performClick();
        assertEquals(feedback.getString(R.string.txt_Thanks), ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.TOP, ShadowToast.getLatestToast().getGravity());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void joiningTheCommunityStopsItsInviteAndOpensThePage() {
        GoogleCommunityInviteActivity invite = open(GoogleCommunityInviteActivity.class);
        // Joining sets isGPlusclicked, which stops later community invites, then opens the page
        // and finishes.
        invite.findViewById(R.id.btnInvite).performClick();
        assertTrue(MyApplication.preferences.getBoolean("isGPlusclicked", false));
        assertEquals("android.intent.action.VIEW https://www.facebook.com/example-community-page/posts/", nextStarted());
        assertTrue(invite.isFinishing());

        GoogleCommunityInviteActivity closed = open(GoogleCommunityInviteActivity.class);
        // Closing instead only finishes the activity, and nothing is started.
        closed.findViewById(R.id.invite_friends_close).performClick();
        assertTrue(closed.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void inviteFriendsSharesTheAppAndTheFamilyPageOpensTheMakersApp() {
        open(InviteFriendsActivity.class).findViewById(R.id.btnInvite).performClick();
        assertEquals("android.intent.action.CHOOSER text/plain https://play.google.com/store/apps/details?id=com.solvoza.relaxiano", nextStarted());
        InviteFriendsActivity closed = open(InviteFriendsActivity.class);
        closed.findViewById(R.id.invite_friends_close).performClick();
        assertTrue(closed.isFinishing());

        // The family page's button opens the store listing of a different package.
        open(BhanuFamilyActivity.class).findViewById(R.id.btnAppsSalesFree).performClick();
        assertEquals("android.intent.action.VIEW market://details?id=com.solvoza.appssalesfree", nextStarted());
    }
}
