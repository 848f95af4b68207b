package com.hn.union.ad.sdk.api;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the ad SDK's splash screen: an Activity that HNSplashMgr knows while it is on
 * screen.
 */
public class HNSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("HNSplashActivity", "onCreate " + getClass().getName());
        HNSplashMgr.getInstance().splashActivity = this;
    }

    @Override
    protected void onDestroy() {
        Log.i("HNSplashActivity", "onDestroy");
        if (HNSplashMgr.getInstance().splashActivity == this) {
            HNSplashMgr.getInstance().splashActivity = null;
        }
        super.onDestroy();
    }
}
