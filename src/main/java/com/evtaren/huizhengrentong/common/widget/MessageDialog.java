/*
 * Shared base for the app's prompt dialogs. The constructor inflates dialog_message and fills in
 * the message and the positive button's text. It registers the subclass's onClick on the positive
 * button, and on the negative button too when withNegative is true.
 */
package com.evtaren.huizhengrentong.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evtaren.huizhengrentong.R;

/**
 * 提示对话框的公共部分：一段提示文字，一个确认按钮，可选一个取消按钮
 */
abstract class MessageDialog extends Dialog implements View.OnClickListener {

    MessageDialog(Context context, String message, String positiveText, boolean withNegative) {
        super(context);
        // Must come before setContentView, because Android throws if a window feature is requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message);
        ((TextView) findViewById(R.id.dialog_tv_message)).setText(message);
        TextView positiveButton = findViewById(R.id.dialog_bt_positive);
        positiveButton.setText(positiveText);
        positiveButton.setOnClickListener(this);
        View negativeButton = findViewById(R.id.dialog_bt_negative);
        if (withNegative) {
            negativeButton.setOnClickListener(this);
        } else {
            // Hidden rather than only left without a listener, so single-button dialogs show one
            // button.
            negativeButton.setVisibility(View.GONE);
        }
    }
}
