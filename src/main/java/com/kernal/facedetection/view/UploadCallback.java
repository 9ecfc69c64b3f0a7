/*
 * OkHttp string callback for the image upload. It shows the fragment's progress dialog before the
 * request and dismisses it afterwards. It parses the JSON reply and closes the activity on every
 * outcome. Only status 200 and status 401 set result code 1, each with "success" set to the
 * status. Status 200 adds nextCheckMsg and cCheckTime, and status 401 adds phone and addr.
 */
package com.kernal.facedetection.view;

import android.content.Intent;
import android.widget.Toast;

import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

class UploadCallback extends StringCallback
{
  final CameraFragment fragment;

  UploadCallback(CameraFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onAfter() {
    super.onAfter();
    // Runs after either onResponse or onError, pairing the show in onBefore.
    fragment.progressDialog.dismiss();
  }

  @Override
  public void onBefore(Request request)
  {
    super.onBefore(request);
    fragment.progressDialog.show();
  }

  @Override
  public void onError(Call call, Exception e) {
    // A network error closes the activity without setting a result.
    Toast.makeText(fragment.getActivity(), "网络异常，请检查网络后重试", Toast.LENGTH_SHORT).show();
    fragment.getActivity().finish();
  }

  @Override
  public void onResponse(String response)
  {
    if (response == null) {
      Toast.makeText(fragment.getActivity(), "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
      fragment.getActivity().finish();
    } else {
      try {
        // A reply that is not JSON, or that lacks "status" or a required data key, throws
        // JSONException. The catch below handles it the same way as a null response: a
        // format-error toast, then the activity closes.
        JSONObject object = new JSONObject(response);
        int status = object.getInt("status");
        JSONObject data;
        long nextCheckMsg;
        long cCheckTime;
        Intent intent;
        if (status == 200) {
          data = object.getJSONObject("data");
          nextCheckMsg = data.getLong("nextCheckMsg");
          cCheckTime = data.getLong("cCheckTime");
          intent = new Intent();
          intent.putExtra("nextCheckMsg", nextCheckMsg);
          intent.putExtra("cCheckTime", cCheckTime);
          intent.putExtra("success", status);
          fragment.getActivity().setResult(1, intent);
          fragment.getActivity().finish();
        } else if (status == 401) {
          data = object.getJSONObject("data");
          String phone = data.getString("phone");
          String addr = data.getString("addr");
          intent = new Intent();
          intent.putExtra("success", status);
          intent.putExtra("phone", phone);
          intent.putExtra("addr", addr);
          fragment.getActivity().setResult(1, intent);
          fragment.getActivity().finish();
        } else if (status == 400) {
          Toast.makeText(fragment.getActivity(), "文件上传失败", Toast.LENGTH_SHORT).show();
          fragment.getActivity().finish();
        } else {
          Toast.makeText(fragment.getActivity(), "服务器繁忙请稍后再试", Toast.LENGTH_SHORT).show();
          fragment.getActivity().finish();
        }
      }
      catch (JSONException e)
      {
        Toast.makeText(fragment.getActivity(), "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
        fragment.getActivity().finish();
      }
    }
  }
}
