package com.kernal.facedetection.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evtaren.huizhengrentong.AppTestSupport;
import com.evtaren.huizhengrentong.R;
import com.evtaren.huizhengrentong.activity.DistinguishActivity;
import com.evtaren.huizhengrentong.activity.ExamineActivity;
import com.evtaren.huizhengrentong.activity.LoginJobsTest;
import com.evtaren.huizhengrentong.util.PreferenceHelper;
import com.kernal.facedetection.FaceDetection_Camera;

import huiren.server.StandInServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The liveness engine is licensed and no licence is here: the camera screen shows -10613, and the
 * rest of the check is run from the certificate step on, as the engine would reach it.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceCheckTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Puts the user id into the intent the camera screen would normally get from home.
     */
    static CameraFragment openCamera(String userId) throws InterruptedException {
        return openCamera(new Intent().putExtra("userID", userId));
    }

    static CameraFragment openCamera(Intent intent) throws InterruptedException {
        FaceDetection_Camera camera = Robolectric.buildActivity(FaceDetection_Camera.class, intent).setup().get();
        CameraFragment fragment = (CameraFragment) camera.getSupportFragmentManager()
                .findFragmentById(R.id.sampleFragment);
        // The fragment must report detecting before its surface callback is driven. The callback
        // is invoked directly with no holder.
        AppTestSupport.waitFor(() -> fragment.detecting);
        fragment.surfaceCreated(null);
        return fragment;
    }

    @Test
    public void missingLicenceShowsItsCode() throws Exception {
        CameraFragment fragment = openCamera("u4");
        // An empty preview frame sized as YUV 4:2:0, 1.5 bytes per pixel, so 640×480 would give
        // 460800 bytes. The tip text is polled because the result arrives asynchronously.
        fragment.onPreviewFrame(new byte[fragment.previewWidth * fragment.previewHeight * 3 / 2], fragment.camera);
        AppTestSupport.waitFor(() -> "-10613".equals(fragment.tipText.getText().toString()));
    }

    private static Path jpeg(int grey) throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 256; i++) {
            image.setRGB(i % 16, i / 16, grey * 0x010101);
        }
        Path file = Files.createTempFile("face", ".jpg");
        ImageIO.write(image, "jpg", file.toFile());
        return file;
    }

    /**
     * Starts the check from the home screen, as a person would, and uploads the given photo.
     */
    private static FaceDetection_Camera check(ExamineActivity home, Path photo) throws Exception {
        home.findViewById(R.id.examine_bt_examine).performClick();
        // Clicking the examine button must first ask for the camera, with request code 0. The
        // grant is then fed back by hand so home goes on to start the camera.
        assertEquals(0, shadowOf(home).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        home.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        return upload(home, photo);
    }

    private static FaceDetection_Camera upload(ExamineActivity home, Path photo) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        // Home starts the camera for a result with request code 1. That same intent is replayed to
        // home afterwards.
        assertEquals(1, started.requestCode);
        CameraFragment fragment = openCamera(started.intent);
        // Sets the fragment to the certificate step with a photo already on disk, then posts
        // handler message 3 to upload it.
        fragment.stepIndex = 1;
        fragment.imagePath = photo.toString();
        CameraFragment.postMessageWhat(fragment, 3);
        FaceDetection_Camera camera = (FaceDetection_Camera) fragment.getActivity();
        // The camera screen closes itself once the server has answered. Result code 1 is what it
        // sets on this path.
        AppTestSupport.waitFor(() -> camera.isFinishing());
        assertEquals(1, shadowOf(camera).getResultCode());
        // Delivers the camera's result to home's onActivityResult as the system would. Home reacts
        // by starting the result screen.
        shadowOf(home).receiveResult(started.intent, 1, shadowOf(camera).getResultIntent());
        return camera;
    }

    private static DistinguishActivity result(ExamineActivity home) {
        return AppTestSupport.next(home, DistinguishActivity.class);
    }

    @Test
    public void passingCheckRedrawsHome() throws Exception {
        ExamineActivity home = LoginJobsTest.loginToHome("赵六", "110105195211110046");
        check(home, jpeg(128));
        assertTrue(AppTestSupport.askedUrls.contains("https://203.0.113.1:9091/face/compare"));
        // Only peeked, so the intent stays queued for result(home) and can be replayed to home
        // once the result screen closes.
        Intent shown = shadowOf(home).peekNextStartedActivityForResult().intent;
        DistinguishActivity passed = result(home);
        assertEquals("面部识别审核通过", ((TextView) passed.findViewById(R.id.distinguish_tv_text)).getText().toString());
        // The pass screen closes on its own. Idling the main looper five seconds lets its delayed
        // finish run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(passed.isFinishing());
        // Returning the pass screen's result makes home redraw with today's completed check and
        // hide the examine button.
        shadowOf(home).receiveResult(shown, shadowOf(passed).getResultCode(), null);

        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(View.VISIBLE, home.findViewById(R.id.examine_ll).getVisibility());
        assertEquals("本档期养老审核已完成 " + today, ((TextView) home.findViewById(R.id.examine_tv_this_time)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.examine_bt_examine).getVisibility());
    }

    @Test
    public void failedCheckRetriesAndLaterOffersHelpPhone() throws Exception {
        ExamineActivity home = LoginJobsTest.loginToHome("赵六", "110105195211110046");
        check(home, jpeg(10));
        Intent shown = shadowOf(home).peekNextStartedActivityForResult().intent;
        // Each round builds a fresh result screen from the same intent, as if the check had failed
        // again. The stored frequency counter grows by one per click of next: 1, 2, then 3. The
        // help panel stays hidden through these three rounds.
        for (int attempt = 1; attempt <= 3; attempt++) {
            DistinguishActivity failed = Robolectric.buildActivity(DistinguishActivity.class, shown).setup().get();
            TextView title = failed.findViewById(R.id.distinguish_tv_text);
            assertEquals("审核未通过", title.getText().toString());
            assertEquals(failed.getResources().getColor(R.color.colorRed), title.getCurrentTextColor());
            assertEquals(View.GONE, failed.findViewById(R.id.distinguish_ll_technology).getVisibility());
            failed.findViewById(R.id.distinguish_bt_next).performClick();
            assertEquals(3, shadowOf(failed).getResultCode());
            assertEquals(attempt, PreferenceHelper.get(failed, "frequency", 0));
        }
        // Consumes the queued result-screen intent and answers it with code 3. Home then starts
        // the camera screen again for a retry.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, 3, null);
        assertEquals(FaceDetection_Camera.class.getName(),
                shadowOf(home).peekNextStartedActivityForResult().intent.getComponent().getClassName());

        // With frequency already at 3, the next failure screen shows the help panel with the phone
        // number from the server's failure answer.
        DistinguishActivity later = Robolectric.buildActivity(DistinguishActivity.class, shown).setup().get();
        assertEquals(View.VISIBLE, later.findViewById(R.id.distinguish_ll_technology).getVisibility());
        TextView phone = later.findViewById(R.id.distinguish_tv_phone);
        assertEquals("01087654321", phone.getText().toString());
        // Tapping the number asks for the call permission. Only after the grant does the screen
        // start the call intent.
        phone.performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(later).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        later.onRequestPermissionsResult(0, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(later).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:01087654321", call.getDataString());
    }

    @Test
    public void certificateStepUploadsFrameAndFailuresCloseWithToast() throws Exception {
        CameraFragment fragment = openCamera("u4");
        // A zeroed frame for the certificate step. Message 2 writes it to Certificate.jpg and
        // uploads it.
        fragment.frameData = new byte[fragment.previewWidth * fragment.previewHeight * 3 / 2];
        fragment.stepIndex = 1;
        CameraFragment.postMessageWhat(fragment, 2);
        // Runs the work posted to the main looper so the tip text is set before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(fragment.getString(R.string.directcamera), fragment.tipText.getText().toString());
        AppTestSupport.waitFor(() -> fragment.getActivity().isFinishing());
        assertTrue(fragment.imagePath.endsWith("facedemo/images/Certificate.jpg"));
        assertTrue(new File(fragment.imagePath).exists());
        assertEquals("文件上传失败", ShadowToast.getTextOfLatestToast());

        CameraFragment broken = openCamera("u4");
        // A body that is not JSON makes the upload callback show the format-error toast and close
        // the camera.
        new UploadCallback(broken).onResponse("<html>");
        assertEquals("数据格式错误，请稍候重试", ShadowToast.getTextOfLatestToast());
        assertTrue(broken.getActivity().isFinishing());

        // With the server stopped, the upload fails in transport, which gives the network-error
        // toast instead of a server message.
        server.stop();
        CameraFragment offline = openCamera("u4");
        offline.stepIndex = 1;
        offline.imagePath = jpeg(128).toString();
        CameraFragment.postMessageWhat(offline, 3);
        AppTestSupport.waitFor(() -> offline.getActivity().isFinishing());
        assertEquals("网络异常，请检查网络后重试", ShadowToast.getTextOfLatestToast());
    }
}
