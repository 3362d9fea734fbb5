/*
 * Holds one camera frame plus an optional crop rect. createSource hands the decoder only the
 * luminance inside the crop. getBitmap turns the whole frame into a Bitmap through a JPEG round
 * trip, reading format 0 as NV21.
 */
package net.quamebex.scan.zxing.barcodescanner;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.ByteArrayOutputStream;

/**
 * One preview frame of the camera (NV21 bytes), and the part of it that is decoded.
 */
public class SourceData {

    private final byte[] data;
    private final int dataWidth;
    private final int dataHeight;
    private final int imageFormat;
    private final int rotation;
    /**
     * Null means the whole frame.
     */
    private Rect cropRect;

    public SourceData(byte[] data, int dataWidth, int dataHeight, int imageFormat, int rotation) {
        this.data = data;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.imageFormat = imageFormat;
        this.rotation = rotation;
        // Only the Y plane is checked: 640x480 needs at least 307200 bytes, although a full NV21
        // frame of that size is 460800.
        if (dataWidth * dataHeight > data.length) {
            throw new IllegalArgumentException("Image data does not match the resolution. "
                    + dataWidth + "x" + dataHeight + " > " + data.length);
        }
    }

    public byte[] getData() {
        return data;
    }

    public int getDataWidth() {
        return dataWidth;
    }

    public int getDataHeight() {
        return dataHeight;
    }

    public int getImageFormat() {
        return imageFormat;
    }

    public int getRotation() {
        return rotation;
    }

    /** the decoded part, in frame coordinates; the whole frame when not set */
    public Rect getCropRect() {
        // When unset, a new full-frame rect is built on each call.
        return cropRect == null ? new Rect(0, 0, dataWidth, dataHeight) : cropRect;
    }

    public void setCropRect(Rect cropRect) {
        this.cropRect = cropRect;
    }

    /** the luminance (Y plane) of the crop rect, for the decoder */
    public PlanarYUVLuminanceSource createSource() {
        Rect r = getCropRect();
        // Luminance comes from the first width*height bytes, offset by the crop; false means no
        // horizontal mirroring.
        return new PlanarYUVLuminanceSource(data, dataWidth, dataHeight,
                r.left, r.top, r.width(), r.height(), false);
    }

    /** the whole frame as a bitmap */
    public Bitmap getBitmap() {
        YuvImage image = new YuvImage(data, imageFormat == 0 ? ImageFormat.NV21 : imageFormat,
                dataWidth, dataHeight, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encodes the whole frame at quality 90, ignoring the crop rect, then decodes the JPEG
        // back, so the call costs an encode and a decode.
        image.compressToJpeg(new Rect(0, 0, dataWidth, dataHeight), 90, out);
        byte[] jpeg = out.toByteArray();
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }
}
