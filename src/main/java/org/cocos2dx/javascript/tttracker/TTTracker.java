/*
 * Starts a tracking SDK once from the app context with fixed settings, then sends named events to
 * it with an empty JSON payload.
 */
package org.cocos2dx.javascript.tttracker;

import android.content.Context;

import com.ss.android.b.b.c;
import com.ss.android.b.b.f;
import com.ss.android.b.e.a_2;
import com.ss.android.b.e.b;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;

public class TTTracker {
    public static void load() {
        // Initialize the tracking SDK
        Context context = AppActivity.getContext();
        c.a(
                f.a(context)
                        .a("emperor")
                        .b("Dou Yin Store")
                        .a(157031)
                        .a()
        );
        b.a("android", true);
        b.a("coins", "coins", "1", 1, "android", "rmb", true, 1);
    }

    static void logEvent(String name) {
        // Each event is sent with a new, empty JSONObject, so only the name varies.
        a_2.a(name, new JSONObject());
    }
}
