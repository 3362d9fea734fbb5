/*
 * Produces QR code bitmaps with ZXing's Encoder. encode checks the input and builds the QRCode,
 * and renderResult scales its modules to whole-pixel blocks in a BitMatrix returned with the
 * version. encodeQRCode colours the three finder-pattern areas separately from the other modules.
 * addLogo and addBorder post-process such a bitmap, and createQRCode chains encodeQRCode with
 * addLogo.
 */
package net.quamebex.scan.zxing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.Version;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;

import java.util.HashMap;
import java.util.Map;

public class QRCodeEncoder {

    private static final String TAG = "QRCodeEncoder";
    /**
     * Quiet zone in modules per side, used only when the hints carry no MARGIN; encodeQRCode
     * passes 0.
     */
    private static final int QUIET_ZONE_SIZE = 4;
    private static final String CHARACTER_SET = "utf-8";

    public static Bitmap createQRCode(String content, int size, Drawable logo) {
        // Null corner colours fall back to 0xff016eff in encodeQRCode, and all=false colours only
        // the finder centres.
        Bitmap qr = QRCodeEncoder.encodeQRCode(content,
                size, size, null,
                null, null, Color.BLACK,
                false);
        // The logo must be a non-null BitmapDrawable for the cast and getBitmap call to succeed.
        return QRCodeEncoder.addLogo(qr, ((BitmapDrawable) logo).getBitmap());
    }

    /**
     * 编码
     *
     * @param content        二维码内容
     * @param width          宽
     * @param height         高
     * @param leftTopColor   定位点左上颜色
     * @param rightTopColor  定位点右上颜色
     * @param leftDownColor  定位点左下颜色
     * @param foregroundColor 二维码颜色
     * @param all            true 时为整个定位点着色，否则只为定位点中心着色
     */
    public static Bitmap encodeQRCode(String content, int width, int height,
                                      Integer leftTopColor, Integer rightTopColor, Integer leftDownColor,
                                      Integer foregroundColor, boolean all) {
        // Values are in modules from the finder's outer edge: false colours modules 2 to 4 (the
        // 3×3 centre), true colours modules 0 to 6 (the whole 7×7 pattern).
        int multiple = 5;
        int multiple2 = 2;
        if (all) {
            multiple = 7;
            multiple2 = 0;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, CHARACTER_SET);
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // Zero margin makes rendering leave only the rounding remainder as padding, which the
            // finder positions below depend on.
            hints.put(EncodeHintType.MARGIN, 0);
            Map<String, Object> result = QRCodeEncoder.encode(content, BarcodeFormat.QR_CODE, width, height,
                    hints);
            BitMatrix bitMatrix = (BitMatrix) result.get("BitMatrix");
            Version version = (Version) result.get("Version");
            // Position of the first set pixel, which is the top-left corner of the upper-left
            // finder, so its x and y equal the left and top padding.
            int[] arr = bitMatrix.getTopLeftOnBit();
            // A version v code is 4v + 17 modules wide: version 1 gives 21, version 5 gives 37.
            int codeSideLength = (version.getVersionNumber() - 1) * 4 + 5 + 2 * 8;
            // Pixels per module: for width 400 and version 1, renderResult uses 19 px modules with
            // 0 padding, and (400 - 0) / 21 = 19.
            int multipleSize = (width - arr[0] * 2) / codeSideLength;
            // With all=false and 19 px modules the upper-left box spans x from 38 to 95, covering
            // modules 2 to 4.
            int leftTopX_max = arr[0] + multipleSize * multiple;
            int leftTopX_min = arr[0] + multipleSize * multiple2;
            int leftTopY_max = arr[1] + multipleSize * multiple;
            int leftTopY_min = arr[1] + multipleSize * multiple2;
            // The right finder starts at module codeSideLength - multiple; for version 1 and
            // all=false that is module 16, i.e. x = 304.
            int rightTopX_min = arr[0] + (codeSideLength - multiple) * multipleSize;
            int rightTopX_max = width - arr[0] - multipleSize * multiple2;
            int rightTopY_max = leftTopY_max;
            int rightTopY_min = leftTopY_min;
            int leftDownX_min = leftTopX_min;
            int leftDownX_max = leftTopX_max;
            // The lower-left box is measured up from the bottom edge, mirroring the top box.
            int leftDownY_min = height - arr[1] - multipleSize * multiple;
            int leftDownY_max = height - arr[1] - multipleSize * multiple2;
            int[] pixels = new int[width * height];
            for (int y = 0; y < bitMatrix.getHeight(); y++) {
                for (int x = 0; x < bitMatrix.getWidth(); x++) {
                    // Boxes are tested in order and the first match wins; a null corner colour is
                    // replaced in the parameter, so later pixels reuse the default.
                    if (x >= leftTopX_min && x < leftTopX_max && y >= leftTopY_min && y < leftTopY_max) {
                        if (leftTopColor == null) {
                            leftTopColor = 0xff016eff;
                        }
                        pixels[y * width + x] = bitMatrix.get(x, y) ? leftTopColor : 0xffffffff;
                    } else if (x >= rightTopX_min && x < rightTopX_max && y >= rightTopY_min
                            && y < rightTopY_max) {
                        if (rightTopColor == null) {
                            rightTopColor = 0xff016eff;
                        }
                        pixels[y * width + x] = bitMatrix.get(x, y) ? rightTopColor : 0xffffffff;
                    } else if (x >= leftDownX_min && x < leftDownX_max && y >= leftDownY_min && y < leftDownY_max) {
                        if (leftDownColor == null) {
                            leftDownColor = 0xff016eff;
                        }
                        pixels[y * width + x] = bitMatrix.get(x, y) ? leftDownColor : 0xffffffff;
                    } else {
                        // Pixels outside the three boxes get foregroundColor for set modules and
                        // opaque white for unset ones.
                        pixels[y * width + x] = bitMatrix.get(x, y) ? foregroundColor : 0xffffffff;
                    }
                }
            }
            Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            resultBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return resultBitmap;
        } catch (WriterException e) {
            Log.e(TAG, e.toString());
        }
        return null;
    }

    /**
     * Encodes the contents as a QR code.
     *
     * @param contents Text to encode in the QR code, not null, and not empty.
     * @param format   Expected {@link BarcodeFormat}: only QR_CODE is supported.
     * @param width    Required width of the barcode, in pixels must be >= 0.
     * @param height   Required height of the barcode, in pixels, must be >= 0.
     * @return a map holding the {@link BitMatrix} under "BitMatrix" and the {@link Version} under "Version"
     */
    private static Map<String, Object> encode(String contents,
                                              BarcodeFormat format,
                                              int width,
                                              int height,
                                              Map<EncodeHintType, ?> hints) throws WriterException {

        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }

        if (format != BarcodeFormat.QR_CODE) {
            throw new IllegalArgumentException("Can only encode QR_CODE, but got " + format);
        }

        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Requested dimensions are too small: " + width + 'x' +
                    height);
        }

        // Level H and the 4-module quiet zone are defaults that the ERROR_CORRECTION and MARGIN
        // hints override.
        ErrorCorrectionLevel errorCorrectionLevel = ErrorCorrectionLevel.H;
        int quietZone = QUIET_ZONE_SIZE;
        if (hints != null) {
            ErrorCorrectionLevel requestedECLevel = (ErrorCorrectionLevel) hints.get(EncodeHintType.ERROR_CORRECTION);
            if (requestedECLevel != null) {
                errorCorrectionLevel = requestedECLevel;
            }
            Integer quietZoneInt = (Integer) hints.get(EncodeHintType.MARGIN);
            if (quietZoneInt != null) {
                quietZone = quietZoneInt;
            }
        }

        // ZXing's Encoder picks the version from the content length and the error correction
        // level.
        QRCode code = Encoder.encode(contents, errorCorrectionLevel, hints);
        return renderResult(code, width, height, quietZone);
    }

    private static Map<String, Object> renderResult(QRCode code, int width, int height, int quietZone) {
        ByteMatrix input = code.getMatrix();
        if (input == null) {
            throw new IllegalStateException();
        }
        int inputWidth = input.getWidth();
        int inputHeight = input.getHeight();
        // Shifting left by one doubles the quiet zone, one margin on each side.
        int qrWidth = inputWidth + (quietZone << 1);
        int qrHeight = inputHeight + (quietZone << 1);
        int outputWidth = Math.max(width, qrWidth);
        int outputHeight = Math.max(height, qrHeight);
        // Only whole-pixel scaling is used: 21 modules in 400 px give 19 px per module, a 399 px
        // code.
        int multiple = Math.min(outputWidth / qrWidth, outputHeight / qrHeight);
        // The leftover pixels are split, with an odd one going to the right or bottom, e.g. (400 -
        // 399) / 2 = 0.
        int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;
        int topPadding = (outputHeight - (inputHeight * multiple)) / 2;
        BitMatrix output = new BitMatrix(outputWidth, outputHeight);
        for (int inputY = 0, outputY = topPadding; inputY < inputHeight; inputY++, outputY += multiple) {
            for (int inputX = 0, outputX = leftPadding; inputX < inputWidth; inputX++, outputX += multiple) {
                if (input.get(inputX, inputY) == 1) {
                    // Each dark module becomes a multiple×multiple block of set bits.
                    output.setRegion(outputX, outputY, multiple, multiple);
                }
            }
        }
        Map<String, Object> hashMap1 = new HashMap<>();
        hashMap1.put("BitMatrix", output);
        // The version is returned with the matrix so encodeQRCode can work out the module count.
        hashMap1.put("Version", code.getVersion());
        return hashMap1;
    }

    /**
     * 在二维码图片中间添加Logo图案
     *
     * @param src
     * @param logo
     */
    public static Bitmap addLogo(Bitmap src, Bitmap logo) {
        if (src == null) {
            return null;
        }
        if (logo == null) {
            return src;
        }
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        if (srcWidth == 0 || srcHeight == 0) {
            return null;
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return src;
        }
        // Scale that makes the logo one fifth of the QR width: a 400 px code and 200 px logo give
        // 0.4, an 80 px logo.
        float reScale = 1.0f * (srcWidth / 5f) / logoWidth;
        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(src, 0, 0, null);
            // The canvas is scaled about the centre and the logo is then drawn centred in unscaled
            // coordinates, so it stays centred after scaling.
            canvas.scale(reScale, reScale, srcWidth / 2, srcHeight / 2);
            canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2, (srcHeight - logoHeight) / 2, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            // On failure null is returned, not the undecorated source.
            bitmap = null;
            Log.e(TAG, e.toString());
        }
        return bitmap;
    }

    /**
     * 在二维码图片周围添加边框
     *
     * @param src
     * @param borderColors
     * @param borderWidth
     * @param cornerRadius
     * @return
     */
    public static Bitmap addBorder(Bitmap src, int[] borderColors, int borderWidth, int cornerRadius) {
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        // The output adds borderWidth on each side plus a 10 px white gap on each side: a 400 px
        // source with an 8 px border gives 436 px.
        Bitmap bitmap = Bitmap.createBitmap(srcWidth + borderWidth * 2 + 20, srcHeight + borderWidth * 2 + 20,
                Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            // Diagonal gradient from the top-left to the bottom-right corner; with null positions
            // the colours are spread evenly.
            LinearGradient linearGradient = new LinearGradient(0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    borderColors, null, Shader.TileMode.CLAMP);
            Paint paint = new Paint();
            paint.setShader(linearGradient);
            // drawRoundRect with float coordinates needs API 21, so older versions get square
            // corners.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                canvas.drawRoundRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), cornerRadius, cornerRadius, paint);
            } else {
                canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
            }
            // The white inner fill covers everything except a borderWidth band, leaving only that
            // band showing the gradient.
            Paint paint1 = new Paint();
            paint1.setColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                canvas.drawRoundRect(borderWidth, borderWidth, bitmap.getWidth() - borderWidth,
                        bitmap.getHeight() - borderWidth, cornerRadius, cornerRadius, paint1);
            } else {
                canvas.drawRect(borderWidth, borderWidth, bitmap.getWidth() - borderWidth,
                        bitmap.getHeight() - borderWidth, paint1);
            }
            // Offset by borderWidth + 10 so that the source sits inside the 10 px white gap.
            canvas.drawBitmap(src, borderWidth + 10, borderWidth + 10, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            bitmap = null;
            Log.e(TAG, e.toString());
        }
        return bitmap;
    }
}
