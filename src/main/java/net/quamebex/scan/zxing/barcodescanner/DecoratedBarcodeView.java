/*
 * Wraps a BarcodeView in a frame that also holds a viewfinder, a status text and a flashlight
 * button, all inflated from one layout. Decode calls are forwarded to the BarcodeView through
 * WrappedCallback, which first copies candidate result points to the viewfinder. The flashlight
 * button's look follows the torch state reported through flashlightCallback, and a click toggles
 * the torch from that last reported state. initializeFromIntent must run before scanning so the
 * decoder factory and overlay visibility are set. resume and pause also switch the viewfinder's
 * scan line on and off.
 */
package net.quamebex.scan.zxing.barcodescanner;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.ResultPoint;

import java.util.List;

import net.quamebex.scan.R;
import net.quamebex.scan.utils.MarginUtils;
import net.quamebex.scan.zxing.QRCodeDecoder;
import net.quamebex.scan.zxing.barcodescanner.camera.CameraParametersCallback;
import net.quamebex.scan.zxing.barcodescanner.camera.CameraSettings;
import net.quamebex.scan.zxing.barcodescanner.camera.FlashlightCallback;

/**
 * 添加view_finder和status_view
 */
public class DecoratedBarcodeView extends FrameLayout {

    private BarcodeView barcodeView;
    private ViewfinderView viewFinder;
    private TextView statusView;
    private ImageView flashlightView;
    /**
     * Handler on the constructing thread, used to apply flashlight state changes to the button.
     */
    private Handler mainHandler = new Handler();
    /**
     * Last torch state reported by the camera side; the click handler reads flashlightOn to choose
     * the opposite state.
     */
    private boolean flashlightVisible;
    private boolean flashlightOn;

    /**
     * The reporting thread is not assumed to be the UI thread, so the fields are stored here and
     * the views are changed in a posted Runnable.
     */
    private final FlashlightCallback flashlightCallback = new FlashlightCallback() {
        @Override
        public void callback(boolean flashVisible, boolean flashOn) {
            flashlightVisible = flashVisible;
            flashlightOn = flashOn;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // An active torch keeps the button visible even when it was reported hidden.
                    // When the torch is off, visibility follows flashVisible. For example, (false,
                    // true) shows the blue button, and (false, false) hides it.
                    if (flashlightOn) {
                        flashlightView.setVisibility(VISIBLE);
                        flashlightView.setImageResource(R.mipmap.flashlight_on);
                        flashlightView.setBackgroundResource(R.drawable.scan_bg_blue_20dp);
                    } else {
                        flashlightView.setVisibility(flashlightVisible ? VISIBLE : GONE);
                        flashlightView.setImageResource(R.mipmap.flashlight_off);
                        flashlightView.setBackgroundResource(R.drawable.scan_bg_gray_20dp);
                    }
                }
            });
        }
    };

    public DecoratedBarcodeView(Context context) {
        super(context);
        initialize();
    }

    public DecoratedBarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs);
    }

    public DecoratedBarcodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(attrs);
    }

    private void initialize(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.zxing_view);
        // A custom layout can be given with the zxing_scanner_layout attribute. Without it, or
        // with the null attrs from the one-argument constructor, the default scanner layout is
        // used.
        int scannerLayout = typedArray.getResourceId(R.styleable.zxing_view_zxing_scanner_layout, R.layout.zxing_barcode_scanner2);
        // Recycled before inflation because only the layout id is needed.
        typedArray.recycle();
        inflate(getContext(), scannerLayout, this);
        barcodeView = findViewById(R.id.zxing_barcode_surface);
        viewFinder = findViewById(R.id.zxing_viewfinder_view);
        viewFinder.setCameraPreview(barcodeView);
        statusView = findViewById(R.id.zxing_status_view);
        flashlightView = findViewById(R.id.zxing_flashlight_view);
        flashlightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests the opposite of the last reported state; flashlightOn itself changes
                // only when the callback reports back.
                barcodeView.setTorch(!flashlightOn);
            }
        });
    }

    private void initialize() {
        initialize(null);
    }

    /**
     * Initialize with the given camera settings.
     *
     * @param cameraSettings the camera settings, or null for defaults
     */
    public void initializeFromIntent(CameraSettings cameraSettings) {
        if (cameraSettings == null) {
            cameraSettings = new CameraSettings();
        }
        barcodeView.setCameraSettings(cameraSettings);
        // Scan type 0 selects the plain Decoder, with QRCodeDecoder.HINTS as the factory's fixed
        // hints.
        DefaultDecoderFactory factory = new DefaultDecoderFactory(
                0, QRCodeDecoder.HINTS);
        barcodeView.setDecoderFactory(factory);
        barcodeView.refreshFramingRect();
        // The overlays are shown only when the settings enable them, so default settings decide
        // their initial visibility.
        viewFinder.setVisibility(cameraSettings.isAutoFinderEnabled() ? View.VISIBLE : View.GONE);
        statusView.setVisibility(cameraSettings.isAutoMsgEnabled() ? View.VISIBLE : View.GONE);
        // Positions the status text and the flashlight button using top offsets supplied by the
        // BarcodeView.
        MarginUtils.setViewMarginPx(statusView, 0, barcodeView.getScanMsgMarginTop(), 0, 0);
        MarginUtils.setViewMarginPx(flashlightView, 0, barcodeView.getFlashLightMarginTop(), 0, 0);
    }

    /**
     * Start decoding.
     */
    public void resume() {
        barcodeView.resume();
        // The flashlight callback is registered on each resume, after the preview is resumed.
        barcodeView.setFlashlightCallback(flashlightCallback);
        viewFinder.showScanLine(true);
    }

    /**
     * Pause scanning.
     * <p/>
     * This method is more convenient if you wish to temporarily stop scanning when paused.
     */
    public void pause() {
        barcodeView.pause();
        viewFinder.showScanLine(false);
    }

    /**
     * Pause scanning and wait.
     */
    public void pauseAndWait() {
        barcodeView.pauseAndWait();
        viewFinder.showScanLine(false);
    }

    public BarcodeView getBarcodeView() {
        // Returns the child found by id, which is the same view the field holds after
        // initialization. CaptureManager calls this in its constructor to add a state listener.
        return findViewById(R.id.zxing_barcode_surface);
    }

    public ViewfinderView getViewFinder() {
        return viewFinder;
    }

    public TextView getStatusView() {
        return statusView;
    }

    /**
     * Decode a single barcode. The callback will be called once.
     *
     * @param callback Callback to call when a barcode is found
     */
    public void decodeSingle(BarcodeCallback callback) {
        // The wrapper updates the viewfinder's result points before the caller's callback runs.
        barcodeView.decodeSingle(new WrappedCallback(callback));
    }

    /**
     * Decode multiple barcodes. The callback will be called until the decoding task is cancelled.
     *
     * @param callback Callback to call for each barcode that is found
     */
    public void decodeContinuous(BarcodeCallback callback) {
        barcodeView.decodeContinuous(new WrappedCallback(callback));
    }

    public void changeCameraParameters(CameraParametersCallback callback) {
        barcodeView.changeCameraParameters(callback);
    }

    /**
     * 拍照
     */
    public void takePicture() {
        barcodeView.takePicture();
    }

    /**
     * Scanner activities will consume volume, camera and focus key events, to prevent
     * interrupting the scanning in progress.
     *
     * @param keyCode the pressed key code
     * @param event   the key event to handle
     * @return true if event was handled, false otherwise
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // CaptureActivity forwards key presses here first; returning true stops the activity's
        // default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_CAMERA:
            case KeyEvent.KEYCODE_FOCUS:
                // Don't pass along to super, it would change the volume if you pause scanning
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Inner class so it can reach viewFinder. It forwards each event to the delegate unchanged,
     * except that result points are first added to the viewfinder.
     */
    private class WrappedCallback implements BarcodeCallback {

        private BarcodeCallback delegate;

        public WrappedCallback(BarcodeCallback delegate) {
            this.delegate = delegate;
        }

        @Override
        public void barcodeResult(BarcodeResult result) {
            delegate.barcodeResult(result);
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
            // Points are added one by one to the viewfinder before the delegate receives the same
            // list.
            for (ResultPoint point : resultPoints) {
                viewFinder.addPossibleResultPoint(point);
            }
            delegate.possibleResultPoints(resultPoints);
        }

        @Override
        public void frameResult(SourceData sourceData) {
            delegate.frameResult(sourceData);
        }
    }

}
