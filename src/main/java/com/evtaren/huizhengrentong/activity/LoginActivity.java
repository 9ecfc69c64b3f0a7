/*
 * Collects a name and an ID card number, checks them locally and posts them as login credentials,
 * with LoginCallback handling the reply. On creation it resets the "frequency" preference to 0 and
 * prefills the last saved name and card from preferences. It also posts a version check answered
 * through VersionCheckCallback. When permission request 0 is granted it builds an AppUpdater from
 * versionInfo and starts the update. Two back presses within 3 seconds, or the quit text, exit
 * through AppManager.
 */
package com.evtaren.huizhengrentong.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtaren.huizhengrentong.R;
import com.evtaren.huizhengrentong.update.AppUpdater;
import com.evtaren.huizhengrentong.util.ActivityHelper;
import com.evtaren.huizhengrentong.util.AppManager;
import com.evtaren.huizhengrentong.util.PreferenceHelper;
import com.evtaren.huizhengrentong.common.BaseActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.Character.UnicodeBlock;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener{
    private Button nextButton;
    EditText nameEdit;
    EditText cardEdit;
    private TextView quitText;
    ProgressDialog progressDialog;
    /**
     * Supplies appVersionStr and downLoadUrl to the updater in onRequestPermissionsResult.
     */
    JSONObject versionInfo;
    LinearLayout contentLayout;
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    /**
     * Applied only to nameEdit in initViews; the card field gets no input filter.
     */
    private InputFilter nameFilter = new LoginInputFilter(LoginActivity.this);

    /**
     * Classifies one UTF-16 char by Unicode block: CJK unified, extension A and compatibility
     * ideographs, general and CJK punctuation, and half/full-width forms count. Example: 'A' is
     * BASIC_LATIN, so false; a full-width comma is in HALFWIDTH_AND_FULLWIDTH_FORMS, so true.
     * Characters beyond the BMP arrive as surrogate halves and return false.
     */
    public static boolean isChineseChar(char c) {
        UnicodeBlock ub = UnicodeBlock.of(c);
        if (ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || ub == UnicodeBlock.GENERAL_PUNCTUATION
                || ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        ActivityHelper.addActivity(LoginActivity.this);

        // Overwritten with 0 each time this screen is created.
        PreferenceHelper.put(LoginActivity.this, "frequency", 0);

        initViews();
        fillSavedAccount();
        // Sent as soon as the views exist; the request runs asynchronously and does not block the
        // form.
        checkVersion();   //检查版本
        setListeners();      //注册监听器
    }

    private void fillSavedAccount() {
        String name = (String) PreferenceHelper.get(this,"loginName", "");
        String card = (String) PreferenceHelper.get(this,"loginCard", "");
        nameEdit.setText(name);
        cardEdit.setText(card);
    }

    private void checkVersion() {
        Map<String, String> params = new HashMap<>();
        // Fixed value sent as appVersionNum with the version check.
        params.put("appVersionNum","107");
        OkHttpUtils.post()
                .params(params)
                .url("https://203.0.113.10:9091/check/version")
                .build()
                .execute(new VersionCheckCallback(LoginActivity.this));
    }

    private void setListeners() {
        nextButton.setOnClickListener(this);
        quitText.setOnClickListener(this);
        // Each field gets its own global-layout listener class, called on every layout pass of its
        // view tree.
        nameEdit.getViewTreeObserver().addOnGlobalLayoutListener(new LoginKeyboardListener(LoginActivity.this));
        cardEdit.getViewTreeObserver().addOnGlobalLayoutListener(new LoginKeyboardVisibilityListener(LoginActivity.this));
    }

    private void initViews() {
        nextButton = (Button) findViewById(R.id.login_bt_next);
        nameEdit = (EditText) findViewById(R.id.login_name);
        cardEdit = (EditText) findViewById(R.id.login_card);
        quitText = (TextView) findViewById(R.id.login_tv_quit);
        nameEdit.setFilters(new InputFilter[]{nameFilter});
        contentLayout = (LinearLayout) findViewById(R.id.login_ll);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.login_bt_next:
                // The name is checked untrimmed, so a name of only spaces passes here, but login()
                // trims it and sends an empty username. The card is trimmed before both the empty
                // check and isIdCardValid.
                if(nameEdit.getText().toString().length() > 0){
                    if(cardEdit.getText().toString().trim().length() > 0){
                        if(ActivityHelper.isIdCardValid(cardEdit.getText().toString().trim())){
                            login();
                        }else{
                            Toast.makeText(LoginActivity.this, "身份证号填写错误", Toast.LENGTH_LONG).show();
                        }
                    }else{
                        Toast.makeText(LoginActivity.this, "请填写身份证号", Toast.LENGTH_LONG).show();
                    }
                }else{
                    Toast.makeText(LoginActivity.this, "请填写姓名", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.login_tv_quit:
                AppManager.getInstance().exit(LoginActivity.this);
                break;
        }
    }

    private void login() {
        // The dialog is configured but not shown here; LoginCallback receives the activity.
        progressDialog = new ProgressDialog(LoginActivity.this);
        progressDialog.setMessage("请稍后...");
        progressDialog.setCancelable(false);

        Map<String, String> params = new HashMap<>();
        params.put("username",nameEdit.getText().toString().trim());
        // The trimmed ID card number is sent in the password field.
        params.put("password",cardEdit.getText().toString().trim());
        OkHttpUtils.post()
                .params(params)
                .url("https://203.0.113.10:9091/user/login")
                .build()
                .execute(new LoginCallback(LoginActivity.this));
    }

    /**
     * Same 3000 ms double-press rule as in ExamineActivity; starting at 0, the first back press
     * only shows the hint.
     */
    public long lastBackTime = 0;
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long currentTime = System.currentTimeMillis();
            if ((currentTime - lastBackTime) > 3000) {
                Toast.makeText(LoginActivity.this, "再按一次退出", Toast.LENGTH_SHORT).show();
                lastBackTime = currentTime;
            } else {
                AppManager.getInstance().exit(LoginActivity.this);
            }
            result = true;
        } else {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityHelper.removeActivity(LoginActivity.this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 0: {
                // An empty grantResults means the request was cancelled and nothing happens; only
                // the first permission's grant is checked.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AppUpdater appUpdate = null;
                    try {
                        appUpdate = new AppUpdater(this, versionInfo.getString("appVersionStr"), versionInfo.getString("downLoadUrl"));
                        appUpdate.update();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
        }
    }


}
