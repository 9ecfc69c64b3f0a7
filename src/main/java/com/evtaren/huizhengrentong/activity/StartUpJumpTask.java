/*
 * Runnable for the start-up screen that opens LoginActivity and then finishes StartUpActivity, so
 * going back from login does not return to it.
 */
package com.evtaren.huizhengrentong.activity;

import android.content.Intent;

class StartUpJumpTask implements Runnable {
    final StartUpActivity activity;

    StartUpJumpTask(StartUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        //跳转到登录界面
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        //销毁掉启动页
        activity.finish();
    }
}
