/*
 * Turns integer message codes into UI and state changes on CameraFragment: 5 marks the sounds as
 * loaded, 0 and 4 set the tip text, 1 plays a step's voice clip and animation, 2 shows the final
 * face-the-camera prompt and schedules CertificateTask, and 3 either clears the flags or stops the
 * camera and starts the upload. It shares mutable fields such as currentStep, stepIndex, finished,
 * enabled and imagePath with the fragment and its helper tasks. The order of these steps matters:
 * CertificateTask sets imagePath before it sends the code 3 that this handler reads.
 */
package com.kernal.facedetection.view;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

class CameraHandler extends Handler
{
  final CameraFragment fragment;

  CameraHandler(CameraFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what)
    {
    case 4:
      // detectResult is joined to an empty string so it is shown as text; a bare int passed to
      // setText would be read as a resource ID.
      fragment.tipText.setText(fragment.detectResult + "");
      break;
    case 5:
      fragment.detecting = true;
      break;
    case 0:
      fragment.tipText.setText(fragment.getResources().getIdentifier("no_face", "string", fragment.getActivity().getPackageName()));
      break;
    case 1:
      // The step number doubles as the sound ID. Steps 1 to 7 use the same names as the first
      // seven clips SoundLoader loads, and case 2 plays 8, the eighth clip, directcamera.
      fragment.soundPool.play(fragment.currentStep, 1.0F, 1.0F, 1, 0, 1.0F);
      if (fragment.currentStep == 1) {
        fragment.gifView.setMovieResource(fragment.getResources().getIdentifier("face_openmouth_gif", "drawable", fragment.getActivity().getPackageName()));
        fragment.tipText.setText(fragment.getResources().getIdentifier("open_mouth", "string", fragment.getActivity().getPackageName()));
        break;
      }
      if (fragment.currentStep == 2) {
        fragment.gifView.setMovieResource(fragment.getResources().getIdentifier("face_blinks_gif", "drawable", fragment.getActivity().getPackageName()));
        fragment.tipText.setText(fragment.getResources().getIdentifier("blinks", "string", fragment.getActivity().getPackageName()));
        break;
      }
      if (fragment.currentStep == 3) {
        fragment.gifView.setMovieResource(fragment.getResources().getIdentifier("shakehead", "drawable", fragment.getActivity().getPackageName()));
        fragment.tipText.setText(fragment.getResources().getIdentifier("shakehead", "string", fragment.getActivity().getPackageName()));
        break;
      }
      if (fragment.currentStep == 4) {
        fragment.gifView.setMovieResource(fragment.getResources().getIdentifier("nod_down", "drawable", fragment.getActivity().getPackageName()));
        fragment.tipText.setText(fragment.getResources().getIdentifier("nod_down", "string", fragment.getActivity().getPackageName()));
        break;
      }
      if (fragment.currentStep == 5) {
        fragment.gifView.setMovieResource(fragment.getResources().getIdentifier("nod_up", "drawable", fragment.getActivity().getPackageName()));
        fragment.tipText.setText(fragment.getResources().getIdentifier("nod_up", "string", fragment.getActivity().getPackageName()));
        break;
      }
      if (fragment.currentStep == 6) {
        fragment.gifView.setMovieResource(fragment.getResources().getIdentifier("right_shakehead", "drawable", fragment.getActivity().getPackageName()));
        fragment.tipText.setText(fragment.getResources().getIdentifier("right_shakehead", "string", fragment.getActivity().getPackageName()));
        break;
      }
      if (fragment.currentStep == 7) {
        fragment.gifView.setMovieResource(fragment.getResources().getIdentifier("left_shakehead", "drawable", fragment.getActivity().getPackageName()));
        fragment.tipText.setText(fragment.getResources().getIdentifier("left_shakehead", "string", fragment.getActivity().getPackageName()));
        break;
      }
      // no step matched: fall through to the final "face the camera" step
    case 2:
      fragment.finished = true;
      fragment.soundPool.play(8, 1.0F, 1.0F, 1, 0, 1.0F);
      fragment.gifView.setMovieResource(fragment.getResources().getIdentifier("directcamera", "drawable", fragment.getActivity().getPackageName()));
      fragment.tipText.setText(fragment.getResources().getIdentifier("directcamera", "string", fragment.getActivity().getPackageName()));
      // The final prompt stays on screen for 2000 ms before CertificateTask saves the frame and
      // sends code 3.
      TimerTask t = new CertificateTask(this);
      fragment.timer.schedule(t, 2000L);
      break;
    case 3:
      // With stepIndex 0 the flags are only cleared and nothing is uploaded; otherwise stepIndex
      // is reset to 0, so a later code 3 takes this first branch.
      if (fragment.stepIndex == 0) {
        fragment.finished = false;
        fragment.enabled = false;
      } else {
        fragment.tipText.setText(fragment.getResources().getIdentifier("done", "string", fragment.getActivity().getPackageName()));
        fragment.stepIndex = 0;
        fragment.enabled = true;
        // The preview callback is detached before the preview stops, so no more frames are
        // delivered while the upload runs.
        fragment.camera.setPreviewCallback(null);
        fragment.camera.stopPreview();
        CameraFragment.startUpload(fragment, fragment.imagePath);
      }
      break;
    default:
      break;
    }
  }
}
