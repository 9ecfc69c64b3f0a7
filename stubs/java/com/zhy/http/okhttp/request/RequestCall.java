/*
 * Stand-in for okhttputils' RequestCall: runs the request on OkHttp's threads and hands the
 * outcome to the callback on the main thread, onAfter last whatever the outcome.
 */
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public void execute(StringCallback callback) {
        callback.onBefore(request);
        OkHttpUtils.getClient().newCall(request).enqueue(new MainThreadCallback(callback));
    }

    static class MainThreadCallback implements Callback, Runnable {
        final StringCallback callback;
        final Handler handler = new Handler(Looper.getMainLooper());
        Call call;
        Exception error;
        String body;

        MainThreadCallback(StringCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            this.call = call;
            this.error = e;
            handler.post(this);
        }

        @Override
        public void onResponse(Call call, Response response) {
            this.call = call;
            try {
                if (response.isSuccessful()) {
                    body = response.body().string();
                } else {
                    error = new IOException("HTTP " + response.code());
                }
            } catch (IOException e) {
                error = e;
            } finally {
                response.close();
            }
            handler.post(this);
        }

        @Override
        public void run() {
            try {
                if (error != null) {
                    callback.onError(call, error);
                } else {
                    callback.onResponse(body);
                }
            } finally {
                callback.onAfter();
            }
        }
    }
}
