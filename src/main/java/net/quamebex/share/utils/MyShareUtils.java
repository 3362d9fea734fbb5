/*
 * Prepares WeChat share content and opens a share dialog for it. The createShareWxParams helpers
 * pack arguments into string maps whose keys must match the keys the share methods read back. Each
 * share method shows a progress indicator and builds a ShareInfo inside an RxJava Observable
 * composed with RxSchedulers.applyObservableAsync. On the single emitted item it hides the
 * indicator and opens ShareDialog or SharePictureDialog for the activity. Any exception thrown
 * while building the ShareInfo reaches onError, which hides the indicator and logs the failure, so
 * no dialog opens.
 */
package net.quamebex.share.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

import net.melvono.base.rxjava.RxSchedulers;
import net.melvono.base.utils.LoadingUtils;
import net.quamebex.share.R;
import net.quamebex.glznqzd.bean.ShareInfo;
import net.quamebex.share.dialog.ShareDialog;
import net.quamebex.share.dialog.SharePictureDialog;

/**
 * 微信分享工具类
 *
 */
public class MyShareUtils {

    /**
     * 添加微信分享参数
     *
     * @param title    标题
     * @param desc     摘要
     * @param webUrl   网页链接
     * @param thumbUrl 缩略图链接
     * @return 参数
     */
    public static HashMap<String, String> createShareWxParams(String title, String desc,
                                                              String webUrl, String thumbUrl) {
        // shareWithWx reads back the keys title, desc, webUrl and thumbUrl; a null argument is
        // stored as a null value.
        HashMap<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("desc", desc);
        params.put("webUrl", webUrl);
        params.put("thumbUrl", thumbUrl);
        return params;
    }

    /**
     * 添加微信分享参数
     * @param logoBitmapPath  本地图片路径 ，分享默认显示图片，用于显示成功显示图片
     * @param imagePath      本地图片路径，用于显示二维码等
     * @return 参数
     */
    public static HashMap<String, String> createShareWxParamsLocal(String logoBitmapPath, String imagePath){
        // sharePictureWithWxLocal reads back the keys logoBitmapPath and imagePath.
        HashMap<String, String> params = new HashMap<>();
        params.put("logoBitmapPath", logoBitmapPath);
        params.put("imagePath", imagePath);
        return params;
    }

    /**
     * 打开微信分享窗口
     *
     * @param activity 当前的Activity
     * @param map      分享参数
     */
    public static void shareWithWx(final Activity activity, final HashMap<String, String> map) {
        // The indicator shown here is hidden in both onNext and onError, so every path that ends
        // the observable removes it.
        LoadingUtils.showProgress(activity, "");
        Observable.create(new ObservableOnSubscribe<ShareInfo>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<ShareInfo> emitter) throws Exception {
                String title = map.get("title");
                String desc = map.get("desc");
                String webUrl = map.get("webUrl");
                String thumbUrl = map.get("thumbUrl");
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.setTitle(title);
                shareInfo.setSummary(desc);
                shareInfo.setContentUrl(webUrl);
                // For an empty or missing thumbUrl, or any download or decode failure, getNetImage
                // yields null and the launcher icon from resources is used instead, so the dialog
                // still gets an image.
                shareInfo.setBitmap(BitmapUtils.getNetImage(thumbUrl));
                if (shareInfo.getBitmap() == null)
                    shareInfo.setBitmap(BitmapUtils.getResourceImage(activity, R.mipmap.ic_launcher));
                // Only onNext is emitted, never onComplete; the observer does nothing in
                // onComplete, so the dialog opens on this single item.
                emitter.onNext(shareInfo);
            }
        }).compose(RxSchedulers.<ShareInfo>applyObservableAsync()).subscribe(new Observer<ShareInfo>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull ShareInfo shareInfo) {
                LoadingUtils.hideProgress();
                // The dialog is built on the activity passed in, after the progress indicator is
                // hidden.
                new ShareDialog(activity).setData(shareInfo).show();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                LoadingUtils.hideProgress();
                Log.e("MyShareUtils", "shareWithWx failed", e);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 打开图片窗口
     *
     * @param activity      当前的Activity
     * @param logoBitmapPath logo图片路径
     * @param imageBitmap   内容图片
     */
    public static void sharePictureWithBitMap(final Activity activity, final String logoBitmapPath,
                                        final Bitmap imageBitmap) {
        LoadingUtils.showProgress(activity, "");
        Observable.create(new ObservableOnSubscribe<ShareInfo>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<ShareInfo> emitter) throws Exception {
                // A caller-supplied bitmap wins; the logo at logoBitmapPath is loaded only when
                // imageBitmap is null. If both are missing, the ShareInfo carries a null bitmap to
                // the dialog.
                Bitmap imageBit = imageBitmap;
                //如果分享内容为空，则默认显示logo图片
                if (imageBit == null){
                    imageBit = BitmapUtils.getLocalBitmap(logoBitmapPath);
                }
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.setBitmap(imageBit);
                emitter.onNext(shareInfo);
            }
        }).compose(RxSchedulers.<ShareInfo>applyObservableAsync()).subscribe(new Observer<ShareInfo>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull ShareInfo shareInfo) {
                LoadingUtils.hideProgress();
                new SharePictureDialog(activity).setData(shareInfo).show();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                LoadingUtils.hideProgress();
                Log.e("MyShareUtils", "sharePictureWithBitMap failed", e);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 通过本地图片  分享图片窗口
     *
     * @param activity      当前的Activity
     * @param map      分享参数
     */
    public static void sharePictureWithWxLocal(final Activity activity, final HashMap<String, String> map) {
        LoadingUtils.showProgress(activity, "");
        Observable.create(new ObservableOnSubscribe<ShareInfo>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<ShareInfo> emitter) throws Exception {
                // A missing key returns null from the map, and getLocalBitmap returns null for a
                // null path. For example, a map without imagePath falls through to the logo file,
                // and a map missing both keys leaves the bitmap null.
                String logoBitmapPath = map.get("logoBitmapPath");
                String imagePath = map.get("imagePath");
                //内容图片
                Bitmap imageBitmap = BitmapUtils.getLocalBitmap(imagePath);
                //如果分享内容为空，则默认显示logo图片
                if (imageBitmap == null){
                    imageBitmap = BitmapUtils.getLocalBitmap(logoBitmapPath);
                }
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.setBitmap(imageBitmap);
                emitter.onNext(shareInfo);
            }
        }).compose(RxSchedulers.<ShareInfo>applyObservableAsync()).subscribe(new Observer<ShareInfo>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull ShareInfo shareInfo) {
                LoadingUtils.hideProgress();
                new SharePictureDialog(activity).setData(shareInfo).show();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                LoadingUtils.hideProgress();
                Log.e("MyShareUtils", "sharePictureWithWxLocal failed", e);
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
