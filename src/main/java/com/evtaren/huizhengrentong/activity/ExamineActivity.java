/*
 * Shows the current user's pension audit record, read from the shared User singleton, and runs the
 * face-check audit as a chain of activity results. onCreate fills the views, opens a ChoiceDialog
 * when the stored phone equals a fixed placeholder, then wires clicks. The examine button starts
 * FaceDetection_Camera with request 1, after a camera permission check on Android 6.0 and later.
 * Its result opens DistinguishActivity with request 2, whose reply either marks the audit done on
 * screen or restarts the camera. A bottom menu dialog opens the information editor (request 4,
 * which refreshes this screen on return) or the notice list, or logs out.
 */
package com.evtaren.huizhengrentong.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtaren.huizhengrentong.R;
import com.evtaren.huizhengrentong.util.ActivityHelper;
import com.evtaren.huizhengrentong.util.AppManager;
import com.evtaren.huizhengrentong.util.DateFormatHelper;
import com.evtaren.huizhengrentong.util.SessionHelper;
import com.evtaren.huizhengrentong.common.BaseActivity;
import com.evtaren.huizhengrentong.common.AppConstants;
import com.evtaren.huizhengrentong.common.widget.ChoiceDialog;
import com.evtaren.huizhengrentong.mode.User;
import com.kernal.facedetection.FaceDetection_Camera;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Serves as the single click listener for both the screen's own views and the bottom dialog's
 * rows, dispatching on view id in onClick.
 */
public class ExamineActivity extends BaseActivity implements View.OnClickListener  {
    /**
     * Rebuilt on every menu tap by showBottomDialog, so the dialog-row cases in onClick always
     * dismiss the instance shown last.
     */
    private Dialog bottomDialog;
    private ImageView menuIcon;
    private RelativeLayout informationLayout;
    private RelativeLayout newsLayout;
    private RelativeLayout quitLayout;
    private ImageView closeIcon;
    private Button examineButton;
    private TextView recordText;
    private TextView cardIdText;
    private TextView insuranceNameText;
    private TextView timeText;
    private TextView phoneText;
    private TextView thisTimeText;
    private TextView nextTimeText;
    private TextView addressText;
    private CircleImageView headPortrait;
    private LinearLayout contentLayout;
    /**
     * Holds the "success" code from the camera result; it is a field because the onActivityResult
     * parameter of the same name shadows it, hence the explicit this.resultCode.
     */
    private int resultCode;
    /**
     * Set only when the camera reports 200 and read later when DistinguishActivity returns result
     * 2, so both values must survive between the two results.
     */
    private Long checkTime;
    private Long nextCheckTime;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at 0 makes
     * the first press always show the hint.
     */
    public long lastBackTime = 0;

    /**
     * All three are requested together when the camera permission is missing, but only the grant
     * at index 0 (camera) is checked in onRequestPermissionsResult.
     */
    private String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    private User user = User.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examine);
        // Registers this screen with ActivityHelper; onDestroy removes it again.
        ActivityHelper.addActivity(ExamineActivity.this);
        initViews();
        // If the date parse inside showUserInfo throws, the trace is printed and the plain text
        // fields set after the audit block stay unfilled.
        try {
            showUserInfo();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Runs after showUserInfo so the phone check sees the same user data just displayed.
        checkPhoneNumber();
        setListeners();
    }

    private void checkPhoneNumber() {
        // Exact match against the placeholder literal, with no trimming; setCancelable(false)
        // means back or an outside tap cannot close the dialog, so the user must answer it through
        // ExamineEditListener.
        if(user.phoneNumber.equals("暂无信息")) {
            ChoiceDialog choiceDialog = new ChoiceDialog(ExamineActivity.this);
            choiceDialog.setCancelable(false);
            choiceDialog.show();
            choiceDialog.setChoiceListener(new ExamineEditListener(ExamineActivity.this, choiceDialog));
        }
    }

    /**
     * Status "0" is treated as audit done: shows the completion block with the pressed portrait
     * and hides the examine button. Other statuses leave those views as inflated, and nothing here
     * hides them again once shown.
     */
    private void showUserInfo() throws ParseException {
        if(user.auditStatus.equals("0")){
            contentLayout.setVisibility(View.VISIBLE);
            headPortrait.setBackgroundResource(R.drawable.inpro_photo_icon_pre);
            // lastTime is parsed with this year-month-day pattern and reprinted as yyyy-MM-dd for
            // the completion line, while timeText below shows the raw string.
            SimpleDateFormat f=new SimpleDateFormat("yyyy年MM月dd日");
            thisTimeText.setText("本档期养老审核已完成 " + DateFormatHelper.formatTime(DateFormatHelper.parseTime(user.lastTime, f),"yyyy-MM-dd"));
            nextTimeText.setText("下次养老审核时间预计在 " + user.estimatedTime);
            examineButton.setVisibility(View.GONE);
        }
        cardIdText.setText(user.cardId);
        insuranceNameText.setText(user.insurancePlace);
        timeText.setText(user.lastTime);
        phoneText.setText(user.phoneNumber);
        addressText.setText(user.address);
    }

    private void setListeners() {
        menuIcon.setOnClickListener(this);
        examineButton.setOnClickListener(this);
        recordText.setOnClickListener(this);
    }

    /**
     * Must run before showUserInfo and setListeners, which dereference these fields.
     */
    private void initViews(){
        headPortrait = (CircleImageView) findViewById(R.id.examine_civ_head_portrait);
        examineButton= (Button) findViewById(R.id.examine_bt_examine);
        menuIcon = (ImageView) findViewById(R.id.examine_iv_menu);
        recordText = (TextView) findViewById(R.id.examine_tv_record);
        cardIdText = (TextView) findViewById(R.id.examine_tv_card_id);
        insuranceNameText = (TextView) findViewById(R.id.examine_tv_insurance_name);
        timeText = (TextView) findViewById(R.id.examine_tv_time);
        phoneText = (TextView) findViewById(R.id.examine_tv_phone_number);
        addressText = (TextView) findViewById(R.id.examine_tv_address_name);
        thisTimeText = (TextView) findViewById(R.id.examine_tv_this_time);
        nextTimeText = (TextView) findViewById(R.id.examine_tv_next_time);
        contentLayout = (LinearLayout) findViewById(R.id.examine_ll);
    }

    @Override
    public void onClick(View v) {
        // The dialog row ids get clicks only after showBottomDialog has attached this listener, so
        // bottomDialog is non-null whenever those cases run.
        switch (v.getId()){
            case R.id.examine_iv_menu:
                // The pressed icon stays while the menu is open; the close, information and news
                // cases switch it back.
                menuIcon.setBackgroundResource(R.drawable.infro_nav_menu_pre);
                showBottomDialog();
                break;
            case R.id.examine_bt_examine:
                Intent intent = new Intent(ExamineActivity.this,FaceDetection_Camera.class);

                // Runtime permissions apply only from API 23; below that the camera is started
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(ExamineActivity.this,
                            Manifest.permission.CAMERA)  != PackageManager.PERMISSION_GRANTED) {
                        // Request code 0 is matched in onRequestPermissionsResult, which starts
                        // the camera on grant, so the user need not tap again.
                        ActivityCompat.requestPermissions(this, permissions, 0);
                    } else {
                        // These five extras are identical at every place the camera is started in
                        // this class; change them together.
                        intent.putExtra("userID",User.getInstance().userId);
                        intent.putExtra("nMainId",0);
                        intent.putExtra("devcode","");
                        intent.putExtra("flag",0);
                        intent.putExtra("VehicleLicenseflag",0);
                        startActivityForResult(intent, 1);
                    }
                } else {
                    intent.putExtra("userID",User.getInstance().userId);
                    intent.putExtra("nMainId",0);
                    intent.putExtra("devcode","");
                    intent.putExtra("flag",0);
                    intent.putExtra("VehicleLicenseflag",0);
                    startActivityForResult(intent, 1);
                }

            break;

            case R.id.examine_tv_record:
                Intent intentRecord = new Intent(ExamineActivity.this,RecordActivity.class);
                startActivity(intentRecord);
                break;

            case R.id.iv_close:
                bottomDialog.dismiss();
                menuIcon.setBackgroundResource(R.drawable.infro_nav_menu);
                break;

            case R.id.btn_information:
                bottomDialog.dismiss();
                menuIcon.setBackgroundResource(R.drawable.infro_nav_menu);
                Intent intentInformation = new Intent(ExamineActivity.this,InformationActivity.class);
                // A result of 4 from InformationActivity makes onActivityResult rerun showUserInfo
                // and checkPhoneNumber.
                startActivityForResult(intentInformation,4);
                break;

            case R.id.btn_news:
                bottomDialog.dismiss();
                menuIcon.setBackgroundResource(R.drawable.infro_nav_menu);
                Intent intentNews = new Intent(ExamineActivity.this,NewsActivity.class);
                startActivity(intentNews);
                break;

            case R.id.btn_quit:
                bottomDialog.dismiss();
                // Login is started before User.logout and finish, so the examine screen leaves the
                // back stack as login opens.
                Intent intentQuit = new Intent(ExamineActivity.this,LoginActivity.class);
                startActivity(intentQuit);
                User.logout();
                finish();
                break;
        }
    }

    private void showBottomDialog(){
        // 从底部显示的对话框
        bottomDialog = new Dialog(this, R.style.BottomDialog);
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.bottom_dialog, null);
        // Row views are looked up in the inflated dialog content, not the activity layout.
        informationLayout = (RelativeLayout) contentView.findViewById(R.id.btn_information);
        informationLayout.setOnClickListener(this);
        newsLayout = (RelativeLayout) contentView.findViewById(R.id.btn_news);
        newsLayout.setOnClickListener(this);
        quitLayout = (RelativeLayout) contentView.findViewById(R.id.btn_quit);
        quitLayout.setOnClickListener(this);
        closeIcon = (ImageView) contentView.findViewById(R.id.iv_close);
        closeIcon.setOnClickListener(this);

        bottomDialog.setContentView(contentView);
        bottomDialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = bottomDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.DialogAnimation);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        // Measuring with two zero specs (MeasureSpec.UNSPECIFIED) yields the content's natural
        // height, so the window wraps the rows exactly at full screen width.
        contentView.measure(0,0);
        lp.height = contentView.getMeasuredHeight();
        lp.alpha = 9f;
        dialogWindow.setAttributes(lp);
        bottomDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,  resultCode,  data);
        // Both codes must match: request 1 is the camera, and only its result code 1 is handled;
        // other camera results are ignored.
        if(requestCode == 1 && 1 == resultCode){
            // Example: success 200 stores both times and opens DistinguishActivity; 401 instead
            // forwards phone and addr; any other code opens nothing, yet the session status is
            // still marked changed below.
            this.resultCode = data.getExtras().getInt("success");
            if(this.resultCode == 200){
                checkTime = data.getExtras().getLong("cCheckTime");
                nextCheckTime = data.getExtras().getLong("nextCheckMsg");
                Intent intent = new Intent(this,DistinguishActivity.class);
                intent.putExtra("success", this.resultCode);
                startActivityForResult(intent, 2);
            }else if(this.resultCode == 401){
                Intent intent = new Intent(this,DistinguishActivity.class);
                intent.putExtra("success", this.resultCode);
                intent.putExtra("phone", data.getExtras().getString("phone"));
                intent.putExtra("addr",data.getExtras().getString("addr"));
                startActivityForResult(intent, 2);
            }
            SessionHelper.setStatus(AppConstants.STATUS_CHANGED);
        }

        // Result 2 from DistinguishActivity redraws the done state from the times saved at code
        // 200, without re-reading User.
        if (requestCode == 2 && 2 == resultCode){
            contentLayout.setVisibility(View.VISIBLE);
            headPortrait.setBackgroundResource(R.drawable.inpro_photo_icon_pre);
            thisTimeText.setText("本档期养老审核已完成 " + DateFormatHelper.formatTime(checkTime, "yyyy-MM-dd"));
            // The next-check line and timeText use formatTime's single-argument form, while the
            // this-time line forces yyyy-MM-dd.
            nextTimeText.setText("下次养老审核时间预计在 " + DateFormatHelper.formatTime(nextCheckTime));
            timeText.setText(DateFormatHelper.formatTime(checkTime));
            examineButton.setVisibility(View.GONE);
        }

        // Result 3 starts the camera again with the same extras and request 1, so the camera and
        // DistinguishActivity can repeat in a loop.
        if(requestCode == 2 && 3 == resultCode){
            Intent intent = new Intent(ExamineActivity.this,FaceDetection_Camera.class);
            intent.putExtra("userID",User.getInstance().userId);
            intent.putExtra("nMainId",0);
            intent.putExtra("devcode","");
            intent.putExtra("flag",0);
            intent.putExtra("VehicleLicenseflag",0);

            startActivityForResult(intent, 1);
        }

        // Back from InformationActivity: redisplays the singleton's data and shows the phone
        // dialog again if the placeholder is still stored.
        if(requestCode == 4 && 4 == resultCode){
            try {
                showUserInfo();
                checkPhoneNumber();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 0: {

                // If request is cancelled, the result arrays are empty.

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Intent intent = new Intent(ExamineActivity.this,FaceDetection_Camera.class);
                    intent.putExtra("userID",User.getInstance().userId);
                    intent.putExtra("nMainId",0);
                    intent.putExtra("devcode","");
                    intent.putExtra("flag",0);
                    intent.putExtra("VehicleLicenseflag",0);
                    startActivityForResult(intent,1);
                }
                return;
            }
        }
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long currentTime = System.currentTimeMillis();
            // Example: a press at 10000 ms shows the hint; another at 12000 ms is 2000 ms later,
            // within 3000, so AppManager exits; a press at 14000 ms after a hint at 10000 ms would
            // show the hint again.
            if ((currentTime - lastBackTime) > 3000) {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                lastBackTime = currentTime;
            } else {
                AppManager.getInstance().exit(ExamineActivity.this);
            }
            // Back is consumed in both branches, so the default handler never finishes this
            // activity.
            result = true;
        } else {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityHelper.removeActivity(ExamineActivity.this);
    }
}
