/*
 * start puts the info and callback in static fields and launches the activity. onCreate picks the
 * actions and shows the first prompt, onResume opens the front camera, and surfaceChanged starts
 * the preview. onPreviewFrame handles each frame: it checks the timeout and the brightness, keeps
 * the sharpest frame, and compares a grid of face-area luma means with the current action's
 * reference frame. finishWith is the one exit: it runs at most once, releases the camera, clears
 * the statics and hands the result to the callback.
 */
package com.valmeza.etasface.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.valmeza.etasface.FaceSdk;
import com.valmeza.etasface.bean.CollectionFaceData;
import com.valmeza.etasface.bean.FaceBaseInfo;
import com.valmeza.etasface.bean.FaceResult;
import com.valmeza.etasface.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Local liveness check before a face is registered or verified. It shows the front camera and asks
 * for FaceSdk.getActionCount() actions, in random order, one after another. An action counts as
 * done when the face area of the preview changes enough from the frame seen at its prompt, which a
 * held-up photo never does. Results: "L000" with the sharpest face crop and the last whole frame as
 * Base64 JPEG (CollectionFaceData JSON); "L001" the user left; "L002" no usable camera; "L003" an
 * action was not done in time.
 */
public class LivenessActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback, View.OnClickListener {

    /**
     * onCreate shuffles a copy of this array and keeps the first getActionCount() prompts, capped
     * at the array length.
     */
    private static final String[] ACTIONS = {"请眨眨眼", "请张张嘴", "请左右摇头", "请上下点头", "请抬头"};
    private static final int PREVIEW_WIDTH = 640;
    private static final int PREVIEW_HEIGHT = 480;
    /**
     * With the 640x480 preview, each of the 64 blocks is 320/8 = 40 pixels square.
     */
    private static final int GRID = 8;
    /** Mean change of the face area's blocks (0-255 luma) that counts as an action. */
    private static final int MOTION_THRESHOLD = 10;
    /**
     * A frame whose mean block luma falls outside 40..220 shows a lighting prompt and is not
     * scored or compared.
     */
    private static final int MIN_BRIGHTNESS = 40;
    private static final int MAX_BRIGHTNESS = 220;
    private static final long ACTION_TIMEOUT_MS = 10000;

    /**
     * These are static so that start can hand them to the new instance. finishWith clears them.
     */
    private static FaceBaseInfo baseInfo;
    private static LivenessCallback callback;

    private Camera camera;
    private int width;
    private int height;
    private List<String> actions;
    private int actionIndex;
    /**
     * Block means that the current action is compared against. The field stays null until the
     * first well-lit frame.
     */
    private int[] reference;
    private long actionStart;
    private byte[] bestFrame;
    /**
     * Starts at -1, so the first scored frame always becomes bestFrame.
     */
    private long bestSharpness = -1;
    private byte[] lastFrame;
    /**
     * Set only in finishWith. It stops frame handling and turns later finishWith calls into
     * no-ops.
     */
    private boolean finished;

    private TextView promptView;
    private TextView stepView;

    /**
     * Held statically like EtasFaceCardActivity's callback: a later start replaces it.
     */
    public static void start(FaceBaseInfo info, LivenessCallback livenessCallback) {
        baseInfo = info;
        callback = livenessCallback;
        // The application context plus FLAG_ACTIVITY_NEW_TASK lets start work from a context that
        // is not an activity.
        Context context = info.getContext().getApplicationContext();
        Intent intent = new Intent(context, LivenessActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by name at run time, so the host app's resources must
        // contain these names.
        setContentView(getResources().getIdentifier("activity_etas_liveness", "layout", getPackageName()));
        SurfaceView preview = (SurfaceView) findViewById(getResources().getIdentifier("liveness_preview", "id", getPackageName()));
        preview.getHolder().addCallback(this);
        promptView = (TextView) findViewById(getResources().getIdentifier("liveness_prompt", "id", getPackageName()));
        stepView = (TextView) findViewById(getResources().getIdentifier("liveness_step", "id", getPackageName()));
        findViewById(getResources().getIdentifier("liveness_cancel", "id", getPackageName())).setOnClickListener(this);

        actions = new ArrayList<>(Arrays.asList(ACTIONS));
        Collections.shuffle(actions, new SecureRandom());
        actions = actions.subList(0, Math.min(FaceSdk.getActionCount(), ACTIONS.length));
        TextView titleView = (TextView) findViewById(getResources().getIdentifier("liveness_title", "id", getPackageName()));
        // A null baseInfo gives the verification title.
        titleView.setText(baseInfo != null && baseInfo.isRegister() ? "人脸注册" : "人脸验证");
        actionStart = SystemClock.uptimeMillis();
        showAction();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any pause finishes the check and sets finished, so the camera is opened only on the
        // first resume.
        if (!finished && !openCamera()) {
            finishWith(new FaceResult("L002", "无法打开前置摄像头"));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
        // 用户未完成动作就离开了活体检测界面
        if (!finished) {
            finishWith(new FaceResult("L001", "用户取消活体检测"));
        }
    }

    @Override
    public void onClick(View v) {
        finishWith(new FaceResult("L001", "用户取消活体检测"));
    }

    @Override
    public void onBackPressed() {
        finishWith(new FaceResult("L001", "用户取消活体检测"));
    }

    private boolean openCamera() {
        // Takes the first front-facing camera. If there is none, onResume reports L002.
        int cameraId = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                break;
            }
        }
        if (cameraId < 0) {
            return false;
        }
        try {
            camera = Camera.open(cameraId);
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewSize(PREVIEW_WIDTH, PREVIEW_HEIGHT);
            // setParameters throws a RuntimeException if the device rejects 640x480. The catch
            // below handles it, and width and height stay unset.
            camera.setParameters(parameters);
            width = PREVIEW_WIDTH;
            height = PREVIEW_HEIGHT;
            // Uses only the sensor orientation: 270 gives (360 - 270) % 360 = 90.
            camera.setDisplayOrientation((360 - info.orientation % 360) % 360);
            // The camera is opened from onResume on the main thread, so frames arrive on its
            // looper and can update the views directly.
            camera.setPreviewCallback(this);
        } catch (RuntimeException e) {
            Logger.logInfo("LivenessActivity openCamera error:" + e);
            releaseCamera();
            return false;
        }
        return true;
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is removed before stopping, so no frame reaches onPreviewFrame during
            // release.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        if (camera == null) {
            return;
        }
        try {
            camera.stopPreview();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            finishWith(new FaceResult("L002", "无法打开前置摄像头"));
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    /**
     * Frames are NV21: the first width*height bytes are the luma plane.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // Frames shorter than a full NV21 frame (640*480*3/2 = 460800 bytes) are dropped, as are
        // all frames after a result.
        if (finished || data == null || data.length < width * height * 3 / 2) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // The timeout is checked before brightness, so a scene that stays too dark still ends with
        // L003 after 10 s.
        if (now - actionStart > ACTION_TIMEOUT_MS) {
            finishWith(new FaceResult("L003", "动作检测超时"));
            return;
        }
        int[] blocks = faceBlocks(data);
        int brightness = 0;
        for (int block : blocks) {
            brightness += block;
        }
        brightness /= blocks.length;
        if (brightness < MIN_BRIGHTNESS || brightness > MAX_BRIGHTNESS) {
            promptView.setText("请在光线适宜处正对屏幕");
            return;
        }
        lastFrame = data.clone();
        long sharpness = sharpness(data);
        if (sharpness > bestSharpness) {
            bestSharpness = sharpness;
            // When this frame is the sharpest, bestFrame and lastFrame share the same copy.
            bestFrame = lastFrame;
        }
        // The first well-lit frame becomes the reference and restarts the clock. It is not
        // compared against anything.
        if (reference == null) {
            reference = blocks;
            actionStart = now;
            showAction();
            return;
        }
        int motion = 0;
        for (int i = 0; i < blocks.length; i++) {
            motion += Math.abs(blocks[i] - reference[i]);
        }
        // Example: 64 blocks each 12 brighter give 768/64 = 12, which completes the action. A
        // uniform change of 9 gives 9 and does not.
        if (motion / blocks.length < MOTION_THRESHOLD) {
            return;
        }
        actionIndex++;
        // The frame that completed an action becomes the next reference, so each action must
        // differ from where the previous one ended.
        reference = blocks;
        actionStart = now;
        if (actionIndex < actions.size()) {
            showAction();
            return;
        }
        CollectionFaceData data1 = new CollectionFaceData();
        // The face crop is x 160..480, y 80..400 of the sharpest frame (320x320). The environment
        // image is the whole last frame.
        data1.setImageBest(toJpeg(bestFrame, width / 4, height / 6, width * 3 / 4, height * 5 / 6));
        data1.setImageEnv(toJpeg(lastFrame, 0, 0, width, height));
        finishWith(new FaceResult("L000", data1.toJson()));
    }

    private void showAction() {
        promptView.setText(actions.get(actionIndex));
        stepView.setText((actionIndex + 1) + "/" + actions.size());
    }

    /** Mean luma of each block of a GRID x GRID grid over the face area (the middle of the frame). */
    private int[] faceBlocks(byte[] frame) {
        int left = width / 4;
        int top = height / 6;
        int blockWidth = width / 2 / GRID;
        int blockHeight = height * 2 / 3 / GRID;
        int[] blocks = new int[GRID * GRID];
        for (int by = 0; by < GRID; by++) {
            for (int bx = 0; bx < GRID; bx++) {
                int sum = 0;
                // Every second row and column is sampled: a 40x40 block gives 20x20 samples,
                // matching the divisor (40+1)/2 * (40+1)/2 = 400.
                for (int y = top + by * blockHeight; y < top + (by + 1) * blockHeight; y += 2) {
                    for (int x = left + bx * blockWidth; x < left + (bx + 1) * blockWidth; x += 2) {
                        sum += frame[y * width + x] & 0xff;
                    }
                }
                blocks[by * GRID + bx] = sum / ((blockHeight + 1) / 2 * ((blockWidth + 1) / 2));
            }
        }
        return blocks;
    }

    /** Sum of the horizontal luma steps over the face area: larger for a sharper image. */
    private long sharpness(byte[] frame) {
        long sum = 0;
        // Takes every second row of the face area and sums the differences between neighbouring
        // pixels on that row.
        for (int y = height / 6; y < height * 5 / 6; y += 2) {
            for (int x = width / 4; x < width * 3 / 4 - 1; x++) {
                sum += Math.abs((frame[y * width + x] & 0xff) - (frame[y * width + x + 1] & 0xff));
            }
        }
        return sum;
    }

    /** The luma of a region of the frame as a grey JPEG, Base64 encoded. */
    private String toJpeg(byte[] frame, int left, int top, int right, int bottom) {
        int w = right - left;
        int h = bottom - top;
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int luma = frame[(top + y) * width + left + x] & 0xff;
                // Each luma value fills R, G and B with full alpha, so the JPEG is grey: luma 128
                // gives 0xff808080.
                pixels[y * w + x] = 0xff000000 | luma << 16 | luma << 8 | luma;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        bitmap.recycle();
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    private void finishWith(FaceResult result) {
        if (finished) {
            return;
        }
        // finished is set before finish(). finish() leads to onPause, which would otherwise report
        // L001 over this result.
        finished = true;
        releaseCamera();
        // The statics are cleared before onResult runs, so a start made inside onResult keeps its
        // new callback.
        LivenessCallback livenessCallback = callback;
        callback = null;
        baseInfo = null;
        finish();
        if (livenessCallback != null) {
            livenessCallback.onResult(result);
        }
    }
}
