/*
 * Retry button handler for DistinguishActivity: it counts one more attempt, saves the new count
 * under the frequency preference key, and finishes with result code 3.
 */
package com.evtaren.huizhengrentong.activity;

import android.view.View;

import com.evtaren.huizhengrentong.util.PreferenceHelper;

class DistinguishRetryClickListener implements View.OnClickListener {
    final DistinguishActivity activity;

    DistinguishRetryClickListener(DistinguishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //次数加1并保存，然后返回结果3，结束该activity
        activity.frequency++;
        // The count is written before finish so the stored frequency already holds the new value
        // when the caller handles result 3.
        PreferenceHelper.put(activity, "frequency", activity.frequency);
        activity.setResult(3);
        activity.finish();
    }
}
