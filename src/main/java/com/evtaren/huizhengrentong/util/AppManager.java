/*
 * Process-wide singleton whose exit finishes every activity registered in ActivityHelper, then
 * empties that list.
 */
package com.evtaren.huizhengrentong.util;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

/**
 * 退出应用：结束所有打开的Activity
 */
public class AppManager {
    private static final AppManager instance = new AppManager();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return instance;
    }

    public void exit(Context context) {
        // Loops over a copy, so changes to the shared list during the loop cannot throw
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(ActivityHelper.activities)) {
            activity.finish();
        }
        ActivityHelper.activities.clear();
    }
}
