/*
 * Downloads an APK through the system DownloadManager on the IntentService worker thread and
 * reports on it by polling. onHandleIntent takes the URL from the intent data plus the
 * "AppVersion" and "IsForce" extras, enqueues the download into the app's external Downloads
 * folder, then loops on the download's status row, sending PACKAGE_UPDATE_BROADCAST_ACTION
 * messages with "State" and either "Progress", or "AppVersion" and "IsForce". The loop ends on
 * success, failure or a missing row, and any exception is also reported as a failure.
 */
package org.cocos2dx.javascript.packageupdate;

import android.app.DownloadManager;
import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.b;

import java.io.File;

public class PackageUpdateService extends IntentService {
    public static final String PACKAGE_UPDATE_BROADCAST_ACTION = "co.dreamsoft.empero.PackageUpdate";

    public PackageUpdateService() {
        super("PackageUpdateService");
    }

    /**
     * Failure messages carry IsForce so PackageUpdateReceiver can choose whether the failure
     * closes the app.
     */
    private void sendFailedMessage(boolean isForce) {
        Intent message = new Intent(PACKAGE_UPDATE_BROADCAST_ACTION);
        message.putExtra("State", DownloadManager.STATUS_FAILED);
        message.putExtra("IsForce", isForce);
        b.a(this).a(message);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getDataString();
        String appVersion = intent.getStringExtra("AppVersion");
        boolean isForce = intent.getBooleanExtra("IsForce", false);

        // The file name comes from appVersion, e.g. "1.2.0" gives "1.2.0.apk"; any earlier file
        // with that name is deleted before the new download writes to the same path.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), appVersion + ".apk");
        if (file.exists()) {
            file.delete();
        }

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle("收钱吧皇上");
        request.setDescription("正在下载");
        // Roaming downloads are disallowed, and the system notification stays visible during and
        // after the download.
        request.setAllowedOverRoaming(false);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, appVersion + ".apk");
        request.setMimeType("application/vnd.android.package-archive");
        try {
            DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            long downloadId = manager.enqueue(request);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);

            boolean isLoad = true;
            // Statuses other than the three handled, such as pending or paused, fall through the
            // switch and the loop queries again.
            while (isLoad) {
                Cursor cursor = null;
                try {
                    cursor = manager.query(query);
                    if (cursor != null && cursor.moveToFirst()) {
                        int state = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        switch (state) {
                            case DownloadManager.STATUS_SUCCESSFUL: {
                                Intent message = new Intent(PACKAGE_UPDATE_BROADCAST_ACTION);
                                message.putExtra("State", state);
                                message.putExtra("AppVersion", appVersion);
                                message.putExtra("IsForce", isForce);
                                b.a(this).a(message);

                                isLoad = false;
                                break;
                            }
                            case DownloadManager.STATUS_RUNNING: {
                                int totalSize = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                                int sofarSize = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                                // Float division gives a truncated percent: 2,500,000 of
                                // 10,000,000 bytes gives 25, and 999 of 1000 gives 99, so 100
                                // appears only when complete.
                                int progress = (int) ((sofarSize / (float) totalSize) * 100);

                                Intent message = new Intent(PACKAGE_UPDATE_BROADCAST_ACTION);
                                message.putExtra("State", state);
                                message.putExtra("Progress", progress);
                                b.a(this).a(message);
                                break;
                            }
                            case DownloadManager.STATUS_FAILED: {
                                sendFailedMessage(isForce);

                                isLoad = false;
                                break;
                            }
                        }
                    } else {
                        // A null or empty cursor means the download row is gone, which counts as
                        // failure and ends the loop.
                        sendFailedMessage(isForce);

                        isLoad = false;
                    }
                } finally {
                    // A new cursor is opened on every pass, so each is closed here even when a
                    // read throws.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendFailedMessage(isForce);
        }
    }
}
