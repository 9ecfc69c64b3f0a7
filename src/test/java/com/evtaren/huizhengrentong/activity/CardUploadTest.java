/*
 * Robolectric tests of ID-card capture and upload against the local server, which is started
 * before each test and stopped after it. The first test goes from login through CardActivity's
 * permission request and reader result, then AgainCardActivity's photo notice and confirmation, to
 * ExamineActivity showing the uploaded card number. The second opens AgainCardActivity directly
 * and checks three refusals: a name that does not match the logged-in user, a head-photo path that
 * does not exist, and a file that is not an image. Reader results are built by capture, and
 * permission answers are given by answerPermissions.
 */
package com.evtaren.huizhengrentong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.evtaren.huizhengrentong.AppTestSupport;
import com.evtaren.huizhengrentong.R;
import com.kernal.passportreader.sdk.CameraActivity;

import huiren.server.StandInServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The ID-card reader is licensed and its stand-in refuses, so these tests hand CardActivity and
 * AgainCardActivity the reader's answer as the SDK would.
 */
@RunWith(RobolectricTestRunner.class)
public class CardUploadTest {
    /**
     * Used both to log in and as the card number in the built reader results.
     */
    private static final String CARD = "110105195001010012";
    /**
     * Started in setUp with the default data file and stopped in stopServer, so each test gets a
     * new port and reloads the data.
     */
    private StandInServer server;
    /**
     * Card and head photos are separate copies of the same JPEG, so both files exist and decode,
     * and a test can change the head photo alone.
     */
    private Path photo;
    private Path head;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        Path dir = Files.createTempDirectory("capture");
        photo = Files.copy(Paths.get("stubs/server/head.jpg"), dir.resolve("card.jpg"));
        head = Files.copy(Paths.get("stubs/server/head.jpg"), dir.resolve("head.jpg"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Builds the Intent the reader returns. GetRecogResult holds an empty slot at index 0, then
     * the name, sex, ethnicity, birth date and address values, with the card number at index 6.
     * picPathString and lpHeadFileName1 carry the card and head photo paths.
     */
    private static Intent capture(String name, String card, Path cardPhoto, Path headPhoto) {
        Intent data = new Intent();
        data.putExtra("GetRecogResult", new String[]{"", name, "男", "汉", "1950-01-01", "北京市西城区月坛街道1号", card});
        data.putExtra("picPathString", cardPhoto.toString());
        data.putExtra("lpHeadFileName1", headPhoto.toString());
        return data;
    }

    /**
     * Answers the reader's permission request: storage granted, the camera as given. What was
     * started before (the system's permission request) is cleared first.
     */
    private static void answerPermissions(Activity activity, int camera) {
        // Clearing here means a following getNextStartedActivity sees only what this answer
        // started.
        shadowOf(activity).clearNextStartedActivities();
        // All six results start at 0, which is PERMISSION_GRANTED, and only index 2 (CAMERA) takes
        // the given value.
        int[] results = new int[6];
        results[2] = camera;
        // Calls the handler directly with request code 0, the code the screens asked with (checked
        // below), instead of going through a system dialog.
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.VIBRATE, Manifest.permission.INTERNET}, results);
    }

    private static void submit(AgainCardActivity again) {
        // Opens the ConfirmDialog and presses its positive button, which starts the upload.
        again.findViewById(R.id.again_bt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bt_positive).performClick();
    }

    @Test
    public void captureAndUploadReachHomeScreen() throws Exception {
        // Logs in as the card holder and waits until the login screen finishes, so that it has
        // started CardActivity.
        LoginActivity login = LoginJobsTest.login("张三", CARD);
        AppTestSupport.waitFor(() -> login.isFinishing());
        CardActivity card = AppTestSupport.next(login, CardActivity.class);
        // The confirm button stays hidden until a capture arrives.
        assertEquals(View.GONE, card.findViewById(R.id.card_bt_confirm).getVisibility());

        card.findViewById(R.id.card_bt_shot).performClick();
        assertEquals(0, shadowOf(card).getLastRequestedPermission().requestCode);
        // With the camera denied nothing starts; once it is granted, the reader's CameraActivity
        // starts with nCropType 1.
        answerPermissions(card, PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(card).getNextStartedActivity());
        answerPermissions(card, PackageManager.PERMISSION_GRANTED);
        Intent reader = shadowOf(card).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(1, reader.getIntExtra("nCropType", 0));

        // Delivers the built capture with result code 1 as the reader's answer. The shot button
        // then hides and the retake link appears.
        shadowOf(card).receiveResult(reader, 1, capture("张三", CARD, photo, head));
        assertEquals(View.GONE, card.findViewById(R.id.card_bt_shot).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.card_tv_again_shot).getVisibility());
        card.findViewById(R.id.card_bt_confirm).performClick();

        AgainCardActivity again = AppTestSupport.next(card, AgainCardActivity.class);
        assertEquals("确认照片", ((TextView) again.findViewById(R.id.title_tv_title)).getText().toString());
        // The PhotoConfirmDialog shown when the screen opens; its only button closes it.
        Dialog photoDialog = ShadowDialog.getLatestDialog();
        photoDialog.findViewById(R.id.dialog_bt_positive).performClick();
        assertFalse(photoDialog.isShowing());

        submit(again);
        // The progress dialog is shown in onBefore while the request is in flight.
        assertTrue(again.progressDialog.isShowing());
        AppTestSupport.waitFor(() -> again.isFinishing());
        ExamineActivity home = AppTestSupport.next(again, ExamineActivity.class);
        assertEquals(CARD, ((TextView) home.findViewById(R.id.examine_tv_card_id)).getText().toString());
        // askedUrls records each address before ServerInterceptor rewrites it, because the
        // recording interceptor sits at index 0. This checks the address written in the app, while
        // the request itself went to the local server.
        assertTrue(AppTestSupport.askedUrls.contains("https://203.0.113.10:9091/Identity/Info/upload"));
        // Expects the placeholder that AgainCardUploadCallback stores for a null or missing
        // cCheckTime.
        assertEquals("暂无信息", ((TextView) home.findViewById(R.id.examine_tv_time)).getText().toString());

        LoginJobsTest.loginToHome("张三", CARD);
    }

    @Test
    public void uploadIsRefusedForOtherPersonMissingPhotoOrBadPhoto() throws Exception {
        LoginActivity login = LoginJobsTest.login("张三", CARD);
        AppTestSupport.waitFor(() -> login.isFinishing());
        // Opens AgainCardActivity directly with the result, headPortrait and identityCard extras,
        // but the name is 李四 while the logged-in user is 张三.
        Intent start = new Intent().putExtra("result", capture("李四", CARD, photo, head).getStringArrayExtra("GetRecogResult"))
                .putExtra("headPortrait", head.toString()).putExtra("identityCard", photo.toString());
        AgainCardActivity again = Robolectric.buildActivity(AgainCardActivity.class, start).setup().get();
        submit(again);
        assertEquals("用户信息不匹配", ShadowToast.getTextOfLatestToast());

        again.findViewById(R.id.again_bt).performClick();
        // The negative button closes the ConfirmDialog without uploading.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bt_negative).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The retake button goes through the same permission answer as CardActivity.
        again.findViewById(R.id.again_again_bt).performClick();
        answerPermissions(again, PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(again).getNextStartedActivity());
        answerPermissions(again, PackageManager.PERMISSION_GRANTED);
        Intent reader = shadowOf(again).getNextStartedActivity();
        // The head path names a file that was never created, so submit stops with a file-missing
        // toast.
        shadowOf(again).receiveResult(reader, 1, capture("张三", CARD, photo, head.resolveSibling("none.jpg")));
        submit(again);
        assertEquals("文件不存在，请修改文件路径", ShadowToast.getTextOfLatestToast());

        File notAnImage = head.resolveSibling("text.jpg").toFile();
        // A file with a .jpg name but text bytes, so it exists yet is not an image.
        Files.write(notAnImage.toPath(), "not a photo".getBytes());
        // With CAMERA already granted, the retake starts the reader without a permission answer,
        // so getNextStartedActivity returns it directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        again.findViewById(R.id.again_again_bt).performClick();
        shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivity(), 1,
                capture("张三", CARD, photo, notAnImage.toPath()));
        submit(again);
        // This refusal comes back asynchronously from the upload, so the test waits for the toast,
        // and the screen stays open for another try.
        AppTestSupport.waitFor(() -> "照片上传失败，请重新拍摄".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }
}
