/*
 * Whenever it receives a broadcast, launches AppActivity.
 */
package org.cocos2dx.javascript.packageupdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.cocos2dx.javascript.AppActivity;

public class AppUpdateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent startIntent = new Intent(context, AppActivity.class);
        // Needed because a receiver's context is not an Activity, so the launch must open a new
        // task.
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(startIntent);
    }
}
