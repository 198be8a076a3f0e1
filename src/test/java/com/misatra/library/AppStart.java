package com.misatra.library;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.misatra.library.application.PreferencesHelper;
import com.normerio.misatra.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Test helper: starts the app from its launcher and follows the activities it starts.
 */
public class AppStart {

    /**
     * Clears what a previous test's start left in the process-wide singletons, and runs the app's
     * background decoding in line, so that the images' sizes are known before the screen is read.
     */
    public static void reset() {
        PreferencesHelper.instance = null;
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    /** Runs the launcher and returns the main screen built from the intent it starts. */
    public static Activity_Main launch() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class, next).setup().visible().get();
        idle();
        return main;
    }

    /** Builds and shows the activity that the given one started last. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        T activity = Robolectric.buildActivity(type, next).setup().visible().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
