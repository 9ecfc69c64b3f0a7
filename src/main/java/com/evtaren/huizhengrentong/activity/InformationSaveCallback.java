/*
 * Handles the reply to InformationActivity's save request. onBefore shows the activity's progress
 * dialog and onAfter hides it, bracketing the request, while onResponse hands the body to
 * parseResponse. Status 200 copies the new address and phone into the shared User, saves it and
 * finishes with result code 4; status 400 shows the server's message.
 */
package com.evtaren.huizhengrentong.activity;

import android.content.Intent;
import android.widget.Toast;

import com.evtaren.huizhengrentong.mode.User;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

class InformationSaveCallback extends StringCallback {
    final InformationActivity activity;

    InformationSaveCallback(InformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        parseResponse(response);
    }

    @Override
    public void onBefore(Request request) {
        super.onBefore(request);
        activity.progressDialog.show();
    }

    @Override
    public void onError(Call call, Exception e) {
        // A network failure only toasts, and the screen stays open so the user can submit again.
        Toast.makeText(activity, "网络异常，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }

    /**
     * Any status other than 200 or 400 leaves the screen as it is with no message; a missing
     * status or msg key throws JSONException and ends in the format-error toast.
     */
    public void parseResponse(String content) {
        if (content == null) {
            Toast.makeText(activity, "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
        } else {
            try {
                JSONObject object = new JSONObject(content);
                int status = object.getInt("status");
                if (status == 200) {
                    String msg = object.getString("msg");
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    //更新用户信息
                    User user = User.getInstance();
                    // An empty newAddress or newPhone keeps the stored value, so only fields with
                    // input overwrite the User.
                    if (!activity.newAddress.equals("")) {
                        user.address = activity.newAddress;
                    }
                    if (!activity.newPhone.equals("")) {
                        user.phoneNumber = activity.newPhone;
                    }
                    User.saveUser(user, activity);  //保存用户信息
                    Intent intent = new Intent();
                    // Result code 4 with an empty Intent is what TechnologyActivity's
                    // onActivityResult checks before reloading user info.
                    activity.setResult(4, intent);
                    activity.finish();
                } else if (status == 400) {
                    //获取错误信息并提示
                    String msg = object.getString("msg");
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(activity, "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onAfter() {
        super.onAfter();
        // Runs after success or error alike, so the progress dialog shown in onBefore is always
        // closed.
        activity.progressDialog.dismiss();
    }
}
