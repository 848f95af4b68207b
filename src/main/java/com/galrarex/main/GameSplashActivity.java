/*
 * Shows a splash ad when the app starts. onCreate registers a listener with the splash manager,
 * names the activity that comes after the splash, and then asks the manager to show the splash.
 * Each listener callback only logs the ad event under this class's simple name.
 */
package com.galrarex.main;

import android.os.Bundle;
import android.util.Log;

import com.hn.union.ad.sdk.api.HNSplashActivity;
import com.hn.union.ad.sdk.api.HNSplashMgr;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;

public class GameSplashActivity extends HNSplashActivity {
    private static final String TAG = GameSplashActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The listener is registered before the entry class is set and before showSplash is
        // called, so it is in place when the show is requested.
        HNSplashMgr.getInstance().createSplash(new IHNAdListener() {
            @Override
            public void onAdShow() {
                Log.i(TAG, "splash onAdShow");
            }
            @Override
            public void onAdFailed(HNAdError aError) {
                Log.i(TAG, "splash onAdFailed: " + aError.toString());
            }
            @Override
            public void onAdReady() {
                Log.i(TAG, "splash onAdReady");
            }
            @Override
            public void onAdClick() {
                Log.i(TAG, "splash onAdClick");
            }
            @Override
            public void onAdDismissed() {
                Log.i(TAG, "splash onAdDismissed");
            }
            @Override
            public void onAdReward() {
                Log.i(TAG, "splash onAdReward");
            }
        });

        try {
            // Class.forName loads the class and getName gives back the same string. The effect is
            // to check that the class exists before passing its name on. If it is missing, the
            // exception is printed, no entry class is set, and showSplash still runs.
            HNSplashMgr.getInstance().setSplashEntryClsNm(Class.forName("com.oo.YdActivity").getName());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        showSplash();
    }

    /**
     * Called once, as the last step of onCreate, after the listener and the entry class are set.
     */
    private void showSplash() {
        HNSplashMgr.getInstance().showSplash("");
    }


}
