package com.solvoza.relaxiano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {

    @BeforeClass
    public static void startSoundCloud() throws Exception {
        LocalSoundCloud.start();
    }

    @Test
    public void startShowsTheServiceNatureTracksInTheHomeGrid() throws Exception {
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();

        assertEquals(Arrays.asList("Forest Birds", "Mountain Stream", "Night Crickets"),
                AppStartScreen.waitForHomeTitles(activity));
    }

    /** Presses Back on a new home screen; the stop dialog when one shows. */
    private static AlertDialog back(NavigationActivity activity) {
        ShadowDialog.reset();
        activity.onBackPressed();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void backWhileMusicPlaysAsksWhetherToStopIt() {
        NavigationActivity yes = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        MyApplication.preferences.edit().putBoolean("isSoundPlaying", true).commit();
        AlertDialog dialog = back(yes);
        assertEquals("Do you want to stop background music ?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(yes.isFinishing());
        assertEquals("STOP", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());

        NavigationActivity no = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        back(no).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(no.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        MyApplication.preferences.edit().putBoolean("isSoundPlaying", false).commit();
        NavigationActivity silent = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        assertNull(back(silent));
        assertTrue(silent.isFinishing());
    }
}
