/*
 * Handles the HTTP callbacks of the login request. A progress dialog is shown before the request
 * and dismissed once it ends, and a network error shows a toast. The response body is parsed as
 * JSON and routed on its status field: 201 and 200 both fill the User singleton, save it and the
 * entered name and card, then replace the login screen with CardActivity or ExamineActivity. 400
 * shows the server's own message and 500 a busy notice.
 */
package com.evtaren.huizhengrentong.activity;

import android.content.Intent;
import android.widget.Toast;

import com.evtaren.huizhengrentong.mode.User;
import com.evtaren.huizhengrentong.util.DateFormatHelper;
import com.evtaren.huizhengrentong.util.PreferenceHelper;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

class LoginCallback extends StringCallback {
    final LoginActivity activity;

    LoginCallback(LoginActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onResponse(String response) {
        parseLoginResponse(response);
    }

    @Override
    public void onAfter() {
        super.onAfter();
        // Pairs with the show in onBefore so the dialog is closed once the request has finished.
        activity.progressDialog.dismiss();
    }

    @Override
    public void onBefore(Request request) {
        super.onBefore(request);
        activity.progressDialog.show();
    }

    @Override
    public void onError(Call call, Exception e){
        Toast.makeText(activity, "网络异常，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }

    //解析登录信息
    public void parseLoginResponse(String response) {

        // A null body is treated like malformed JSON and gets the same toast as the catch below.
        if(response!=null) {
            JSONObject object;
            try {
                object = new JSONObject(response);
                User user = User.getInstance();
                // A missing or non-integer status throws JSONException, which is handled by the
                // catch below.
                int state = object.getInt("status");
                switch (state) {
                    // Sets only the token and face user id, not the profile fields filled by the
                    // 200 branch.
                    case 201:
                        JSONObject loginData;
                        loginData = object.getJSONObject("data");
                        user.token = loginData.getString("token");
                        user.userId = loginData.getString("cFaceUserId");
                        // The user is saved before the next screen starts. Finishing afterwards
                        // removes the login screen from the back stack.
                        User.saveUser(user,  activity);
                        PreferenceHelper.putString( activity, "loginName", activity.nameEdit.getText().toString().trim());
                        PreferenceHelper.putString( activity, "loginCard", activity.cardEdit.getText().toString().trim());
                        Intent intent = new Intent( activity, CardActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
                        break;
                    case 200:
                        JSONObject profileData = object.getJSONObject("data");
                        // Each nullable profile field falls back to the placeholder text meaning
                        // no information, so the display never shows null.
                        if (profileData.isNull("cAddress")) {
                            user.address = "暂无信息";
                        } else {
                            user.address = profileData.getString("cAddress");
                        }
                        if (profileData.isNull("cCardId")) {
                            user.cardId = "暂无信息";
                        } else {
                            user.cardId = profileData.getString("cCardId");
                        }
                        if (profileData.isNull("cSocialAddress")) {
                            user.insurancePlace = "暂无信息";
                        } else {
                            user.insurancePlace = profileData.getString("cSocialAddress");
                        }
                        if (profileData.isNull("cCheckTime")) {
                            user.lastTime = "暂无信息";
                        } else {
                            user.lastTime = DateFormatHelper.formatTime(profileData.getLong("cCheckTime"));
                        }
                        if (profileData.isNull("cTelephone")) {
                            user.phoneNumber = "暂无信息";
                        } else {
                            user.phoneNumber = profileData.getString("cTelephone");
                        }

                        // Unlike the fields above, these four are read without a null check. A
                        // missing value jumps to the JSONException handler after earlier fields
                        // were already set on the singleton, but before saveUser runs.
                        user.token = profileData.getString("token");

                        user.auditStatus = profileData.getString("cCheckStatus");

                        // Both timestamps are read as longs and turned into display strings by
                        // DateFormatHelper.formatTime.
                        user.estimatedTime = DateFormatHelper.formatTime(profileData.getLong("nextCheckTimeMsg"));
                        user.userId = profileData.getString("cFaceUserId");
                        User.saveUser(user, activity);
                        PreferenceHelper.putString(activity, "loginName", activity.nameEdit.getText().toString().trim());
                        PreferenceHelper.putString(activity, "loginCard", activity.cardEdit.getText().toString().trim());

                        Intent examineIntent = new Intent(activity, ExamineActivity.class);
                        activity.startActivity(examineIntent);
                        activity.finish();
                        break;
                    case 400:
                        String msg = object.getString("msg");
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                        break;

                    case 500:
                        Toast.makeText(activity, "服务器繁忙请稍后再试", Toast.LENGTH_SHORT).show();
                        break;

                    // Any other status is ignored without feedback. onAfter still dismisses the
                    // dialog.
                    default:
                        break;
                }
            } catch (JSONException e) {
                Toast.makeText(activity, "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();

            }
        }
        else {
            Toast.makeText(activity,"数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
        }
    }

}
