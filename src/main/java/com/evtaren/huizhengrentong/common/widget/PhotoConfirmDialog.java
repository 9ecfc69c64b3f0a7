package com.evtaren.huizhengrentong.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evtaren.huizhengrentong.R;

/**
 * 提示确认照片的对话框，只有“我知道了”一个按钮
 */
public class PhotoConfirmDialog extends Dialog implements View.OnClickListener {
    private PopupCancelListener confirmListener;

    public interface PopupCancelListener {
        void onCancel();
    }

    public PhotoConfirmDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message);
        ((TextView) findViewById(R.id.dialog_tv_message)).setText("请确认身份证照片清晰、信息完整后再提交");
        TextView confirmButton = findViewById(R.id.dialog_bt_positive);
        confirmButton.setText("我知道了");
        confirmButton.setOnClickListener(this);
        findViewById(R.id.dialog_bt_negative).setVisibility(View.GONE);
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
