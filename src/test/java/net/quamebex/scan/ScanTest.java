package net.quamebex.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import net.quamebex.scan.utils.ScanUtils;
import net.quamebex.scan.zxing.barcodescanner.BarcodeView;
import net.quamebex.scan.zxing.barcodescanner.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

/** C4/C5: the scan screen decodes a camera frame that holds a QR code and returns its text. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @Before
    public void camera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
    }

    /** an NV21 frame showing the QR code of text (its UTF-8 bytes, no ECI header, as most generators write) */
    static byte[] qrFrame(String text, int width, int height) throws Exception {
        int size = Math.min(width, height) - 20;
        String bytes = new String(text.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
        BitMatrix m = new QRCodeWriter().encode(bytes, BarcodeFormat.QR_CODE, size, size,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "ISO-8859-1"));
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 0xE0);
        java.util.Arrays.fill(frame, width * height, frame.length, (byte) 128);
        int ox = (width - size) / 2, oy = (height - size) / 2;
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                if (m.get(x, y)) frame[(oy + y) * width + ox + x] = 0x10;
            }
        }
        return frame;
    }

    @Test
    public void scanScreenReturnsDecodedFrame() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ScanUtils.openScanActivity(caller, 10003);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(10003, started.requestCode);

        ActivityController<CaptureActivity> ctl = Robolectric.buildActivity(CaptureActivity.class, started.intent).setup();
        CaptureActivity scan = ctl.get();
        BarcodeView view = scan.findViewById(R.id.zxing_barcode_surface);
        Camera camera = view.getCamera();
        assertNotNull("the preview opened the camera", camera);
        Camera.Size size = camera.getParameters().getPreviewSize();

        shadowOf(camera).invokePreviewCallback(qrFrame("扫码结果 https://example.org/a?b=1", size.width, size.height));
        for (int i = 0; i < 3000 && !scan.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        Intent result = shadowOf(scan).getResultIntent();
        assertEquals("扫码结果 https://example.org/a?b=1", result.getStringExtra("result"));
    }
}
