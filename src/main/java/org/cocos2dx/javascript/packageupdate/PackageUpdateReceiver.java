/*
 * Turns download status messages into actions on AppActivity, keyed by the "State" extra that
 * PackageUpdateService puts on its messages. A running state forwards the "Progress" percent,
 * success hides the progress dialog and installs the downloaded version, and failure hides it and
 * shows an alert that cannot be cancelled, whose button either just closes it or, on a forced
 * update, ends the app.
 */
package org.cocos2dx.javascript.packageupdate;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.b;

import co.dreamsoft.emperor.R;

import org.cocos2dx.javascript.AppActivity;

public class PackageUpdateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        // A missing "State" yields -1, which matches no case, so such messages are ignored.
        int state = intent.getIntExtra("State", -1);

        switch (state) {
            case DownloadManager.STATUS_RUNNING: {
                int progress = intent.getIntExtra("Progress", 0);

                AppActivity.updatePackageUpdateProgress(progress);
                break;
            }
            case DownloadManager.STATUS_SUCCESSFUL: {
                String appVersion = intent.getStringExtra("AppVersion");
                final boolean isForce = intent.getBooleanExtra("IsForce", false);

                AppActivity.hidePackageUpdateDialog();
                AppActivity.installApk(appVersion, isForce);
                break;
            }
            case DownloadManager.STATUS_FAILED: {
                final boolean isForce = intent.getBooleanExtra("IsForce", false);

                AppActivity.hidePackageUpdateDialog();
                b.a_2 builder = new b.a_2(context);
                builder.a("版本更新失败");
                builder.b("请稍后重试。");

                // The button label is chosen by isForce; on a forced update the click finishes
                // AppActivity and then calls System.exit(0), otherwise the listener does nothing
                // more.
                builder.a(isForce ? "关闭游戏" : "好的", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (isForce) {
                            ((AppActivity) AppActivity.getContext()).finish();
                            System.exit(0);
                        }
                    }
                });
                final b dialog = builder.b();
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        // Colouring is done in the show listener, when the dialog and its buttons
                        // are on screen.
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                                context.getResources().getColor(R.color.alert_dialog_confirm_btn_right_text_color));
                    }
                });
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                break;
            }
        }
    }
}
