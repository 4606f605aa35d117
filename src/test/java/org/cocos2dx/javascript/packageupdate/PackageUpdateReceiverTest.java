/*
 * Drives PackageUpdateReceiver with the messages PackageUpdateService would send. Each test opens
 * the progress dialog through the real prompt, then sends a broadcast carrying State, Progress and
 * IsForce and checks the resulting dialog or alert. Progress fills the dialog, and failure closes
 * it and shows an alert whose button depends on IsForce. A package-replaced broadcast starts the
 * game again.
 */
package org.cocos2dx.javascript.packageupdate;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.b;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.dreamsoft.emperor.R;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PackageUpdateReceiverTest {
    private AppActivity activity;
    private PackageUpdateDialog dialog;

    @Before
    public void openUpdateDialog() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Clicking the prompt's button shows the PackageUpdateDialog kept below. The service start
        // is only recorded, never run, in these tests.
        AppActivity.showForceUpdateDialog("2.0", "http://localhost/game.apk", false);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog = (PackageUpdateDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * state takes DownloadManager status values, and progress is fixed at 42, so a running state
     * shows "42%". The result is the newest alert, which is still the setup prompt if the receiver
     * showed none.
     */
    private AlertDialog send(int state, boolean isForce) {
        Intent message = new Intent(PackageUpdateService.PACKAGE_UPDATE_BROADCAST_ACTION);
        message.putExtra("State", state);
        message.putExtra("Progress", 42);
        message.putExtra("IsForce", isForce);
        // b.a gives the instance for this test's application, where AppActivity.onCreate
        // registered the receiver. Delivery is posted to the main looper, hence the idle below.
        b.a(activity).a(message);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void progressShowsInTheDialog() {
        send(DownloadManager.STATUS_RUNNING, false);

        assertEquals("42%", ((TextView) dialog.findViewById(R.id.mTextView)).getText().toString());
        assertEquals(42, ((ProgressBar) dialog.findViewById(R.id.mProgressBar)).getProgress());
    }

    @Test
    public void failureClosesTheDialogAndAlerts() {
        AlertDialog alert = send(DownloadManager.STATUS_FAILED, false);

        assertFalse(dialog.isShowing());
        assertEquals("版本更新失败", shadowOf(alert).getTitle().toString());
        assertEquals("请稍后重试。", shadowOf(alert).getMessage().toString());
        Button button = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("好的", button.getText().toString());
        // The button's text colour comes from the app's colour resource.
        assertEquals(activity.getColor(R.color.alert_dialog_confirm_btn_right_text_color), button.getCurrentTextColor());
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(alert.isShowing());
        // A non-forced failure only closes the alert, and the game keeps running.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void forcedFailureOffersToCloseTheGame() {
        // Its button calls System.exit, so it is not clicked.
        AlertDialog alert = send(DownloadManager.STATUS_FAILED, true);

        assertEquals("关闭游戏", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // A forced failure leaves no way out but that button.
        assertFalse(shadowOf(alert).isCancelable());
    }

    @Test
    public void packageReplacedStartsTheGame() {
        // This goes through the platform broadcast, not through b; the test expects AppActivity to
        // be started in reply.
        activity.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(activity.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), started.getComponent().getClassName());
    }
}
