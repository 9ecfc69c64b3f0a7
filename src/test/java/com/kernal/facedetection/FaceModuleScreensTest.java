/*
 * Tests the face detection module's screens: the main screen's camera button and exit,
 * PermissionActivity, the about list and the result screen. Permissions are granted on the
 * application shadow. The PERMISSIONS array from FaceDetection_MainActivity drives both the main
 * screen's check and the permission screen's request. Started activities are read from each
 * screen's shadow rather than run, so the checks compare intent targets and data.
 */
package com.kernal.facedetection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtaren.huizhengrentong.R;
import com.kernal.facedetection.utils.PermissionActivity;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FaceModuleScreensTest {

    /**
     * Grants every permission in the array at once. Without it, the camera button leads to
     * PermissionActivity instead of the camera.
     */
    private static void grantCameraPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FaceDetection_MainActivity.PERMISSIONS);
    }

    @Test
    public void mainScreenAsksPermissionsOrOpensCameraAndClosesOnSecondBack() {
        FaceDetection_MainActivity main = Robolectric.buildActivity(FaceDetection_MainActivity.class).setup().get();
        main.findViewById(R.id.face_camera_btn).performClick();
        // Before any grant, the camera button opens PermissionActivity rather than the camera.
        Intent asked = shadowOf(main).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), asked.getComponent().getClassName());

        grantCameraPermissions();
        main.findViewById(R.id.face_camera_btn).performClick();
        assertEquals(FaceDetection_Camera.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back only toasts the exit text, and the second back finishes the screen.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(main.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void permissionScreenOpensCameraOnlyWhenAllAreGranted() {
        FaceDetection_MainActivity main = Robolectric.buildActivity(FaceDetection_MainActivity.class).setup().get();
        PermissionActivity.launch(main, 0, 0, "", 0, 0, FaceDetection_MainActivity.PERMISSIONS);
        // The intent that launch starts is captured here and replayed into two separately built
        // permission screens.
        Intent launch = shadowOf(main).getNextStartedActivity();

        PermissionActivity denied = Robolectric.buildActivity(PermissionActivity.class, launch).setup().get();
        // All three permissions are asked for in one request.
        assertEquals(3, shadowOf(denied).getLastRequestedPermission().requestedPermissions.length);
        denied.onRequestPermissionsResult(0, FaceDetection_MainActivity.PERMISSIONS, new int[]{
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // A single denial finishes the screen without opening the camera.
        assertTrue(denied.isFinishing());
        shadowOf(denied).getNextStartedActivity(); // the system's permission request
        assertNull(shadowOf(denied).getNextStartedActivity());

        PermissionActivity granted = Robolectric.buildActivity(PermissionActivity.class, launch).setup().get();
        granted.onRequestPermissionsResult(0, FaceDetection_MainActivity.PERMISSIONS, new int[]{
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent camera = shadowOf(granted).getNextStartedActivity();
        assertEquals(FaceDetection_Camera.class.getName(), camera.getComponent().getClassName());
        // The empty devcode passed to launch reaches the camera intent unchanged.
        assertEquals("", camera.getStringExtra("devcode"));
        assertTrue(granted.isFinishing());
    }

    /**
     * Clicks a row through performItemClick using a freshly built row view, then returns the
     * intent that click started, or null if it started none.
     */
    private static Intent clickRow(FaceDetection_AboutActivity about, int row) {
        ListView list = about.findViewById(R.id.listView);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return shadowOf(about).getNextStartedActivity();
    }

    @Test
    public void aboutRowsDialMailAndBrowse() {
        FaceDetection_AboutActivity about = Robolectric.buildActivity(FaceDetection_AboutActivity.class).setup().get();
        ListView list = about.findViewById(R.id.listView);
        assertEquals(4, list.getAdapter().getCount());
        TextView phoneRow = list.getAdapter().getView(0, null, list).findViewById(R.id.list_name);
        // Only the number in the phone row carries a ForegroundColorSpan, while the rest of the
        // text keeps the black text colour.
        ForegroundColorSpan[] spans = ((Spanned) phoneRow.getText()).getSpans(0, phoneRow.length(), ForegroundColorSpan.class);
        assertEquals(about.getResources().getColor(R.color.Telephone_num), spans[0].getForegroundColor());
        assertEquals(about.getResources().getColor(R.color.black), phoneRow.getCurrentTextColor());
        assertEquals("01012345678", phoneRow.getText().subSequence(
                ((Spanned) phoneRow.getText()).getSpanStart(spans[0]), ((Spanned) phoneRow.getText()).getSpanEnd(spans[0])).toString());

        // Rows 0 and 1 dial, row 2 opens mail and row 3 opens the website, each with its own URI.
        assertEquals("tel:01012345678", clickRow(about, 0).getDataString());
        assertEquals("tel:4001234567", clickRow(about, 1).getDataString());
        assertEquals("mailto:service@example.com", clickRow(about, 2).getDataString());
        assertEquals("http://www.example.com", clickRow(about, 3).getDataString());

        // With no active network the website row starts nothing and toasts instead.
        shadowOf((ConnectivityManager) about.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNull(clickRow(about, 3));
        assertEquals(about.getString(R.string.please_connect_network), ShadowToast.getTextOfLatestToast());

        about.findViewById(R.id.back_btn).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void aboutRowsToastWhenNothingCanHandleThem() {
        // checkActivities makes a start with no matching activity throw, so the dial and mail rows
        // must fall back to their toasts.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        FaceDetection_AboutActivity about = Robolectric.buildActivity(FaceDetection_AboutActivity.class).setup().get();
        clickRow(about, 0);
        assertEquals(about.getString(R.string.unSupport_Call), ShadowToast.getTextOfLatestToast());
        // Clearing toasts between the two dial rows proves the second row shows its own toast, not
        // the first one's.
        ShadowToast.reset();
        clickRow(about, 1);
        assertEquals(about.getString(R.string.unSupport_Call), ShadowToast.getTextOfLatestToast());
        clickRow(about, 2);
        assertEquals(about.getString(R.string.unSupport_Email), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resultScreenShowsImageClosesOrReopensCamera() {
        // The result screen reads an image file path from the FilePath extra and must decode that
        // file into its ImageView.
        Intent intent = new Intent().putExtra("FilePath", Paths.get("stubs/server/head.jpg").toAbsolutePath().toString());
        FaceDetection_ShowResult shown = Robolectric.buildActivity(FaceDetection_ShowResult.class, intent).setup().get();
        assertNotNull(((ImageView) shown.findViewById(R.id.show_result)).getDrawable());
        // The OK button only closes the screen, while the back button further down also reopens
        // the camera.
        shown.findViewById(R.id.ok_btn).performClick();
        assertTrue(shown.isFinishing());
        assertNull(shadowOf(shown).getNextStartedActivity());

        FaceDetection_ShowResult again = Robolectric.buildActivity(FaceDetection_ShowResult.class, intent).setup().get();
        again.findViewById(R.id.back_btn).performClick();
        assertEquals(FaceDetection_Camera.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
