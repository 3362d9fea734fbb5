/*
 * Hosts a one-shot scan screen that hands its outcome back to the caller through setResult and
 * then finishes. onCreate builds the scanner view, wires a CaptureManager to it and starts a
 * single decode. Both the manager's result listener and the album path end in setResultBack.
 * Tapping the photo button checks storage permission, requests it if needed, and opens an image
 * picker. A picked image is decoded by QRCodeDecoder, while the isPictureDecoding flag stops the
 * lifecycle callbacks from resuming or pausing the camera.
 */
package net.quamebex.scan.zxing.barcodescanner;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import net.quamebex.scan.R;
import net.quamebex.scan.utils.ByteDanceUtils;
import net.quamebex.scan.utils.LoadingUtils;
import net.quamebex.scan.utils.PermissionUtils;
import net.quamebex.scan.zxing.QRCodeDecoder;
import net.quamebex.scan.zxing.client.android.BeepManager;

/**
 * 扫码页面，可从相图识别二维码，识别结果通过setResult返回
 */
public class CaptureActivity extends Activity implements View.OnClickListener {

    /**
     * Request code for the storage permission prompt; onRequestPermissionsResult only acts on this
     * code.
     */
    private static final int REQUEST_STORAGE = 1;
    /**
     * 相册
     */
    private static final int REQUEST_ALBUM = 2;
    private CaptureManager capture;
    private DecoratedBarcodeView barcodeScannerView;
    private BeepManager beepManager;
    private ImageView ivBack;
    private TextView tvPhoto;
    /**
     * Set once an album image is being decoded. From then on, onResume and onPause leave the
     * camera alone, so coming back from the picker doesn't restart the preview while the image
     * result is pending.
     */
    private boolean isPictureDecoding = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ByteDanceUtils.setDensityValue(this);
        beepManager = new BeepManager(this);
        barcodeScannerView = initializeContent();
        capture = new CaptureManager(this, barcodeScannerView);
        // Null settings make the view fall back to default CameraSettings. The intent may carry a
        // TIMEOUT extra that ends the scan with an empty result.
        capture.initializeFromIntent(getIntent(), null);
        // Camera results arrive here already posted to the handler thread by CaptureManager.
        capture.setOnResultListener(result -> {
            setResultBack(result);
        });
        // Asks for a single result; once it arrives the view is paused and setResultBack finishes
        // the activity, so scanning does not continue.
        capture.decode();
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvPhoto = findViewById(R.id.tv_photo);
        tvPhoto.setOnClickListener(this);
    }

    protected DecoratedBarcodeView initializeContent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.scan_actionbar_color2));
            getWindow().setNavigationBarColor(getResources().getColor(R.color.scan_navigation_color2));
        }
        setContentView(R.layout.zxing_capture2);
        return findViewById(R.id.zxing_barcode_scanner);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isPictureDecoding) {
            capture.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!isPictureDecoding) {
            capture.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Only the storage prompt is handled; other request codes are ignored.
        if (requestCode == REQUEST_STORAGE) {
            openStorageWithPermissionResult(grantResults);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume, camera and focus keys are consumed by the scanner view; any other key falls
        // through to the default activity handling.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
            return;
        }
        if (v.getId() == R.id.tv_photo) {
            openStorageWithPermission();
        }
    }

    /**
     * 调取相册
     */
    private void openStorageWithPermission() {
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Only the first entry, read access, is checked. If it is already granted the picker opens
        // directly; otherwise both permissions are requested and the answer comes back through
        // onRequestPermissionsResult.
        if (PermissionUtils.hasPermission(this, permissions[0])) {
            openAlbum();
        } else {
            PermissionUtils.requestPermissions(this, permissions, REQUEST_STORAGE);
        }
    }

    private void openStorageWithPermissionResult(int[] grantResults) {
        // An empty grant array, which Android delivers when the request is interrupted, counts as
        // a refusal; only the first entry decides.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openAlbum();
        } else {
            PermissionUtils
                    .showPermissionRefuse(this, R.string.zxing_msg_storage_perm_refuse, false);
        }
    }

    /**
     * 打开相册
     */
    private void openAlbum() {
        // 通过类名跳转，单选模式
        try {
            Intent intent = new Intent();
            // The picker is addressed by class name, so if that activity can't be found,
            // startActivityForResult throws. The catch only logs it, and the scan screen stays
            // open.
            intent.setComponent(new ComponentName(this, "net.quamebex.image.MultiImageSelectorActivity"));
            intent.putExtra("show_camera", false);
            intent.putExtra("select_count_mode", 0);
            startActivityForResult(intent, REQUEST_ALBUM);

        } catch (Exception e) {
            Log.e("跳转相册", e.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2 is the REQUEST_ALBUM code. A cancelled pick does nothing here, and onResume then
        // restarts the camera because isPictureDecoding is still false.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            // Only the first selected path is decoded.
            ArrayList<String> images = data.getStringArrayListExtra("select_result");
            if (images != null && images.size() > 0) {
                // Set here, before onResume runs, so the camera isn't restarted behind the
                // progress dialog.
                isPictureDecoding = true;
                LoadingUtils.showProgress(this, "识别中");
                QRCodeDecoder.asyncDecodeQRCode(this, images.get(0), new OnResultCallback() {
                    @Override
                    public void onResult(String result) {
                        LoadingUtils.hideProgress();
                        // Album results beep here because they never pass through CaptureManager,
                        // which beeps for camera results itself.
                        beepManager.playBeepSoundAndVibrate();
                        setResultBack(result);
                    }
                });
            }
        }
    }

    /**
     * 设置返回的值
     */
    private void setResultBack(String result) {
        // Null or empty input becomes an empty string, so the byte conversion below never sees
        // null.
        result = getString(result);
        // Stays empty if a charset lookup throws, in which case the caller receives an empty
        // result.
        String strOrigin = "";
        try {
            // The text is read back as ISO-8859-1 bytes and reinterpreted as UTF-8. For example,
            // "Ã©" gives bytes C3 A9, which decode to "é". If the UTF-8 round trip doesn't
            // reproduce the input, the bytes weren't valid UTF-8 and GB2312 is tried instead. If
            // neither reproduces the input (always so for characters outside ISO-8859-1), it is kept.
            strOrigin = new String(result.getBytes("ISO-8859-1"), "UTF-8");
            if (!result.equals(new String(strOrigin.getBytes("UTF-8"), "ISO-8859-1"))) {
                strOrigin = new String(result.getBytes("ISO-8859-1"), "GB2312");
                if (!result.equals(new String(strOrigin.getBytes("GB2312"), "ISO-8859-1"))) {
                    strOrigin = result;
                }
            }
        } catch (UnsupportedEncodingException e) {
            Log.e("mzt", e.toString());
        }
        Intent resultIntent = new Intent();
        // Callers read the decoded text from the result extra.
        resultIntent.putExtra("result", strOrigin);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Maps null and empty text to an empty string; any other text is returned unchanged.
     */
    private String getString(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return str;
    }
}
