/*
 * Wraps a few calls for the script side: load caches the system vibrator, vibrate pulses it for 20
 * milliseconds, and the other two pass straight through to AppActivity.
 */
package org.cocos2dx.javascript.commonutils;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.os.Vibrator;

import org.cocos2dx.javascript.AppActivity;

public class CommonUtils {
    private static Vibrator mVibrator;

    /**
     * Must run before vibrate, since vibrate uses mVibrator without a null check.
     */
    static void load()
    {
        Context context = AppActivity.getContext();
        mVibrator = (Vibrator) ((Activity)context).getApplication().getSystemService(Service.VIBRATOR_SERVICE);
    }

    static void vibrate()
    {
        mVibrator.vibrate(20);
    }

    static void removeSplashView()
    {
        AppActivity.removeSplashView();
    }

    static void showForceUpdateDialog(String appVersion, String url, boolean isForce)
    {
        AppActivity.showForceUpdateDialog(appVersion, url, isForce);
    }
}
