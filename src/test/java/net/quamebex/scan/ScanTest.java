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
        String bytes = new String(text.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
        return qrFrame(bytes, "ISO-8859-1", width, height);
    }

    /** an NV21 frame showing the QR code of text in the given charset (an ECI header for any but ISO-8859-1) */
    static byte[] qrFrame(String text, String charset, int width, int height) throws Exception {
        int size = Math.min(width, height) - 20;
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, charset));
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
        assertEquals("扫码结果 https://example.org/a?b=1", scanFrame(started.intent, "扫码结果 https://example.org/a?b=1", null));
    }

    /** text that the decoder already read right through its UTF-8 ECI header comes back unchanged */
    @Test
    public void scanScreenKeepsTextReadThroughEci() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ScanUtils.openScanActivity(caller, 10003);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals("扫码结果 café", scanFrame(intent, "扫码结果 café", "UTF-8"));
    }

    /** shows the scan screen a frame of the code of text (charset null: UTF-8 bytes, no ECI) and returns its result */
    private static String scanFrame(Intent intent, String text, String charset) throws Exception {
        ActivityController<CaptureActivity> ctl = Robolectric.buildActivity(CaptureActivity.class, intent).setup();
        CaptureActivity scan = ctl.get();
        BarcodeView view = scan.findViewById(R.id.zxing_barcode_surface);
        Camera camera = view.getCamera();
        assertNotNull("the preview opened the camera", camera);
        Camera.Size size = camera.getParameters().getPreviewSize();

        shadowOf(camera).invokePreviewCallback(charset == null ? qrFrame(text, size.width, size.height)
                : qrFrame(text, charset, size.width, size.height));
        for (int i = 0; i < 3000 && !scan.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        return shadowOf(scan).getResultIntent().getStringExtra("result");
    }
}
