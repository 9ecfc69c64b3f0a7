/*
 * Click handler that appends the text typed into the activity's other-input field to its shared
 * text buffer, then closes the activity.
 */
package com.evtaren.huizhengrentong.activity;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final TechnologyActivity activity;

    ConfirmClickListener(TechnologyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.otherInput.getText().equals("")) {
            activity.textBuffer.append(activity.otherInput.getText());
        }
        activity.finish();
    }
}
