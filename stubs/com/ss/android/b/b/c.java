// Stand-in for the tracking SDK's shrunk entry point (an ad-attribution service, not rebuilt):
// it writes the config to the Android log and sends nothing anywhere.
package com.ss.android.b.b;

import android.util.Log;

public class c {
    public static final String TAG = "TrackerStandIn";

    /** Starts the SDK with the config. */
    public static void a(f config) {
        Log.i(TAG, "init app=" + config.mAppName + " channel=" + config.mChannel
                + " id=" + config.mAppId + " package=" + config.mContext.getPackageName());
    }
}
