package com.solvoza.relaxiano;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
