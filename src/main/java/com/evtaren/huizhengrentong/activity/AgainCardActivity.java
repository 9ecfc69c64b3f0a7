/*
 * Shows the ID card photo taken on the previous screen, lets the user retake it, and sends the
 * recognised details with both images to a server. onCreate reads the result array and the two
 * image paths from the launching intent, and copies array elements 1 to 6 into the name, gender,
 * nation, birth, address and card-number fields before showing the card image. onActivityResult
 * refills the same fields and paths after a retake. A modal photo-confirmation dialog opens at
 * start, and the submit button opens a second modal dialog whose listeners receive this activity.
 * uploadInfo is public and reads the shared fields and paths, so they must be set before it runs.
 */
package com.evtaren.huizhengrentong.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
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
import android.widget.Toast;

import com.evtaren.huizhengrentong.R;
import com.evtaren.huizhengrentong.common.widget.ConfirmDialog;
import com.evtaren.huizhengrentong.common.widget.PhotoConfirmDialog;
import com.evtaren.huizhengrentong.util.ActivityHelper;
import com.evtaren.huizhengrentong.util.AppManager;
import com.kernal.passport.sdk.utils.Devcode;
import com.kernal.passport.sdk.utils.SharedPreferencesHelper;
import com.kernal.passportreader.sdk.CameraActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;

/**
 * 功能: 确认照片Activity
 **/

public class AgainCardActivity extends Activity implements View.OnClickListener {

    private ImageView photoView;
    private Button submitButton; // 提交
    private Button againButton; // 再试一次
    String trueName;
    private String gender, nation, birthTime, address;
    String cardId;
    /**
     * Raw recognition output. Only elements 1 to 6 are read, so an array with fewer than seven
     * entries makes populateFields throw.
     */
    private String[] recogResult;
    /**
     * Both paths are overwritten in onCreate by intent extras, and getStringExtra yields null when
     * an extra is absent.
     */
    private String headPortraitPath = "";
    private String identityCardPath = "";
    /**
     * Package-visible and replaced by a new dialog on every uploadInfo call.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_again_card);
        ActivityHelper.addActivity(this); // 添加Activity到堆栈
        ActivityHelper.initTitle(this, "确认照片");
        // These keys must match the ones CardActivity puts when it starts this screen.
        recogResult = getIntent().getStringArrayExtra("result");
        headPortraitPath = getIntent().getStringExtra("headPortrait");
        identityCardPath = getIntent().getStringExtra("identityCard");
        findViews();
        // Must run after findViews, because it writes the decoded bitmap into photoView.
        populateFields();
        // Non-cancelable, so back or an outside tap cannot dismiss it. The listener is built with
        // both this activity and the dialog instance.
        showConfirmDialog(); // 确认照片提示框
        bindClickListeners();
    }

    /**
     * 对话框显示
     */
    private void showConfirmDialog() {
        final PhotoConfirmDialog confirmDialog = new PhotoConfirmDialog(this);
        confirmDialog.setCancelable(false);
        confirmDialog.show();
        confirmDialog.setOnConfirmListener(new AgainCardDismissListener(this, confirmDialog));
    }

    private void populateFields() {
        // Index 0 is skipped, and elements 1 to 6 map in order to name, gender, nation, birth
        // date, address and card number.
        trueName = recogResult[1];
        gender = recogResult[2];
        nation = recogResult[3];
        birthTime = recogResult[4];
        address = recogResult[5];
        cardId = recogResult[6];
        // loadBitmap returns null when the file cannot be read, and a null bitmap leaves the image
        // view empty.
        photoView.setImageBitmap(loadBitmap(identityCardPath));
    }

    private void bindClickListeners() {
        submitButton.setOnClickListener(this);
        againButton.setOnClickListener(this);
    }

    private void findViews() {
        submitButton = this.findViewById(R.id.again_bt);
        againButton = this.findViewById(R.id.again_again_bt);
        photoView = this.findViewById(R.id.again_iv);
    }

    /**
     * Milliseconds of the last back press that showed the exit hint. Starting at 0 means the first
     * press always shows the hint.
     */
    private long lastBackTime = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.again_bt: // 提交
                // 显示提交dialog
                showSubmitDialog();
                break;
            case R.id.again_again_bt: // 再来一次
                openCamera();
                break;
        }
    }

    private void showSubmitDialog() {
        // Non-cancelable, so the dialog closes only through its positive or negative listener;
        // each listener is built with this activity and the dialog.
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setCancelable(false);
        dialog.show();
        dialog.setOnPositiveListener(new AgainCardConfirmListener(this, dialog));
        dialog.setOnNegativeListener(new AgainCardCancelListener(this, dialog));
    }

    /**
     * 访问相机
     */
    private void openCamera() {
        Intent intent = new Intent(this, CameraActivity.class);
        // From Android 6.0 (API 23) permissions are granted at run time. Only CAMERA is checked,
        // but when it is missing all six listed permissions are requested with code 0, and the
        // camera is then opened from onRequestPermissionsResult instead of here.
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
                // The camera screen gets nMainId from shared preferences (2 when unset), the
                // device code, flag 0 and crop type 1. Request code 1 is what onActivityResult
                // matches on.
                intent.putExtra("nMainId", SharedPreferencesHelper.getInt(getApplicationContext(), "nMainId", 2));
                intent.putExtra("devcode", Devcode.devcode);
                intent.putExtra("flag", 0);
                intent.putExtra("nCropType", 1);
                startActivityForResult(intent, 1);
            }
        } else {
            // Below API 23 permissions come from install time, so the camera starts directly with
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
        // Only a reply to request 1 with result code 1 is used. A cancelled or different result
        // leaves the previous photo and fields unchanged.
        if (requestCode == 1 && 1 == resultCode) {
            // Same index mapping as populateFields. The new paths replace the ones CardActivity
            // passed, so a later upload sends the retaken images.
            recogResult = data.getExtras().getStringArray("GetRecogResult");
            headPortraitPath = data.getExtras().getString("lpHeadFileName1"); // 头像路径
            identityCardPath = data.getExtras().getString("picPathString"); // 身份证路径

            trueName = recogResult[1];
            gender = recogResult[2];
            nation = recogResult[3];
            birthTime = recogResult[4];
            address = recogResult[5];
            cardId = recogResult[6];

            photoView.setImageBitmap(loadBitmap(identityCardPath));
        }
    }

    public void uploadInfo() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("文件正在上传，请稍后...");
        progressDialog.setCancelable(false);
        File idFile = new File(identityCardPath);
        File headFile = new File(headPortraitPath);
        // Both images must exist on disk. If either is missing, nothing is sent and only a short
        // toast appears.
        if (idFile.exists() && headFile.exists()) {
            // Base parameters come from ActivityHelper.createParams. The six recognised fields are
            // added to that map, and put replaces any base entry with the same key.
            Map<String, String> params = ActivityHelper.createParams();
            params.put("cTrueName", trueName);
            params.put("cGender", gender);
            params.put("cNation", nation);
            params.put("cBirthTime", birthTime);
            params.put("cAddress", address);
            params.put("cCardId", cardId);
            // Multipart POST that sends both files under the same part name uploadFile: the head
            // portrait as cImage0.jpg and the card image as cCardImage.jpg. The response goes to
            // AgainCardUploadCallback, which is built with this activity.
            OkHttpUtils
                    .post()
                    .addFile("uploadFile", "cImage0.jpg", headFile)
                    .addFile("uploadFile", "cCardImage.jpg", idFile)
                    .url("https://203.0.113.10:9091/Identity/Info/upload")
                    .params(params)
                    .build()
                    .execute(new AgainCardUploadCallback(this));
        } else {
            Toast.makeText(this, "文件不存在，请修改文件路径", Toast.LENGTH_SHORT).show();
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
            // Only request code 0, which openCamera sends, is handled. If CAMERA is denied, no
            // camera opens.
            case 0:
                // grantResults follows the order of the requested array, so index 2 here is the
                // result for CAMERA, the permission that openCamera checks.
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
        // Returns null when the file is not found or cannot be decoded. The finally block closes
        // the stream whether or not decoding succeeds. Only FileNotFoundException is caught, so a
        // null path is not handled here.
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
        // Exit needs two back presses within 3000 ms. For example, a press at 10000 ms with
        // lastBackTime 0 gives a gap of 10000, so the hint shows and lastBackTime becomes 10000. A
        // second press at 12000 gives a gap of 2000, which is not above 3000, so the app exits. A
        // gap of exactly 3000 also exits.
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
            // Consuming the back key stops the default handling, so a single press never finishes
            // the activity.
            return true;
        }
        // Keys other than back keep their default behaviour.
        return super.onKeyUp(keyCode, event);
    }
}
