/*
 * Form for requesting on-site technical service. onCreate looks up the views, fills phone and
 * address from the shared User, and then attaches a radio-group listener, an edit link that opens
 * the information screen and a submit handler. When the edit flow returns request code 1 with
 * result code 4, loadUserInfo runs again so the edited details appear.
 */
package com.evtaren.huizhengrentong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evtaren.huizhengrentong.R;
import com.evtaren.huizhengrentong.util.ActivityHelper;
import com.evtaren.huizhengrentong.common.BaseActivity;
import com.evtaren.huizhengrentong.mode.User;

/**
 * 上门技术申请表单的Activity
 */
public class TechnologyActivity extends BaseActivity {
    /**
     * checkedRadio, otherInput and textBuffer are package-private, so classes in this package,
     * such as the listeners built in bindListeners, can reach them.
     */
    RadioButton       checkedRadio;
    EditText          otherInput;  //其他选项输入框
    StringBuffer      textBuffer = new StringBuffer();

    private RadioGroup radioGroup;
    private TextView editView;
    private TextView nameView;
    private TextView phoneView;
    private TextView addressView;
    private Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_technology);
        ActivityHelper.initTitle(this, "上门技术申请表单");
        ActivityHelper.addActivity(this);
        // initViews must run first, because loadUserInfo and bindListeners call methods on views
        // that are null until they are found.
        initViews();
        loadUserInfo();
        bindListeners();
    }

    private void bindListeners() {
        radioGroup.setOnCheckedChangeListener(new TechnologyRadioListener(this));
        editView.setOnClickListener(new OpenInformationListener(this));
        submitButton.setOnClickListener(new ConfirmClickListener(this));
    }

    /**
     * Only phone and address are filled from User; nameView is looked up but not given text here.
     */
    private void loadUserInfo() {
        User user = User.getInstance();
        phoneView.setText(user.phoneNumber);
        addressView.setText(user.address);
    }

    private void initViews() {
        radioGroup = (RadioGroup) findViewById(R.id.technology_radio_group);
        otherInput = (EditText) findViewById(R.id.technology_other);
        editView = (TextView) findViewById(R.id.technology_tv_edit);
        nameView = (TextView) findViewById(R.id.technology_tv_name);
        phoneView = (TextView) findViewById(R.id.technology_tv_phone);
        addressView = (TextView) findViewById(R.id.technology_tv_address);
        submitButton = (Button) findViewById(R.id.technology_bt_submission);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result 4 reloads; InformationSaveCallback finishes with result
        // 4 after a successful save, and other outcomes leave the fields as they are.
        if (requestCode == 1) {
            if (resultCode == 4) {
                loadUserInfo();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityHelper.removeActivity(this);
    }

}
