/*
 * Parses the news request's response and adds at most one News item, built from the single data
 * object, to the activity's newsItems list. Whatever the outcome, onAfter stops the
 * pull-to-refresh animation and asks the activity to redraw, so the list shows whatever newsItems
 * holds after parsing. Network errors, status 400, a null body and malformed JSON each end in a
 * toast.
 */
package com.evtaren.huizhengrentong.activity;

import android.widget.Toast;

import com.evtaren.huizhengrentong.mode.News;
import com.evtaren.huizhengrentong.util.DateFormatHelper;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class NewsResponseCallback extends StringCallback {
    final NewsActivity activity;

    NewsResponseCallback(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        parseNewsResponse(response);
    }

    @Override
    public void onAfter() {
        super.onAfter();
        // Must run on both success and failure, or the refresh spinner would keep turning.
        activity.refreshList.onRefreshComplete();
        activity.showNews();
    }

    @Override
    public void onError(Call call, Exception e){
        Toast.makeText(activity, "网络异常，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }


    //解析得到的数据
    public void parseNewsResponse(String response) {
        if (response != null) {
            JSONObject object;
            try {
                object = new JSONObject(response);
                int state = object.getInt("status");
                switch (state) {
                    case 200:
                        // The data field is one object, not an array, so each response yields zero
                        // or one item.
                        News news = new News();
                        JSONObject dataObject = object.getJSONObject("data");
                        if (dataObject.isNull("contentMsg")) {
                            news.setContentMsg("");
                        } else {
                            news.setContentMsg(dataObject.getString("contentMsg"));
                        }
                        if (dataObject.isNull("msgTime")) {
                            news.setMsgTime("");
                        } else {
                            // Keeps only year, month and day of the timestamp, dropping the time
                            // of day.
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                            news.setMsgTime(DateFormatHelper.formatTimeWith(dataObject.getLong("msgTime"), format));
                        }
                        // A null or empty content string was mapped to "" above, and such items
                        // are skipped so no blank rows appear.
                        if (!news.getContentMsg().equals("")) {
                            activity.newsItems.add(news);
                        }
                        break;
                    //服务器繁忙请稍候再试
                    case 400:
                        Toast.makeText(activity, "服务器繁忙请稍后再试", Toast.LENGTH_SHORT).show();
                        break;
                    // Unhandled statuses leave newsItems unchanged. onAfter still redraws it.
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
