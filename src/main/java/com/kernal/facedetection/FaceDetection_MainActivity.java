/*
 * Acts as the start screen. onCreate sizes the logo and buttons as fractions of the screen size
 * taken from CameraConfig. On Android 6 and above, the camera button launches PermissionActivity
 * if any of the three permissions is denied, and otherwise opens FaceDetection_Camera. The about
 * button is hidden after setup. Pressing back twice within 2 seconds exits; the backPressedOnce
 * flag is shared with ExitResetTask, which a Timer runs to clear it.
 */
package com.kernal.facedetection;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.kernal.camera.CameraConfig;
import com.kernal.facedetection.utils.PermissionActivity;
import com.kernal.facedetection.utils.PermissionChecker;

import java.util.Timer;
import java.util.TimerTask;

public class FaceDetection_MainActivity extends Activity implements View.OnClickListener {
	private ImageView logoView; // 程序启动logo
	private ImageButton cameraButton; // 打开摄像头按钮
	private ImageButton aboutButton;  //关于按钮
	private RelativeLayout.LayoutParams layoutParams; // 控制布局
	private int screenWidth; // 屏幕宽度
	private int screenHeight; // 屏幕高度
	/**
	 * onKeyDown sets this flag, and ExitResetTask clears it on the Timer's background thread.
	 */
	boolean backPressedOnce = false; //第一次按下back键的标志位
	/**
	 * One Timer is reused for every reset task this activity schedules.
	 */
	private Timer timer = new Timer();  //定时器

	/**
	 * All three must be granted before the camera activity is started directly.
	 */
	public static final String[] PERMISSIONS = new String[]{
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.CAMERA
	};

	// 控制布局
	private void initViews() {
		logoView = (ImageView) findViewById(getResources().getIdentifier("face_mainlog_view", "id", getApplication().getPackageName()));
		cameraButton = (ImageButton) findViewById(getResources().getIdentifier("face_camera_btn", "id", getApplication().getPackageName()));
		aboutButton  = (ImageButton) findViewById(getResources().getIdentifier("face_about_btn", "id", getApplication().getPackageName()));

		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		// The logo is centred and starts at 20% of the height, which is 384 px on a 1920 px
		// screen.
		layoutParams.topMargin = (int) (screenHeight * 0.20);
		logoView.setLayoutParams(layoutParams);

		// The camera button is a square 20% of the width, placed 75% of the height down. On
		// 1080x1920 that is 216 px, with a 1440 px top margin.
		layoutParams = new RelativeLayout.LayoutParams((int) (screenWidth * 0.20), (int) (screenWidth * 0.20));
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		layoutParams.topMargin = (int) (screenHeight * 0.75);
		cameraButton.setLayoutParams(layoutParams);
		
		// Both of the about button's margins come from the width, at 10% each, like its 8% size.
		layoutParams = new RelativeLayout.LayoutParams((int) (screenWidth * 0.08), (int) (screenWidth * 0.08));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		layoutParams.topMargin = (int) (screenWidth * 0.1);
		layoutParams.rightMargin = (int) (screenWidth * 0.1);
		aboutButton.setLayoutParams(layoutParams);
		
		cameraButton.setOnClickListener(this);
		aboutButton.setOnClickListener(this);
		// The listener is attached first, but a GONE view receives no clicks until it is made
		// visible.
		aboutButton.setVisibility(View.GONE);
	}
		
	@Override
	public void onClick(View v) {
		Intent intent;
		if(v == cameraButton){
			intent = new Intent(this, FaceDetection_Camera.class);
			// Runtime permission checks apply only from API 23. Below that, permissions come from
			// install time and the camera opens at once.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (new PermissionChecker(this).anyPermissionDenied(PERMISSIONS)) {
					// On this path the camera intent built above is not started.
					PermissionActivity.launch(this, 0, 0, "", 0, 0, PERMISSIONS);
				} else {
					startActivity(intent);
				}
			} else {
				startActivity(intent);
			}
		}else if(v == aboutButton){
			intent = new Intent(this, FaceDetection_AboutActivity.class);
			startActivity(intent);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 启动时全屏显示
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(getResources().getIdentifier("activity_facedetection_main", "layout", getApplication().getPackageName()));

		// 保存屏幕 宽度 ，高度
		CameraConfig.storeScreenSize(this);
		// These are read only after storeScreenSize has been called, and initViews needs them set
		// before it runs.
		screenWidth = CameraConfig.screenWidth;
		screenHeight = CameraConfig.screenHeight;
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// A repeat count of 0 ignores the auto-repeat events sent while back is held. For example,
		// with presses at 0 s and 1.5 s the second press finishes the activity. A second press at
		// 2.5 s comes after the reset, so it counts as a first press again and only shows the
		// toast.
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){			
			if(!backPressedOnce){
				backPressedOnce = true;
				String info = getResources().getString(getResources().getIdentifier("exit", "string", getApplication().getPackageName()));
				Toast.makeText(getBaseContext(), info, Toast.LENGTH_SHORT).show();		
				TimerTask timerTask = new ExitResetTask(this);
				timer.schedule(timerTask, 2000);
			}else{
				finish();
			}			
		}
		// Back is reported as handled; every other key keeps its default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Applied again on every resume, not only once at creation.
		CameraConfig.enableImmersiveMode(getWindow().getDecorView());
	}
}
