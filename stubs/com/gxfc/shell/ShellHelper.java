package com.gxfc.shell;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the packer shell, which is not in this repository: its init only logs.
 */
public class ShellHelper {

    public static void init(Context context) {
        Log.i("ShellHelper", "init " + context.getPackageName());
    }
}
