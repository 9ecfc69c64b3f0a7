/*
 * Lets the user change the stored phone number and/or address and posts them to the update
 * endpoint. An intent extra "i" equal to 4 switches to edit mode, with no back button in the title
 * and the back key blocked. In that mode the screen can only be left through the save button.
 * onClick validates, saveInformation sends the request, and InformationSaveCallback handles the
 * reply.
 */
package com.evtaren.huizhengrentong.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evtaren.huizhengrentong.R;
import com.evtaren.huizhengrentong.util.ActivityHelper;
import com.evtaren.huizhengrentong.common.BaseActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;

public class InformationActivity extends BaseActivity implements View.OnClickListener {

    ProgressDialog progressDialog;
    private EditText phoneEdit;
    private EditText addressEdit;
    private Button keepButton;
    /**
     * Sent as-is when a field is left blank, so an untouched field goes out as the empty string;
     * values are not cleared between clicks.
     */
    String newPhone = "";
    String newAddress = "";
    /**
     * Set only in onCreate and read by onKeyDown.
     */
    private boolean editMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);

        if(getIntent().getIntExtra("i" , 0) == 4){
            ActivityHelper.initTitleNoBack(InformationActivity.this,"编辑个人信息");
            editMode = true;
        }else{
            ActivityHelper.initTitle(InformationActivity.this,"编辑个人信息");
        }

        ActivityHelper.addActivity(InformationActivity.this);
        initViews();
        setListeners();
    }

    private void setListeners() {
        keepButton.setOnClickListener(this);
    }

    private void initViews() {
        phoneEdit = (EditText) findViewById(R.id.information_et_phone);
        addressEdit = (EditText) findViewById(R.id.information_et_address);
        keepButton = (Button) findViewById(R.id.information_bt_keep);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.information_bt_keep:
                // Both fields blank after trimming: no request, only result 4, which
                // ExamineActivity's request 4 handler uses to refresh.
                if(phoneEdit.getText().toString().trim().equals("") && addressEdit.getText().toString().trim().equals("")){
                    setResult(4 , new Intent());
                    finish();
                }else if(!phoneEdit.getText().toString().trim().equals("")){
                    if(ActivityHelper.isPhoneValid(phoneEdit.getText().toString().trim())){
                        newPhone = phoneEdit.getText().toString().trim();
                        if(!addressEdit.getText().toString().trim().equals("")){
                            newAddress = addressEdit.getText().toString().trim();
                        }
                        saveInformation();
                    }else{
                        Toast.makeText(InformationActivity.this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
                    }
                }else if(!addressEdit.getText().toString().trim().equals("")){
                    newAddress = addressEdit.getText().toString().trim();
                    saveInformation();
                }
                break;
        }
    }

    private void saveInformation() {
        // The dialog is configured here but not shown; the callback receives this activity.
        progressDialog = new ProgressDialog(InformationActivity.this);
        progressDialog.setMessage("请稍后...");
        progressDialog.setCancelable(false);

        // createParams supplies the base fields; the two keys added here carry the edits.
        HashMap<String, String> params = ActivityHelper.createParams();
        params.put("cAddress",newAddress);
        params.put("cTelephone",newPhone);
        OkHttpUtils.post()
                .url("https://203.0.113.10:9091/user/update")
                .params(params)
                .build()
                .execute(new InformationSaveCallback(InformationActivity.this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityHelper.removeActivity(InformationActivity.this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result = false;
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                // 编辑模式下屏蔽返回键
                if(editMode) {
                    result = true;
                    break;
                }
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }
}
