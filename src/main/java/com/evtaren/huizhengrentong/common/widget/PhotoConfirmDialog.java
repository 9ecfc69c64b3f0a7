/*
 * Single-button notice asking the user to check the ID-card photo before submitting. A click on
 * its only shown button is passed to the listener's onCancel, and clicks do nothing while no
 * listener is set. The dialog does not dismiss itself.
 */
package com.evtaren.huizhengrentong.common.widget;

import android.content.Context;
import android.view.View;

/**
 * 提示确认照片的对话框，只有“我知道了”一个按钮
 */
public class PhotoConfirmDialog extends MessageDialog {
    private PopupCancelListener confirmListener;

    public interface PopupCancelListener {
        void onCancel();
    }

    public PhotoConfirmDialog(Context context) {
        super(context, "请确认身份证照片清晰、信息完整后再提交", "我知道了", false);
    }

    public void setOnConfirmListener(PopupCancelListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onClick(View v) {
        if (confirmListener != null) {
            confirmListener.onCancel();
        }
    }
}
