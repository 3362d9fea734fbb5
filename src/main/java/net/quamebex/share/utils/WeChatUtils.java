/*
 * Converts bitmaps into byte arrays for WeChat message fields such as thumbnails. bmpToByteArray
 * encodes the whole image losslessly as PNG. bmpToByteArray1 first copies a top-left square into
 * an RGB_565 bitmap and encodes that as JPEG. Both can recycle the source after encoding, so
 * callers must not use it again when needRecycle is true.
 */
package net.quamebex.share.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;

/**
 * 工具类
 *
 */
public class WeChatUtils {

    /**
     * bitmap 转换为 byte[]
     *
     * @param bmp 图片
     * @param needRecycle 是否回收bitmap
     *            <br>1.在微信中直接分享本地图片，最大为32*1024字节
     *            <br>2.分享微信网页和App一定要用bitmap转为byte[]的形式，最大为32*1024字节
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG ignores the quality value of 100; the source must be encoded before the optional
        // recycle below.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * bitmap 裁剪为正方形后转换为 byte[]
     *
     * @param bmp 图片
     * @param needRecycle 是否回收bitmap
     *            <br>1.在微信中直接分享本地图片，最大为32*1024字节
     *            <br>2.分享微信网页和App一定要用bitmap转为byte[]的形式，最大为32*1024字节
     */
    public static byte[] bmpToByteArray1(final Bitmap bmp, final boolean needRecycle) {
        int i;
        int j;
        // The square side is the shorter edge: a 300x200 bitmap gives a 200x200 square taken from
        // its top-left corner.
        if (bmp.getHeight() > bmp.getWidth()) {
            i = bmp.getWidth();
            j = bmp.getWidth();
        } else {
            i = bmp.getHeight();
            j = bmp.getHeight();
        }

        // RGB_565 stores no alpha, so transparent pixels become opaque in the result.
        Bitmap localBitmap = Bitmap.createBitmap(i, j, Bitmap.Config.RGB_565);
        Canvas localCanvas = new Canvas(localBitmap);

        while (true) {
            localCanvas.drawBitmap(bmp, new Rect(0, 0, i, j), new Rect(0, 0, i, j), null);
            if (needRecycle)
                bmp.recycle();
            ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
            localBitmap.compress(Bitmap.CompressFormat.JPEG, 100, localByteArrayOutputStream);
            localBitmap.recycle();
            byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();
            try {
                localByteArrayOutputStream.close();
                return arrayOfByte;
            } catch (Exception e) {
            }
            i = bmp.getHeight();
            j = bmp.getHeight();
        }
    }
}
