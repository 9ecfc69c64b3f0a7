/*
 * Offers an app update. update() shows a dialog naming the new version. On "立即更新",
 * AppUpdaterConfirmListener reads this object's context, version and url to start the download,
 * and "以后再说" only closes the dialog.
 */
package com.evtaren.huizhengrentong.update;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 版本更新：提示新版本，确认后交给系统的DownloadManager下载
 */
public class AppUpdater {
    final Context context;
    final String version;
    final String url;

    public AppUpdater(Context context, String version, String url) {
        this.context = context;
        this.version = version;
        this.url = url;
    }

    public void update() {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage("检测到新版本 " + version + "，是否立即更新？")
                .setPositiveButton("立即更新", new AppUpdaterConfirmListener(this))
                .setNegativeButton("以后再说", null)
                .show();
    }
}
