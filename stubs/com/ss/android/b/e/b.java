// Stand-in for the tracking SDK's shrunk standard events (an ad-attribution service, not
// rebuilt): each event goes to the Android log and nowhere else.
package com.ss.android.b.e;

import android.util.Log;

import com.ss.android.b.b.c;

public class b {
    /** Register event. */
    public static void a(String method, boolean success) {
        Log.i(c.TAG, "register method=" + method + " success=" + success);
    }

    /** Purchase event. */
    public static void a(String type, String name, String id, int count, String channel,
            String currency, boolean success, int amount) {
        Log.i(c.TAG, "purchase type=" + type + " name=" + name + " id=" + id + " count=" + count
                + " channel=" + channel + " currency=" + currency + " success=" + success
                + " amount=" + amount);
    }
}
