// Stand-in for the tracking SDK's shrunk custom events (an ad-attribution service, not
// rebuilt): each event goes to the Android log and nowhere else.
package com.ss.android.b.e;

import android.util.Log;

import com.ss.android.b.b.c;

import org.json.JSONObject;

public class a_2 {
    /** A named event with its values. */
    public static void a(String name, JSONObject params) {
        Log.i(c.TAG, "event " + name + " " + params);
    }
}
