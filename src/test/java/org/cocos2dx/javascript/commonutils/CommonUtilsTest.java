/*
 * Checks the utility bridge and the update flow it starts, on an AppActivity that Robolectric
 * launches fresh before each test. The update tests click through the prompt and capture the
 * service intent the activity started. They then run PackageUpdateService by hand and change the
 * state of Robolectric's DownloadManager from the test thread. Finally they poll until the main
 * thread shows the outcome: the installer intent after success, or the failure alert after the
 * download is removed.
 */
package org.cocos2dx.javascript.commonutils;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.io.File;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.packageupdate.PackageUpdateDialog;
import org.cocos2dx.javascript.packageupdate.PackageUpdateService;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {
    private AppActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void startShowsSplashUntilRemoved() {
        Intent launcher = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        assertEquals(AppActivity.class.getName(), launcher.getComponent().getClassName());
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertSame(activity, AppActivity.getContext());
        assertTrue(ShadowLog.getLogsForTag("TrackerStandIn").get(0).msg.startsWith("init app=emperor"));

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The splash view is the content frame's only child after launch, so the count drops from
        // 1 to 0.
        assertEquals(1, content.getChildCount());
        // This is called on the test's main thread, so runOnUiThread runs the removal at once and
        // no looper idle is needed before the check.
        CommonUtils.removeSplashView();
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void vibrateLastsTwentyMilliseconds() {
        CommonUtils.load();
        CommonUtils.vibrate();

        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(20, shadowOf(vibrator).getMilliseconds());
    }

    /**
     * Runs the service on the given intent, then waits up to 500 × 10 ms = 5 s for it to enqueue a
     * download request. It returns the shadow even if no request appeared, in which case a later
     * getRequest(0) fails.
     */
    private ShadowDownloadManager startDownload(Intent service) throws InterruptedException {
        // The service polls the download on its own worker thread until it ends.
        Robolectric.buildService(PackageUpdateService.class, service).create().startCommand(0, 1);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        for (int i = 0; i < 500 && downloads.getRequestCount() == 0; i++) {
            Thread.sleep(10);
        }
        return downloads;
    }

    @Test
    public void forcedUpdateDownloadsThenOpensInstaller() throws Exception {
        CommonUtils.showForceUpdateDialog("2.0", "http://localhost/game.apk", true);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // A forced prompt must not be cancelable, so its button is the only way on.
        assertFalse(shadowOf(prompt).isCancelable());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets posted main-thread work finish before the test reads the started service and the
        // latest dialog.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowApplication app = shadowOf(activity.getApplication());
        Intent service = app.getNextStartedService();
        assertEquals(PackageUpdateService.class.getName(), service.getComponent().getClassName());
        assertEquals("http://localhost/game.apk", service.getDataString());
        assertEquals("2.0", service.getStringExtra("AppVersion"));
        assertTrue(service.getBooleanExtra("IsForce", false));
        // The progress dialog opened by the click is the newest dialog Robolectric has seen.
        PackageUpdateDialog dialog = (PackageUpdateDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        ShadowDownloadManager downloads = startDownload(service);
        shadowOf(downloads.getRequest(0)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        Intent installer = null;
        // The test completes the download itself, then idles the main looper every 10 ms, for at
        // most 5 s, until an activity start is recorded.
        for (int i = 0; i < 500 && installer == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            installer = app.getNextStartedActivity();
        }

        assertFalse(dialog.isShowing());
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The expected file is "2.0.apk" in the external files Download folder, taken from the
        // version "2.0" given to the prompt.
        File apk = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "2.0.apk");
        assertEquals(Uri.fromFile(apk), installer.getData());
    }

    @Test
    public void downloadCancelledFromNotificationReportsFailure() throws Exception {
        CommonUtils.showForceUpdateDialog("2.0", "http://localhost/game.apk", false);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PackageUpdateDialog dialog = (PackageUpdateDialog) ShadowDialog.getLatestDialog();

        startDownload(shadowOf(activity.getApplication()).getNextStartedService());
        ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).remove(0);
        // Removing the download must end with the progress dialog closed. The loop waits up to 5 s
        // for that while running main-thread work.
        for (int i = 0; i < 500 && dialog.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertFalse(dialog.isShowing());
        // By now the newest alert is the failure alert, not the earlier prompt.
        assertEquals("版本更新失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
