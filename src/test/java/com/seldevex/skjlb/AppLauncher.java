package com.seldevex.skjlb;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.seldevex.ads.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, which plays Android's part: it creates the launcher activity,
 * runs the main looper and launches the activity that the app starts. Not one of the tests; run it
 * with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs what onCreate posted, after which the splash activity has been started.
        shadowOf(getMainLooper()).idle();
        Intent splash = shadowOf(main).getNextStartedActivity();
        SplashActivity splashActivity = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        // Steps the looper one task at a time until the splash closes itself, as its timed display
        // ends.
        while (!splashActivity.isFinishing()) {
            shadowOf(getMainLooper()).runOneTask();
        }
    }
}
