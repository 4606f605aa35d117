// Stand-in for the tracking SDK's shrunk init config (an ad-attribution service, not rebuilt):
// it only holds what TTTracker gives it for c.a to log.
package com.ss.android.b.b;

import android.content.Context;

public class f {
    final Context mContext;
    String mAppName;
    String mChannel;
    int mAppId;

    private f(Context context) {
        mContext = context;
    }

    /** A new config for the app's context. */
    public static f a(Context context) {
        return new f(context);
    }

    /** App name. */
    public f a(String appName) {
        mAppName = appName;
        return this;
    }

    /** Channel. */
    public f b(String channel) {
        mChannel = channel;
        return this;
    }

    /** App id. */
    public f a(int appId) {
        mAppId = appId;
        return this;
    }

    /** The finished config. */
    public f a() {
        return this;
    }
}
