/*
 * Drives the BusinessAd singleton through GameHost. Each case relaunches YdActivity with a config
 * of AD_ keys and advances the main looper by simulated seconds. It then checks BusinessAd's
 * fields and answers, counts lines in the log, or reads what a Heard listener wrote down. Keys set
 * to 100 or 0 make the chance checks certain, so a single run proves the outcome. Without AD_11 at
 * 100, the cases that try ads see them refused.
 */
package com.galrarex.main;

import static com.galrarex.main.GameHost.config;
import static com.galrarex.main.GameHost.idle;
import static com.galrarex.main.GameHost.launch;
import static com.galrarex.main.GameHost.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BusinessAdTest {

    /**
     * GameHost.reset writes fresh values into this same object rather than replacing it, so this
     * one reference stays valid across relaunches.
     */
    private final BusinessAd ad = BusinessAd.getInstance();

    /** Writes down what an ad listener hears, null errors as "failed(null)". */
    private static class Heard implements IHNAdListener {
        final StringBuilder text = new StringBuilder();

        public void onAdShow() { text.append("show "); }
        /**
         * A null error is kept apart because the refusals below pass null, while a no-fill from
         * HNAd carries an error.
         */
        public void onAdFailed(HNAdError error) { text.append(error == null ? "failed(null) " : "failed "); }
        public void onAdReady() { text.append("ready "); }
        public void onAdClick() { text.append("click "); }
        public void onAdDismissed() { text.append("dismissed "); }
        public void onAdReward() { text.append("reward "); }

        @Override
        public String toString() {
            // Trimming drops the space after the last event, and a listener that heard nothing
            // compares equal to "".
            return text.toString().trim();
        }
    }

    @Test
    public void configFillsTheEventMapAndSetsTheTimedInterstitialCount() throws Exception {
        // With these keys, getTimingInsertTime hands back its argument of 90 and the cooldown is
        // 0.
        launch(config("AD_5", "3", "AD_6", "40"));
        assertEquals("3", BusinessAd.evnetMap.get("AD_5"));
        assertEquals("40", BusinessAd.evnetMap.get("AD_6"));
        assertEquals(3, ad.showTimingInsertAdMaxCount);
        assertEquals(90, ad.getTimingInsertTime(90));
        assertEquals(0, ad.getTimingCoolTime());

        // A value that is not a number leaves the count at 2, the value a fresh instance has.
        launch(config("AD_5", "many"));
        assertEquals(2, ad.showTimingInsertAdMaxCount);

        // AD_2 has no eventValue; the test expects AD_1 to be kept, AD_3 after it to be lost and
        // the count to stay 2.
        launch("{\"customEvents\":[{\"eventId\":\"AD_1\",\"eventValue\":\"7\"},{\"eventId\":\"AD_2\"},"
                + "{\"eventId\":\"AD_3\",\"eventValue\":\"9\"}]}");
        assertEquals("7", BusinessAd.evnetMap.get("AD_1"));
        assertFalse(BusinessAd.evnetMap.containsKey("AD_3"));
        assertEquals(2, ad.showTimingInsertAdMaxCount);
    }

    @Test
    public void rollsPassAtOneHundredNeverAtZeroAndNotWithoutTheirKey() throws Exception {
        // The 50 repeats show the outcome is not chance. AD_11 is absent, so the three ad calls
        // below are refused: two log the general block line and the banner logs its own.
        launch(config("AD_0", "0", "AD_8", "100"));
        for (int i = 0; i < 50; i++) {
            assertFalse(ad.isShowFullAd());
            assertTrue(ad.isShowFeedAd());
        }
        assertFalse(ad.isOpenAd());
        ad.showInterstitialAd("");
        ad.showFullVideoAd();
        ad.showBannerAd();
        idle(1);
        assertEquals(2, logged("屏蔽广告..."));
        assertEquals(1, logged("showBannerAd 屏蔽广告..."));

        // With no config at all, both checks read closed.
        launch(null);
        assertFalse(ad.isOpenAd());
        assertFalse(ad.isShowTingingAd());
    }

    @Test
    public void interstitialShowsWhenOpenAndIsRefusedInCooldownOnScreenAndDuringAReward() throws Exception {
        launch(config("AD_11", "100", "AD_7", "30"));
        ad.showInterstitialAd("");
        idle(1);
        assertEquals(1, logged("interstitial onAdShow"));
        ad.showInterstitialAd("");
        assertEquals(1, logged("插屏展示中---->"));
        Heard onScreen = new Heard();
        ad.showInterstitialAd2("", onScreen);
        assertEquals("failed(null)", onScreen.toString());
        // After HNAd closes the first ad at 5 s, a call 6 s in is refused by the interval check,
        // not by the on-screen one.
        idle(5);
        ad.showInterstitialAd("");
        assertEquals(1, logged("插屏间隔过短..."));

        launch(config("AD_11", "100"));
        // A reward video that is loaded and on screen blocks the interstitial with the
        // reward-playing line.
        ad.loadRewardVideoAd();
        idle(1);
        ad.showRewardVideoAd(new Heard());
        idle(1);
        ad.showInterstitialAd("");
        assertEquals(1, logged("激励展示中---->"));

        // With AD_11 at 0, showInterstitialAd2 is refused at once and its listener gets a null
        // error.
        launch(config("AD_11", "0"));
        Heard closed = new Heard();
        ad.showInterstitialAd2("", closed);
        assertEquals("failed(null)", closed.toString());
    }

    @Test
    public void rewardVideoHidesTheFeedsShowsOrLoadsAndBlocksOtherAdsWhileItPlays() throws Exception {
        launch(config("AD_11", "100"));
        // The two feeds go up first so the reward call has something to hide. The reward video is
        // not loaded yet, so the call hides both feeds, starts a load and tells the listener
        // nothing.
        ad.showFeedAd("");
        ad.showFeedAd2("");
        Heard notReady = new Heard();
        ad.showRewardVideoAd(notReady);
        idle(0.5);
        assertEquals(2, logged("setVisibility FEED false"));
        assertEquals("", notReady.toString());
        assertEquals(1, logged("rewardVideo onAdReady"));

        Heard video = new Heard();
        // The video is loaded now and shows. The three other ad calls made while it plays are each
        // refused with the reward-playing line, and the listener form gets failed(null).
        ad.showRewardVideoAd(video);
        idle(1);
        assertEquals("show", video.toString());
        ad.showInterstitialAd("");
        ad.showFullVideoAd();
        Heard full = new Heard();
        ad.showFullVideoAd2(full);
        assertEquals(3, logged("激励展示中---->"));
        assertEquals("failed(null)", full.toString());
        // HNAd ends a reward video after 5 s with onAdReward, then onAdDismissed. The next call
        // shows again within 1 s, so a fresh load followed the close.
        idle(5);
        assertEquals("show reward dismissed", video.toString());
        Heard again = new Heard();
        ad.showRewardVideoAd(again);
        idle(1);
        assertEquals("show", again.toString());
    }

    @Test
    public void fullVideoShowsWhenReadyAndLoadsWhenNot() throws Exception {
        // The full video loaded during launch is shown; 6 s covers HNAd's 5 s display.
        launch(config("AD_11", "100"));
        ad.showFullVideoAd();
        idle(6);
        assertEquals(1, logged("fullVideo onAdShow"));
        Heard full = new Heard();
        ad.showFullVideoAd2(full);
        idle(6);
        assertEquals("show dismissed", full.toString());

        launch(config("AD_11", "100"));
        // The first call uses the launch load. The next two find the video not ready, log it and
        // each start a load, which with the launch load makes three loadAd lines.
        ad.showFullVideoAd();
        idle(1);
        ad.showFullVideoAd();
        Heard notReady = new Heard();
        ad.showFullVideoAd2(notReady);
        assertEquals("failed(null)", notReady.toString());
        assertEquals(2, logged("full video ad is not ready"));
        assertEquals(3, logged("loadAd FULLVIDEO "));
    }

    @Test
    public void timedRoundsShowTwoInterstitialsThenTheFullVideoAndGoOnWithoutFill() throws Exception {
        // Timeline with AD_5 at 2: nothing by 89 s, an interstitial by 91 s and another by 185 s.
        // At 280 s the full video comes instead of a third, and at 375 s interstitials start
        // again. After the first round the rounds are 95 s apart, which fits a 90 s wait counted
        // from HNAd's close 5 s after each show.
        launch(config("AD_11", "100", "AD_5", "2"));
        idle(89);
        assertEquals(0, logged("展示定时广告"));
        idle(2);
        assertEquals(1, logged("interstitial onAdShow"));
        idle(4 + 90);
        assertEquals(2, logged("interstitial onAdShow"));
        idle(95);
        assertEquals(2, logged("interstitial onAdShow"));
        assertEquals(1, logged("fullVideo onAdShow"));
        idle(95);
        assertEquals(3, logged("interstitial onAdShow"));

        launch(config("AD_11", "100"));
        // hn.fill is set after launch so the launch loads still fill. Without fill there is no 5 s
        // display, so rounds come at 90 s and 180 s, each logging a no-fill failure.
        System.setProperty("hn.fill", "false");
        idle(91 + 90);
        assertEquals(2, logged("展示定时广告"));
        assertEquals(2, logged("interstitial onAdFailed: HNAdError: no fill"));

        // AD_1 decides whether a direct showTimingInsertAd call shows: 0 shows nothing and 100
        // shows.
        launch(config("AD_11", "100", "AD_1", "0"));
        ad.showTimingInsertAd();
        idle(1);
        assertEquals(0, logged("interstitial onAdShow"));
        launch(config("AD_11", "100", "AD_1", "100"));
        ad.showTimingInsertAd();
        idle(1);
        assertEquals(1, logged("interstitial onAdShow"));
    }

    @Test
    public void gameAdsShownAfterTimedOnesStartNoSecondTimedLoop() throws Exception {
        // With AD_5 at 1, a game interstitial and later a game full video are shown between timed
        // rounds. The count of timed rounds still rises by one per period, from 2 by 191 s to 3 by
        // 290 s.
        launch(config("AD_11", "100", "AD_5", "1"));
        idle(96);
        Thread.sleep(2);
        ad.showInterstitialAd("");
        idle(95);
        assertEquals(2, logged("展示定时广告"));
        ad.showFullVideoAd();
        idle(99);
        assertEquals(3, logged("展示定时广告"));
    }

    @Test
    public void bannersHideEachOtherRetryAFailedFirstBannerAndForceOnlyAWantedOne() throws Exception {
        launch(config("AD_11", "100"));
        // Each banner call hides the other banner, so each call adds one hidden line.
        ad.showBannerAd();
        idle(1);
        assertEquals(1, logged("setVisibility BANNER false"));
        ad.showBannerAd2();
        idle(1);
        assertEquals(2, logged("setVisibility BANNER false"));

        // forceBannerShow shows nothing while setBannerShow is false and shows both banners once
        // it is true, taking the showAd count from 2 to 4.
        ad.setBannerShow(false);
        ad.forceBannerShow();
        assertEquals(2, logged("showAd BANNER "));
        ad.setBannerShow(true);
        ad.forceBannerShow();
        assertEquals(4, logged("showAd BANNER "));

        launch(config("AD_11", "100"));
        // A first banner that gets no fill is shown once and then retried between 4 s and 5 s
        // later.
        System.setProperty("hn.fill", "false");
        ad.showBannerAd();
        idle(4);
        assertEquals(1, logged("showAd BANNER "));
        idle(1);
        assertEquals(2, logged("showAd BANNER "));
    }

    @Test
    public void feedsAreCreatedWhenMissingAndDroppedWhenHiddenAndTheIconComesBack() throws Exception {
        launch(config("AD_11", "100", "AD_9", "100"));
        // Launch creates two feed slots, and the first show pair adds one more. After both hides,
        // the next show pair creates two, so a hidden feed is dropped and built again on its next
        // show.
        assertEquals(2, logged("new HNAd FEED"));
        ad.showFeedAd("");
        ad.showFeedAd2("");
        assertEquals(3, logged("new HNAd FEED"));
        ad.hideFreeAd();
        ad.hideFreeAd2();
        ad.showFeedAd("");
        ad.showFeedAd2("");
        assertEquals(5, logged("new HNAd FEED"));

        // With AD_9 at 100, the icon's dismissal is logged by 49 s and again by 55 s. With AD_9 at
        // 0 it is logged only once by 55 s.
        ad.showFeedIcon();
        idle(5 + 44);
        assertEquals(1, logged("call FeedIcon onAdDismissed"));
        idle(1 + 5);
        assertEquals(2, logged("call FeedIcon onAdDismissed"));

        launch(config("AD_11", "100", "AD_9", "0"));
        ad.showFeedIcon();
        idle(5 + 45 + 5);
        assertEquals(1, logged("call FeedIcon onAdDismissed"));
    }

    @Test
    public void exitRewardVideoLoadedByInitIsShown() throws Exception {
        // No config is needed, because the exit reward video is loaded during init; within 6 s the
        // test expects two ready lines.
        launch(null);
        ad.showRewardExitVideoAd();
        idle(6);
        assertEquals(1, logged("rewardExitVideo onAdShow"));
        assertEquals(1, logged("rewardExitVideo onAdReward"));
        assertEquals(2, logged("rewardExitVideo onAdReady"));
    }
}
