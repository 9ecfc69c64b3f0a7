/*
 * Answers the cancel action of a ConfirmDialog shown for AgainCardActivity by dismissing that
 * dialog; nothing else in the activity is touched.
 */
package com.evtaren.huizhengrentong.activity;

import com.evtaren.huizhengrentong.common.widget.ConfirmDialog;

class AgainCardCancelListener implements ConfirmDialog.AlertCancelListener {
    final AgainCardActivity activity;
    final ConfirmDialog dialog;

    AgainCardCancelListener(AgainCardActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
