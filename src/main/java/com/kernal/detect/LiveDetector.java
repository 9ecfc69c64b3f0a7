package com.kernal.detect;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.Map;

import com.kernal.common.DetectResult;
import com.kernal.common.FaceFiles;
import kernal.face.android.Constants;
import kernal.face.android.LiveDetectAPI;

/**
 * LiveDetector class
 */
public class LiveDetector {
	/**
	 * The code starts at -1, so the engine is never called until init returns 0 or -10090.
	 */
	private DetectResult result = new DetectResult();
	private int warnFlag = 0;

	Context context;

	/**
	 * The handler below is created with this object and so binds to the constructing thread's
	 * Looper. Construct this object on a thread that has one.
	 */
	private LiveDetectAPI detectApi = new LiveDetectAPI();

	/**
	 * Shows the authorization expiry warning.
	 */
	private Handler warningHandler = new ExpiryHandler(this);

	public LiveDetector(Context context) {
		this.context = context;
	}

	/**
	 * Initializes the live detection engine and returns its result code
	 */
	public int init() {
		String mode = FaceFiles.readAsset(context.getAssets(),
				"faceDetection/authmode.lsc");
		// A missing, blank or literal "null" mode skips engine setup and returns -10613.
		if (mode == null || mode.equals("null") || mode.equals("")
				|| mode.equals(" ")) {
			result.code = -10613;
		} else {
			// Model files on storage are refreshed before the engine is initialized.
			FaceFiles.updateModels(context);
			result.code = detectApi.LiveFaceInit(context, mode,
					Constants.getFaceShapeModelPath());
			// With -10090 the engine stays usable. The expiry toast is shown on only about one
			// init in ten.
			if (result.code == -10090) {
				warnFlag = rollWarning();
				if (warnFlag == 1) {
					Message msg = new Message();
					warningHandler.sendMessage(msg);
				}
			} else if (result.code == 0) {
				String version = getVersion();
				System.out.println("Kernal Version:" + version);
			}
		}
		return result.code;
	}

	/**
	 *  Live detection
	 * @param imageData
	 * @param imageWidth
	 * @param imageHeight
	 * @param rects
	 * @param iRotate
	 * @return null if the engine is not initialized
	 */
	public Map detect(byte[] imageData, int imageWidth, int imageHeight,
			int[] rects, int iRotate) {
		Map map = null;
		if (result.code == 0
				|| result.code == -10090) {
			map = detectApi.det(imageData, imageWidth, imageHeight, rects,
					iRotate);
		}

		return map;
	}

	/**
	 * set Rotation
	 * @param rotation
	 */
	public void setRotation(int rotation) {
		if (result.code == 0
				|| result.code == -10090)
			detectApi.Rotation(rotation);
	}

	/**
	 * release
	 */
	public boolean release() {
		if (result.code != 0
				&& result.code != -10090)
			return false;
		else
			return detectApi.Release();
	}

	/**
	 *get Version
	 */
	public String getVersion() {
		if (result.code == 0
				|| result.code == -10090)
			return detectApi.FaceGetVersion();
		else
			return null;
	}

	/**
	 * Returns 1 with a probability of about one in ten, else 0
	 */
	public int rollWarning() {
		double p = Math.random();
		if (p >= 0 && p <= 0.1)
			return 1;
		else
			return 0;
	}
}
