package com.hn.union.ad.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;

/**
 * Stand-in for the ad SDK's ad slot, with no ad network behind it. It answers on the main looper
 * after the call has returned: a load fills the slot, a shown ad closes by itself 5 s later. With
 * the system property hn.fill=false every load and show fails with no fill.
 */
public class HNAd {
    private static final String TAG = "HNAd";
    private static final long SHOW_MILLIS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IHNAdListener listener;
    private final HNAdType type;
    private boolean ready = false;

    public HNAd(Activity activity, IHNAdListener listener, HNAdType type) {
        Log.i(TAG, "new HNAd " + type);
        this.listener = listener;
        this.type = type;
    }

    public void loadAd(String adId) {
        Log.i(TAG, "loadAd " + type + " " + adId);
        if (noFill()) {
            return;
        }
        handler.post(() -> {
            ready = true;
            listener.onAdReady();
        });
    }

    public boolean isReady() {
        Log.d(TAG, "isReady " + type + ": " + ready);
        return ready;
    }

    public void showAd(String adId) {
        Log.i(TAG, "showAd " + type + " " + adId);
        if (noFill()) {
            return;
        }
        ready = false;
        handler.post(listener::onAdShow);
        handler.postDelayed(() -> {
            if (type == HNAdType.REWARDVIDEO) {
                listener.onAdReward();
            }
            listener.onAdDismissed();
        }, SHOW_MILLIS);
    }

    public void setVisibility(boolean visible) {
        Log.i(TAG, "setVisibility " + type + " " + visible);
    }

    private boolean noFill() {
        if (!"false".equals(System.getProperty("hn.fill"))) {
            return false;
        }
        handler.post(() -> listener.onAdFailed(new HNAdError("no fill")));
        return true;
    }
}
