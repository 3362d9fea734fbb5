/*
 * Produces round avatar bitmaps, scaled message images and framed bitmaps, and uploads pictures. A
 * single instance holds an LruCache of bitmaps. Avatar lookups try that cache first, then a
 * downloaded file in the photo folder, and fall back to a group icon resource or a generated tile
 * showing the first letter of the name. setMemberItemPhoto also starts a download of a missing
 * avatar and swaps it into the ImageView when it arrives. Several paths cast the Context to
 * Activity, so callers must pass one.
 */
package com.bellelin.imm.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import androidx.collection.LruCache;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BAMemberItem;
import com.bellelin.imm.R;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.data.BAContact;
import com.bellelin.imm.open.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * The static helpers below work only on their arguments; only the instance methods read or write
 * the shared cache.
 */
public class BAImageUtil {

    /**
     * Side of the generated letter tile, in dp before conversion to pixels.
     */
    private static final int photoSize = 50;
    /**
     * Text size of the letter on the generated tile, in dp.
     */
    private static final int TextSize = 28;
    /**
     * Suffix added to the server file name to form the local avatar path; for example, pic
     * "/up/a/b.jpg" maps to PHOTO_FOLDER + "b.jpg_tmpPic".
     */
    private static final String PIC_EXT = "_tmpPic";

    /**
     * Keys are either member-derived strings or file paths, and values are weighed in kilobytes.
     */
    private LruCache<String, Bitmap> cache;
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static BAImageUtil instance = new BAImageUtil();

    private BAImageUtil() {
        // 计算可使用的最大内存
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // 取六分之一的可用内存作为缓存
        final int cacheSize = maxMemory / 6;
        // sizeOf counts each bitmap in kilobytes, so cacheSize caps the cached kilobytes; a
        // 256 MB heap gives 262144 / 6 = 43690 KB.
        cache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Integer division makes a bitmap smaller than 1024 bytes weigh zero against the
                // cache limit.
                return value.getByteCount() / 1024;
            }
        };
    }

    public static BAImageUtil getInstance() {
        return instance;
    }

    /**
     * Resolves an avatar synchronously and never downloads. A hit in the cache wins; otherwise the
     * local file is used if pic is set and the file exists; otherwise a fallback is built.
     */
    public Bitmap getUserPhoto(Context context, BAMemberItem member) {
        // A null member gets the rounded default photo, which is decoded anew on each call and
        // never cached.
        if (member == null) {
            return makeRoundCorner(BitmapFactory.decodeResource(context.getResources(), R.drawable.im_user_default_photo));
        }

        // Name, ID and pic are concatenated, so changing any one of them misses the cache; for
        // example, "Ann" + "42" + "/p/a.jpg" gives "Ann42/p/a.jpg".
        String key = member.getName() + member.getID() + member.getPic();
        String filePath = BAStaticPath.PHOTO_FOLDER + getFileNameFormServerPic(member.getPic()) + PIC_EXT;

        Bitmap bitmap = cache.get(key);
        if (bitmap == null) {
            if (TextUtils.isEmpty(member.getPic()) || !BAFileUtil.isFileExist(filePath)) {//用户头像不存在或本地没有图片
                // Group type 2 gets the discussion icon and any other type gets the group icon.
                // Both return before the cache put, so these icons are decoded on every call.
                if (member instanceof BAGroup) {
                    if (((BAGroup) member).getType() == 2) {
                        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.im_recent_discuss_icon);
                    } else {
                        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.im_recent_group_icon);
                    }
                    return bitmap;
                } else if (member instanceof BAContact) {
                    BAContact contact = (BAContact) member;
                    // Contacts whose item type is either group kind also get the plain group icon,
                    // uncached and not rounded.
                    if (contact.getItemType() == BAContact.ITEM_PROGROUP || contact.getItemType() == BAContact.ITEM_FIXGROUP) {
                        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.im_recent_group_icon);
                        return bitmap;
                    }
                    // Any other contact without a usable picture gets the letter tile, rounded
                    // into a circle.
                    bitmap = makeRoundCorner(drawUserPhoto((Activity) context, member.getID(), member.getName()));
                } else {
                    bitmap = makeRoundCorner(drawUserPhoto((Activity) context, member.getID(), member.getName()));
                }
            } else {
                // Decodes the downloaded file at about 100dp and crops it to a circle.
                bitmap = loadLocalUserPhotoImage(context, filePath);
            }
        }

        // A failed decode yields null, which is returned without touching the cache.
        if (bitmap != null) {
            cache.put(key, bitmap);
        }

        return bitmap;
    }

    /**
     * Shows an avatar in the view right away and may start a background download that replaces it
     * later. It must be called with an Activity, because the download callback posts to its UI
     * thread.
     */
    public void setMemberItemPhoto(final Context context, final BAMemberItem member, final ImageView iv) {
        if (member == null) {
            Bitmap roundCornerBm = makeRoundCorner(BitmapFactory.decodeResource(context.getResources(), R.drawable.im_user_default_photo));
            iv.setImageBitmap(roundCornerBm);
            return;
        }

        final String key = member.getName() + member.getID() + member.getPic();
        final String filePath = BAStaticPath.PHOTO_FOLDER + getFileNameFormServerPic(member.getPic()) + PIC_EXT;

        // 从服务器下载头像
        if (!TextUtils.isEmpty(member.getPic())
                && !BAFileUtil.isFileExist(filePath)
                && BAIM.getInstance().isOnline()
                && BAIM.getInstance().getLoginInfo() != null) {
            // A download starts only when pic is set, the local file is absent, the client is
            // online and login info exists. The URL is the web server prefix followed by the raw
            // pic path.
            BAHttpFileDL.downloadFile(BALoginInfos.getInstance().getWebServer() + member.getPic(), filePath, new BAHttpFileDL.onFileDownloadListener() {

                @Override
                public void onDownloadOK(final String filePath) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the UI thread because it touches the ImageView. The result
                            // is cached under the same key, so later calls find it without
                            // decoding again.
                            Bitmap bitmap = loadLocalUserPhotoImage(context, filePath);
                            if (bitmap != null) {
                                cache.put(key, bitmap);
                                iv.setImageBitmap(bitmap);
                            }
                        }
                    });
                }

                @Override
                public void onDownloading(int progress) {
                }

                @Override
                public void onDownloadFailed() {
                    // On failure, only a log line is written, and the view keeps the fallback set
                    // below.
                    Log.e("onDownloadFailed", "photo download failed, userName = " + member.getName() + "   userPic = " + member.getPic());
                }
            });
        }

        // This runs right after the download is started, without waiting for it. While the file is
        // still absent, the fallback branch below is taken.
        Bitmap bitmap = cache.get(key);
        if (bitmap == null) {
            if (TextUtils.isEmpty(member.getPic()) || !BAFileUtil.isFileExist(filePath)) {//用户头像不存在或本地没有图片
                if (member instanceof BAGroup) {
                    if (((BAGroup) member).getType() == 2) {
                        // Resource icons go straight to the view and are not cached.
                        iv.setImageResource(R.drawable.im_recent_discuss_icon);
                    } else {
                        iv.setImageResource(R.drawable.im_recent_group_icon);
                    }

                    return;
                } else if (member instanceof BAContact) {
                    BAContact contact = (BAContact) member;
                    if (contact.getItemType() == BAContact.ITEM_PROGROUP || contact.getItemType() == BAContact.ITEM_FIXGROUP) {
                        iv.setImageResource(R.drawable.im_recent_group_icon);
                        return;
                    }
                    bitmap = makeRoundCorner(drawUserPhoto((Activity) context, member.getID(), member.getName()));
                } else {
                    bitmap = makeRoundCorner(drawUserPhoto((Activity) context, member.getID(), member.getName()));
                }
            } else {
                bitmap = loadLocalUserPhotoImage(context, filePath);
            }
        }

        // Only a non-null bitmap is cached and shown, so a failed decode leaves whatever image the
        // view already had.
        if (bitmap != null) {
            cache.put(key, bitmap);
            iv.setImageBitmap(bitmap);
        }
    }

    /**
     * Returns the text after the last slash. With no slash, lastIndexOf gives -1, so the whole
     * string is kept. Null or empty input gives "", which makes the path PHOTO_FOLDER + "_tmpPic".
     */
    private static String getFileNameFormServerPic(String serverPic) {
        if (TextUtils.isEmpty(serverPic)) {
            return "";
        }

        return serverPic.substring(serverPic.lastIndexOf("/") + 1);
    }

    /**
     * A bounds-only decode reads the image size without allocating pixels. The image is then
     * scaled to fit a 100dp square at sample size 1 and cropped round.
     */
    private static Bitmap loadLocalUserPhotoImage(Context context, String path) {
        BitmapFactory.Options ops = new BitmapFactory.Options();
        ops.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, ops);
        final int orgHeight = ops.outHeight;
        final int orgWidth = ops.outWidth;

        int width = BAUtil.dp2px((Activity) context, 100);
        int height = width;

        Bitmap bitmap = getSampleSize(path, orgHeight, orgWidth, width, height, 1);

        return makeRoundCorner(bitmap);
    }

    /**
     * 获取用户头像的圆角logo
     */
    public static Bitmap makeRoundCorner2(Bitmap bitmap) {
        if (null == bitmap) {
            return null;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float corner = Utils.Companion.dp2px(4.0F);

        // ARGB_8888 gives the output an alpha channel, so the corners outside the mask stay
        // transparent.
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // 创建画笔
        final Paint paint = new Paint();
        // 创建待绘制矩形
        final Rect rect = new Rect(0, 0, width, height);
        // 抗锯齿，圆角
        RectF rectF = new RectF(rect);
        // 指定画笔
        paint.setAntiAlias(true);
        // 设置画布背景为透明
        canvas.drawARGB(0, 0, 0, 0);
        // 绘制圆角，使用画笔进行绘制
        canvas.drawRoundRect(rectF, corner, corner, paint);
        // 只保留与圆角区域重叠的部分
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // 绘制图片
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * 获取用户头像的圆角logo
     */
    public static Bitmap makeRoundCorner(Bitmap bitmap) {
        if (null == bitmap) {
            return null;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int iLeft, iTop, iRight, iBottom;
        float corner;
        if (width > height) {
            // Halving is integer division before conversion to float; for 101x100, iLeft = 1/2 =
            // 0, so the square starts at the left edge.
            corner = height / 2;
            iLeft = (width - height) / 2;  //宽度大于高度时，水平居中截取正方形
            iTop = 0;
            iRight = iLeft + height;
            iBottom = height;
        } else if (height > width) {
            corner = width / 2; //高度大于宽度时，垂直居中截取正方形
            iLeft = 0;
            iTop = (height - width) / 2;
            iRight = width;
            iBottom = iTop + width;
        } else {
            iLeft = 0;
            iTop = 0;
            iRight = width;
            iBottom = height;
            corner = height / 2;
        }
        // The output has the input's dimensions, not the square's, so non-square sources keep
        // their aspect with empty sides.
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // 创建画笔
        final Paint paint = new Paint();
        // 创建待绘制矩形
        final Rect rect = new Rect(iLeft, iTop, iRight, iBottom);
        // 抗锯齿，圆角
        RectF rectF = new RectF(rect);
        // 指定画笔
        paint.setAntiAlias(true);
        // 设置画布背景为透明
        canvas.drawARGB(0, 0, 0, 0);
        // 绘制圆角，使用画笔进行绘制
        canvas.drawRoundRect(rectF, corner, corner, paint);
        // 只保留与圆角区域重叠的部分
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // 绘制图片
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Builds a letter avatar for a member with no picture, using the first character of the name
     * on a tile in the default avatar colour.
     */
    public static Bitmap drawUserPhoto(Activity activity, String id, String name) {
        //用户没有头像的情况下，通过构造一个和用户名有关的bitmap作为用户头像
        String headString = null;
        if (null == id || id.isEmpty() || TextUtils.isDigitsOnly(id)) {
        }

        try {
            // A null name throws NullPointerException and an empty one throws
            // StringIndexOutOfBoundsException. Both are caught, headString stays null, and the
            // tile is drawn with empty text.
            headString = name.substring(0, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return stringToBitmap(headString, activity, activity.getResources().getColor(R.color.colorDefaultUserPhoto2));
    }

    /**
     * Rounds the corners with an 8dp radius at full size. Any exception returns the input
     * unchanged, including a null bitmap, a zero-sized one, or a Context that is not an Activity.
     */
    public static Bitmap GetRoundedCornerBitmap(Context context, Bitmap bitmap) {
        try {
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            //创建画笔
            final Paint paint = new Paint();
            //创建待绘制矩形
            final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // Source and destination rects are equal, so the image is copied unscaled into the
            // mask.
            final Rect rect2 = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            final RectF rectF = new RectF(rect2);
            //圆角
            final float roundPx = BAUtil.dp2px((Activity) context, 8);
            //设置色彩，抗锯齿
            paint.setAntiAlias(true);
            //设置画布背景为透明
            canvas.drawARGB(0, 0, 0, 0);
            //设置色彩
            paint.setColor(0xff000000);
            //绘制圆角，使用画笔进行绘制
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
            //设置模式
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            //绘制图片
            canvas.drawBitmap(bitmap, rect2, rect, paint);
            return output;
        } catch (Exception e) {
            return bitmap;
        }
    }

    /**
     * Draws the given text, centred horizontally, on a square tile photoSize dp wide, filled with
     * bgColor and using a fixed red text colour.
     */
    private static Bitmap stringToBitmap(String string, Activity context, int bgColor) {
        //将String转换成Bitmap
        int size = BAUtil.dp2px(context, photoSize);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        //背景颜色
        canvas.drawColor(bgColor);
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xFFF14848);
        textPaint.setTextSize(BAUtil.dp2px(context, TextSize));
        //绘制的文字居中显示
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        textPaint.setFilterBitmap(true);
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // The baseline (size - bottom - top) / 2 centres the font box vertically, since top is
        // negative. With size 150, top -80 and bottom 20, the baseline is 105, so the box spans 25
        // to 125. The text is then raised by 1dp.
        canvas.drawText(string == null ? "" : string, (size / 2), ((size - fontMetricsInt.bottom - fontMetricsInt.top) / 2) - BAUtil.dp2px(context, 1), textPaint);
        return bitmap;
    }

    /**
     * Loads a chat image scaled to fit half the screen in each direction, with 8dp rounded
     * corners. A bitmap already cached under the file path is returned as is.
     */
    public Bitmap loadLocalImageForMsg(Context context, String filePath) {
        Bitmap result = cache.get(filePath);
        if (result != null) {
            return result;
        }

        BitmapFactory.Options ops = new BitmapFactory.Options();
        ops.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, ops);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);

        final int orgHeight = ops.outHeight;
        final int orgWidth = ops.outWidth;

        // The bounding box is half the screen width by half the screen height, in pixels.
        int width = (int) (dm.widthPixels * 0.5);
        int height = (int) (dm.heightPixels * 0.5);

        int zoom = 1;
        // Zoom is the pixel count in units of 1024*1024, divided by 1.5. A 4000x3000 image is
        // about 11.44, so zoom = 7. The decoder rounds inSampleSize down to a power of two, so
        // zoom is rounded the same way to 4 and the bounds passed on are 750 by 1000.
        if (orgHeight * orgWidth * 1.0f / (1024 * 1024) > 1.5) {
            zoom = (int) (orgHeight * orgWidth * 1.0f / (1024 * 1024) / 1.5);
            zoom = Integer.highestOneBit(zoom);
        }

        // The dimensions are divided by zoom because decoding with inSampleSize zoom yields
        // roughly that size. getSampleSize computes its scale from these reduced numbers.
        Bitmap bitmap = getSampleSize(filePath, orgHeight / zoom, orgWidth / zoom, width, height, zoom);
        result = GetRoundedCornerBitmap(context, bitmap);
        return result;
    }

    /**
     * 为bitmap添加圆形外框，图片如果发生改变，原有图片是否回收
     *
     * @param origin        原bitmap
     * @param frameWidth    外框宽度
     * @param frameColor    外框颜色
     * @param isRecycleOrig 原有图片是否回收
     * @return bitmap 新bitmap
     */
    public static Bitmap addCircularFrame(Bitmap origin, int frameWidth, int frameColor, boolean isRecycleOrig) {
        if (isEmptyBitmap(origin)) {
            return null;
        }

        // frameWidth << 1 is twice the frame width; a 100x100 origin with a 4px frame gives a
        // 108x108 canvas.
        Bitmap bitmap = Bitmap.createBitmap(origin.getWidth() + (frameWidth << 1), origin.getHeight() + (frameWidth << 1), origin.getConfig());
        Canvas canvas = new Canvas(bitmap);
        float halfFrameW = frameWidth / 2.0f;
        // The stroke is centred on the rect's edge, so insetting by half the stroke keeps it
        // inside the canvas. With frame 4 the rect is (2,2,106,106) and the stroke covers 0 to 4
        // on each side.
        Rect rect = new Rect((int) (halfFrameW + 0.5), (int) (halfFrameW + 0.5), canvas.getClipBounds().right - (int) (halfFrameW + 0.5), canvas.getClipBounds().bottom - (int) (halfFrameW + 0.5));
        RectF rectF = new RectF(rect);
        float rx = (float) origin.getWidth() + (frameWidth << 1);
        float ry = (float) origin.getHeight() + (frameWidth << 1);

        Paint paint = new Paint();
        paint.setColor(frameColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(frameWidth);
        paint.setAntiAlias(true);
        // The corner radii are half the full canvas width and height.
        canvas.drawRoundRect(rectF, rx / 2, ry / 2, paint);
        // 画图片
        canvas.drawBitmap(origin, frameWidth, frameWidth, null);
        // When asked, origin is recycled, and callers must not draw it afterwards.
        if (isRecycleOrig && !origin.isRecycled()) {
            origin.recycle();
        }

        return bitmap;
    }

    /**
     * 判断bitmap是否为空
     */
    public static boolean isEmptyBitmap(Bitmap bitmap) {
        // A zero width or height counts as empty, the same as null.
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Scales the image to fit inside width x height while keeping its aspect, and decodes the file
     * with inSampleSize zoom. An image smaller than the box in both directions keeps scale 1 and
     * is never enlarged.
     */
    private static Bitmap getSampleSize(String filePath, int orgHeight, int orgWidth, int width, int height, int zoom) {
        Bitmap result = null;
        Canvas canvas = null;
        Matrix matrix = null;
        float scaleFactor = 1;
        // The ratios are integer percentages; the larger one picks the side that must shrink most.
        // For 750 wide by 1000 high in a 540 by 960 box, heightRatio = 104 and widthRatio = 138,
        // so the scale is 540/750 = 0.72 and the result is 540 by 720.
        int heightRatio = orgHeight * 100 / height;
        int widthRatio = orgWidth * 100 / width;
        if (orgHeight < height && orgWidth < width) {
        } else {
            if (heightRatio > widthRatio) {
                scaleFactor = (float) height / (float) orgHeight;
                orgHeight = height;
                orgWidth = (int) (orgWidth * scaleFactor + 0.5);
            } else {
                scaleFactor = (float) width / (float) orgWidth;
                orgWidth = width;
                orgHeight = (int) (orgHeight * scaleFactor + 0.5);
            }
        }

        // Non-positive sizes, as left by a failed bounds decode, skip the canvas, and the decoded
        // bitmap is returned as is.
        if (orgWidth > 0 && orgHeight > 0) {
            result = Bitmap.createBitmap(orgWidth, orgHeight, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(result);
            matrix = new Matrix();
            matrix.postScale(scaleFactor, scaleFactor);
        }

        BitmapFactory.Options ops = new BitmapFactory.Options();
        ops.inSampleSize = zoom;
        Bitmap originBm = BitmapFactory.decodeFile(filePath, ops);
        if (result != null) {
            try {
                // The matrix scales the decoded bitmap into result from its top-left corner. If
                // the decode returned null, the draw throws, result becomes null, and the method
                // returns null.
                canvas.drawBitmap(originBm, matrix, null);
            } catch (Exception e) {
                e.printStackTrace();
                result = originBm;
            } finally {
                // Unless it became the result, originBm has been drawn into result here and is no longer needed.
                if (null != originBm && originBm != result) {
                    originBm.recycle();
                }
            }
        } else {
            result = originBm;
        }

        return result;
    }

    /**
     * Writes the bitmap at quality 100 to a new file named by an upper-cased random UUID in the
     * photo folder, and returns its path. If createNewFile returns false, nothing is written but
     * the path is still returned.
     */
    public static String saveImage(Bitmap praiseBitmap) throws Exception {
        String uuid = UUID.randomUUID().toString();
        String savePath = BAStaticPath.PHOTO_FOLDER + uuid.toUpperCase(Locale.getDefault()) + ".png";
        File file = new File(savePath);
        if (file.createNewFile()) {
            FileOutputStream fos = new FileOutputStream(file);
            praiseBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        }

        return savePath;
    }

    /**
     * Both callbacks are called on the main thread, from onPostExecute or directly when the file
     * is missing.
     */
    public interface PicUploadListener {
        void onPicUploadOK(String url);
        void onPicUploadFailed();
    }

    /**
     * 上传图片
     */
    public static void uploadPic(final String picPath, final PicUploadListener picUploadListener) {
        // A missing file is reported as a failure at once.
        if (!BAFileUtil.isFileExist(picPath)) {
            picUploadListener.onPicUploadFailed();
            return;
        }

        // doInBackground runs off the main thread and onPostExecute runs on it, so the listener is
        // always called on the main thread.
        AsyncTask<String, String, String> uploadPicTask = new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... strings) {
                String url = BALoginInfos.getInstance().getWebServer() + "/api/common/upload.html";
                String path = strings[0];
                Map<String, String> fileParamMap = new HashMap<>();
                fileParamMap.put("file", path);
                // The form carries the login fields and one file part named "file", read from the
                // local path.
                String result = BAHttpRequest.formUpload(url, initUploadParam(), fileParamMap);
                try {
                    // Only err_code "0" counts as success, and then the data string is taken as
                    // the uploaded URL. Any other code, or a response that fails to parse, becomes
                    // "".
                    JSONObject jo = new JSONObject(result);
                    String errCode = jo.getString("err_code");
                    if (!TextUtils.isEmpty(errCode) && "0".equals(errCode)) {
                        result = jo.getString("data");
                    } else {
                        result = "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    result = "";
                }

                return result;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Any empty result, including an empty data field on success, is reported as a
                // failure.
                if (TextUtils.isEmpty(s)) {
                    picUploadListener.onPicUploadFailed();
                } else {
                    picUploadListener.onPicUploadOK(s);
                }
            }
        };

        uploadPicTask.execute(picPath);
    }

    /**
     * 获取表单上传的列表数据
     */
    public static Map<String, String> initUploadParam() {
        // Needs a logged-in session, because getLoginInfo() is dereferenced for every field. The
        // values are read fresh on each call.
        String SSID = BAIM.getInstance().getLoginInfo().getSSID();
        String userID = BAIM.getInstance().getLoginInfo().getUserID();
        String userName = BAIM.getInstance().getLoginInfo().getUserName();
        String appID = BAIM.getInstance().getLoginInfo().getConfig("appid");
        String authen = BAIM.getInstance().getLoginInfo().getAuthen();

        // Five form fields are sent with each upload, beside the file part.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("ssid", SSID); // 获取sessionid
        paramsMap.put("uid", userID);
        paramsMap.put("uname", userName);
        paramsMap.put("app_id", appID);
        paramsMap.put("authen", authen);

        return paramsMap;
    }
}
