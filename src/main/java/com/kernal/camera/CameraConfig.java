/*
 * Camera and screen helpers that share static state. findPreviewSize picks a preview resolution,
 * taking 640x480 outright when listed and otherwise delegating to findClosestSize, which considers
 * only sizes with the same pixel count and keeps the one whose aspect ratio is nearest the
 * screen's. storeScreenSize records the display size in static fields that callers read
 * afterwards, releaseCamera shuts a camera down, and enableImmersiveMode hides the system bars.
 */
package com.kernal.camera;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.util.Iterator;
import java.util.List;

/**
 * 获取屏幕尺寸
 */

@SuppressLint("NewApi")
public class CameraConfig {

	private static boolean configured = false;
	private static CameraConfig instance = null;
	/**
	 * Parameters from the most recent findPreviewSize call; overwritten on every call.
	 */
	static Camera.Parameters cameraParams;
	
	/**
	 * 获取预览尺寸
	 */
	public static Point findPreviewSize(final Camera camera,
			final Boolean portrait, Point bounds) {
		cameraParams = camera.getParameters();

		// Collect the supported resolutions.
		List<Camera.Size> previewSizes = cameraParams.getSupportedPreviewSizes();
		if (previewSizes != null) {
			for (Iterator<Camera.Size> i = previewSizes.iterator(); i.hasNext();) {
				Camera.Size supportedPreviewSize = i.next();
				// 640x480 wins as soon as it is listed and is returned unswapped whatever the
				// portrait flag says.
				if (supportedPreviewSize.width == 640 && supportedPreviewSize.height == 480) {
					return new Point(640, 480);
				}
			}
			return findClosestSize(portrait, cameraParams, bounds);
		} else {
			Log.d("CameraConfiguration", "Instead of returning preview size, default values are used instead");
			Camera.Size defaultSize = cameraParams.getPreviewSize();
			// Without a size list the camera's current preview size is used, swapped to height by
			// width in portrait.
			if (portrait) {
				return new Point(defaultSize.height, defaultSize.width);
			} else {
				return new Point(defaultSize.width, defaultSize.height);
			}
		}
	}
	
	/**
	 * 检查相机支持的最佳分辨率
	 */
	protected static Point findClosestSize(boolean portrait, Camera.Parameters parameters, Point screenResolution) {
		Camera.Size fitSize = null;

		// In portrait the bounds are read as y by x, so a 1080x1920 screen point gives width 1920,
		// height 1080 and a ratio of about 1.78.
		int width, height;
		if (portrait) {
			width = screenResolution.y;
			height = screenResolution.x;
		} else {
			width = screenResolution.x;
			height = screenResolution.y;
		}
		float screenRatio = (float) width / (float) height;
		float minRatioError = Float.MAX_VALUE;
		for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
			// Only sizes with exactly 640*480 = 307200 pixels are considered; any other size is
			// skipped even if its ratio matches better.
			if (size.width * size.height != 640*480) {//最佳像素数，挑选出像素数一致的几种尺寸
				continue;
			}
			if(size.width == width && size.height == height) {
				Log.d("CameraConfiguration"
						, "Find the exact size, size: new Point(" + 
							size.width + "," + size.height + ")");
				return new Point(size.width, size.height);
			}
			float ratioError = Math.abs(screenRatio 
					- ((float)size.width / (float)size.height));
			// Strict less-than keeps the first of several sizes with equal ratio error.
			if(ratioError < minRatioError) {
				minRatioError = ratioError;
				fitSize = size;
			}
		}
		// When no listed size has that pixel count, the camera's current preview size is used
		// instead.
		if(fitSize == null) {
			fitSize = parameters.getPreviewSize();
			Log.d("CameraConfiguration"
					, "Failed to find the right size. Use default size: " 
							+ fitSize);
		}

		Log.d("CameraConfiguration"
				, "Find the right size, size: new Point(" + 
				fitSize.width + "," + fitSize.height + ")");
		return new Point(fitSize.width, fitSize.height);
	}
	
	/**
	 * 释放相机
	 */
	public static Camera releaseCamera(Camera camera) {
		// The returned reference is null after a successful release, so callers should store it;
		// if the input is null or any step throws, the same camera object comes back.
		if (camera != null) {
			try {
				camera.setPreviewCallback(null);
				camera.stopPreview();
				camera.release();
				camera = null;
			} catch (Exception e) {
				Log.i("TAG", e.getMessage());
			}
		}
		return camera;
	}

	
	/**
	 * Both stay 0 until storeScreenSize runs, so read them only after that call.
	 */
	public static int screenWidth;
	public static int screenHeight;
	
	@SuppressLint("NewApi")
	public static void storeScreenSize(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int realWidth, realHeight;
		// API 17 and later use getRealSize, which includes system bar areas; API 13 to 16 use
		// getSize, and older versions the deprecated getWidth and getHeight.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point size = new Point();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				display.getRealSize(size);
				realWidth = size.x;
				realHeight = size.y;
			} else {
				display.getSize(size);
				realWidth = size.x;
				realHeight = size.y;
			}
		} else {
			realWidth = display.getWidth();
			realHeight = display.getHeight();
		}
		screenWidth = realWidth;
		screenHeight = realHeight;
	}
	
	@TargetApi(19)
	public static void enableImmersiveMode(View view) {
		// Below API 19 this does nothing; with the immersive flag the bars stay hidden until the
		// user swipes in from an edge.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE;
			view.setSystemUiVisibility(flags);
		}
	}
	
}
