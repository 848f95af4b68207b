/*
 * main runs this class's one test through JUnitCore and turns the result into the exit status. run
 * is shared with StartTest, which passes a shorter span. In each 100 ms step it advances the main
 * looper, then visits every open activity: it builds the activity that one started, and it pauses,
 * stops and destroys one that is finishing.
 */
package com.galrarex.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start: launches the app as Android does, Robolectric being the host. The launcher intent
 * comes from the package manager, each started activity is built in turn, and the main looper runs
 * through start.seconds of simulated time (120 by default).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("robolectric.logging", "stdout");
        // A config path given on the command line wins; only an unset one falls back to the
        // relative path, which resolves against the working directory.
        if (System.getProperty("hn.custom.data") == null) {
            System.setProperty("hn.custom.data", "stubs/custom-data.json");
        }
        System.exit(new JUnitCore().run(AppStart.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        run(Long.getLong("start.seconds", 120));
    }

    /** Runs the app from its launcher for the given simulated seconds; answers the top activity. */
    static Activity run(long seconds) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<ActivityController<? extends Activity>> running = new ArrayList<>();
        running.add(start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())));
        // There are seconds * 10 steps of 100 ms, so the default of 120 s gives 1200 steps.
        for (long step = 0; step < seconds * 10; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            // The loop walks a copy because its body adds and removes controllers.
            for (ActivityController<? extends Activity> controller : new ArrayList<>(running)) {
                Activity activity = controller.get();
                Intent next = shadowOf(activity).getNextStartedActivity();
                // The steps keep the order of an Android hand-over: the old activity pauses, the
                // one it started is set up, and only then does the old one stop and get destroyed.
                if (activity.isFinishing()) {
                    controller.pause();
                }
                if (next != null) {
                    running.add(start(next));
                }
                if (activity.isFinishing()) {
                    controller.stop().destroy();
                    running.remove(controller);
                }
            }
        }
        // This is the most recently started activity still alive. If every activity finished, the
        // list is empty and this throws IndexOutOfBoundsException.
        return running.get(running.size() - 1).get();
    }

    private static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        // Only explicit intents work here; an intent without a component gives null and this line
        // throws NullPointerException.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup();
    }
}
