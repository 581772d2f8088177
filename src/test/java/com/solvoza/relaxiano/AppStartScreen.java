package com.solvoza.relaxiano;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The start, run by AppStart (not named *Test, so surefire leaves it out). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartScreen {

    /** Runs the main looper (and its clock) until the condition holds, at most 15 s. */
    static void idleUntil(BooleanSupplier condition) {
        // Bounded by real time, so a condition that never holds returns after 15 s and the
        // caller's assertion fails.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                // The real sleep lets background threads, such as network requests, make progress.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Moves the main looper's clock by the same 20 ms, running posted and delayed work
            // that is now due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Calls the layout's pull-to-refresh listener, as a pull does. */
    static void pullToRefresh(SwipeRefreshLayout layout) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
    }

    /** The next activity started: its class, or its action and data (a chooser: the shared text). */
    static String nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        // An explicit intent is reported by its class name alone.
        if (intent.getComponent() != null) {
            return intent.getComponent().getClassName();
        }
        // A chooser carries the real intent in EXTRA_INTENT; its type and text are reported
        // instead of a data string.
        Intent shared = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        return intent.getAction() + " " + (shared != null ? shared.getType() + " " + shared.getStringExtra(Intent.EXTRA_TEXT) : intent.getDataString());
    }

    /** The next service command: class and action, and a file to play with its title. */
    static String nextServiceCommand() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // getShortClassName gives ".MusicService" for a class in the app's package.
        return intent == null ? null : intent.getComponent().getShortClassName() + " " + intent.getAction()
                + (intent.getBooleanExtra("isFromFile", false) ? " " + intent.getStringExtra("songTitle") + " " + intent.getStringExtra("filePath") : "");
    }

    /** Starts the home screen and forgets the activities its launch prompts started. */
    static NavigationActivity startHome() {
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // Drains the queue so the next nextStarted call sees only what the test itself starts.
        while (nextStarted() != null) {
        }
        return activity;
    }

    /** Writes a file of size bytes into the app folder. */
    static void writeAppFile(String name, int size) throws IOException {
        // The name is appended to the directory string with no separator added.
        try (OutputStream out = new FileOutputStream(StorageUtil.getAppDirectory(RuntimeEnvironment.getApplication()) + name)) {
            // Zero-filled content; only the length matters to callers.
            out.write(new byte[size]);
        }
    }

    /** The titles the home grid shows. */
    static List<String> homeTitles(NavigationActivity activity) {
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        List<String> titles = new ArrayList<>();
        // Only attached children count, so items not laid out or scrolled off are missing from the
        // list.
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.txtItemName)).getText().toString());
        }
        return titles;
    }

    /** Waits for the home grid to show tracks; their titles. */
    static List<String> waitForHomeTitles(NavigationActivity activity) {
        idleUntil(() -> !homeTitles(activity).isEmpty());
        return homeTitles(activity);
    }

    @Test
    public void start() throws Exception {
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        List<String> titles = waitForHomeTitles(activity);
        System.out.println("Toolbar: " + activity.getSupportActionBar().getTitle());
        for (String title : titles) {
            System.out.println("Track: " + title);
        }

        View decor = activity.getWindow().getDecorView();
        // Sized by the qualifiers: 360x640 dp at xhdpi (2x) gives about a 720x1280 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screen.png").getAbsoluteFile();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Screen: " + out);
    }
}
