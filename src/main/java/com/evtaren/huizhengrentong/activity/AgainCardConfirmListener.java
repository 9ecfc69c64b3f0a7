/*
 * Handles the confirm action of AgainCardActivity's ConfirmDialog. The entered trueName and cardId
 * are compared with the values saved under loginName and loginCard. Only an exact match on both
 * starts activity.uploadInfo(); otherwise a mismatch toast is shown.
 */
package com.evtaren.huizhengrentong.activity;

import android.widget.Toast;

import com.evtaren.huizhengrentong.util.PreferenceHelper;
import com.evtaren.huizhengrentong.common.widget.ConfirmDialog;

class AgainCardConfirmListener implements ConfirmDialog.AlertConfirmListener {
    final AgainCardActivity activity;
    final ConfirmDialog dialog;

    AgainCardConfirmListener(AgainCardActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        // equals is called on the activity fields, so trueName and cardId must be non-null here,
        // while a missing preference falls back to the given default.
        if (activity.trueName.equals(PreferenceHelper.getString(activity, "loginName", ""))
                && activity.cardId.equals(PreferenceHelper.getString(activity, "loginCard", ""))) {
            activity.uploadInfo();
        } else {
            Toast.makeText(activity, "用户信息不匹配", Toast.LENGTH_SHORT).show();
        }
        // The dialog closes on both branches, after the upload has been started or the toast
        // shown.
        dialog.dismiss();
    }
}
