/*
 * Runs the game as one Android activity and gives bridge code static entry points that all go
 * through a shared reference to the latest instance. onCreate covers the screen with a splash
 * view, starts the tracker and registers a PackageUpdateReceiver with b for PackageUpdateService's
 * broadcast action. The update prompt's button opens a PackageUpdateDialog and starts
 * PackageUpdateService. The progress and hide methods act on that dialog only while it exists.
 * installApk opens the system installer on the saved file.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.b;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;

import org.cocos2dx.javascript.packageupdate.PackageUpdateDialog;
import org.cocos2dx.javascript.packageupdate.PackageUpdateReceiver;
import org.cocos2dx.javascript.packageupdate.PackageUpdateService;
import org.cocos2dx.javascript.tttracker.TTTracker;

/**
 * The game's activity. The bridge classes take their context from getContext(); the bridge calls
 * the static methods below from the game's thread, so their UI work goes to the UI thread.
 */
public class AppActivity extends Activity {
    /**
     * Each onCreate writes this field, so it points at the latest instance. Every static method
     * except getContext dereferences it, so calling one before the first onCreate throws a
     * NullPointerException.
     */
    private static AppActivity mActivity;
    private static View mSplashView;
    /**
     * Holds the progress dialog from the update button's click until hidePackageUpdateDialog
     * clears it. While it is null, progress updates and hide requests do nothing.
     */
    private static PackageUpdateDialog mPackageUpdateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;

        // Splash placeholder: one solid colour over the whole screen.
        mSplashView = new View(this);
        mSplashView.setBackgroundColor(Color.rgb(0x8B, 0x1A, 0x1A));
        addContentView(mSplashView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TTTracker.load();

        // Listens through b for the action PackageUpdateService defines; PackageUpdateReceiverTest
        // sends its messages the same way.
        b.a(this).a(new PackageUpdateReceiver(),
                new IntentFilter(PackageUpdateService.PACKAGE_UPDATE_BROADCAST_ACTION));
    }

    public static Context getContext() {
        return mActivity;
    }

    public static void removeSplashView() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The check and the clearing below make a second call do nothing, instead of
                // failing on a view that has no parent.
                if (mSplashView != null) {
                    ((ViewGroup) mSplashView.getParent()).removeView(mSplashView);
                    mSplashView = null;
                }
            }
        });
    }

    /**
     * isForce chooses the message and is passed on to the service. A forced prompt cannot be
     * dismissed except by its only button. A non-forced prompt also closes on back press or an
     * outside touch.
     */
    public static void showForceUpdateDialog(final String appVersion, final String url, final boolean isForce) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                android.support.v7.app.b.a_2 builder = new android.support.v7.app.b.a_2(mActivity);
                builder.a("发现新版本");
                builder.b(isForce ? "请更新到新版本后继续游戏。" : "新版本已发布，是否现在更新？");
                builder.a("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Each click makes a new dialog and overwrites the field, so only the
                        // latest dialog receives progress and hide calls.
                        mPackageUpdateDialog = new PackageUpdateDialog(mActivity);
                        mPackageUpdateDialog.show();

                        Intent intent = new Intent(mActivity, PackageUpdateService.class);
                        intent.setData(Uri.parse(url));
                        intent.putExtra("AppVersion", appVersion);
                        intent.putExtra("IsForce", isForce);
                        mActivity.startService(intent);
                    }
                });
                android.support.v7.app.b dialog = builder.b();
                dialog.setCancelable(!isForce);
                dialog.setCanceledOnTouchOutside(!isForce);
                dialog.show();
            }
        });
    }

    public static void updatePackageUpdateProgress(final int progress) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mPackageUpdateDialog != null) {
                    mPackageUpdateDialog.setProgress(progress);
                }
            }
        });
    }

    public static void hidePackageUpdateDialog() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mPackageUpdateDialog != null) {
                    mPackageUpdateDialog.dismiss();
                    mPackageUpdateDialog = null;
                }
            }
        });
    }

    public static void installApk(String appVersion, boolean isForce) {
        // For appVersion "2.0" the file is "2.0.apk" in the app's external files Download folder,
        // the same path CommonUtilsTest expects.
        File file = new File(mActivity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), appVersion + ".apk");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);
    }
}
