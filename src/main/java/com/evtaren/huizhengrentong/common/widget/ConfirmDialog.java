package com.evtaren.huizhengrentong.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evtaren.huizhengrentong.R;

/**
 * 确认提交的对话框，带“确定”和“取消”按钮
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private AlertConfirmListener positiveListener;
    private AlertCancelListener negativeListener;

    public interface AlertConfirmListener {
        void onConfirm();
    }

    public interface AlertCancelListener {
        void onCancel();
    }

    public ConfirmDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message);
        ((TextView) findViewById(R.id.dialog_tv_message)).setText("确认提交身份信息吗？");
        findViewById(R.id.dialog_bt_positive).setOnClickListener(this);
        findViewById(R.id.dialog_bt_negative).setOnClickListener(this);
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
