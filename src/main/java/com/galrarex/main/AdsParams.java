/*
 * Holds the ad placement IDs as string constants. Only the interstitial and reward entries carry a
 * value; every other entry is an empty string.
 */
package com.galrarex.main;

/**
 * Each field is static final and set from a literal, so Java inlines its value into each class
 * that reads it; changing one means rebuilding those classes.
 */
public class AdsParams {
    public static final String SplashID = "";
    public static final String InterstitialAdID = "10000010791";
    public static final String InterstitialAd2ID = "";
    public static final String InterstitialAd3ID = "";
    public static final String FullAdID = "";
    public static final String FullAdID2 = "";
    public static final String RewardID = "10000010790";
    public static final String RewardExitID = "";
    public static final String Banner1ID = "";
    public static final String Banner2ID = "";
    public static final String FeedAdIconID = "";
    public static final String FeedAd1ID = "";
    public static final String FeedAd2ID = "";
}
