package com.evtaren.huizhengrentong.activity;

import android.Manifest;
import android.support.v4.app.ActivityCompat;
import android.view.View;

/**
 * Asks for CALL_PHONE under request code 0; DistinguishActivity dials once it is granted.
 */
class DistinguishPhoneClickListener implements View.OnClickListener {
    final DistinguishActivity activity;

    DistinguishPhoneClickListener(DistinguishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 0);
    }
}
