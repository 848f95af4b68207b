/*
 * Creates, loads and shows the ad units held in the fields below through the ad SDK, and decides
 * from a server-fetched key/value map whether a show may happen. init must run first: it stores
 * the activity that each HNAd is built with, starts the login, creates the units, fetches the map
 * asynchronously and starts a main-looper loop that shows timed interstitials and, after a
 * configured number of them, a full-screen video. Show requests pass gates on shared state: a
 * random draw against a percentage from the map, flags for a reward or interstitial on screen, and
 * a cool-down measured from the last dismissed full-screen, reward or interstitial ad. Listeners
 * passed to the show methods are held in fields and fed by each unit's own SDK listener.
 */
package com.galrarex.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.hn.union.ad.sdk.api.HNAd;
import com.hn.union.ad.sdk.api.HNAdType;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;
import com.hn.union.ad.sdk.platform.IHNCustomListener;
import com.hn.union.hnu.pub.HNCUnionSDK;
import com.hn.union.hnu.spg.intface.IHNELoginResultListener;
import com.hn.union.hnu.spg.model.UserInfo;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton: the private constructor and the eagerly built BUSINESS_AD make getInstance return the
 * same object each time, so every field below is process-wide shared state.
 */
public class BusinessAd {
    /**
     * Set by init and passed to each HNAd constructor and SDK call, so no load method may run
     * before init.
     */
    private Activity mActivity;
    /**
     * Becomes true only from the login success callback and is not reset here; a failed login
     * leaves it false.
     */
    private boolean bGameLogin = false;

    private static final String TAG = "galrarex";

    private static final BusinessAd BUSINESS_AD = new BusinessAd();

    private HNAd interstitialAd; // 插屏广告
    private HNAd rewardVideoAd; // 激励广告
    private HNAd rewardVideoExitAd; // 退弹激励广告
    private HNAd fullVideoAd; // 全屏广告
    private HNAd bannerAd; // banner广告
    private HNAd bannerAd2; // banner2广告

    /**
     * Feed units are set to null when hidden or dismissed, and showFeedAd or showFeedAd2 then
     * build a fresh HNAd.
     */
    private HNAd feedAd;
    private HNAd feedAd2;
    private HNAd feedIcon;

    private int fullShowAd = 0;
    private int rewardShowAd = 0;
    private boolean mBannerIsShow = false;  //banner广告原始设置的显示状态
    private static final int SHOW_INSERT_MSG = 0x108;

    /**
     * Millisecond time of the last dismissal recorded by setShowInsert; starting at 0 makes the
     * first cool-down check pass whatever the cool time.
     */
    private long lastShowTime = 0;

    private BusinessAd() {

    }

    public static BusinessAd getInstance() {
        return BUSINESS_AD;
    }

    /**
     * Order matters: mActivity is assigned first because every loader builds its HNAd with it. The
     * login result arrives later through the listener, so getGameLogin may still return false
     * right after init returns.
     */
    public void init(Activity activity) {
        mActivity = activity;
        HNCUnionSDK.onMainActivityCreate(activity);
        HNCUnionSDK.login(mActivity, new IHNELoginResultListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                bGameLogin = true;
            }

            @Override
            public void onFailure(String message) {
            }
        });

        // Of these calls, loadFullVideoAd and loadRewardExitVideoAd also start a load; the others
        // only build the HNAd object. loadFullAd must run before loadFullVideoAd, which loads only
        // a unit that already exists.
        loadFeedIcon();
        loadInsert();
        loadFreeAd();
        loadBanner();
        loadBanner2();
        loadReward();
        loadFullAd();
        loadFullVideoAd();
        loadRewardExitVideoAd();

        // The fetch is asynchronous; until its success callback fills evnetMap, isOpenAd returns
        // false and every show it gates returns without showing.
        loadEventData();

        // The interval is read once here, so if evnetMap is still empty at this point the default
        // of 90 seconds holds for the whole run.
        startTimerVideo(activity);
    }

    public boolean getGameLogin() {
        return bGameLogin;
    }

    /**
     * Starts the interstitial cool-down; called from the dismissal handlers of the full-screen,
     * reward and interstitial units.
     */
    public void setShowInsert() {
        lastShowTime = new Date().getTime();
    }

    /**
     * Example: with AD_7 = "30", coolTime is 30000 ms, so true only once more than 30 s have
     * passed since the last recorded dismissal; with no AD_7 the cool time is 0 and any later
     * millisecond passes.
     */
    public boolean isCanPlayInsert() {
        long curShowTime = new Date().getTime();
        // getTimingCoolTime() * 1000 is computed in int and only then widened to long.
        long coolTime = getTimingCoolTime() * 1000;
        if (curShowTime - lastShowTime > coolTime) {
            return true;
        }
        return false;
    }

    /**
     * Builds the feed icon unit without loading it; its only behaviour here is re-showing itself
     * after a dismissal.
     */
    public void loadFeedIcon() {
        feedIcon = new HNAd(mActivity, new IHNAdListener() {
            @Override
            public void onAdReady() {

            }

            @Override
            public void onAdFailed(HNAdError hnAdError) {

            }


            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdDismissed() {
                Log.d(TAG, "call FeedIcon onAdDismissed");

                // The retry runs on the main looper 45 s after dismissal and re-shows the icon
                // only if a fresh AD_9 draw passes; a failed draw ends the cycle until
                // showFeedIcon is called again.
                final Handler handler = new Handler(Looper.getMainLooper());
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (BusinessAd.getInstance().isShowFeedIconAd()) {
                            showFeedIcon();
                        }
                    }
                };
                handler.postDelayed(runnable, 45000);
            }

            @Override
            public void onAdReward() {

            }
        }, HNAdType.FEED);
    }

    /*全屏视频广告*/
    public void loadFullAd() {
        // Only the first call builds the unit; its SDK listener forwards each event to
        // mFullListener, the listener of the current showFullVideoAd2 call, or drops the event
        // when none is stored.
        if (fullVideoAd == null) {
            fullVideoAd = new HNAd(mActivity, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "fullVideo onAdShow");
                    // Resetting the timed counter here means any full-screen show, including one
                    // started by showFullVideoAd, restarts the run of timed interstitials.
                    showTimingInsertAdCount = 0;
                    if (mFullListener != null) {
                        mFullListener.onAdShow();
                    }
                }

                @Override
                public void onAdFailed(HNAdError error) {
                    Log.i(TAG, "fullVideo onAdFailed: " + error.toString());
                    // Cleared before forwarding, so a listener the caller installs by calling
                    // showFullVideoAd2 again from inside onAdFailed is not wiped afterwards.
                    IHNAdListener listener = mFullListener;
                    mFullListener = null;
                    if (listener != null) {
                        listener.onAdFailed(error);
                    }
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "fullVideo onAdReady");
                    if (mFullListener != null) {
                        mFullListener.onAdReady();
                    }
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "fullVideo onAdClick");
                    if (mFullListener != null) {
                        mFullListener.onAdClick();
                    }
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "fullVideo onAdDismissed");
                    // The stored listener belongs to the show that ends here. It is dropped before
                    // the reload, so the reload's answers and later shows do not reach it.
                    IHNAdListener listener = mFullListener;
                    mFullListener = null;
                    // 播放完成之后需要再次加载广告
                    if (fullVideoAd != null) {
                        fullVideoAd.loadAd("");
                    }
                    // The cool-down starts when the video closes, before the caller hears of the
                    // dismissal.
                    setShowInsert();
                    if (listener != null) {
                        listener.onAdDismissed();
                    }
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "rewardVideo onAdReward");
                    if (mFullListener != null) {
                        mFullListener.onAdReward();
                    }
                }
            }, HNAdType.FULLVIDEO);
        }
    }

    public void loadFullVideoAd() {
        // Does nothing until loadFullAd has built the unit.
        if (fullVideoAd != null) {
            Log.i(TAG, "加载全屏视频广告---->");
            fullVideoAd.loadAd("");
        }
    }

    /**
     * Show without a caller listener; when the unit is not ready it only starts a load, so the
     * caller has to try again later.
     */
    public void showFullVideoAd() {
        // isOpenAd draws anew on each call, so with AD_11 = "50" about half of the calls return
        // here.
        if (!getInstance().isOpenAd()) {
            Log.i(TAG, "屏蔽广告...");
            return;
        }
        // No full-screen video while a reward video is on screen.
        if (bShowReward) {
            Log.i(TAG, "激励展示中---->");
            return;
        }
        if (fullVideoAd != null) {
            if (fullVideoAd.isReady()) {
                Log.i(TAG, "展示全屏视频广告...");
                fullVideoAd.showAd("");
            } else {
                Log.i(TAG, "full video ad is not ready");
                fullVideoAd.loadAd("");
            }
        }
    }

    /**
     * Set by showFullVideoAd2 and read by the full-screen unit's SDK listener.
     */
    IHNAdListener mFullListener;

    /**
     * Every refusal is reported at once through listener.onAdFailed(null), so the listener must
     * accept a null error; if fullVideoAd has not been created, no callback is made.
     */
    public void showFullVideoAd2(IHNAdListener listener) {
        if (!getInstance().isOpenAd()) {
            Log.i(TAG, "屏蔽广告...");
            listener.onAdFailed(null);
            return;
        }
        if (bShowReward) {
            Log.i(TAG, "激励展示中---->");
            listener.onAdFailed(null);
            return;
        }
        if (fullVideoAd != null) {
            if (fullVideoAd.isReady()) {
                Log.i(TAG, "展示全屏视频广告...");
                // The listener is stored only when a show actually starts, and is dropped when that
                // show fails or is dismissed.
                mFullListener = listener;
                fullVideoAd.showAd("");
            } else {
                Log.i(TAG, "full video ad is not ready");
                // The load starts and the failure is reported at once; the caller is not told when
                // the load later completes.
                fullVideoAd.loadAd("");
                listener.onAdFailed(null);
            }
        }
    }

    /////激励
    public void loadReward() {
        // Builds the reward unit once; its events go to mRewardListener, set by showRewardVideoAd.
        if (rewardVideoAd == null) {
            rewardVideoAd = new HNAd(mActivity, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "rewardVideo onAdShow");
                    if (mRewardListener != null) {
                        mRewardListener.onAdShow();
                        // bShowReward, which blocks interstitials and full-screen videos, turns on
                        // only when a caller listener is stored.
                        bShowReward = true;
                    }
                }

                @Override
                public void onAdFailed(HNAdError error) {
                    Log.i(TAG, "rewardVideo onAdFailed: " + error.toString());
                    if (mRewardListener != null) {
                        mRewardListener.onAdFailed(error);
                        // A failure clears the flag so the other formats are allowed again.
                        bShowReward = false;
                    }
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "rewardVideo onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "rewardVideo onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "rewardVideo onAdDismissed");
                    // 播放完成之后需要再次加载广告
                    if (rewardVideoAd != null) {
                        // Reloads with AdsParams.RewardID so the next showRewardVideoAd can find
                        // the unit ready.
                        rewardVideoAd.loadAd(AdsParams.RewardID);
                    }

                    if (mRewardListener != null) {
                        mRewardListener.onAdDismissed();
                    }

                    // Cool-down and flag are reset after the caller's onAdDismissed returns, so
                    // inside that callback bShowReward is still true and interstitials and
                    // full-screen videos are still refused.
                    setShowInsert();
                    bShowReward = false;
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "rewardVideo onAdReward");
                    if (mRewardListener != null) {
                        mRewardListener.onAdReward();
                    }
                }
            }, HNAdType.REWARDVIDEO);
        }
    }

    public void loadRewardVideoAd() {
        if (rewardVideoAd != null) {
            Log.i(TAG, "加载激励视频广告---->");
            rewardVideoAd.loadAd(AdsParams.RewardID);
        }
    }

    /**
     * Replaced on each showRewardVideoAd call; read by every reward event.
     */
    IHNAdListener mRewardListener;
    /**
     * True from a reward video's onAdShow until its failure or dismissal; checked by the
     * interstitial, full-screen and timed paths.
     */
    boolean bShowReward = false;

    /**
     * The listener is stored after the show or load call in both branches; when the unit is not
     * ready only a load starts and no callback reports the refusal.
     */
    public void showRewardVideoAd(IHNAdListener listener) {
        //展示激励视频广告前，先隐藏并释放feed广告
        hideFreeAd();
        // Hiding also drops both feed references, so feeds shown after the reward come from newly
        // built units.
        hideFreeAd2();
        if (rewardVideoAd != null) {
            if (rewardVideoAd.isReady()) {
                Log.i(TAG, "展示激励视频广告...");
                rewardVideoAd.showAd(AdsParams.RewardID);
            } else {
                Log.i(TAG, "reward video ad is not ready");
                rewardVideoAd.loadAd(AdsParams.RewardID);
            }
            mRewardListener = listener;
        }
    }

    //退弹激励广告
    public void loadRewardExitVideoAd() {
        // Unlike the other loaders this one starts a load on every call, even when the unit
        // already exists; the unit's events are only logged.
        if (rewardVideoExitAd == null) {
            rewardVideoExitAd = new HNAd(mActivity, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "rewardExitVideo onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError error) {
                    Log.i(TAG, "rewardExitVideo onAdFailed: " + error.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "rewardExitVideo onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "rewardExitVideo onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "rewardExitVideo onAdDismissed");
                    // Reloads after each dismissal so the unit is ready for the next
                    // showRewardExitVideoAd.
                    rewardVideoExitAd.loadAd("");
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "rewardExitVideo onAdReward");
                }
            }, HNAdType.REWARDVIDEO);
        }
        if (rewardVideoExitAd != null) {
            Log.i(TAG, "加载激励视频广告---->");
            rewardVideoExitAd.loadAd("");
        }
    }

    /**
     * Shows without an isOpenAd, cool-down or reward-flag check; when not ready it only loads.
     */
    public void showRewardExitVideoAd() {
        if (rewardVideoExitAd != null) {
            if (rewardVideoExitAd.isReady()) {
                Log.i(TAG, "展示退弹激励视频广告...");
                rewardVideoExitAd.showAd("");
            } else {
                Log.i(TAG, "reward video ad is not ready");
                rewardVideoExitAd.loadAd("");
            }
        }
    }

    public void loadInsert() {
        // Builds the interstitial unit once; its events drive bShowInsert and are forwarded to
        // mInsertListener.
        if (interstitialAd == null) {
            interstitialAd = new HNAd(mActivity, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "interstitial onAdShow");
                    // Set on show and cleared only on dismissal; both interstitial show methods
                    // refuse while it is true.
                    bShowInsert = true;
                    if (mInsertListener != null) {
                        mInsertListener.onAdShow();
                    }
                }

                @Override
                public void onAdFailed(HNAdError error) {
                    Log.i(TAG, "interstitial onAdFailed: " + error.toString());
                    // Taken and cleared before forwarding, as for the full-screen unit, so a
                    // listener installed from inside onAdFailed survives.
                    IHNAdListener listener = mInsertListener;
                    mInsertListener = null;
                    if (listener != null) {
                        listener.onAdFailed(error);
                    }
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "interstitial onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "interstitial onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "interstitial onAdDismissed");
                    bShowInsert = false;
                    // Dropped as the show ends, so interstitials shown later through
                    // showInterstitialAd do not reach this show's listener.
                    IHNAdListener listener = mInsertListener;
                    mInsertListener = null;
                    if (listener != null) {
                        listener.onAdDismissed();
                    }
                    // Records the cool-down start after the caller has heard of the dismissal.
                    setShowInsert();
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "interstitial onAdReward");
                }
            }, HNAdType.INTERSTITIAL);
        }
    }

    /**
     * Builds banner one once; its events keep the two banners from showing together and retry the
     * banner after failures and dismissals.
     */
    public void loadBanner() {
        if (bannerAd == null) {
            bannerAd = new HNAd(mActivity, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "banner onAdShow");
                    // Showing banner one hides banner two; banner two's onAdShow does the reverse
                    // through setBannerShow(false).
                    setBannerShow2(false);
                }

                @Override
                public void onAdFailed(HNAdError error) {
                    Log.i(TAG, "banner onAdFailed: " + error.toString());

                    // Retries on the main looper after 5 s; showBannerAd draws isOpenAd again, and
                    // each new failure schedules another retry.
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getInstance().showBannerAd();
                        }
                    }, 5000);

                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "banner onAdReady");
                    // Readiness makes it visible and records mBannerIsShow = true, which
                    // forceBannerShow later relies on.
                    setBannerShow(true);
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "banner onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "banner onAdDismissed");
                    // Re-shows 30 s after dismissal.
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getInstance().showBannerAd();
                        }
                    }, 30000);
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "banner onAdReward");
                }
            }, HNAdType.BANNER);
        }
    }

    /**
     * Builds banner two once; unlike banner one it does not retry after a failure, only 30 s after
     * a dismissal.
     */
    public void loadBanner2() {
        if (bannerAd2 == null) {
            bannerAd2 = new HNAd(mActivity, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "banner2 onAdShow");
                    // This also sets mBannerIsShow to false, so forceBannerShow will not bring
                    // banner one back until setBannerShow(true) is called again.
                    setBannerShow(false);
                }

                @Override
                public void onAdFailed(HNAdError error) {
                    Log.i(TAG, "banner onAdFailed: " + error.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "banner onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "banner onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "banner onAdDismissed");
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getInstance().showBannerAd2();
                        }
                    }, 30000);
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "banner onAdReward");
                }
            }, HNAdType.BANNER);
        }
    }

    /**
     * Builds feed one only when the field is null; hideFreeAd and onAdDismissed set it to null, so
     * the next showFeedAd builds a new one.
     */
    public void loadFreeAd() {
        if (feedAd == null) {
            feedAd = new HNAd(mActivity, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "feed onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError error) {
                    Log.i(TAG, "feed onAdFailed: " + error.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "feed onAdReady");
                    // Goes through setFeedShow, which also records mFeedIsShow = true.
                    setFeedShow(true);
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "feed onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "feed onAdDismissed");
                    if (feedAd != null) {
                        feedAd.setVisibility(false);
                    }
                    // Dropping the reference makes showFeedAd build a fresh unit next time.
                    feedAd = null;
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "feed onAdReward");
                }
            }, HNAdType.FEED);
        }
    }

    public void loadFreeAd2() {
        if (feedAd2 == null) {
            feedAd2 = new HNAd(mActivity, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "feed onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError error) {
                    Log.i(TAG, "feed onAdFailed: " + error.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "feed onAdReady");
                    // Unlike feed one, readiness sets visibility directly and leaves mFeedIsShow
                    // untouched.
                    if (feedAd2 != null) {
                        feedAd2.setVisibility(true);
                    }
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "feed onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "feed onAdDismissed");
                    if (feedAd2 != null) {
                        feedAd2.setVisibility(false);
                    }
                    feedAd2 = null;
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "feed onAdReward");
                }
            }, HNAdType.FEED);
        }
    }

    /**
     * Gated only by isOpenAd; showAd is called whether or not the unit is ready.
     */
    public void showBannerAd2() {
        if (!getInstance().isOpenAd()) {
            Log.i(TAG, "屏蔽广告...");
            return;
        }
        Log.i(TAG, "showBannerAd2");

        if (bannerAd2 != null) {
            Log.i(TAG, "展示banner2---->");
            bannerAd2.showAd("");
        }
    }

    /**
     * Unlike setBannerShow it records no wanted state. Hiding is immediate; showing needs a ready
     * unit, otherwise loadBanner2 is called instead.
     */
    public void setBannerShow2(boolean isShow) {
        if (bannerAd2 != null) {
            Log.i(TAG, "设置banner广告Visibility：" + isShow);
            if (isShow) {
                if (bannerAd2.isReady()) {
                    bannerAd2.setVisibility(true);
                } else {
                    loadBanner2();
                }
            } else {
                bannerAd2.setVisibility(false);
            }
        }
    }

    /**
     * Called by banner retries, forceBannerShow and setBannerShow when the banner is not ready;
     * isOpenAd is drawn each time.
     */
    public void showBannerAd() {
        if (!getInstance().isOpenAd()) {
            Log.i(TAG, "showBannerAd 屏蔽广告...");
            return;
        }
        Log.i(TAG, "showBannerAd");

        if (bannerAd != null) {
            Log.i(TAG, "展示banner---->");
            bannerAd.showAd("");
        }
    }

    /**
     * Records the requested state even when feedAd is null.
     */
    public void setFeedShow(boolean isShow) {
        mFeedIsShow = isShow;
        if (feedAd != null) {
            Log.i(TAG, "设置feed广告Visibility：" + isShow);
            feedAd.setVisibility(isShow);
        }
    }

    /**
     * Restores the first banner only if the last setBannerShow call asked for it to be shown.
     */
    public void forceBannerShow() {
        if (!mBannerIsShow) {
            return;
        }
        if (bannerAd.isReady()) {
            bannerAd.setVisibility(true);
        } else {
            showBannerAd();
        }
    }

    /**
     * mBannerIsShow is updated before the null check, so the wish is kept even if bannerAd does
     * not exist yet.
     */
    public void setBannerShow(boolean isShow) {
        mBannerIsShow = isShow;
        if (bannerAd != null) {
            Log.i(TAG, "设置banner广告Visibility：" + isShow);
            if (isShow) {
                if (bannerAd.isReady()) {
                    bannerAd.setVisibility(true);
                } else {
                    showBannerAd();
                }
            } else {
                bannerAd.setVisibility(false);
            }
        }
    }

    private boolean bShowInsert = false;
    private boolean mFeedIsShow = true;

    /**
     * Checks run in order: isOpenAd draw, cool-down from lastShowTime, an interstitial on screen,
     * a reward on screen. Each refusal returns silently, and no listener is stored, so events
     * reach whatever mInsertListener still holds.
     */
    public void showInterstitialAd(String adId) {
        if (!getInstance().isOpenAd()) {
            Log.i(TAG, "屏蔽广告...");
            return;
        }

        if (!isCanPlayInsert()) {
            Log.i(TAG, "插屏间隔过短...");
            return;
        }

        if (bShowInsert) {
            Log.i(TAG, "插屏展示中---->");
            return;
        }
        if (bShowReward) {
            Log.i(TAG, "激励展示中---->");
            return;
        }
        if (interstitialAd != null) {
            Log.i(TAG, "展示插屏---->");
            interstitialAd.showAd(adId);
        }
    }

    IHNAdListener mInsertListener;

    /**
     * Refusals are reported through listener.onAdFailed(null). It skips the cool-down and reward
     * checks of showInterstitialAd, so timed interstitials ignore AD_7; the timed loop checks
     * bShowReward itself before calling.
     */
    public void showInterstitialAd2(String adId, IHNAdListener listener) {
        if (!getInstance().isOpenAd()) {
            Log.i(TAG, "屏蔽广告...");
            listener.onAdFailed(null);
            return;
        }

        if (bShowInsert) {
            Log.i(TAG, "插屏展示中---->");
            listener.onAdFailed(null);
            return;
        }

        // Stored before the null check and kept until this show fails or is dismissed.
        mInsertListener = listener;
        if (interstitialAd != null) {
            Log.i(TAG, "展示插屏---->");
            interstitialAd.showAd(adId);
        }
    }

    /**
     * If the unit was dropped, loadFreeAd builds a new one and it is shown at once, without
     * waiting for onAdReady.
     */
    public void showFeedAd(String adId) {
        Log.i(TAG, "展示feed广告---->");

        if (!getInstance().isOpenAd()) {
            Log.i(TAG, "屏蔽广告...");
            return;
        }

        if (feedAd != null) {
            feedAd.showAd(adId);
        } else {
            loadFreeAd();
            feedAd.showAd(adId);
        }
    }

    /**
     * Hides and forgets the unit; with feedAd already null it only logs.
     */
    public void hideFreeAd() {
        Log.i(TAG, "隐藏free ad---->");
        if (feedAd != null) {
            feedAd.setVisibility(false);
        }
        feedAd = null;
    }

    /**
     * Same flow as showFeedAd, for the second feed unit.
     */
    public void showFeedAd2(String adId) {
        Log.i(TAG, "展示feed2广告---->");

        if (!getInstance().isOpenAd()) {
            Log.i(TAG, "屏蔽广告...");
            return;
        }

        if (feedAd2 != null) {
            feedAd2.showAd(adId);
        } else {
            loadFreeAd2();
            feedAd2.showAd(adId);
        }
    }

    public void hideFreeAd2() {
        Log.i(TAG, "隐藏free ad2---->");
        if (feedAd2 != null) {
            feedAd2.setVisibility(false);
        }
        feedAd2 = null;
    }

    /**
     * Static, so shared across the process; filled here by loadEventData's success callback and
     * read by every isShow* check and timing getter. While it is empty, the percentage gates
     * return false.
     */
    public static Map<String, String> evnetMap = new HashMap<String, String>();

    /**
     * Expects a JSON object with a customEvents array of eventId/eventValue objects; values are
     * kept as strings and parsed at each read.
     */
    public void loadEventData() {
        // 拉取后台配置的事件参数，存入evnetMap
        HNCUnionSDK.requestCustomData(mActivity, new IHNCustomListener() {

            @Override
            public void onSuccess(String data) {
                Log.i(TAG, "拉取配置成功：" + data);
                try {

                    JSONObject json = new JSONObject(data);
                    JSONArray customEvents = json.getJSONArray("customEvents");
                    for (int i = 0; i < customEvents.length(); i++) {
                        JSONObject event = customEvents.getJSONObject(i);

                        String key = event.getString("eventId");
                        String value = event.getString("eventValue");

                        // A repeated eventId overwrites the earlier value, so the last one wins; a
                        // missing field throws and stops the loop, keeping the entries already
                        // stored.
                        evnetMap.put(key, value);
                    }
                    Log.i(TAG, "eventmap:" + evnetMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even when parsing failed, so AD_5 falls back to 2 if it was not stored.
                initShowTimingInsertAdMaxCount();
            }

            @Override
            public void onFail(String message) {
                // On failure the map stays as it was, so an empty map keeps all gated ads off.
                Log.i(TAG, "Fail" + message);
            }
        });
    }

    /**
     * Returns AD_4 in seconds; a missing key makes requireNonNull throw and a non-number makes
     * parseInt throw, and both give defaultTime. Example: AD_4 = "60" gives 60, which
     * startTimerVideo turns into 60000 ms.
     */
    public int getTimingInsertTime(int defaultTime) {
        if (evnetMap.size() > 0) {
            try {
                return Integer.parseInt(Objects.requireNonNull(evnetMap.get("AD_4")));
            } catch (Exception e) {
                return defaultTime;
            }
        }
        return defaultTime;
    }

    /**
     * Same parsing as getTimingInsertTime, for AD_7, with 0 as the fallback.
     */
    public int getTimingCoolTime() {
        if (evnetMap.size() > 0) {
            try {
                return Integer.parseInt(Objects.requireNonNull(evnetMap.get("AD_7")));
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    //全屏广告控制---- AD_0
    public boolean isShowFullAd() {
        // Each isShow* check reads one key as a percentage and makes a fresh randomRate draw, so
        // two calls, or two methods on the same key, can disagree. An empty map or missing key
        // gives false, and a non-number throws inside the try and gives false.
        if (evnetMap.size() > 0) {
            if (evnetMap.get("AD_0") != null) {
                try {
                    int rand = Integer.parseInt(Objects.requireNonNull(evnetMap.get("AD_0")));
                    if (randomRate(rand)) {
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }

            }
        }
        return false;
    }

    /**
     * Reads AD_0 like isShowFullAd but draws separately.
     */
    public boolean isShowInterAd() {
        if (evnetMap.size() > 0) {
            if (evnetMap.get("AD_0") != null) {
                try {
                    int rand = Integer.parseInt(Objects.requireNonNull(evnetMap.get("AD_0")));
                    if (randomRate(rand)) {
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }

            }
        }
        return false;
    }

    /**
     * Shares AD_1 with isShowTingingAd.
     */
    public boolean isShowInter2Ad() {
        if (evnetMap.size() > 0) {
            if (evnetMap.get("AD_1") != null) {
                try {
                    int rand = Integer.parseInt(Objects.requireNonNull(evnetMap.get("AD_1")));
                    if (randomRate(rand)) {
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }

            }
        }
        return false;
    }

    /**
     * Percentage from AD_2.
     */
    public boolean isShowInter3Ad() {
        if (evnetMap.size() > 0) {
            if (evnetMap.get("AD_2") != null) {
                try {
                    int rand = Integer.parseInt(Objects.requireNonNull(evnetMap.get("AD_2")));
                    if (randomRate(rand)) {
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }

            }
        }
        return false;
    }

    /*定时插屏/全屏---展示概率
     * AD_1
     * */
    public boolean isShowTingingAd() {
        // Gate for showTimingInsertAd; the main-looper loop in startTimerVideo does not call it.
        if (evnetMap.size() > 0) {
            if (evnetMap.get("AD_1") != null) {
                try {
                    int rand = Integer.parseInt(Objects.requireNonNull(evnetMap.get("AD_1")));
                    if (randomRate(rand)) {
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }

            }
        }
        return false;
    }

    /*  插屏
     * AD_6
     * */
    public boolean isShowBackInter3Ad() {
        if (evnetMap.size() > 0) {
            if (evnetMap.get("AD_6") != null) {
                try {
                    int rand = Integer.parseInt(Objects.requireNonNull(evnetMap.get("AD_6")));
                    if (randomRate(rand)) {
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }

            }
        }
        return false;
    }

    //feed广告控制--- AD_8
    public boolean isShowFeedAd() {
        // Shares AD_8 with isShowFeedAd2; each draws on its own.
        if (evnetMap.size() > 0) {
            if (evnetMap.get("AD_8") != null) {
                try {
                    int rand = Integer.parseInt(Objects.requireNonNull(evnetMap.get("AD_8")));
                    if (randomRate(rand)) {
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }

            }
        }
        return false;
    }

    public boolean isShowFeedAd2() {
        if (evnetMap.size() > 0) {
            if (evnetMap.get("AD_8") != null) {
                try {
                    int rand = Integer.parseInt(Objects.requireNonNull(evnetMap.get("AD_8")));
                    if (randomRate(rand)) {
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }

            }
        }
        return false;
    }

    //feedIcon广告控制---- AD_9
    public boolean isShowFeedIconAd() {
        // Used by the feed icon's 45 s re-show; shares AD_9 with isShowBackFullAd.
        if (evnetMap.size() > 0) {
            if (evnetMap.get("AD_9") != null) {
                try {
                    int rand = Integer.parseInt(Objects.requireNonNull(evnetMap.get("AD_9")));
                    if (randomRate(rand)) {
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }

            }
        }
        return false;
    }

    public void showFeedIcon() {
        // Shows the icon without an isOpenAd check.
        if (feedIcon != null) {
            feedIcon.showAd("");
        }
    }

    public boolean isShowBackFullAd() {
        if (evnetMap.size() > 0) {
            if (evnetMap.get("AD_9") != null) {
                try {
                    int rand = Integer.parseInt(Objects.requireNonNull(evnetMap.get("AD_9")));
                    if (randomRate(rand)) {
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }

            }
        }
        return false;
    }

    public boolean isShowBackRewardAd() {
        // Percentage from AD_10.
        if (evnetMap.size() > 0) {
            if (evnetMap.get("AD_10") != null) {
                try {
                    int rand = Integer.parseInt(Objects.requireNonNull(evnetMap.get("AD_10")));
                    if (randomRate(rand)) {
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }

            }
        }
        return false;
    }

    public boolean isOpenAd() {
        // Gate used by most show methods, but not the reward, exit-reward or feed-icon ones.
        // Example: AD_11 = "100" always passes, "0" or an absent key never does, and "70" passes
        // about 70 draws in 100.
        if (evnetMap.size() > 0) {
            if (evnetMap.get("AD_11") != null) {
                try {
                    int rand = Integer.parseInt(Objects.requireNonNull(evnetMap.get("AD_11")));
                    if (randomRate(rand)) {
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }

            }
        }
        return false;
    }

    private boolean randomRate(int rand) {
        // nextInt(100) gives 0 to 99, so the result is true with chance rand/100: never for 0 or
        // below, always for 100 or above, one draw in four for 25.
        Random random = new Random();
        int r = random.nextInt(100);
        if (r < rand) {
            return true;
        }
        if (rand == 0) {
            return false;
        }
        return false;
    }

    private Timer timer = new Timer();

    private void startTimerInsert() {
        long interCD = getInstance().getTimingInsertTime(90) * 1000L;
        Log.d(TAG, "InterCD: " + interCD);
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                showTimingInsertAd();
            }
        };

        timer.schedule(task, interCD, interCD);
    }

    /**
     * Incremented by the timed interstitial listeners' onAdShow; set back to 0 by any full-screen
     * onAdShow and by the timed full-screen onAdDismissed.
     */
    int showTimingInsertAdCount = 0; //定时展示插屏广告计数
    /**
     * Replaced from AD_5 once the config arrives; 0 or below makes every timed tick pick the
     * full-screen video.
     */
    int showTimingInsertAdMaxCount = 2; //定时展示插屏广告次数，超次后则展示全屏广告

    private void initShowTimingInsertAdMaxCount() {
        try {
            // A missing AD_5 makes requireNonNull throw and a non-number makes parseInt throw;
            // either keeps the default 2.
            showTimingInsertAdMaxCount = Integer.parseInt(Objects.requireNonNull(evnetMap.get("AD_5")));
        } catch (Exception e) {
            showTimingInsertAdMaxCount = 2;
        }
    }

    /**
     * One timed decision without rescheduling: it needs a passing AD_1 draw and no reward on
     * screen, then shows an interstitial while fewer than the maximum have shown, otherwise a
     * full-screen video through showFullVideoAd.
     */
    public void showTimingInsertAd() {
        Log.i(TAG, "触发定时插屏/全屏");
        if (!getInstance().isShowTingingAd()) {
            return;
        }
        if (bShowReward) {
            Log.i(TAG, "激励展示中---->");
            return;
        }

        if (showTimingInsertAdMaxCount > 0) {
            if (showTimingInsertAdCount < showTimingInsertAdMaxCount) {
                getInstance().showInterstitialAd2("", new IHNAdListener() {
                    @Override
                    public void onAdShow() {
                        showTimingInsertAdCount++;
                    }

                    @Override
                    public void onAdFailed(HNAdError hnAdError) {

                    }

                    @Override
                    public void onAdReady() {

                    }

                    @Override
                    public void onAdClick() {

                    }

                    @Override
                    public void onAdDismissed() {

                    }

                    @Override
                    public void onAdReward() {

                    }
                });
            } else {
                getInstance().showFullVideoAd();
            }
        } else {
            getInstance().showFullVideoAd();
        }
    }

    /**
     * The timed loop posts its Runnables to this main-looper handler; posted Runnables run
     * directly and never reach this Callback.
     */
    final Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

            }
            return true;
        }
    });

    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_INSERT_MSG:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The first tick runs timeNum after init; each later tick is scheduled by the tick itself,
     * either when a reward is on screen or when the chosen ad reports failure or dismissal.
     * Example with 90 s and AD_5 = 2: ticks show interstitial, interstitial, then a full-screen
     * video whose show and dismissal reset the counter, so the cycle repeats.
     */
    private void startTimerVideo(Activity activity) {

        final long timeNum = getInstance().getTimingInsertTime(90) * 1000L;
        // With AD_4 already loaded as 0 or below, no loop starts.
        if (timeNum > 0) {
            //使用Handler类实现定时器---------------------------------------------------------------------------------------------
            mHandler.postDelayed(() -> mHandler.post(new Runnable() {

                @Override
                public void run() {
                    // Captured because inside the listeners below this would name the listener,
                    // not the loop task.
                    final Runnable repeatTask = this;
                    Log.d(TAG, "展示定时广告");
                    if (bShowReward) {
                        Log.i(TAG, "激励展示中---->");

                        // While a reward is on screen the tick is skipped and retried after a full
                        // interval.
                        mHandler.postDelayed(this, timeNum);
                        return;
                    }

                    if (showTimingInsertAdMaxCount > 0) {
                        if (showTimingInsertAdCount < showTimingInsertAdMaxCount) {
                            Log.d(TAG, "展示定时插屏广告");
                            getInstance().showInterstitialAd2("", new IHNAdListener() {
                                @Override
                                public void onAdShow() {
                                    // Counted on show, not on request, so refused or failed
                                    // interstitials do not use up the quota.
                                    showTimingInsertAdCount++;
                                }

                                @Override
                                public void onAdFailed(HNAdError hnAdError) {
                                    // A refusal from showInterstitialAd2, such as a failed
                                    // isOpenAd draw or an interstitial on screen, lands here and
                                    // keeps the loop going.
                                    mHandler.postDelayed(repeatTask, timeNum);
                                }

                                @Override
                                public void onAdReady() {

                                }

                                @Override
                                public void onAdClick() {

                                }

                                @Override
                                public void onAdDismissed() {

                                    // The next interval starts at dismissal, so time on screen
                                    // does not count toward it.
                                    mHandler.postDelayed(repeatTask, timeNum);
                                }

                                @Override
                                public void onAdReward() {

                                }
                            });
                        } else {
                            Log.d(TAG, "展示定时全屏广告");
                            // Quota reached: a full-screen video replaces the interstitial.
                            getInstance().showFullVideoAd2(new IHNAdListener() {
                                @Override
                                public void onAdShow() {

                                }

                                @Override
                                public void onAdFailed(HNAdError hnAdError) {
                                    mHandler.postDelayed(repeatTask, timeNum);
                                }

                                @Override
                                public void onAdReady() {

                                }

                                @Override
                                public void onAdClick() {

                                }

                                @Override
                                public void onAdDismissed() {
                                    // Reset again here so the next tick starts a new run of
                                    // interstitials.
                                    showTimingInsertAdCount = 0;
                                    mHandler.postDelayed(repeatTask, timeNum);
                                }

                                @Override
                                public void onAdReward() {

                                }
                            });
                        }
                    } else {
                        // With a maximum of 0 or below, every tick tries the full-screen video.
                        Log.d(TAG, "展示定时全屏广告");
                        getInstance().showFullVideoAd2(new IHNAdListener() {
                            @Override
                            public void onAdShow() {

                            }

                            @Override
                            public void onAdFailed(HNAdError hnAdError) {
                                mHandler.postDelayed(repeatTask, timeNum);
                            }

                            @Override
                            public void onAdReady() {

                            }

                            @Override
                            public void onAdClick() {

                            }

                            @Override
                            public void onAdDismissed() {
                                showTimingInsertAdCount = 0;
                                mHandler.postDelayed(repeatTask, timeNum);
                            }

                            @Override
                            public void onAdReward() {

                            }
                        });
                    }

                }
            }), timeNum);
            //Handler类实现定时器结束---------------------------------------------------------------------------------------------
        }
    }
}
