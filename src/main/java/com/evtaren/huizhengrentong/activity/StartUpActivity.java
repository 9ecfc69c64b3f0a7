/*
 * Full-screen splash screen: it registers with ActivityHelper, drops the title bar and sets the
 * fullscreen flag, then runs StartUpJumpTask after a 2000 ms delay. No layout is set, so the
 * window shows only its background until the task runs.
 */
package com.evtaren.huizhengrentong.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.evtaren.huizhengrentong.util.ActivityHelper;
import com.evtaren.huizhengrentong.common.BaseActivity;

/**
 * “启动页”
 */
public class StartUpActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.addActivity(this);
        //强制让APP用全屏模式显示
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//强制用全屏模式显示

        //延迟两秒钟后执行启动任务
        new Handler().postDelayed(new StartUpJumpTask(this), 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityHelper.removeActivity(this);
    }
}
