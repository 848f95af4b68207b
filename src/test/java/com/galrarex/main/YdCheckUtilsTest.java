/*
 * The application Robolectric builds is not debuggable. Setting the flag on its ApplicationInfo,
 * which Check reads again, flips the answer.
 */
package com.galrarex.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class YdCheckUtilsTest {

    @Test
    public void onlyADebuggableBuildSkipsTheShell() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(YdCheckUtils.Check(context));
        context.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertTrue(YdCheckUtils.Check(context));
    }
}
