/*
 * Closes the about screen: a click on its back button finishes the FaceDetection_AboutActivity it
 * was built with.
 */
package com.kernal.facedetection;

import android.view.View;

class AboutBackClickListener implements View.OnClickListener {

    final FaceDetection_AboutActivity activity;

    AboutBackClickListener(FaceDetection_AboutActivity aboutActivity) {
        this.activity = aboutActivity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
