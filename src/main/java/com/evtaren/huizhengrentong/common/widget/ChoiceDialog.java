package com.evtaren.huizhengrentong.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evtaren.huizhengrentong.R;

/**
 * 提示完善个人信息的对话框，只有“去编辑”一个按钮
 */
public class ChoiceDialog extends Dialog implements View.OnClickListener {
    private ChoiceListener choiceListener;

    public interface ChoiceListener {
        void onEdit();
    }

    public ChoiceDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message);
        ((TextView) findViewById(R.id.dialog_tv_message)).setText("您还没有填写手机号码，请先完善个人信息");
        TextView editButton = findViewById(R.id.dialog_bt_positive);
        editButton.setText("去编辑");
        editButton.setOnClickListener(this);
        findViewById(R.id.dialog_bt_negative).setVisibility(View.GONE);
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
