/*
 * Click handler for a title bar's back button that finishes the activity it was created with, as
 * set up by ActivityHelper.initTitle.
 */
package com.evtaren.huizhengrentong.util;

import android.app.Activity;
import android.view.View;

class TitleBackListener implements View.OnClickListener {
    final Activity activity;

    TitleBackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
