/*
 * ChoiceDialog edit callback for ExamineActivity: it opens InformationActivity with extra i = 4
 * under request code 4, then dismisses the dialog. The outcome arrives in ExamineActivity's
 * onActivityResult with request code 4.
 */
package com.evtaren.huizhengrentong.activity;

import android.content.Intent;

import com.evtaren.huizhengrentong.common.widget.ChoiceDialog;

class ExamineEditListener implements ChoiceDialog.ChoiceListener {
    final ExamineActivity activity;
    final ChoiceDialog    dialog;

    ExamineEditListener(ExamineActivity activity, ChoiceDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onEdit() {
        Intent intent = new Intent(activity, InformationActivity.class);
        intent.putExtra("i", 4);
        activity.startActivityForResult(intent, 4);
        dialog.dismiss();
    }

}
