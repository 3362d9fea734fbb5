/*
 * Photographs an ID card and runs OCR on it. The shutter disables itself and asks CameraManager
 * for one picture. The reply reaches mHandler on the main thread, which hands the JPEG to
 * OcrEngine on a new background thread and posts the outcome back with runOnUiThread. The surface
 * callbacks open, size and close the camera; a successful read returns the text and finishes the
 * activity.
 */
package com.ym.ocr.threec.idcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ym.ocr.engine.threec.CameraManager;
import com.ym.ocr.engine.threec.OcrEngine;
import com.ym.ocr.engine.threec.ResultInfo;
import com.ym.ocr.sample.threec.R;

/**
 * ID-card OCR: the hint from extra "paramMsg" over the camera preview; the shutter captures the card
 * and the engine reads it. On success the text goes back as extra "data" with RESULT_OK; 100 is
 * the engine's expiry answer.
 */
public class OcrIdCardActivity extends Activity implements SurfaceHolder.Callback {

    private CameraManager mCameraManager;
    private Button btShutter;
    private EditText etResult;

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                final byte[] picData = msg.getData().getByteArray("picData");
                etResult.setText("开始识别....");
                // OCR runs off the main thread; only the UI updates return to it through
                // runOnUiThread.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            final ResultInfo ri = new OcrEngine().doOcr(picData);
                            runOnUiThread(() -> showResult(ri));
                        } catch (Exception e) {
                            Log.d("tag", "-->" + e);
                            runOnUiThread(() -> etResult.setText("识别失败！"));
                        }
                    }
                }.start();
            } else {
                Toast.makeText(OcrIdCardActivity.this, "拍摄失败", Toast.LENGTH_SHORT).show();
            }
            // Runs at once for both what values, so the shutter and preview come back while
            // recognition may still be running.
            btShutter.setEnabled(true);
            // Restarts the preview, which the capture stopped.
            mCameraManager.initDisplay();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera);
        mCameraManager = new CameraManager(this, mHandler);
        String hint = getIntent().getStringExtra("paramMsg");
        TextView tvHint = findViewById(R.id.camera_hint);
        if (!TextUtils.isEmpty(hint)) {
            tvHint.setText(hint);
        }
        etResult = findViewById(R.id.camera_et);
        btShutter = findViewById(R.id.camera_shutter_a);
        btShutter.setOnClickListener(v -> {
            // Disabled until mHandler gets the capture reply, so one tap yields at most one
            // picture request.
            btShutter.setEnabled(false);
            mCameraManager.setTakeIdcardA();
            mCameraManager.requestFocuse();
        });
        SurfaceView preview = findViewById(R.id.camera_preview);
        preview.getHolder().addCallback(this);
    }

    private void showResult(ResultInfo ri) {
        if (ri.getRet() == 1) {
            Toast.makeText(this, "识别成功！", Toast.LENGTH_LONG).show();
            etResult.setText(ri.getText());
            setResult(RESULT_OK, new Intent().putExtra("data", ri.getText()));
            finish();
        } else if (ri.getRet() == 100) {
            etResult.setText("引擎过期！");
        } else {
            etResult.setText("识别失败！" + ri.getRet());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCameraManager.openCamera(holder);
        } catch (Exception e) {
            // Only a toast is shown; the activity stays open without a camera.
            Toast.makeText(this, "相机异常，请重新启动", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Long side first, as setPreviewSize expects; a 1080x1920 portrait surface is passed as
        // 1920x1080.
        mCameraManager.setPreviewSize(Math.max(width, height), Math.min(width, height));
        mCameraManager.initDisplay();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releases the camera whenever the surface goes away, for example when the activity leaves
        // the screen.
        mCameraManager.closeCamera();
    }
}
