/*
 * Main game activity. On creation it hooks into the union SDK, starts a login, initializes
 * BusinessAd and, one second later, loads a rewarded video. Each lifecycle, result, permission and
 * configuration callback calls super first and then forwards to the matching HNCUnionSDK method.
 * Two flags, bPause and bGameLogin, let an interstitial be offered when the user returns from the
 * background after a successful login. The back key is routed to the SDK's quit flow instead of
 * the default handling.
 */
package com.oo;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.hclass.union.hnunionsdkdemo.GameMainActivity;
import com.hn.union.hnu.pub.HNCUnionSDK;
import com.hn.union.hnu.spg.intface.IHNELoginResultListener;
import com.hn.union.hnu.spg.intface.IHNQuitResultListener;
import com.hn.union.hnu.spg.model.UserInfo;
import com.galrarex.main.BusinessAd;

public class YdActivity extends GameMainActivity {

    public boolean bPause = false;
    public boolean bGameLogin = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is added, so it comes ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        HNCUnionSDK.onMainActivityCreate(this);
        // Only onSuccess sets bGameLogin. After a failure it stays false, and the resume
        // interstitial never fires for this activity instance.
        HNCUnionSDK.login(this, new IHNELoginResultListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                bGameLogin = true;
            }

            @Override
            public void onFailure(String s) {
            }
        });

        BusinessAd.getInstance().init(this);
        // Posted to the main looper, so loadRewardVideoAd runs on the UI thread about 1000 ms
        // after onCreate, after the init call above.
        new Handler(Looper.getMainLooper()).postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        BusinessAd.getInstance().loadRewardVideoAd();
                    }
                }, 1000
        );
    }

    static final int HANDLER_MSG_CALLJAVA = 1000;

    /**
     * Wraps the string in a Message and hands it to the main-thread handler, so this method can be
     * called from any thread.
     */
    public void onJniCall(String paras) {
        Message msg = new Message();
        msg.what = HANDLER_MSG_CALLJAVA;
        msg.obj = paras;
        handler.sendMessage(msg);
    }

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever thread sent the
     * message.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_MSG_CALLJAVA) {
                String parastr = (String) msg.obj;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        HNCUnionSDK.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        HNCUnionSDK.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // bPause is only true if onPause ran first, so the first onResume after creation never
        // shows an ad. Example: login succeeds, the user switches apps, then comes back; both
        // flags are true, and the interstitial shows if isShowBackInter3Ad returns true.
        if(bPause && bGameLogin) {
            Log.i("galrarex", "进入前台");
            if (BusinessAd.getInstance().isShowBackInter3Ad()) {
                BusinessAd.getInstance().showInterstitialAd("");
            }
        }
        // Cleared on every resume, so a later resume without an intervening pause does not trigger
        // the ad again.
        bPause = false;
        HNCUnionSDK.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        bPause = true;
        HNCUnionSDK.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        HNCUnionSDK.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HNCUnionSDK.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        HNCUnionSDK.onNewIntent(this, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        HNCUnionSDK.onConfigurationChanged(this, configuration);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HNCUnionSDK.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        HNCUnionSDK.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Reacting only to ACTION_DOWN means one press starts one quit flow. Returning true
        // consumes the key-down, so super never sees it.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            HNCUnionSDK.quit(this, new IHNQuitResultListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onQuit() {
                    // On confirmed quit, the activity finishes and then the process is killed and
                    // the VM exited.
                    YdActivity.this.finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
            });
            return true;
        }
        return super.dispatchKeyEvent(keyEvent);
    }
}
