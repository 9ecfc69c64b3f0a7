/*
 * Stand-in for okhttputils' StringCallback: the response body as a string, on the main thread.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;

public abstract class StringCallback {

    /**
     * Called on the caller's thread before the request goes out.
     */
    public void onBefore(Request request) {
    }

    /**
     * Called after onResponse or onError.
     */
    public void onAfter() {
    }

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(String response);
}
