/*
 * First step of the card flow: the user photographs an ID card with the recognition camera, sees
 * the image, and confirms it to move on. The shot button and the retake text both open the camera,
 * after a runtime permission request on Android 6.0 and later. onActivityResult stores the result
 * array and the two image paths, then swaps the shot button for the confirm button and retake
 * link. Confirm passes the array and paths to AgainCardActivity under the keys that screen reads,
 * then finishes this one. Two back presses within three seconds exit through AppManager.
 */
package com.evtaren.huizhengrentong.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtaren.huizhengrentong.R;
import com.evtaren.huizhengrentong.common.BaseActivity;
import com.evtaren.huizhengrentong.util.ActivityHelper;
import com.evtaren.huizhengrentong.util.AppManager;
import com.kernal.passport.sdk.utils.Devcode;
import com.kernal.passport.sdk.utils.SharedPreferencesHelper;
import com.kernal.passportreader.sdk.CameraActivity;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 功能: 身份证拍照Activity
 **/

public class CardActivity extends BaseActivity implements View.OnClickListener {

    private ImageView photoView;
    private Button shotButton;
    private Button confirmButton;
    private TextView retakeTextView; // 重拍
    /**
     * Null until onActivityResult stores a recognition result.
     */
    private String[] recogResult;
    private String trueName, gender, nation, birthTime, address, cardId;
    /**
     * Both paths start empty and are replaced by the paths the camera returns.
     */
    private String headPortraitPath = ""; // 半身照头像路径
    private String identityCardPath = ""; // 身份证照片路径

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card);
        ActivityHelper.addActivity(this); // 添加Activity到堆栈
        // findViews must come first, because bindClickListeners sets listeners on the views it
        // looks up.
        findViews();
        bindClickListeners();
    }

    private void bindClickListeners() {
        shotButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        retakeTextView.setOnClickListener(this);
    }

    private void findViews() {
        photoView = this.findViewById(R.id.card_iv_photo);
        shotButton = this.findViewById(R.id.card_bt_shot);
        confirmButton = this.findViewById(R.id.card_bt_confirm);
        retakeTextView = this.findViewById(R.id.card_tv_again_shot);
    }

    /**
     * Last back press that showed the exit hint, in milliseconds. The value 0 means the first
     * press always shows the hint.
     */
    private long lastBackTime = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.card_bt_shot: // 拍照
                openCamera();
                break;
            case R.id.card_bt_confirm: // 确定
                // The keys result, headPortrait and identityCard are the ones
                // AgainCardActivity.onCreate reads. finish removes this screen, so back from the
                // next screen does not return here.
                Intent intent = new Intent(this, AgainCardActivity.class);
                intent.putExtra("result", recogResult);
                intent.putExtra("headPortrait", headPortraitPath);
                intent.putExtra("identityCard", identityCardPath);
                startActivity(intent);
                finish();
                break;
            case R.id.card_tv_again_shot: // 重拍
                openCamera();
                break;
        }
    }

    /**
     * 访问相机
     */
    private void openCamera() {
        // 启动相机拍摄身份证信息的代码
        Intent intent = new Intent(this, CameraActivity.class);
        // On API 23 and later, a missing CAMERA permission triggers a request for all six listed
        // permissions with code 0. The camera then opens from onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            /**
             * android6.0平台要申请的相应权限
             * WRITE_EXTERNAL_STORAGE：写入外部存储,录像，拍照的时候用到
             * READ_EXTERNAL_STORAGE：读取外部存储，录像，拍照的时候用到
             * CAMERA：访问摄像头，拍照的时候用到
             * READ_PHONE_STATE
             * VIBRATE：震动权限
             * INTERNET：联网权限
             */
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.VIBRATE,
                        Manifest.permission.INTERNET}, 0);
            } else {
                // The extras are nMainId from preferences (default 2), the device code, flag 0 and
                // crop type 1. Request code 1 is what onActivityResult checks.
                intent.putExtra("nMainId", SharedPreferencesHelper.getInt(getApplicationContext(), "nMainId", 2));
                intent.putExtra("devcode", Devcode.devcode);
                intent.putExtra("flag", 0);
                intent.putExtra("nCropType", 1);
                startActivityForResult(intent, 1);
            }
        } else {
            // Before API 23 no runtime request is needed, so the camera starts straight away with
            // the same extras.
            intent.putExtra("nMainId", SharedPreferencesHelper.getInt(getApplicationContext(), "nMainId", 2));
            intent.putExtra("devcode", Devcode.devcode);
            intent.putExtra("flag", 0);
            intent.putExtra("nCropType", 1);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * 获取识别结果的回调方法
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with result code 1 is handled. Other replies leave the current photo and
        // buttons as they are.
        if (requestCode == 1 && 1 == resultCode) {
            recogResult = data.getExtras().getStringArray("GetRecogResult");
            headPortraitPath = data.getExtras().getString("lpHeadFileName1"); // 头像路径
            identityCardPath = data.getExtras().getString("picPathString"); // 身份证照片路径

            // Elements 1 to 6 are read, so the array needs at least seven entries.
            trueName = recogResult[1];
            gender = recogResult[2];
            nation = recogResult[3];
            birthTime = recogResult[4];
            address = recogResult[5];
            cardId = recogResult[6];

            photoView.setImageBitmap(loadBitmap(identityCardPath));
            // After a successful shot, the retake link and confirm button are shown and the shot
            // button is hidden.
            retakeTextView.setVisibility(View.VISIBLE);
            shotButton.setVisibility(View.GONE);
            confirmButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Android6.0申请权限的回调方法
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Handles only the code 0 request sent by openCamera. If CAMERA is denied, nothing
            // opens.
            case 0:
                // Indices follow the request array order, so index 2 holds the CAMERA result, the
                // permission that openCamera checks.
                if (grantResults.length > 2 && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    //用户同意使用权限
                    Intent intent = new Intent(this, CameraActivity.class);
                    // Same extras and request code 1 as openCamera, so the reply reaches
                    // onActivityResult.
                    intent.putExtra("nMainId", SharedPreferencesHelper.getInt(getApplicationContext(), "nMainId", 2));
                    intent.putExtra("devcode", Devcode.devcode);
                    intent.putExtra("flag", 0);
                    intent.putExtra("nCropType", 1);
                    startActivityForResult(intent, 1);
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

    /**
     * 根据路径解析图片
     *
     * @param idPhotoPath
     */
    public static Bitmap loadBitmap(String idPhotoPath) {
        // Returns null when the file is not found or cannot be decoded. The stream is closed in
        // finally either way.
        FileInputStream fis = null;
        Bitmap bitmap = null;
        try {
            fis = new FileInputStream(idPhotoPath);
            bitmap = BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * 重写返回键退出方法
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A press more than 3000 ms after lastBackTime shows the hint and records the time. A
        // press within 3000 ms exits all activities. For example, presses at 20000 and 21500 ms
        // exit, while presses at 20000 and 24000 ms show the hint twice.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 获取当前系统时间
            long curTime = System.currentTimeMillis();
            // 判断当前系统时间跟上次点击时间比较
            if (curTime - lastBackTime > 3000) {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                // 更新上次点击时间为当前系统时间
                lastBackTime = curTime;
            } else {
                // 结束所有Activity
                AppManager.getInstance().exit(this);
            }
            // Consuming the event stops the default back action from finishing this screen.
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
