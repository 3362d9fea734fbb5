/*
 * Runs the decode loop on top of CameraPreview. requestFrame registers a one-shot preview
 * callback, which wraps the frame in SourceData and posts it to a decoder thread. decodeFrame
 * posts any hit and the possible points back to the main handler, which then requests the next
 * frame. The mode and callback are volatile because the decoder thread reads what the main thread
 * writes. The decoder thread lives from previewStarted to pause.
 */
package net.quamebex.scan.zxing.barcodescanner;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;

import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The camera preview that decodes its frames: each requested preview frame goes to the decoder
 * on a background thread; a hit is reported to the callback.
 */
public class BarcodeView extends CameraPreview {

    /**
     * NONE decodes nothing and stops the frame loop; SINGLE drops back to NONE on the first hit.
     */
    private enum DecodeMode {
        NONE, SINGLE, CONTINUOUS
    }

    private volatile DecodeMode decodeMode = DecodeMode.NONE;
    private volatile BarcodeCallback callback;
    private DecoderFactory decoderFactory = new DefaultDecoderFactory();
    /**
     * Built lazily on the decoder thread by decodeFrame, from decoderFactory.
     */
    private Decoder decoder;
    private HandlerThread decoderThread;
    /**
     * Non-null only between previewStarted and pause; onPreviewFrame drops frames while it is
     * null.
     */
    private Handler decoderHandler;
    /**
     * Set by takePicture and cleared once a frame has gone to frameResult.
     */
    private boolean pictureRequested;

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // A frame arriving after pause finds decoderHandler null and is dropped, and no
            // further frame is requested for it.
            if (data == null || camera == null || decoderHandler == null) {
                return;
            }
            // Size and format are read from the live parameters for each frame, with format 0 read
            // as NV21. Rotation is fixed at 90 to match setDisplayOrientation(90) in
            // CameraPreview.resume.
            Camera.Size size = camera.getParameters().getPreviewSize();
            int format = camera.getParameters().getPreviewFormat();
            final SourceData sourceData = new SourceData(data, size.width, size.height,
                    format == 0 ? ImageFormat.NV21 : format, 90);
            decoderHandler.post(new Runnable() {
                @Override
                public void run() {
                    decodeFrame(sourceData);
                }
            });
        }
    };

    public BarcodeView(Context context) {
        super(context);
    }

    public BarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarcodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDecoderFactory(DecoderFactory decoderFactory) {
        this.decoderFactory = decoderFactory;
        // Dropping the decoder makes the next decodeFrame build one from the new factory.
        decoder = null;
    }

    public DecoderFactory getDecoderFactory() {
        return decoderFactory;
    }

    /**
     * Decodes until one code is found; then decoding stops.
     */
    public void decodeSingle(BarcodeCallback callback) {
        this.decodeMode = DecodeMode.SINGLE;
        this.callback = callback;
        // If the camera is not open yet, requestFrame does nothing, and previewStarted starts the
        // loop after resume.
        requestFrame();
    }

    /**
     * Decodes until stopDecoding.
     */
    public void decodeContinuous(BarcodeCallback callback) {
        this.decodeMode = DecodeMode.CONTINUOUS;
        this.callback = callback;
        requestFrame();
    }

    public void stopDecoding() {
        // A result still being decoded is then not delivered, because the main-thread check
        // compares callback with the snapshot taken in decodeFrame.
        this.decodeMode = DecodeMode.NONE;
        this.callback = null;
    }

    /**
     * The next preview frame is handed to the callback's frameResult (when the settings return
     * frame data).
     */
    public void takePicture() {
        // The frame goes to frameResult only when the camera settings return frame data and a
        // callback is set; otherwise the flag stays set.
        pictureRequested = true;
        requestFrame();
    }

    @Override
    protected void previewStarted() {
        // One decoder thread per resume; pause quits it, so the next resume builds a fresh thread
        // and handler.
        if (decoderThread == null) {
            decoderThread = new HandlerThread("DecoderThread");
            decoderThread.start();
            decoderHandler = new Handler(decoderThread.getLooper());
        }
        requestFrame();
    }

    @Override
    public void pause() {
        super.pause();
        if (decoderThread != null) {
            decoderThread.quit();
            decoderThread = null;
            decoderHandler = null;
        }
    }

    @Override
    public void pauseAndWait() {
        pause();
    }

    /**
     * The preview callback fires once, so each further frame needs this call again. Nothing is
     * requested while no decoding mode and no picture is pending.
     */
    private void requestFrame() {
        Camera camera = getCamera();
        if (camera != null && (decodeMode != DecodeMode.NONE || pictureRequested)) {
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    private Decoder createDecoder() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // The hints must exist before the factory builds the decoder, so the point callback
        // reaches the decoder through this one-slot array, filled afterwards. Points reported
        // before it is filled are ignored.
        final Decoder[] holder = new Decoder[1];
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ResultPointCallback() {
            @Override
            public void foundPossibleResultPoint(ResultPoint point) {
                if (holder[0] != null) {
                    holder[0].foundPossibleResultPoint(point);
                }
            }
        });
        holder[0] = decoderFactory.createDecoder(hints);
        return holder[0];
    }

    /** on the decoder thread */
    private void decodeFrame(SourceData sourceData) {
        // The callback is read once so that a stopDecoding on the main thread cannot change it
        // halfway through; the posted result is tied to this snapshot.
        final BarcodeCallback cb = callback;
        if (pictureRequested && getCameraSettings().isReturnFrameData() && cb != null) {
            pictureRequested = false;
            cb.frameResult(sourceData);
        }
        if (decodeMode == DecodeMode.NONE || cb == null) {
            return;
        }
        if (decoder == null) {
            decoder = createDecoder();
        }
        Result result = decoder.decode(sourceData.createSource());
        // Decoder hands back a copy, so the next decode clearing its list cannot change what is
        // posted.
        final List<ResultPoint> points = decoder.getPossibleResultPoints();
        if (result != null) {
            final BarcodeResult barcodeResult = new BarcodeResult(result, sourceData);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The hit is delivered only if the same callback is still set and decoding is
                    // on. SINGLE switches to NONE before delivering, so the requestFrame posted
                    // next does nothing and the loop ends.
                    if (callback == cb && decodeMode != DecodeMode.NONE) {
                        if (decodeMode == DecodeMode.SINGLE) {
                            decodeMode = DecodeMode.NONE;
                        }
                        cb.barcodeResult(barcodeResult);
                    }
                }
            });
        }
        // Posted for every decoded frame, hit or not: it reports the points and asks for the next
        // frame, which keeps continuous decoding going.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                cb.possibleResultPoints(points);
                requestFrame();
            }
        });
    }
}
