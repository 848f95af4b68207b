/*
 * Application class that runs before any activity. In attachBaseContext it calls ShellHelper.init
 * only when YdCheckUtils.Check returns false, and then attaches the union SDK. The remaining
 * application callbacks call super and then forward to the matching HNCUnionSDK method.
 */
package com.oo;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.gxfc.shell.ShellHelper;
import com.hn.union.hnu.pub.HNCUnionSDK;
import com.galrarex.main.YdCheckUtils;

public class YdApp extends Application {

    @Override
    public void attachBaseContext(Context base) {
        // super comes first so that the base context is attached before the check or the SDK uses
        // it.
        super.attachBaseContext(base);

        if (!YdCheckUtils.Check(base)) {
            ShellHelper.init(base);
        }

        // Passes this Application rather than base, which is valid now that super has attached the
        // context.
        HNCUnionSDK.attachBaseContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HNCUnionSDK.onApplicationCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        HNCUnionSDK.onApplicationConfigurationChanged(this, configuration);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        HNCUnionSDK.onApplicationTerminate(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        HNCUnionSDK.onApplicationLowMemory(this);
    }
}
