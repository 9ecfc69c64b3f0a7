/*
 * Dismisses a PhotoConfirmDialog when its popup cancel callback fires, for use by
 * AgainCardActivity; no other state of the activity changes.
 */
package com.evtaren.huizhengrentong.activity;

import com.evtaren.huizhengrentong.common.widget.PhotoConfirmDialog;

class AgainCardDismissListener implements PhotoConfirmDialog.PopupCancelListener {
    final AgainCardActivity activity;
    final PhotoConfirmDialog dialog;

    AgainCardDismissListener(AgainCardActivity activity, PhotoConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
