package com.hn.union.ad.sdk.platform;

/**
 * Stand-in for the SDK's config listener: the answer to HNCUnionSDK.requestCustomData.
 */
public interface IHNCustomListener {
    void onSuccess(String data);

    void onFail(String message);
}
