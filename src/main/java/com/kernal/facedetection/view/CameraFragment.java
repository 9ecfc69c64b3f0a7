/*
 * Runs a liveness check on camera id 1 in a full-screen fragment whose preview and overlay views
 * are built in code. Each preview frame goes to a LiveDetector on a CameraThread, but only while
 * no detection is in progress. runDetection initializes the detector once, then asks it to verify
 * two randomly chosen steps in turn, restarting at the first step whenever no face is found.
 * Progress reaches a CameraHandler as message codes. Static helpers let the fragment's helper
 * classes post messages and start an upload, and saveFrame stores a rotated, cropped JPEG of a
 * frame. Pausing releases the camera and marks the detector for re-initialization.
 */
package com.kernal.facedetection.view;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kernal.camera.CameraConfig;
import com.kernal.camera.PreviewSurfaceView;
import com.kernal.common.FaceFiles;
import com.kernal.facedetection.FaceDetection_Camera;
import com.kernal.detect.LiveDetector;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * Camera fragment for live face detection
 */
@SuppressLint("NewApi")
public class CameraFragment extends Fragment implements SurfaceHolder.Callback,
        Camera.PreviewCallback {
    /**
     * Map detect result
     */
    private Map result;
    /**
     * Declare camera
     */
    Camera camera;
    /**
     * Preview framework
     */
    private SurfaceHolder surfaceHolder;
    /**
     * Parameter setting
     */
    Camera.Parameters cameraParams;
    /**
     * Camera preview surface
     */
    private PreviewSurfaceView previewView;

    /**
     * Detection result
     */
    int detectResult = -1;
    /**
     * Whether the screen is portrait
     */
    private Boolean isPortrait;
    /**
     * Detect Tips
     */
    TextView tipText;
    /**
     * Guide diagram
     */
    MyGifView gifView;
    /**
     * Screen background
     */
    private ImageView backgroundView;
    /**
     * progress dialog
     */
    ProgressDialog progressDialog;

    /**
     * Face detect instance
     */
    public LiveDetector detector;
    /**
     * Current screen width and height
     */
    private int screenWidth;
    /**
     * Together with screenWidth, this selects the 4:3 layout and face box when width times 4
     * equals height times 3, for example 768 by 1024.
     */
    private int screenHeight;
    /**
     * Camera preview width and height
     */
    int previewWidth;
    /**
     * Set from CameraConfig.findPreviewSize in startPreview; frames handed to the detector have
     * this size.
     */
    int previewHeight;

    /**
     * Screen size object
     */
    private Point screenSize;
    /**
     * Preview size object
     */
    private Point previewSize;
    /**
     * Data passing
     */
    private Message message;
    /**
     * Face detect OBJ
     */
    private FaceDetection_Camera detectionCamera;
    /**
     * Gif parameters
     */
    private RelativeLayout.LayoutParams gifParams;

    /**
     * Counts runDetection calls in progress. onPreviewFrame starts a new detection thread only
     * while it is zero, so frames that arrive during a detection are dropped.
     */
    private int busyCount = 0;

    /**
     * Store detect result buffer
     */
    byte[] frameData;
    /**
     * Get face area buffer
     */
    int[] faceRect = {0, 0, 0, 0};
    /**
     * Random generation of detect steps
     */
    private int[] randomOrder;
    /**
     * Whether the detector still has to be initialized
     */
    private boolean initPending = true;
    /**
     * Cleared on pause so the preview restarts when the camera reopens
     */
    private boolean active = true;
    /**
     * randomOrder array index
     */
    int stepIndex = 0;
    /**
     * Store Candidate
     */
    private int[] candidateSteps = {3, 4, 5, 6, 7};
    /**
     * Whether the step prompt is still to be shown
     */
    private Boolean promptPending = true;
    /**
     * Current step
     */
    int currentStep = 1;
    /**
     * Face image frame top information
     */
    private int faceTop;
    /**
     * Face image frame left information
     */
    private int faceLeft;
    /**
     * Face image frame bottom information
     */
    private int faceBottom;
    /**
     * Face image frame right information
     */
    private int faceRight;
    /**
     * Timer
     */
    Timer timer = new Timer();
    /**
     * Stop detect
     */
    boolean finished = false;

    boolean enabled = true;

    String captureTime = "";

    /**
     * Detect resource on or off
     */
    boolean detecting = false;

    SoundPool soundPool;

    /**
     * imagePath
     */
    String imagePath;

    /**
     * Directory for saved frames, facedemo/images/ under external storage, with a trailing
     * separator so that file names can be appended directly.
     */
    static final String imageDir = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + File.separator + "facedemo" +
            File.separator + "images" + File.separator;

    /**
     * Receives the what codes sent through sendMessageWhat. It is built with this fragment so that
     * it can act on it.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new CameraHandler(this);

    /**
     * @param inflater           LayoutInflater
     * @param parent             ViewGroup
     * @param savedInstanceState Bundle
     * @return View
     */
    @SuppressLint("NewApi")
    private View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Ignores the inflater and arguments, because the whole view tree is built in code by
        // buildLayout.
        return buildLayout();
    }

    /**
     * @param message int
     */
    private void sendMessageWhat(int message) {
        // Builds a fresh Message for each call; only its what code carries information.
        this.message = new Message();
        this.message.what = message;
        handler.sendMessage(this.message);
    }

    /**
     * Lets the fragment's helper classes post a message to the handler
     */
    static void postMessageWhat(CameraFragment fragment, int what) {
        fragment.sendMessageWhat(what);
    }

    /**
     * Upload certificates
     *
     * @param path String
     */
    private void uploadCertificate(String path) {
        // The progress dialog is created here but is not shown by this method.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("文件正在上传，请稍后...");
        progressDialog.setCancelable(false);
        File file = new File(path);
        // A missing file only shows a toast. Otherwise the file is posted as multipart field
        // uploadFile named Certificate.jpg, with the activity intent's userID extra sent as
        // cFaceUserId, and the response goes to UploadCallback.
        if (!file.exists()) {
            Toast.makeText(getActivity(), "文件不存在，请修改文件路径", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("cFaceUserId", getActivity().getIntent().getStringExtra("userID"));
            OkHttpUtils.post().addFile("uploadFile", "Certificate.jpg", file)
                    .url("https://203.0.113.1:9091/face/compare")
                    .params(params)
                    .build()
                    .execute(new UploadCallback(this));
        }
    }

    /**
     * @param yuv    byte[]
     * @param width  int
     * @param height int
     * @return byte[]
     */
    private byte[] rotateYuv(byte[] yuv, int width, int height) {
        // Rotates an NV21 frame 90 degrees counterclockwise: output row r is input column
        // width-1-r, so a width-by-height frame becomes height by width. The buffer holds the luma
        // bytes plus half as many chroma bytes, 460800 bytes for 640 by 480.
        byte[] yuv2 = new byte[width * height * 3 / 2];
        int frameSize = width * height;
        int k = 0;
        for (int i = width - 1; i >= 0; i--) {
            for (int j = 0; j < height; j++) {
                yuv2[k] = yuv[j * width + i];
                k++;
            }
        }
        // Handles chroma as interleaved byte pairs, two columns at a time over half the rows, and
        // keeps each pair's byte order so the layout stays NV21.
        for (int i = width - 1; i > 0; i -= 2) {
            for (int j = 0; j < height / 2; j++) {
                yuv2[k] = yuv[frameSize + j * width + i - 1];
                k++;
                yuv2[k] = yuv[frameSize + j * width + i];
                k++;
            }
        }
        return yuv2;
    }

    /**
     * @param yuv    byte[]
     * @param width  int
     * @param height int
     * @return byte[]
     */
    private static byte[] reverseYuv(byte[] yuv, int width, int height) {
        // Reverses the order of the luma bytes and of the chroma pairs, which turns the frame by
        // 180 degrees without changing its size.
        byte[] yuv2 = new byte[width * height * 3 / 2];
        int frameSize = width * height;
        int k = 0;
        for (int i = frameSize - 1; i >= 0; i--) {
            yuv2[k++] = yuv[i];
        }
        // Walks the chroma from the end two bytes at a time and copies each pair in its original
        // order, so the two bytes of a pair are not swapped.
        for (int i = frameSize * 3 / 2 - 1; i >= frameSize; i -= 2) {
            yuv2[k++] = yuv[i - 1];
            yuv2[k++] = yuv[i];
        }
        return yuv2;
    }

    /**
     * Picks two random detection steps from the candidates
     */
    private void shuffleSteps() {
        // Draws two distinct steps by a partial Fisher-Yates shuffle, where the chosen slot is
        // overwritten by the last unused candidate. For example, drawing index 1 (value 4) first
        // leaves {3, 7, 5, 6} for the second draw. The draw mutates candidateSteps.
        randomOrder = new int[2];
        for (int i = 0; i < randomOrder.length; i++) {
            int randomIndex = (int) Math.floor(Math.random() * (candidateSteps.length - i));
            randomOrder[i] = candidateSteps[randomIndex];
            candidateSteps[randomIndex] = candidateSteps[candidateSteps.length - i - 1];
        }
    }

    /**
     * Lets the fragment's helper classes start the upload
     */
    static void startUpload(CameraFragment fragment, String path) {
        fragment.uploadCertificate(path);
    }

    /**
     * @return View
     */
    private View buildLayout() {
        Display disp = getActivity().getWindowManager().getDefaultDisplay();
        // Decides orientation from the display size: portrait when the width is smaller than the
        // height.
        isPortrait = disp.getWidth() < disp.getHeight();
        screenWidth = disp.getWidth();
        screenHeight = disp.getHeight();
        screenSize = new Point(screenWidth, screenHeight);
        System.out.println("srcWidth:" + screenWidth + ";" + "srcHeight:" + screenHeight);
        previewView = new PreviewSurfaceView(getActivity(), isPortrait);
        FrameLayout cameraLayout = new FrameLayout(getActivity());
        FrameLayout.LayoutParams cameraParams = new FrameLayout.LayoutParams(FrameLayout.
                LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        cameraParams.gravity = Gravity.CENTER_VERTICAL;
        // The later assignment wins, so the camera layout uses top gravity.
        cameraParams.gravity = Gravity.TOP;
        cameraLayout.setLayoutParams(cameraParams);
        cameraLayout.addView(previewView, cameraParams);
        gifView = new MyGifView(getActivity());
        tipText = new TextView(getActivity());
        backgroundView = new ImageView(getActivity());
        RelativeLayout overLayout = new RelativeLayout(getActivity());
        gifParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        /**
         * Collected face
         */
        backgroundView.setBackgroundResource(getResources().getIdentifier("background_face",
                "mipmap", getActivity().getPackageName()));
        // Screens with an exact 4:3 ratio, such as 768 by 1024 where 768*4 equals 1024*3, get
        // their own background and a tighter placement of the guide and the tip.
        if (screenWidth * 4 == screenHeight * 3) {
            backgroundView.setBackgroundResource(getResources().getIdentifier("background_face4_3",
                    "mipmap", getActivity().getPackageName()));
        }
        backgroundView.setLayoutParams(gifParams);
        overLayout.addView(backgroundView, gifParams);

        // Places the guide animation as a square at the bottom center, 20% of the width on 4:3
        // screens and 30% elsewhere, for example 324 pixels on a 1080-pixel screen.
        if (screenWidth * 4 == screenHeight * 3) {
            gifParams = new RelativeLayout.LayoutParams((int) (screenWidth * 0.2),
                    (int) (screenWidth * 0.2));
            gifParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            gifParams.bottomMargin = (int) (screenHeight * 0.01);
        } else {
            gifParams = new RelativeLayout.LayoutParams((int) (screenWidth * 0.3),
                    (int) (screenWidth * 0.3));
            gifParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            gifParams.bottomMargin = (int) (screenHeight * 0.06);
        }
        gifParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        /**
         * Operating instruction
         */
        gifView.setMovieResource(getResources().getIdentifier("face_blinks_gif", "drawable",
                getActivity().getPackageName()));
        gifView.setLayoutParams(gifParams);
        overLayout.addView(gifView, gifParams);

        // Makes a new params object for the tip text, so the guide view keeps its own size and
        // rules.
        gifParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (screenWidth * 4 == screenHeight * 3) {
            gifParams.topMargin = (int) (screenHeight * 0.005);
        } else {
            gifParams.topMargin = (int) (screenHeight * 0.05);
        }
        gifParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        tipText.setText(getResources().getIdentifier("initing", "string",
                getActivity().getPackageName()));
        tipText.setTextSize(20f);
        tipText.setLayoutParams(gifParams);
        overLayout.addView(tipText, gifParams);
        // Adds the overlay after the preview so that it is drawn on top of it.
        cameraLayout.addView(overLayout);
        return cameraLayout;
    }

    /**
     * Open camera
     */
    private void openCamera() {
        // Opens camera id 1 only if none is held. The toast covers any exception thrown while
        // opening.
        if (camera == null) {
            try {
                camera = Camera.open(1);
                // After a pause, active is false, so a reopened camera starts its preview here
                // rather than waiting for surfaceCreated. It uses the surface holder set in
                // onStart.
                if (!active) {
                    startPreview();
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), getResources().getIdentifier("OpenCamera_catch",
                        "string", getActivity().getPackageName()), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Configures the camera and starts the preview
     */
    private void startPreview() {
        if (camera != null) {
            previewSize = CameraConfig.findPreviewSize(camera, CameraFragment.this.isPortrait,
                    screenSize);
            previewWidth = previewSize.x;
            previewHeight = previewSize.y;
            cameraParams = camera.getParameters();
            cameraParams.setPictureFormat(ImageFormat.JPEG);
            cameraParams.setExposureCompensation(1);
            cameraParams.setJpegQuality(80);
            System.out.println("preWidth:" + previewWidth + ";" + "preHeight:" + previewHeight);
            cameraParams.setPreviewSize(previewWidth, previewHeight);
            // Continuous video focus is set only when the camera lists it as supported.
            if (cameraParams.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            try {
                camera.setPreviewDisplay(surfaceHolder);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The preview display is turned 90 degrees; this does not change the byte layout of
            // frames passed to onPreviewFrame.
            camera.setDisplayOrientation(90);
            // Registers this fragment for onPreviewFrame, which is how frames reach the detector.
            camera.setPreviewCallback(CameraFragment.this);
            // The changed parameters, including the preview size, are written back before the
            // preview starts.
            camera.setParameters(cameraParams);
            camera.startPreview();
        }
    }

    /**
     * Runs liveness detection on the latest preview frame
     */
    public synchronized void runDetection() {
        // Marks a detection as running for onPreviewFrame. synchronized keeps two threads from
        // changing the step state at the same time.
        busyCount++;
        if (initPending) {
            // Initialization waits until detecting is true and then runs once, until onPause sets
            // initPending again.
            if (detecting) {
                try {
                    detectResult = detector.init();
                    detector.setRotation(270);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Codes 0 and -10090 count as a usable detector. Any other code skips the face box
                // setup and later leads to message 4.
                if ((detectResult == 0 || detectResult == -10090)) {
                    // The face box is a fraction of the preview frame, stored as top, left, bottom
                    // and right. With a 640 by 480 preview, a 4:3 screen gives 48, 12, 384 and
                    // 448, and other screens give 48, 64, 432 and 576.
                    if (screenWidth * 4 == screenHeight * 3) {
                        faceTop = (int) (previewHeight * 0.1);
                        faceLeft = (int) (previewWidth * 0.02);
                        faceBottom = (int) (previewHeight * 0.8);
                        faceRight = (int) (previewWidth * 0.7);
                    } else {
                        faceTop = (int) (previewHeight * 0.1);
                        faceLeft = (int) (previewWidth * 0.1);
                        faceBottom = (int) (previewHeight * 0.9);
                        faceRight = (int) (previewWidth * 0.9);
                    }
                    faceRect[0] = faceTop;
                    faceRect[1] = faceLeft;
                    faceRect[2] = faceBottom;
                    faceRect[3] = faceRight;

                    result = new HashMap();
                }
                // The first step is set even when initialization failed.
                currentStep = randomOrder[stepIndex];
                initPending = false;
            }
        }
        if (detectResult == 0 || detectResult == -10090) {
            // Checks the step at stepIndex on the frame most recently stored by onPreviewFrame.
            // The result map must hold the booleans is_Face and LDresult.
            result = detector.detect(frameData, previewWidth, previewHeight,
                    faceRect, randomOrder[stepIndex]);
            // Losing the face sends 0 and restarts the sequence at the first step, so its prompt
            // is shown again.
            if (!(Boolean) result.get("is_Face")) {
                sendMessageWhat(0);
                stepIndex = 0;
                promptPending = true;
                currentStep = randomOrder[stepIndex];
            } else {
                if ((Boolean) result.get("LDresult")) {
                    // A passed step that is not the last advances to the next step and sends 1.
                    // Passing the last step sends 2 on every frame until finished is set.
                    if (currentStep != randomOrder[randomOrder.length - 1]) {
                        stepIndex++;
                        currentStep = randomOrder[stepIndex];
                        sendMessageWhat(1);
                    } else {
                        if (!finished) {
                            sendMessageWhat(2);
                        }
                    }
                } else {
                    // While the current step is not yet passed, 1 is sent only once, for the first
                    // prompt after a start or reset.
                    if (promptPending) {
                        promptPending = false;
                        sendMessageWhat(1);
                    }
                }
            }
        } else {
            // Failure codes other than -1 send 4. The value -1 means initialization has not run
            // yet, so nothing is reported.
            if (detectResult != -1) {
                sendMessageWhat(4);
            }
        }
        busyCount--;
    }

    /**
     * Saves a cropped JPEG of a preview frame
     *
     * @param frameData   byte[]
     * @param imagePath   String
     * @param imageDir    String
     * @param width       int
     * @param height      int
     * @param rectLeft    int
     * @param rectTop     int
     * @param rectRight   int
     * @param rectBottom  int
     */
    public void saveFrame(byte[] frameData, String imagePath, String imageDir, int width,
                          int height, int rectLeft, int rectTop, int rectRight, int rectBottom) {
        // On one specific device model, the frame is first turned by 180 degrees with reverseYuv.
        if ("Nexus 5X".equals(Build.MODEL)) {
            frameData = reverseYuv(frameData, width, height);
        }
        frameData = rotateYuv(frameData, width, height);
        File fileFolder = new File(imageDir);
        if (!fileFolder.exists()) {
            fileFolder.mkdirs();
        }

        // After rotation the image is height wide and width tall, hence the swapped sizes. The
        // crop rectangle is in these rotated coordinates.
        YuvImage yuvImage = new YuvImage(frameData, ImageFormat.NV21, height, width,
                null);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Compresses only the crop rectangle, at JPEG quality 90, and writes the bytes to imageDir
        // followed by imagePath.
        yuvImage.compressToJpeg(new Rect(rectLeft, rectTop, rectRight, rectBottom), 90, buffer);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imageDir + imagePath);
            fos.write(buffer.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
                buffer.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the hosting activity and is reported as handled; other keys are left
        // to the caller.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getActivity().finish();
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = createView(inflater, parent, savedInstanceState);
        Window window = getActivity().getWindow();
        // The full-screen and keep-screen-on flags apply to the whole activity window, and the
        // volume keys control the music stream.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Draws the two steps and reorders them with FaceFiles.shuffle before the first frame can
        // read randomOrder. Sounds load on a separate thread, so view creation does not wait for
        // them.
        shuffleSteps();
        randomOrder = FaceFiles.shuffle(randomOrder);
        Thread soundThread = new Thread(new SoundLoader(this));
        soundThread.start();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer, frees the sound pool and releases the detector if one was created.
        timer.cancel();
        soundPool.release();
        if (detector != null) {
            detector.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (camera != null) {
            // Releases the camera on pause. initPending and active are reset so that resuming
            // reopens the camera, restarts the preview and initializes the detector again.
            camera = CameraConfig.releaseCamera(camera);
        }
        initPending = true;
        active = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera previewCamera) {
        // Stores the frame in the shared frameData field and hands detection to a new
        // CameraThread, but only when no detection is running.
        if (busyCount == 0) {
            frameData = data;
            CameraThread threadCamera = new CameraThread(this);
            threadCamera.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies immersive mode again on each resume, before the camera is opened.
        CameraConfig.enableImmersiveMode(getActivity().getWindow().getDecorView());
        openCamera();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Creates a new detector on each start. Surface callbacks are registered here so that
        // surfaceCreated can start the preview once the surface exists.
        detectionCamera = new FaceDetection_Camera();
        detector = new LiveDetector(getActivity());
        surfaceHolder = previewView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Starts the preview as soon as the surface exists, provided a camera is already open.
        startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
