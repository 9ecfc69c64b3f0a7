/*
 * Screen with no content of its own that asks for a set of permissions and then forwards to
 * FaceDetection_Camera. launch packs the permission list and the camera settings into the intent
 * and starts this screen for a result. onCreate asks for the permissions, and the answer either
 * starts the camera with the same extras, minus the permission list, or starts nothing. In both
 * cases this screen then finishes.
 */
package com.kernal.facedetection.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.kernal.facedetection.FaceDetection_Camera;

/**
 * Asks for the given permissions; once all are granted it opens the camera screen with the
 * caller's extras, otherwise it just closes.
 */
public class PermissionActivity extends Activity {
    private static final String EXTRA_PERMISSIONS = "permissions";
    private static final int PERMISSION_REQUEST_CODE = 0;

    public static void launch(Activity activity, int requestCode, int nMainId, String devcode,
                              int flag, int VehicleLicenseflag, String... permissions) {
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        intent.putExtra("nMainId", nMainId);
        intent.putExtra("devcode", devcode);
        intent.putExtra("flag", flag);
        intent.putExtra("VehicleLicenseflag", VehicleLicenseflag);
        // This screen never sets a result, so the caller's onActivityResult receives
        // RESULT_CANCELED from it.
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCompat.requestPermissions(this,
                getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults means the request was interrupted, so it is treated as a refusal.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0 && allGranted(grantResults)) {
            Intent intent = new Intent(this, FaceDetection_Camera.class);
            // Copies every extra, including nMainId, devcode, flag and VehicleLicenseflag, then
            // drops the permission list.
            intent.putExtras(getIntent());
            intent.removeExtra(EXTRA_PERMISSIONS);
            startActivity(intent);
        }
        // Finishes after either outcome, so pressing back on the camera screen skips this one.
        finish();
    }

    private static boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            // One denial fails the whole set; for example, {GRANTED, DENIED} returns false.
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
