package com.hn.union.hnu.spg.intface;

/**
 * Stand-in for the SDK's quit prompt listener.
 */
public interface IHNQuitResultListener {
    void onCancel();

    void onQuit();
}
