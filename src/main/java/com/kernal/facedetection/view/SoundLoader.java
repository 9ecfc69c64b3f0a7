/*
 * Runnable that builds the fragment's SoundPool and loads eight voice prompts from the assets,
 * choosing a clip set by locale, then signals readiness. The load order fixes the sound IDs that
 * CameraHandler plays: 1 to 7 for the steps and 8 for the face-the-camera prompt.
 */
package com.kernal.facedetection.view;

import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;

class SoundLoader
  implements Runnable
{
  final CameraFragment fragment;

  SoundLoader(CameraFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    try {
      // One stream at a time, on the music stream.
      fragment.soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
      // A country of "CN" selects the unprefixed clips, and any other country selects the "us_"
      // clips. Both lists follow the same order, so a given ID plays the same prompt in either
      // language.
      if (fragment.getResources().getConfiguration().locale.getCountry().equals("CN"))
      {
        fragment.soundPool.load(fragment.getActivity().getAssets().openFd("open_mouth.ogg"), 1);
        fragment.soundPool.load(fragment.getActivity().getAssets().openFd("blinks.ogg"), 1);
        fragment.soundPool.load(fragment.getActivity().getAssets().openFd("shakehead.ogg"), 1);
        fragment.soundPool.load(fragment.getActivity().getAssets().openFd("nod_down.ogg"), 1);
        fragment.soundPool.load(fragment.getActivity().getAssets().openFd("nod_up.ogg"), 1);
        fragment.soundPool.load(fragment.getActivity().getAssets().openFd("right_shakehead.ogg"), 1);
        fragment.soundPool.load(fragment.getActivity().getAssets().openFd("left_shakehead.ogg"), 1);
        fragment.soundPool.load(fragment.getActivity().getAssets().openFd("directcamera.ogg"), 1);
      } else {
        fragment.soundPool.load(fragment.getActivity().getAssets().openFd("us_open_mouth.ogg"), 1);
        fragment.soundPool.load(fragment.getActivity().getAssets().openFd("us_blinks.ogg"), 1);
        fragment.soundPool.load(fragment.getActivity().getAssets().openFd("us_shakehead.ogg"), 1);
        fragment.soundPool.load(fragment.getActivity().getAssets().openFd("us_nod_down.ogg"), 1);
        fragment.soundPool.load(fragment.getActivity().getAssets().openFd("us_nod_up.ogg"), 1);
        fragment.soundPool.load(fragment.getActivity().getAssets().openFd("us_right_shakehead.ogg"), 1);
        fragment.soundPool.load(fragment.getActivity().getAssets().openFd("us_left_shakehead.ogg"), 1);
        fragment.soundPool.load(fragment.getActivity().getAssets().openFd("us_directcamera.ogg"), 1);
      }
      // Code 5 makes CameraHandler set detecting to true. SoundPool.load returns before decoding
      // finishes, so a clip may still be loading at this point.
      CameraFragment.postMessageWhat(this.fragment, 5);
    }
    catch (IOException e) {
      // If any asset fails to open, the remaining loads are skipped and code 5 is never sent, so
      // detecting is not set here.
      e.printStackTrace();
    }
  }
}
