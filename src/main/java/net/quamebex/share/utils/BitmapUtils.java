/*
 * Loads bitmaps from app resources, remote URLs and local files for the share code. Each loader
 * opens a stream, decodes it with BitmapFactory and closes it through closeQuietly in a finally
 * block, so the stream is released even when decoding fails. Network and file failures are logged
 * and become a null result instead of an exception, so callers must handle null.
 */
package net.quamebex.share.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.StrictMode;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import net.melvono.base.utils.ImageUtils;
import net.melvono.base.utils.LogUtils;

/**
 * 图片工具
 *
 */
public class BitmapUtils {

    /**
     * 读取res目录下的图片资源
     *
     * @param context 上下文
     * @param resId   资源ID
     * @return 图片
     */
    public static Bitmap getResourceImage(Context context, int resId) {
        Resources res = context.getResources();
        InputStream is = res.openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is);
        } finally {
            closeQuietly(is);
        }
    }

    /**
     * Closes without throwing: a null argument is ignored and an IOException is only logged, so a
     * close failure never replaces the value being returned.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException e) {
            LogUtils.e(e.toString());
        }
    }

    /**
     * 允许主线程联网
     */
    public static void permitNetworkOnMain(){
        // permitAll lifts every StrictMode check for the calling thread only, including the
        // network-on-main check, until another policy is set.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }
    /**
     * 下载网络图片
     *
     * @param url 网络路径
     * @return 图片
     */
    public static Bitmap getNetImage(String url) {
        Bitmap d = null;
        // An empty or null url skips the network and returns null. A malformed url throws
        // MalformedURLException, which is an IOException, so it is logged and also yields null.
        if (!TextUtils.isEmpty(url))
            try {
                InputStream is = new URL(url).openStream();
                try {
                    d = BitmapFactory.decodeStream(is);
                } finally {
                    closeQuietly(is);
                }
            } catch (IOException e) {
                LogUtils.e(e.toString());
            }
        return d;
    }

    /**
     * 下载网络图片并压缩
     *
     * @param url    网络路径
     * @param width  图片宽度
     * @param height 图片高度
     * @return 图片
     */
    public static Bitmap getNetImage(String url, int width, int height) {
        Bitmap d = null;
        if (!TextUtils.isEmpty(url))
            try {
                InputStream is = new URL(url).openStream();
                try {
                    d = BitmapFactory.decodeStream(is);
                } finally {
                    closeQuietly(is);
                }
                // Scaling runs after the stream is closed; the decoded bitmap, which may be null,
                // goes to ImageUtils.compressBitmapSize with the requested width and height.
                d = ImageUtils.compressBitmapSize(d, width, height);
            } catch (IOException e) {
                LogUtils.e(e.toString());
            }
        return d;
    }

    /**
     * 解码本地图片,并进行压缩
     *
     * @param filePath 文件路径
     * @return Bitmap对象
     */
    public static Bitmap getLocalBitmap(String filePath) {
        if (filePath == null) return null;
        try {
            FileInputStream fis = new FileInputStream(filePath);
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(fis);
            } finally {
                closeQuietly(fis);
            }
            if (bitmap == null) return null;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Encoding as JPEG at quality 70 and decoding the bytes again gives a lossy copy with
            // the same pixel size; any alpha channel is lost because JPEG has none.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
            byte[] bytes = baos.toByteArray();
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (FileNotFoundException e) {
            LogUtils.e(e.toString());
            return null;
        }
    }
}
