/*
 * Clears the main activity's back-press flag when the Timer fires, 2000 ms after the first back
 * press.
 */
package com.kernal.facedetection;

import java.util.TimerTask;

class ExitResetTask extends TimerTask {
    final FaceDetection_MainActivity activity;

    ExitResetTask(FaceDetection_MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public void run() {
        activity.backPressedOnce = false;
    }
}
