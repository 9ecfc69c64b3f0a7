/*
 * Handles the update dialog's positive button. It queues a download of the updater's url with the
 * system DownloadManager, titled with the app name and version, then shows a toast. The download
 * itself runs in the system service, not in this process.
 */
package com.evtaren.huizhengrentong.update;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.widget.Toast;

class AppUpdaterConfirmListener implements DialogInterface.OnClickListener {
    final AppUpdater updater;

    AppUpdaterConfirmListener(AppUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The Request constructor throws IllegalArgumentException unless the url's scheme is http
        // or https.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(updater.url));
        request.setTitle(updater.context.getString(com.evtaren.huizhengrentong.R.string.app_name) + " " + updater.version);
        // The notification is shown while the download runs and stays after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager manager = (DownloadManager) updater.context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
        Toast.makeText(updater.context, "正在下载新版本", Toast.LENGTH_SHORT).show();
    }
}
