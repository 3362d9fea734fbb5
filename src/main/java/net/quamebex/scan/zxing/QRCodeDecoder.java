/*
 * Decodes QR, EAN-8 and EAN-13 codes from an image file with the ZXing MultiFormatReader.
 * asyncDecodeQRCode runs the path-based decode on a new thread, which loads the file at sample
 * sizes 1 to 5 and tries each bitmap until one yields text. The text, or null when every attempt
 * fails, is posted to the UI thread. All decoding shares the static HINTS map.
 */
package net.quamebex.scan.zxing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.quamebex.scan.zxing.barcodescanner.OnResultCallback;

public class QRCodeDecoder {

    private static final String TAG = "QRCodeDecoder";

    private static final String CHARACTER_SET = "ISO-8859-1";
    /**
     * Public and mutable, shared by every decode: TRY_HARDER trades speed for accuracy,
     * POSSIBLE_FORMATS limits the reader to the three listed formats, and CHARACTER_SET names the
     * text encoding.
     */
    public static final Map<DecodeHintType, Object> HINTS;

    static {
        HINTS = new EnumMap<>(DecodeHintType.class);
        List<BarcodeFormat> allFormats = new ArrayList<>();
        allFormats.add(BarcodeFormat.QR_CODE);
        allFormats.add(BarcodeFormat.EAN_8);
        allFormats.add(BarcodeFormat.EAN_13);
        HINTS.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        HINTS.put(DecodeHintType.POSSIBLE_FORMATS, allFormats);
        HINTS.put(DecodeHintType.CHARACTER_SET, CHARACTER_SET);
    }

    /**
     * 异步解析二维码，子线程处理图片解析，在主线程返回解析结果
     *
     * @param picturePath
     * @param listener
     */
    public static void asyncDecodeQRCode(final Activity activity, final String picturePath, final OnResultCallback listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = syncDecodeQRCode(picturePath);
                // The callback always runs on the UI thread, and a null result is delivered as
                // well.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onResult(result);
                        }
                    }
                });
            }
        }).start();
    }

    /***
     * 同步解析二维码
     *
     * @param picturePath
     * @return
     */
    private static String syncDecodeQRCode(String picturePath) {
        try {
            // Each pass loads a smaller image, e.g. a 4000×3000 photo becomes 2000×1500 at size 2;
            // BitmapFactory may round sizes that are not powers of two down, so 3 and 5 can repeat
            // the work of 2 and 4.
            for (int i = 1; i <= 5; i++) {
                String result = syncDecodeQRCode(getDecodeAbleBitmap(picturePath, i));
                // An empty result counts as a failure and moves to the next sample size.
                if (!TextUtils.isEmpty(result)) {
                    return result;
                }
            }
        } catch (Throwable e) {
            Log.e(TAG, e.toString());
        }
        return null;
    }

    /***
     * 同步解析二维码
     *
     * @param bitmap
     * @return
     */
    private static String syncDecodeQRCode(Bitmap bitmap) {
        // A null bitmap from a failed file decode throws inside the try and returns null, so that
        // pass just counts as a miss.
        String result = null;
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            // The bitmap is recycled once its pixels are copied, so callers must not reuse it.
            bitmap.recycle();
            RGBLuminanceSource rgbLuminanceSource = new RGBLuminanceSource(width, height, pixels);
            // decode throws when no code is found; that is caught below and null is returned.
            result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(rgbLuminanceSource)), HINTS)
                    .getText();
        } catch (Throwable e) {
            Log.e(TAG, e.toString());
        }
        return result;
    }

    /***
     * 得到解码后的Bitmap
     *
     * @param picturePath
     * @param sampleSize
     * @return
     */
    private static Bitmap getDecodeAbleBitmap(String picturePath, int sampleSize) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(picturePath, options);
            // The second decode returns pixels downscaled by sampleSize.
            options.inSampleSize = sampleSize;
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(picturePath, options);
        } catch (Throwable e) {
            Log.e(TAG, e.toString());
        }
        return null;
    }
}
