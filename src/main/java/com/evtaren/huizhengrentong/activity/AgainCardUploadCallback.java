/*
 * Sends the result of the ID-card upload started from AgainCardActivity back into the app. The
 * HTTP library calls onBefore when the request starts and onAfter when it ends, so the activity's
 * progress dialog is shown only while the request runs. A status 200 copies the returned profile
 * into the shared User instance, saves it, sets the session status and replaces the screen with
 * ExamineActivity. Statuses 400 and 401 show the server's msg text, and a reply that cannot be
 * read shows a format-error toast.
 */
package com.evtaren.huizhengrentong.activity;

import android.content.Intent;
import android.widget.Toast;

import com.evtaren.huizhengrentong.util.DateFormatHelper;
import com.evtaren.huizhengrentong.util.SessionHelper;
import com.evtaren.huizhengrentong.common.AppConstants;
import com.evtaren.huizhengrentong.mode.User;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

class AgainCardUploadCallback extends StringCallback {
    /**
     * The screen that owns the progress dialog and shows the toasts; it is also the Context used
     * to save the user.
     */
    final AgainCardActivity activity;

    AgainCardUploadCallback(AgainCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        parseResponse(response);
    }

    @Override
    public void onAfter() {
        super.onAfter();
        // Runs after either outcome, so the dialog shown in onBefore is closed after an error as
        // well as after a success.
        activity.progressDialog.dismiss();
    }

    @Override
    public void onError(Call call, Exception e) {
        Toast.makeText(activity, "网络异常，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }

    public void parseResponse(String content) {
        // A null body gets the same format-error toast as malformed JSON.
        if (content == null) {
            Toast.makeText(activity, "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
        } else {
            try {
                User user = User.getInstance();
                JSONObject object = new JSONObject(content);
                int status = object.getInt("status");
                if (status == 200) {
                    JSONObject data = object.getJSONObject("data");
                    // For org.json, isNull is true both for a missing key and for an explicit JSON
                    // null, so either case gives the placeholder "暂无信息" instead of an empty value.
                    if (data.isNull("cAddress")) {
                        user.address = "暂无信息";
                    } else {
                        user.address = data.getString("cAddress");
                    }
                    if (data.isNull("cCardId")) {
                        user.cardId = "暂无信息";
                    } else {
                        user.cardId = data.getString("cCardId");
                    }
                    if (data.isNull("cSocialAddress")) {
                        user.insurancePlace = "暂无信息";
                    } else {
                        user.insurancePlace = data.getString("cSocialAddress");
                    }
                    if (data.isNull("cCheckTime")) {
                        user.lastTime = "暂无信息";
                    } else {
                        // cCheckTime is read as epoch milliseconds and shown as yyyy年MM月dd日 in the
                        // device's default time zone.
                        user.lastTime = DateFormatHelper.formatTime(data.getLong("cCheckTime"));
                    }
                    if (data.isNull("cTelephone")) {
                        user.phoneNumber = "暂无信息";
                    } else {
                        user.phoneNumber = data.getString("cTelephone");
                    }
                    // Unlike the fields above, cFaceUserId and cCheckStatus have no fallback. A
                    // missing key throws JSONException and goes to the catch block, and the fields
                    // already assigned stay on the shared User without being saved.
                    user.userId = data.getString("cFaceUserId");
                    user.auditStatus = data.getString("cCheckStatus");
                    // Saved before the next screen starts.
                    User.saveUser(user, activity);  //保存用户信息
                    // Records in the session that identity information has been uploaded
                    // (SESSION_STATUS is 1).
                    SessionHelper.setStatus(AppConstants.SESSION_STATUS);
                    Intent intent = new Intent(activity, ExamineActivity.class);
                    activity.startActivity(intent);
                    // Finishing removes the upload screen from the back stack, so pressing back on
                    // ExamineActivity does not return here.
                    activity.finish();
                } else if (status == 400) {
                    //获取错误信息并提示
                    String msg = object.getString("msg");
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                } else if (status == 401) {
                    String msg = object.getString("msg");
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // Also reached when status or msg is missing, or when data is not an object.
                Toast.makeText(activity, "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBefore(Request request) {
        super.onBefore(request);
        // Closed again in onAfter.
        activity.progressDialog.show();
    }
}
