/*
 * Two-button confirmation dialog for submitting identity information, built on MessageDialog with
 * the negative button shown. onClick tells the buttons apart by view id: the positive button calls
 * onConfirm and any other click calls onCancel. If the matching listener is not set, the click
 * does nothing, and neither path dismisses the dialog itself.
 */
package com.evtaren.huizhengrentong.common.widget;

import android.content.Context;
import android.view.View;

import com.evtaren.huizhengrentong.R;

/**
 * 确认提交的对话框，带“确定”和“取消”按钮
 */
public class ConfirmDialog extends MessageDialog {
    private AlertConfirmListener positiveListener;
    private AlertCancelListener negativeListener;

    public interface AlertConfirmListener {
        void onConfirm();
    }

    public interface AlertCancelListener {
        void onCancel();
    }

    public ConfirmDialog(Context context) {
        super(context, "确认提交身份信息吗？", "确定", true);
    }

    public void setOnPositiveListener(AlertConfirmListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public void setOnNegativeListener(AlertCancelListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_bt_positive) {
            if (positiveListener != null) {
                positiveListener.onConfirm();
            }
        } else if (negativeListener != null) {
            negativeListener.onCancel();
        }
    }
}
