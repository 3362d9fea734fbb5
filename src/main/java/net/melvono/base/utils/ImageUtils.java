/*
 * Converts images between byte arrays, files, Bitmaps, Base64 text and content Uris, and mirrors,
 * scales and stacks Bitmaps. Most encoders follow one pattern. They decode to a Bitmap and
 * re-encode it as JPEG at falling quality until it fits a kilobyte limit. They then Base64-encode
 * the result and strip the line breaks. The sized-path variant samples the file down while
 * decoding and passes the result to bitmapToBase64. The Base64 mirror variant decodes through
 * base64ToBitmap.
 */
package net.melvono.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageUtils {

    // byte转Base64
    public static String byteToBase64(byte bytes[]) {
        // Base64.DEFAULT wraps its output every 76 characters; the regex strips that whitespace
        // (and any '*'), leaving one unbroken line.
        byte[] bytesTemp = Base64.encode(bytes, Base64.DEFAULT);
        return new String(bytesTemp).replaceAll("[\\s*\t\n\r]", "");
    }

    /**
     * The bytes are decoded and re-encoded as JPEG, so the output is JPEG even for PNG input;
     * length is a cap in kilobytes.
     */
    public static String byteToBase64(byte bytes[], int length) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Size is compared in whole kilobytes by integer division, so 102,500 bytes counts as 100
        // KB and meets a limit of 100. Quality steps 100, 90, 80 and so on down to 10. With a
        // limit of 100, sizes of 250 KB, 180 KB and 95 KB stop the loop at quality 80. At quality
        // 10 the loop ends even if the data is still over the limit.
        while (baos.toByteArray().length / 1024 > length && options > 10) {
            baos.reset();
            options -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        byte[] bytesTemp = Base64.encode(baos.toByteArray(), Base64.DEFAULT);
        return new String(bytesTemp).replaceAll("[\\s*\t\n\r]", "");
    }

    public static String bitmapToBase64(Bitmap bitmap, int length) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        while (baos.toByteArray().length / 1024 > length && options > 10) {
            baos.reset();
            options -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        byte[] bytesTemp = Base64.encode(baos.toByteArray(), Base64.DEFAULT);
        return new String(bytesTemp).replaceAll("[\\s*\t\n\r]", "");
    }

    // 路径转Base64
    public static String pathToBase64String(String imagePath, int length) {
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        while (baos.toByteArray().length / 1024 > length && options > 10) {
            baos.reset();
            options -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        byte[] bytesTemp = Base64.encode(baos.toByteArray(), Base64.DEFAULT);
        return new String(bytesTemp).replaceAll("[\\s*\t\n\r]", "");
    }

    /**
     * h and w are pixel bounds: the file is probed for its dimensions, decoded with a whole-number
     * sampling factor, then capped by bitmapToBase64.
     */
    public static String pathToBase64String(String imagePath, int h, int w, int length) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // 计算矩阵大小
        opts.inJustDecodeBounds = true;
        // 读取文件
        BitmapFactory.decodeFile(imagePath, opts);
        // With inJustDecodeBounds true the first decode only fills outWidth and outHeight;
        // clearing it makes the second decode return pixels.
        opts.inJustDecodeBounds = false;
        int w0 = opts.outWidth;
        int h0 = opts.outHeight;
        // 压缩矩阵
        int size = 1;
        // Only the longer side is checked against its bound. For example, 4000x3000 with w = 1000
        // gives size 4, about 1000x750. A square image matches neither branch and keeps size 1.
        if (w0 > h0 && w0 > w) {
            //如果宽度大的话根据宽度固定大小缩放
            size = (opts.outWidth) / w;
        } else if (w0 < h0 && h0 > h) {
            //如果高度高的话根据高度固定大小缩放
            size = (opts.outHeight) / h;
        }
        //设置缩放比例
        if (size <= 0) {
            size = 1;
        }
        opts.inSampleSize = size;
        // 进行缩放
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, opts);
        return bitmapToBase64(bitmap, length);
    }

    // base64 压缩
    public static String base64ToBase64(String base64, int length) {
        // 创建一个字符流大小的数组。
        byte[] buffer = Base64.decode(base64, Base64.DEFAULT);
        // The input is always decoded and recompressed, so even a small image comes back as JPEG
        // at quality 100 or lower, not as the original bytes.
        Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        while (baos.toByteArray().length / 1024 > length && options > 10) {    //循环判断压缩后图片是否大于length kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            options -= 10;//每次都减少10
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
        }
        //释放bitmap
        if (bitmap != null && !bitmap.isRecycled()) {
            // The Bitmap is local here, so recycling frees its pixel memory at once; the encoded
            // bytes are already in baos.
            bitmap.recycle();
        }
        byte[] bytesTemp = Base64.encode(baos.toByteArray(), Base64.DEFAULT);
        return new String(bytesTemp).replaceAll("[\\s*\t\n\r]", "");
    }

    // base64 转 bitmap
    public static Bitmap base64ToBitmap(String base64) {
        byte[] buffer = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
    }

    // 路径转Byte
    public static byte[] pathToByte(String path, int length) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        while (baos.toByteArray().length / 1024 > length && options > 10) {    //循环判断压缩后图片是否大于length kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            options -= 10;//每次都减少10
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
        }
        //释放bitmap
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return baos.toByteArray();
    }

    // 左右翻转 img 转 header base64
    public static String convertToBase64(byte[] img, int length) {
        if (img == null) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(img, 0, img.length);
        // h holds the width and w the height; they are passed in createBitmap's width, height
        // order, so the whole source is used.
        int h = bitmap.getWidth();
        int w = bitmap.getHeight();
        Matrix m = new Matrix();
        m.postScale(-1, 1);   //镜像水平翻转
        // Scaling x by -1 mirrors left to right; createBitmap shifts the result back to positive
        // coordinates, so the output keeps the source size.
        Bitmap newbitmap = Bitmap.createBitmap(bitmap, 0, 0, h, w, m, true);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int options = 100;
        newbitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        while (bos.toByteArray().length / 1024 > length && options > 10) {    //循环判断压缩后图片是否大于length kb,大于继续压缩
            bos.reset();//重置bos即清空bos
            options -= 10;//每次都减少10
            newbitmap.compress(Bitmap.CompressFormat.JPEG, options, bos);//这里压缩options%，把压缩后的数据存放到bos中
        }
        byte[] bytesTemp = Base64.encode(bos.toByteArray(), Base64.DEFAULT);
        return new String(bytesTemp).replaceAll("[\\s*\t\n\r]", "");
    }

    // 左右翻转 base64 转 header base64
    public static String convertToBase64(String base64, int length) {
        if (base64 == null) {
            return null;
        }
        Bitmap bitmap = base64ToBitmap(base64);
        int h = bitmap.getWidth();
        int w = bitmap.getHeight();
        Matrix m = new Matrix();
        m.postScale(-1, 1);   //镜像水平翻转
        Bitmap newbitmap = Bitmap.createBitmap(bitmap, 0, 0, h, w, m, true);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int options = 100;
        newbitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        while (bos.toByteArray().length / 1024 > length && options > 10) {    //循环判断压缩后图片是否大于length kb,大于继续压缩
            bos.reset();//重置bos即清空bos
            options -= 10;//每次都减少10
            newbitmap.compress(Bitmap.CompressFormat.JPEG, options, bos);//这里压缩options%，把压缩后的数据存放到bos中
        }
        byte[] bytesTemp = Base64.encode(bos.toByteArray(), Base64.DEFAULT);
        return new String(bytesTemp).replaceAll("[\\s*\t\n\r]", "");
    }

    // 网络图片转base64
    public static String urlImageToBase64(String url) {
        // Performs a blocking HTTP GET, so it must be called off the main thread.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        try {
            URL url_ = new URL(url);
            byte[] buffer = new byte[1024];
            int n = 0;
            conn = (HttpURLConnection) url_.openConnection();
            conn.setRequestMethod("GET");
            // Only connecting is limited to 5 seconds; no read timeout is set.
            conn.setConnectTimeout(5 * 1000);
            inputStream = conn.getInputStream();
            while (true) {
                n = inputStream.read(buffer);
                if (n == -1) {
                    break;
                }
                out.write(buffer, 0, n);
            }
            // The downloaded bytes are encoded as they are, with no recompression; unlike the
            // other encoders here, the line breaks from DEFAULT are kept.
            String ret = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
            inputStream.close();
            return ret;
        } catch (IOException e) {
            LogUtils.e(e.toString());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    // 缩放bitmap
    public static Bitmap compressBitmapSize(Bitmap bitmap, double width, double height) {
        // Target size is given as absolute width and height, so the aspect ratio can change:
        // 200x100 to 100x100 gives sx 0.5 and sy 1.0.
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        Matrix m = new Matrix();
        float sx = (float) width / w;
        float sy = (float) height / h;
        m.postScale(sx, sy); //长和宽放大缩小的比例
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, (int) w, (int) h, m, true);
        return resizeBmp;
    }

    // bitmap拼接
    public static Bitmap mergeBitmap(Bitmap first, Bitmap second) {
        // Width comes from first only. second is drawn at y = first's height, so 100x50 plus
        // 100x30 gives 100x80, and any wider part of second is cut off.
        Bitmap newBitmap = Bitmap.createBitmap(first.getWidth(), first.getHeight() + second.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(first, 0f, 0f, null);
        canvas.drawBitmap(second, 0f, first.getHeight(), null);
        return newBitmap;
    }

    // 获取图片后缀
    public static String getImageFormat(String path) {
        // Returns the text after the last dot, so "a/b.png" gives "png". With no dot, lastIndexOf
        // is -1 and the whole path comes back.
        return path.substring(path.lastIndexOf(".") + 1);
    }

    /**
     * 通过文件路径获取uri
     */
    public static Uri getImageUri(Context context, String path) {
        File file = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //通过FileProvider创建一个content类型的Uri
            Uri imageUri = FileProvider.getUriForFile(context.getApplicationContext(),
                    AppUtils.getPackageName(context) + ".fileprovider", file);
            return imageUri;
        } else {
            Uri imageUri = Uri.fromFile(file);
            return imageUri;
        }
    }

}
