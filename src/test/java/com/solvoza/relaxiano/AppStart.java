package com.solvoza.relaxiano;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start (README.md): runs NavigationActivity under Robolectric against -Dsoundcloud.endpoint,
 * prints the toolbar title and the home grid's track titles, and saves target/screen.png.
 */
public final class AppStart {
    public static void main(String[] args) {
        // Runs only AppStartScreen; each failure's stack trace is printed before the exit code
        // reports the result.
        Result result = JUnitCore.runClasses(AppStartScreen.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Robolectric's and Glide's non-daemon threads would keep exec:java waiting.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
