/*
 * Shows the outcome of a face recognition review, chosen by the integer extra success. A value of
 * 200 shows a pass screen, schedules DistinguishExitRunnable after five seconds on a Handler, and
 * wires the next button. A value of 401 shows a red failure message with a retry button. When the
 * stored frequency is above 2, it also shows a technical-support block with the phone and address
 * extras. onRequestPermissionsResult dials the phone extra once permission request 0 is granted.
 */
package com.evtaren.huizhengrentong.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtaren.huizhengrentong.R;
import com.evtaren.huizhengrentong.common.BaseActivity;
import com.evtaren.huizhengrentong.util.ActivityHelper;
import com.evtaren.huizhengrentong.util.PreferenceHelper;

/**
 * 功能: 识别审核Activity
 **/

public class DistinguishActivity extends BaseActivity {

    private ImageView statusImage;
    private TextView titleText;
    private TextView descText;
    private TextView phoneText;
    private TextView addrText;
    private Button nextButton;
    private LinearLayout techLayout; // 技术提示
    private LinearLayout applyLayout; // 申请表
    /**
     * Read from preferences in onCreate and used only in the 401 branch of showResult.
     */
    int frequency; // 次数

    /**
     * Created only in the 200 branch, so it stays null otherwise.
     */
    Handler handler;
    private int resultCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distinguish);
        ActivityHelper.addActivity(this); // 添加Activity到堆栈
        ActivityHelper.initTitle(this, "识别审核");
        // Defaults to 0 when no count has been stored.
        frequency = (int) PreferenceHelper.get(this, "frequency", 0); // 读取保存的次数
        findViews();
        showResult();
    }

    /**
     * 显示识别审核结果
     */
    private void showResult() {
        // A missing extra gives 0, which matches neither branch, so the views keep their layout
        // defaults and no listeners are set.
        resultCode = getIntent().getIntExtra("success", 0);
        if (resultCode == 200) {
            statusImage.setBackgroundResource(R.drawable.shtg_icon);
            titleText.setText("面部识别审核通过");
            descText.setText("祝您身体健康，5秒后自动返回首页");
            nextButton.setText("下一步");
            handler = new Handler();
            // The 5000 ms delay matches the five seconds promised in the text above.
            handler.postDelayed(new DistinguishExitRunnable(this), 5000);
            nextButton.setOnClickListener(new DistinguishCancelClickListener(this));
        } else if (resultCode == 401) {
            statusImage.setBackgroundResource(R.drawable.shwtg_icon);
            titleText.setText("审核未通过");
            titleText.setTextColor(getResources().getColor(R.color.colorRed));
            descText.setText("抓取面部的时候请按照提示操作");
            nextButton.setText("重新识别面部");
            nextButton.setOnClickListener(new DistinguishRetryClickListener(this));
            // Above 2 means 3 or more. For example, a stored 3 shows the support block, while 2
            // does not.
            if (frequency > 2) {
                techLayout.setVisibility(View.VISIBLE);
                phoneText.setText(getIntent().getStringExtra("phone"));
                addrText.setText(getIntent().getStringExtra("addr"));
                phoneText.setOnClickListener(new DistinguishPhoneClickListener(this));
                applyLayout.setOnClickListener(new DistinguishTechnologyClickListener(this));
            }
        }
    }

    private void findViews() {
        statusImage = this.findViewById(R.id.distinguish_iv_image);
        titleText = this.findViewById(R.id.distinguish_tv_text);
        descText = this.findViewById(R.id.distinguish_tv_text1);
        phoneText = this.findViewById(R.id.distinguish_tv_phone);
        addrText = this.findViewById(R.id.distinguish_tv_addr);
        nextButton = this.findViewById(R.id.distinguish_bt_next);
        techLayout = this.findViewById(R.id.distinguish_ll_technology);
        applyLayout = this.findViewById(R.id.distinguish_ll_apply);
        // The apply block starts hidden. The failure branch attaches a listener to it but does not
        // change its visibility.
        applyLayout.setVisibility(View.GONE);
    }

    /**
     * 发起拨号的回调方法
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 0:
                // The first grant result is checked, then CALL_PHONE is checked again before
                // ACTION_CALL dials tel: followed by the phone extra.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //用户同意使用权限
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:" + getIntent().getStringExtra("phone"));
                        intent.setData(data);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with ActivityHelper.addActivity in onCreate.
        super.onDestroy();
        // 结束Activity
        ActivityHelper.removeActivity(this);
    }
}
