/*
 * Hosts the camera fragment declared in the activity_facedetection_camera layout. onResume finds
 * the fragment by id, and every key press is forwarded to it before the default Activity handling
 * runs.
 */
package com.kernal.facedetection;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.kernal.facedetection.view.CameraFragment;

public class FaceDetection_Camera extends FragmentActivity {
	// 摄像头界面
	private CameraFragment cameraFragment;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView
				(getResources().getIdentifier("activity_facedetection_camera", "layout", getApplicationContext().getPackageName()));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// cameraFragment is assigned only in onResume, so this relies on onResume having run. The
		// fragment's handling does not change the value returned here.
		cameraFragment.handleKeyDown(keyCode, event);
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		cameraFragment = (CameraFragment) getSupportFragmentManager()
				.findFragmentById(
						getResources().getIdentifier("sampleFragment", "id", getApplication().getPackageName()));
		
	}
	
}
