/*
 * Single-button message dialog asking the user to fill in a phone number. The positive button is
 * the only view wired to onClick, so every click is reported as onEdit to the listener, if one is
 * set. The dialog does not close itself, so the listener has to dismiss it.
 */
package com.evtaren.huizhengrentong.common.widget;

import android.content.Context;
import android.view.View;

/**
 * 提示完善个人信息的对话框，只有“去编辑”一个按钮
 */
public class ChoiceDialog extends MessageDialog {
    private ChoiceListener choiceListener;

    public interface ChoiceListener {
        void onEdit();
    }

    public ChoiceDialog(Context context) {
        super(context, "您还没有填写手机号码，请先完善个人信息", "去编辑", false);
    }

    public void setChoiceListener(ChoiceListener choiceListener) {
        this.choiceListener = choiceListener;
    }

    @Override
    public void onClick(View v) {
        if (choiceListener != null) {
            choiceListener.onEdit();
        }
    }
}
