/*
 * Drives two camera screens under Robolectric until each shows its OCR answer. The @Before step
 * registers a back-facing camera so that each screen has one to open. capture raises the preview
 * surface by hand, presses the shutter and fires the focus callback. It then pumps the main looper
 * until the text field shows the expiry message. Each test asserts that message and checks that
 * the screen has not finished itself in response.
 */
package com.ym.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.TextView;

import com.ym.ocr.sample.threec.R;
import com.ym.ocr.threec.ACamera;
import com.ym.ocr.threec.idcard.OcrIdCardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

/** C1 and the ID-card screen: the capture reaches the OCR engine, whose expiry answer stays in force. */
@RunWith(RobolectricTestRunner.class)
public class OcrTest {

    @Before
    public void camera() {
        // Robolectric reports no cameras unless one is added, so camera id 0 is registered as
        // back-facing before each test; without it the screens would find no camera to open.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
    }

    /** the surface comes up as on a device, then the shutter is pressed; the text the screen shows */
    private static String capture(Activity screen) throws InterruptedException {
        SurfaceView preview = screen.findViewById(R.id.camera_preview);
        SurfaceHolder holder = preview.getHolder();
        // The fake holder does not raise a surface by itself, so every callback the screen
        // registered is driven through created and then changed, at 1920x1080, as a device would
        // do on first show.
        for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(holder);
            cb.surfaceChanged(holder, 0, 1920, 1080);
        }
        screen.findViewById(R.id.camera_shutter_a).performClick();
        // the camera focuses before it takes the picture
        Object manager = ReflectionHelpers.getField(screen, "mCameraManager");
        // The camera is reached through the screen's mCameraManager field, because the focus
        // callback is pending on the camera object that the screen opened itself.
        Camera camera = ReflectionHelpers.getField(manager, "camera");
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        EditText et = screen.findViewById(R.id.camera_et);
        // Polls up to 6000 times with a 10 ms sleep, about a minute, and idles the main looper on
        // each pass so that updates posted back reach the field; if the message never comes, the
        // loop ends and the returned text fails the assertion.
        for (int i = 0; i < 6000 && !et.getText().toString().equals("引擎过期！"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return et.getText().toString();
    }

    @Test
    public void licenceCameraOcrAnswersExpired() throws Exception {
        ACamera screen = Robolectric.buildActivity(ACamera.class).setup().get();
        assertEquals("引擎过期！", capture(screen));
        // The expired answer must leave the screen open rather than finish it.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void idCardOcrShowsHintAndAnswersExpired() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OcrIdCardActivity.class)
                .putExtra("paramMsg", "请将身份证置于此区域，扫描卡片");
        OcrIdCardActivity screen = Robolectric.buildActivity(OcrIdCardActivity.class, intent).setup().get();
        assertEquals("请将身份证置于此区域，扫描卡片", ((TextView) screen.findViewById(R.id.camera_hint)).getText().toString());
        assertEquals("引擎过期！", capture(screen));
        assertFalse(screen.isFinishing());
    }
}
