package com.hclass.union.hnunionsdkdemo;

import android.app.Activity;

/**
 * Stand-in for the game's own activity, which is not in this repository: a plain Activity.
 */
public class GameMainActivity extends Activity {
}
