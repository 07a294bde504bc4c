// Stand-in for the Android QR scanning library's scan view (com.google.zxing.client.android),
// which no package registry here serves. Shows the back camera's preview, decodes its frames
// with zxing core and hands the first code it reads to the OnScanCallback, marking the spot.
package com.google.zxing.client.android.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.client.android.model.MNScanConfig;
import com.google.zxing.client.android.other.OnScanCallback;
import com.google.zxing.client.android.utils.ZXingUtils;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressWarnings("deprecation")
public class ScanSurfaceView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private final SurfaceView surfaceView;
    private final ResultPointView resultPointView;
    private final TextView hintView;
    private final CameraManager cameraManager = new CameraManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private Activity activity;
    private MNScanConfig config = new MNScanConfig.Builder().builder();
    private OnScanCallback callback;
    private boolean surfaceReady;
    private boolean resumed;
    private volatile boolean scanning;
    private volatile boolean decoding;

    public ScanSurfaceView(Context context) {
        this(context, null);
    }

    public ScanSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        hintView = new TextView(context);
        hintView.setTextColor(0xFFFFFFFF);
        LayoutParams hintParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        hintParams.gravity = android.view.Gravity.CENTER;
        addView(hintView, hintParams);
        resultPointView = new ResultPointView(context);
        resultPointView.setVisibility(View.GONE);
        addView(resultPointView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Binds the view to its screen and starts scanning once the preview surface exists. */
    public void init(Activity activity) {
        this.activity = activity;
        resumed = true;
        scanning = true;
        surfaceView.getHolder().addCallback(this);
        openCameraIfReady();
    }

    public void setScanConfig(MNScanConfig config) {
        this.config = config;
        hintView.setText(config.scanHintText);
    }

    public void setOnScanCallback(OnScanCallback callback) {
        this.callback = callback;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public boolean isResultPointViewShow() {
        return resultPointView.getVisibility() == View.VISIBLE;
    }

    public void hideResultPointView() {
        resultPointView.setVisibility(View.GONE);
    }

    /** Scans again after a result. */
    public void restartScan() {
        scanning = true;
        if (callback != null) callback.onRestartScan();
    }

    public void onResume() {
        if (activity == null) return;
        resumed = true;
        if (!isResultPointViewShow()) scanning = true;
        openCameraIfReady();
    }

    public void onPause() {
        resumed = false;
        scanning = false;
        cameraManager.close();
        if (callback != null) callback.onStopScan();
    }

    public void onDestroy() {
        onPause();
        decoder.shutdownNow();
        activity = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        openCameraIfReady();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        cameraManager.close();
    }

    private void openCameraIfReady() {
        if (activity == null || !resumed || !surfaceReady || cameraManager.isOpen()) return;
        try {
            cameraManager.open(surfaceView.getHolder(), this);
        } catch (Exception e) {
            if (callback != null) callback.onFail(String.valueOf(e.getMessage()));
        }
    }

    /** A preview frame (NV21): decoded off the UI thread while scanning, one frame at a time. */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = cameraManager.getPreviewSize();
        if (size != null) decodeFrame(data, size.width, size.height);
    }

    /** Decodes one NV21 frame of width x height; a code in it is reported to the callback. */
    public void decodeFrame(final byte[] data, final int width, final int height) {
        if (!scanning || decoding || data == null) return;
        decoding = true;
        decoder.execute(() -> {
            String text = ZXingUtils.decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
            decoding = false;
            if (text.isEmpty()) return;
            Bitmap frame = toBitmap(data, width, height);
            mainHandler.post(() -> deliver(text, frame));
        });
    }

    private void deliver(String text, Bitmap frame) {
        if (!scanning) return;
        scanning = false;
        if (config.showBeep) beep();
        resultPointView.setVisibility(View.VISIBLE);
        if (callback != null) {
            callback.onStopScan();
            callback.onScanSuccess(text, frame);
        }
    }

    private static Bitmap toBitmap(byte[] nv21, int width, int height) {
        try {
            YuvImage image = new YuvImage(nv21, android.graphics.ImageFormat.NV21, width, height, null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            image.compressToJpeg(new Rect(0, 0, width, height), 90, out);
            byte[] jpeg = out.toByteArray();
            return android.graphics.BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void beep() {
        try {
            ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80);
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        } catch (RuntimeException e) {
            // no audio: scan without the beep
        }
    }

    /** The mark shown over the preview once a code was read. */
    private final class ResultPointView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ResultPointView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float density = getResources().getDisplayMetrics().density;
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            canvas.drawColor(0x66000000);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(config.resultPointColor);
            canvas.drawCircle(cx, cy, config.resultPointRadius * density / 2f, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(config.resultPointStrokeWidth * density);
            paint.setColor(config.resultPointStrokeColor);
            canvas.drawCircle(cx, cy, config.resultPointRadius * density / 2f, paint);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cx, cy, config.resultPointInnerRadius * density / 2f, paint);
        }
    }
}
