package com.kernal.camera;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceView;

/**
 * PreviewSurfaceView
 *
 */

public class PreviewSurfaceView extends SurfaceView {
	private final boolean portrait;
	Context context;

	public PreviewSurfaceView(Context context, boolean portrait) {
		super(context);
		this.context = context;
		this.portrait = portrait;
	}

	//Sizes the preview area to the camera preview's aspect ratio, based on the measured width
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		Log.i("SurfaceView", "Get display area parameters");
		// Defaults are the 640x480 preview, turned to 480x640 in portrait. They stay when a spec
		// is UNSPECIFIED.
		int previewWidth = 480, previewHeight = 640;
		if (!portrait) {
			previewWidth = 640;
			previewHeight = 480;
		}
		float ratio = (float) previewWidth / (float) previewHeight;
		Log.i("SurfaceView", "Get the display area parameter ratio:" + ratio);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		if (widthMode == MeasureSpec.EXACTLY) {
			previewWidth = width;
		} else if (widthMode == MeasureSpec.AT_MOST) {
			previewWidth = Math.min(previewWidth, width);
		}

		if (heightMode == MeasureSpec.EXACTLY) {
			previewHeight = height;
		} else if (heightMode == MeasureSpec.AT_MOST) {
			previewHeight = Math.min(previewHeight, height);
		}
		Log.i("SurfaceView", "CSV selection width:" + previewWidth
				+ "  Setting height:" + previewHeight);
		// Height always follows from width / ratio, whatever height was worked out above, so it
		// can differ from what the parent allowed. Example: portrait with an exact width of 1080
		// gives 1080 / 0.75 = 1440.
		setMeasuredDimension(previewWidth, (int) (previewWidth / ratio));
		Log.i("SurfaceView", "CSV setting width:" + width + "  Setting height:" + height);
		Log.i("SurfaceView", "Actual width of CSV:" + previewWidth + "  Actual height:" + (int) (previewWidth / ratio));
		Log.i("SurfaceView", "display scale：" + (float) previewWidth / (float) ((int) (previewWidth / ratio)));

	}

}
