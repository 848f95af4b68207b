/*
 * launch calls reset first, so YdActivity's onCreate reads the new config file and finds
 * BusinessAd in its fresh state. idle then advances the main looper, where HNAd and HNCUnionSDK
 * post their answers, and logged counts the matching lines written so far. Everything reset
 * touches is shared by all tests in the JVM, so each case must begin with reset or launch.
 */
package com.galrarex.main;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.oo.YdActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Runs the game for a test: YdActivity as Robolectric builds it, BusinessAd as its onCreate sets
 * it up, the config from a hn.custom.data file written here.
 */
public class GameHost {

    /** The config server's text for the given eventId, eventValue pairs. */
    public static String config(String... pairs) {
        StringBuilder text = new StringBuilder("{\"customEvents\":[");
        for (int i = 0; i < pairs.length; i += 2) {
            // Pairs must come in an even number, or pairs[i + 1] throws. Values are inserted as
            // they are, so they must hold no quote or backslash.
            text.append(i > 0 ? "," : "").append("{\"eventId\":\"").append(pairs[i])
                    .append("\",\"eventValue\":\"").append(pairs[i + 1]).append("\"}");
        }
        return text.append("]}").toString();
    }

    /** Starts YdActivity with the given config text (null: no config) and the pending answers run. */
    public static ActivityController<YdActivity> launch(String config) throws Exception {
        reset(config);
        return Robolectric.buildActivity(YdActivity.class).setup();
    }

    /**
     * BusinessAd is a singleton that outlives a test: it gets the state of a new instance back, an
     * empty evnetMap, full fill, the given config and an empty log.
     */
    public static void reset(String config) throws Exception {
        Constructor<BusinessAd> constructor = BusinessAd.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        BusinessAd fresh = constructor.newInstance();
        // Only instance fields are copied; static ones such as evnetMap keep their contents, which
        // is why that map is cleared below.
        for (Field field : BusinessAd.class.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                // Copying into the existing instance keeps references held elsewhere valid, such
                // as the ad field in BusinessAdTest.
                field.set(BusinessAd.getInstance(), field.get(fresh));
            }
        }
        BusinessAd.evnetMap.clear();
        ShadowLog.clear();
        // Clearing hn.fill restores full fill; a case that wants no fill sets it again after
        // launch.
        System.clearProperty("hn.fill");
        // The property is cleared first, so a null config leaves it unset and requestCustomData
        // answers onFail.
        System.clearProperty("hn.custom.data");
        if (config != null) {
            File file = File.createTempFile("custom-data", ".json");
            file.deleteOnExit();
            Files.write(file.toPath(), config.getBytes(StandardCharsets.UTF_8));
            System.setProperty("hn.custom.data", file.getPath());
        }
    }

    public static void idle(double seconds) {
        // Time is cut to whole milliseconds, so idle(0.5) advances 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    /** How often the app or a stand-in has logged this message. */
    public static int logged(String message) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The match is on the whole message across all tags, so a line with extra text is not
            // counted.
            if (message.equals(item.msg)) {
                count++;
            }
        }
        return count;
    }
}
