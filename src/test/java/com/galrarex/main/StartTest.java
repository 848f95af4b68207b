/*
 * Runs the app from its launcher for 7 simulated seconds, which leaves room for the splash's 5 s
 * before it hands over. The test expects YdActivity on top with the reward video loaded once, and
 * a show call that reaches onAdShow within a second.
 */
package com.galrarex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;
import com.oo.YdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherHandsOverFromSplashToGameWhoseRewardVideoIsLoaded() throws Exception {
        GameHost.reset(null);
        Activity top = AppStart.run(7);
        assertTrue(top instanceof YdActivity);
        assertEquals(1, GameHost.logged("rewardVideo onAdReady"));

        StringBuilder heard = new StringBuilder();
        BusinessAd.getInstance().showRewardVideoAd(new IHNAdListener() {
            public void onAdShow() { heard.append("show "); }
            public void onAdFailed(HNAdError error) { heard.append("failed "); }
            public void onAdReady() { heard.append("ready "); }
            public void onAdClick() { }
            public void onAdDismissed() { }
            public void onAdReward() { }
        });
        GameHost.idle(1);
        assertEquals("show ", heard.toString());
    }
}
