/*
 * Click handler that starts InformationActivity for a result with request code 0x01, so the
 * returned result reaches TechnologyActivity's onActivityResult under that code.
 */
package com.evtaren.huizhengrentong.activity;

import android.content.Intent;
import android.view.View;

class OpenInformationListener implements View.OnClickListener {
    final TechnologyActivity activity;

    OpenInformationListener(TechnologyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, InformationActivity.class);
        activity.startActivityForResult(intent, 0x01);
    }
}
