/*
 * Answers whether any of a set of runtime permissions is currently denied to the app, using the
 * per-permission check that Android offers from API level 23.
 */
package com.kernal.facedetection.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionChecker {
    private final Context appContext;

    /**
     * @param context Context
     */
    public PermissionChecker(Context context) {
        // Stores the application context rather than the passed context, so the checker's lifetime
        // is tied to the application.
        this.appContext = context.getApplicationContext();
    }

    /**
     * @param permission String
     * @return boolean
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean isPermissionDenied(String permission) {
        return appContext.checkSelfPermission(permission) ==
                PackageManager.PERMISSION_DENIED;
    }

    /**
     * @param permissions String...
     * @return boolean
     */
    public boolean anyPermissionDenied(String... permissions) {
        // Returns true at the first denied permission; an empty argument list returns false.
        for (String permission : permissions) {
            if (isPermissionDenied(permission)) {
                return true;
            }
        }
        return false;
    }
}
