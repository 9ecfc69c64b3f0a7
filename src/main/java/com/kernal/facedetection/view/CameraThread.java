/*
 * Runs the fragment's runDetection on its own thread after raising that thread's priority to -19,
 * Android's urgent-audio level.
 */
package com.kernal.facedetection.view;

class CameraThread extends Thread
{
  final CameraFragment fragment;

  public CameraThread(CameraFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    android.os.Process.setThreadPriority(-19);
    fragment.runDetection();
  }
}
