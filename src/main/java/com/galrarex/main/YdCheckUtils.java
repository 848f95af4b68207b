/*
 * Answers true only when FLAG_DEBUGGABLE is set in the application's flags, and reads those flags
 * again on every call.
 */
package com.galrarex.main;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * A debuggable build runs without the packer shell.
 */
public class YdCheckUtils {

    public static boolean Check(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
