/*
 * Stand-in for the ID-card reader SDK's camera screen. The real SDK is licensed through
 * Devcode.devcode and is not available here; without a licence this screen refuses: it says so
 * and finishes with no result.
 */
package com.kernal.passportreader.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

public class CameraActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "识别功能未授权", Toast.LENGTH_LONG).show();
        finish();
    }
}
