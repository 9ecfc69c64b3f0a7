/*
 * Application subclass that keeps the application Context in a static field when the process
 * starts, for getContext to return. It also installs the OkHttp client shared by OkHttpUtils, with
 * ServerInterceptor added so requests can be sent to another server chosen by a system property.
 */
package com.evtaren.huizhengrentong.common;

import android.app.Application;
import android.content.Context;

import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.OkHttpClient;

/**
 * 应用入口：保存全局Context，并设置网络请求所用的客户端
 */
public class HuiRenApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        OkHttpUtils.initClient(new OkHttpClient.Builder()
                .addInterceptor(new ServerInterceptor())
                .build());
    }

    public static Context getContext() {
        return context;
    }
}
