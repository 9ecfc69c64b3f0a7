/*
 * Cancel button handler for DistinguishActivity: it clears the activity's handler field, reports
 * result code 2 to the caller and finishes.
 */
package com.evtaren.huizhengrentong.activity;

import android.view.View;

class DistinguishCancelClickListener implements View.OnClickListener {
    final DistinguishActivity activity;

    DistinguishCancelClickListener(DistinguishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handler = null;
        activity.setResult(2);
        activity.finish();
    }
}
