package com.hn.union.ad.sdk.platform;

/**
 * Stand-in for the ad SDK's error: names why an ad failed.
 */
public class HNAdError {
    private final String reason;

    public HNAdError(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "HNAdError: " + reason;
    }
}
