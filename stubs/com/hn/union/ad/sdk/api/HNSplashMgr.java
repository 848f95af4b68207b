package com.hn.union.ad.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.hn.union.ad.sdk.platform.IHNAdListener;

/**
 * Stand-in for the ad SDK's splash manager: shows the splash ad for 5 s, then starts the entry
 * class and finishes the splash screen.
 */
public class HNSplashMgr {
    private static final String TAG = "HNSplashMgr";
    private static final HNSplashMgr INSTANCE = new HNSplashMgr();

    Activity splashActivity;
    private IHNAdListener listener;
    private String entryClsNm;

    public static HNSplashMgr getInstance() {
        return INSTANCE;
    }

    public void createSplash(IHNAdListener listener) {
        Log.i(TAG, "createSplash");
        this.listener = listener;
    }

    public void setSplashEntryClsNm(String entryClsNm) {
        Log.i(TAG, "setSplashEntryClsNm " + entryClsNm);
        this.entryClsNm = entryClsNm;
    }

    public void showSplash(String adId) {
        Log.i(TAG, "showSplash " + adId);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(listener::onAdShow);
        handler.postDelayed(() -> {
            listener.onAdDismissed();
            if (entryClsNm != null && splashActivity != null) {
                splashActivity.startActivity(new Intent().setClassName(splashActivity, entryClsNm));
                splashActivity.finish();
            }
        }, 5000);
    }
}
