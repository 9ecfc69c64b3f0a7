/*
 * Parses the audit-record response and appends one AuditRecord per element of the data array to
 * the activity's records list. A null status or time becomes an empty string. The parser only
 * appends and never clears, so the caller decides whether results accumulate. onAfter stops the
 * refresh spinner and redraws from records. Network errors, status 400, status 201 with its server
 * message, a null body and malformed JSON each end in a toast.
 */
package com.evtaren.huizhengrentong.activity;

import android.widget.Toast;

import com.evtaren.huizhengrentong.mode.AuditRecord;
import com.evtaren.huizhengrentong.util.DateFormatHelper;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RecordResponseCallback extends StringCallback {
    final RecordActivity activity;

    RecordResponseCallback(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        parseRecordResponse(response);
    }

    @Override
    public void onAfter() {
        super.onAfter();
        // Runs after success or failure, so the spinner stops and the list redraws even when
        // nothing was added.
        activity.refreshList.onRefreshComplete();
        activity.showRecords();
    }

    @Override
    public void onError(Call call, Exception e) {
        Toast.makeText(activity, "网络异常，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }

    //解析信息
    public void parseRecordResponse(String response) {
        if (response != null) {
            JSONObject object;
            try {
                object = new JSONObject(response);
                int status = object.getInt("status");
                switch (status) {
                    case 200:
                        JSONArray dataArray = object.getJSONArray("data");
                        // An empty array adds nothing. If an element fails to parse partway
                        // through, the records added before it stay in the list.
                        for (int i = 0; i < dataArray.length(); i++) {
                            //人工审核的状态cCheckStatus
                            //人工审核时间cCheckTime

                            AuditRecord record = new AuditRecord();
                            JSONObject dataObject = dataArray.getJSONObject(i);
                            //收入记录的信息
                            if (dataObject.isNull("cCheckStatus")) {
                                record.setcCheckStatus("");
                            } else {
                                record.setcCheckStatus(dataObject.getString("cCheckStatus"));
                            }
                            if (dataObject.isNull("cCheckTime")) {
                                record.setcCheckTime("");
                            } else {
                                // Formats the check time as a year-month-day date only.
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                                record.setcCheckTime(DateFormatHelper.formatTimeWith(dataObject.getLong("cCheckTime"), format));
                            }
                            activity.records.add(record);
                        }

                        break;
                    case 400:
                        Toast.makeText(activity, "服务器繁忙请稍后再试", Toast.LENGTH_SHORT).show();
                        break;
                    // Here 201 carries a server message to show instead of records.
                    case 201:
                        String msg = object.getString("msg");
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                        break;
                    // Other statuses add nothing and show no message.
                    default:
                        break;
                }

            } catch (JSONException e) {
                Toast.makeText(activity, "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
        }
    }
}
