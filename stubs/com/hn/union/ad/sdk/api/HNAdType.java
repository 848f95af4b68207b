package com.hn.union.ad.sdk.api;

/**
 * Stand-in for the ad SDK's ad kinds.
 */
public enum HNAdType {
    BANNER, FEED, FULLVIDEO, INTERSTITIAL, REWARDVIDEO
}
