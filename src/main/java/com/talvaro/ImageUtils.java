/*
 * Static helpers for parsing integers with a fallback, writing an image file out as uncompressed
 * 24-bit BMP, entering immersive full screen with display-cutout support, logging GL and EGL
 * errors, and simple string checks. The BMP path runs saveBitmapAsBmp, then bitmapToBmpBytes,
 * which reads ARGB pixels and joins two headers from bmpFileHeader and bmpInfoHeader with rows
 * from pixelsToBmpRows. The error checks only print a stack trace and never throw.
 */
package com.talvaro;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.netease.insightar.exception.ArInsightGlException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageUtils {
    //常用的图片类型
    private static String[] imageExtensions = new String[]{"png", "jpg", "jpeg", "gif", "tif"};
    /**
     * Integer.parseInt throws NumberFormatException for null as well as for bad text, so "12"
     * gives 12 while null, "" or "1.5" give defaultVal.
     */
    public static int parseIntOrDefault(String value, int defaultVal) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultVal;
        }
    }

    /**
     * Returns the output path on success, or null if the source cannot be decoded or an
     * IOException occurs; an existing output file is overwritten.
     */
    public static String saveBitmapAsBmp(String srcFilePath, String saveBmpFilePath) {
        Bitmap bBitmap = BitmapFactory.decodeFile(srcFilePath);
        if (bBitmap == null) return null;
        FileOutputStream outputStream = null;
        try {
            File file = new File(saveBmpFilePath);
            // createNewFile throws when the parent directory does not exist, which ends in the
            // null return.
            if (!file.exists()) file.createNewFile();
            outputStream = new FileOutputStream(saveBmpFilePath);
            byte[] bytes = bitmapToBmpBytes(bBitmap);
            if (bytes != null) {
                outputStream.write(bytes);
                outputStream.flush();
                // The stream is closed here and again in finally; a second close on a
                // FileOutputStream does nothing.
                outputStream.close();
                return saveBmpFilePath;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 此方法已包含异形屏适配
     */
    public static void hideSystemUi(Activity activity) {
        if (null == activity) return;
        Window window = activity.getWindow();
        //设置全屏
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
        );
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //针对异形屏的适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        } else {
            // Only MIUI and EMUI ROMs get cutout handling before P; on other older ROMs content
            // keeps out of the cutout.
            if ("sys_miui".equals(RomUtils.getRomType())) {
                int notchSet = NotchScreenUtils.getRomNotchSetting(activity, "sys_miui");
                try {
                    Method method;
                    // A setting of 1 clears the extra window flags and any other value adds them,
                    // so the same flag set is toggled by the ROM's notch setting.
                    if (notchSet == 1) {
                        method = Window.class.getMethod("clearExtraFlags", int.class);
                    } else {
                        method = Window.class.getMethod("addExtraFlags", int.class);
                    }
                    method.invoke(window,
                            0x00000100 | 0x00000400 | 0x00000200);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("sys_emui".equals(RomUtils.getRomType())) {
                NotchScreenUtils.addNotchSupportFlag(window);
            }
        }

    }

    /**
     * 检测EGL操作中的错误
     */
    public static void checkEglError(String msg) {
        // The exception object is built only to print its stack trace; execution goes on whatever
        // the error is.
        int error = EGL14.eglGetError();
        if (error != EGL14.EGL_SUCCESS) {
            Throwable t = ArInsightGlException.obtain(msg + ": eglError 0x" + Integer.toHexString(error));
            t.printStackTrace();
        }
    }


    /**
     * Callers pass the whole file length, not only the pixel bytes; it is written little-endian,
     * so a 70-byte 2x2 image gives 0x46, 0, 0, 0, followed by the pixel data offset 54.
     */
    private static byte[] bmpFileHeader(int bodyLen) {
        return new byte[]{
                //type: BM
                0x42, 0x4D,
                //file size
                (byte) (bodyLen >> 0), (byte) (bodyLen >> 8), (byte) (bodyLen >> 16), (byte) (bodyLen >> 24),
                //保留字
                0, 0, 0, 0,
                //文件指针位置
                54, 0, 0, 0
        };
    }

    /**
     * Width and height are written little-endian as given; a positive height marks rows stored
     * bottom-up, which is the order pixelsToBmpRows writes.
     */
    private static byte[] bmpInfoHeader(int width, int height) {
        return new byte[]{
                //信息头大小
                40, 0, 0, 0,
                // image width
                (byte) (width >> 0), (byte) (width >> 8), (byte) (width >> 16), (byte) (width >> 24),
                // image height
                (byte) (height >> 0), (byte) (height >> 8), (byte) (height >> 16), (byte) (height >> 24),
                //平面数
                1, 0,
                //像素位数
                24, 0,
                //压缩格式：0代表不压缩
                0, 0, 0, 0,
                //图像大小
                0, 0, 0, 0,
                //水平分辨率
                (byte) 0xE0, 1, 0, 0,
                //垂直分辨率
                2, 3, 0, 0,
                //使用的色彩数：0代表使用所有
                0, 0, 0, 0,
                //重要的color数量：0代表所有的颜色都重要
                0, 0, 0, 0
        };
    }

    /**
     * Layout is the file header at 0, the info header at 14 and pixels at 54. For example, a 2x2
     * image has 16 body bytes (each 6-byte row padded to 8) and 70 bytes in total.
     */
    private static byte[] bitmapToBmpBytes(Bitmap bitmap) {
        if (bitmap == null) return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // getPixels fills the array row by row from the top with stride width, each entry a packed
        // ARGB int.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] bodyBytes = pixelsToBmpRows(pixels, width, height);
        byte[] fileHeader = bmpFileHeader(bodyBytes.length + 54);
        byte[] infoHeader = bmpInfoHeader(width, height);
        int bmpFileLen = bodyBytes.length + 14 + 40;
        byte[] bmp = new byte[bmpFileLen];
        System.arraycopy(fileHeader, 0, bmp, 0, fileHeader.length);
        System.arraycopy(infoHeader, 0, bmp, 14, infoHeader.length);
        System.arraycopy(bodyBytes, 0, bmp, 54, bodyBytes.length);
        return bmp;
    }

    /**
     * Rows are written last to first, each left to right, as B, G, R with alpha dropped. Each row
     * is width*3 bytes padded with zeros to a multiple of 4. Example with width 3 and height 2:
     * i=5 writes pixels 3..5, then i=2 writes 0..2.
     */
    private static byte[] pixelsToBmpRows(int[] pixels, int bmpWidth, int bmpHeight) {
        int len = pixels.length;
        System.out.println(pixels.length);
        // Rounds width*3 up to a multiple of 4, as BMP rows need: width 2 gives (6+3)/4*4 = 8 and
        // width 3 gives (9+3)/4*4 = 12.
        int rowSize = (bmpWidth * 3 + 3) / 4 * 4;
        byte[] res = new byte[rowSize * bmpHeight];
        int index = 0;
        // i starts at the last pixel of the bottom row and steps up one row at a time; the loop
        // ends after the top row, whose last index is bmpWidth-1.
        for (int i = len - 1; i >= bmpWidth - 1; i -= bmpWidth) {
            for (int j = i - bmpWidth + 1; j <= i; j++) {
                //第一个字节：blue
                res[index] = (byte) (pixels[j] >> 0);
                //第二个字节：green
                res[index + 1] = (byte) (pixels[j] >> 8);
                //第三个字节：red
                res[index + 2] = (byte) (pixels[j] >> 16);
                index += 3;
            }
            // The padding bytes are skipped, not written, and keep the zero the new array started
            // with.
            index += rowSize - bmpWidth * 3;
        }
        return res;

    }

    /**
     * Same logging as checkEglError, reading the GLES20 error flag instead.
     */
    public static void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            String msg = op + ": glError 0x" + Integer.toHexString(error);
            Throwable t = ArInsightGlException.obtain(msg);
            t.printStackTrace();
        }
    }

    public static int parseIntOrZero(String value) {
        return parseIntOrDefault(value, 0);
    }

    /**
     * 白名单的形式 检查是否为支持的图片类型
     */
    public static boolean hasImageExtension(String url) {
        // The extension is taken after the first dot, so "a.b.png" yields "b.png" and fails, as
        // does any URL with a dotted host or a query string; a null url throws.
        int dotIndex = url.indexOf(".");
        if (dotIndex < 0) {
            return false;
        } else {
            String ext = url.substring(dotIndex + 1);
            String[] extensions = imageExtensions;
            int i = 0;
            for (int length = extensions.length; i < length; ++i) {
                String extension = extensions[i];
                // Matching ignores case, so "PNG" and "Jpg" are accepted.
                if (ext.equalsIgnoreCase(extension)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 判定是否是json格式
     */
    public static boolean isJson(String string) {
        if (!TextUtils.isEmpty(string)) {
            try {
                // A JSON object is tried first, then an array; null, empty, or anything neither
                // parser accepts gives false.
                new JSONObject(string);
            } catch (Exception e) {
                try {
                    new JSONArray(string);
                } catch (JSONException e1) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Backslash-escapes double quotes between the first and last quote and turns "\/" into "/",
     * keeping the outer quotes, e.g. "a"b" (five characters) becomes "a\"b". Text with no quote or
     * a single quote comes back unchanged.
     */
    public static String escapeQuotes(String json) {
        int jsonStart = json.indexOf("\"");
        if (jsonStart == -1) {
            return json;
        } else {
            int jsonEnd = json.lastIndexOf("\"");
            if (jsonEnd == -1) {
                return json;
            } else {
                ++jsonStart;
                // After the increment, a single quote has jsonStart one past jsonEnd, and two
                // adjacent quotes make them equal; there is nothing between them to escape.
                if (jsonStart >= jsonEnd) {
                    return json;
                } else {
                    String jsonStr = json.substring(jsonStart, jsonEnd);
                    jsonStr = jsonStr.replaceAll("\"", "\\\\\"");
                    jsonStr = jsonStr.replaceAll("\\\\/", "/");
                    return json.substring(0, jsonStart) + jsonStr + json.substring(jsonEnd);
                }
            }
        }
    }
}
