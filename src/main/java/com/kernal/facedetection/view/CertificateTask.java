/*
 * Timer task that CameraHandler schedules 2000 ms after the final prompt. If the fragment is
 * enabled, it stamps the capture time. It then saves the current preview frame with the faceRect
 * bounds as Certificate.jpg, and passes 3 to postMessageWhat, the code that CameraHandler's case 3
 * handles.
 */
package com.kernal.facedetection.view;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimerTask;

class CertificateTask extends TimerTask
{
  final CameraHandler handler;

  CertificateTask(CameraHandler handler)
  {
    this.handler = handler;
  }

  @Override
  public void run() {
    if (handler.fragment.enabled) {
      // The pattern yyyyMMddHHmmss gives a 14-digit local-time stamp.
      SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
      Date date = new Date(System.currentTimeMillis());
      handler.fragment.captureTime = sDateFormat.format(date);
    }

    // imagePath is set before code 3 is sent because case 3 in CameraHandler uploads whatever path
    // this field holds.
    handler.fragment.imagePath = CameraFragment.imageDir + "Certificate.jpg";
    handler.fragment.saveFrame(handler.fragment.frameData, "Certificate.jpg", CameraFragment.imageDir, handler.fragment.previewWidth, handler.fragment.previewHeight, handler.fragment.faceRect[0], handler.fragment.faceRect[1], handler.fragment.faceRect[2], handler.fragment.faceRect[3]);

    CameraFragment.postMessageWhat(handler.fragment, 3);
  }
}
