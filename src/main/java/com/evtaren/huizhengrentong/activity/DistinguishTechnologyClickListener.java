/*
 * Click handler in DistinguishActivity that opens TechnologyActivity and finishes the current
 * screen, so going back from that form does not return here; no result code is set.
 */
package com.evtaren.huizhengrentong.activity;

import android.content.Intent;
import android.view.View;

class DistinguishTechnologyClickListener implements View.OnClickListener {
    final DistinguishActivity activity;

    DistinguishTechnologyClickListener(DistinguishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, TechnologyActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
