/*
 * Stand-in for the ID-card reader SDK's preference helper: reads the app's default preferences.
 */
package com.kernal.passport.sdk.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class SharedPreferencesHelper {
    public static int getInt(Context context, String key, int defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defValue);
    }
}
