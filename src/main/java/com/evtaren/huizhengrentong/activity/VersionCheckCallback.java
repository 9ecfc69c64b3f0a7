/*
 * Handles the version-check reply in LoginActivity. Status 200 stores the data object in
 * activity.versionInfo, then either starts an AppUpdater with appVersionStr and downLoadUrl or, on
 * Android 6.0 and later without camera permission, requests activity.permissions with request code
 * 0. A network error, a null body or malformed JSON each shows a toast; other statuses do nothing.
 */
package com.evtaren.huizhengrentong.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.evtaren.huizhengrentong.update.AppUpdater;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class VersionCheckCallback extends StringCallback {
    final LoginActivity activity;

    VersionCheckCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        parseResponse(response);
    }

    @Override
    public void onError(Call call, Exception e) {
        //网络异常，进行提示并返回
        Toast.makeText(activity, "网络异常，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }

    /**
     * 解析收到的信息
     */
    public void parseResponse(String content) {
        if (content == null) {
            Toast.makeText(activity, "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
        } else {
            try {
                JSONObject object = new JSONObject(content);
                int status = object.getInt("status");
                if (status == 200) {
                    // versionInfo is stored on the activity before the permission branch, so the
                    // data remains available beyond this callback while the permission request is
                    // pending.
                    activity.versionInfo = object.getJSONObject("data");
                    // Runtime permissions exist from API 23 (M); below that, permissions are
                    // granted at install, so the updater starts at once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            // Request code 0 goes to LoginActivity's permission result; no update
                            // starts in this branch.
                            ActivityCompat.requestPermissions(activity, activity.permissions, 0);
                        } else {
                            // A missing appVersionStr or downLoadUrl throws JSONException, which
                            // the catch below reports as a format error.
                            AppUpdater updater = new AppUpdater(activity, activity.versionInfo.getString("appVersionStr"), activity.versionInfo.getString("downLoadUrl"));
                            updater.update();
                        }
                    } else {
                        AppUpdater updater = new AppUpdater(activity, activity.versionInfo.getString("appVersionStr"), activity.versionInfo.getString("downLoadUrl"));
                        updater.update();
                    }
                }
            } catch (JSONException e) {
                //数据格式错误
                Toast.makeText(activity, "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
