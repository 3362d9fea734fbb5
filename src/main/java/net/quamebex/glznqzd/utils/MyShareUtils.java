/*
 * Prepares share content off the calling thread and then shows a share dialog with it. The two
 * create methods pack values into string maps under fixed keys, and the two share methods read
 * back exactly those keys, so each map has to come from the matching create method. Each share
 * method shows a loading indicator, builds a ShareInfo with a bitmap inside an Observable passed
 * through RxSchedulers.applyObservableAsync, and hides the indicator in onNext or onError. The
 * local path opens SharePictureDialog with only a bitmap; the web path opens ShareDialog with
 * title, summary, link and thumbnail.
 */
package net.quamebex.glznqzd.utils;

import android.app.Activity;
import android.graphics.Bitmap;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

import net.melvono.base.rxjava.RxSchedulers;
import net.melvono.base.utils.LoadingUtils;
import net.quamebex.glznqzd.R;
import net.quamebex.glznqzd.bean.ShareInfo;
import net.quamebex.glznqzd.dialog.ShareDialog;
import net.quamebex.glznqzd.dialog.SharePictureDialog;
import net.quamebex.share.utils.BitmapUtils;

/**
 * 分享
 *
 */

public class MyShareUtils {

    /*分享所需参数传递配置*/
    public static HashMap<String,String> createShareWxParams(String title, String desc, String webUrl, String thumbUrl){
        // These keys must match the ones shareWithWx reads; a null argument is stored as null and
        // reaches ShareInfo unchanged.
        HashMap<String, String> map = new HashMap<>();
        map.put("title",title);
        map.put("desc",desc);
        map.put("webUrl",webUrl);
        map.put("thumbUrl",thumbUrl);
        return map;
    }

    /*分享  本地数据配置*/
    public static HashMap<String,String> createShareWxParamsLocal(String logoBitmapPath, String imagePath){
        // logoBitmapPath only serves as a fallback, because sharePictureWithWxLocal tries
        // imagePath first.
        HashMap<String, String> map = new HashMap<>();
        map.put("logoBitmapPath",logoBitmapPath);
        map.put("imagePath",imagePath);
        return map;
    }

    /*分享  本地数据分享*/
    public static void sharePictureWithWxLocal(final Activity activity , final HashMap<String, String> map){
        // The indicator is hidden in onNext or onError below, whichever of the two arrives.
        LoadingUtils.showProgress(activity, "");
        Observable.create(new ObservableOnSubscribe<ShareInfo>() {
            @Override
            public void subscribe(ObservableEmitter<ShareInfo> e) throws Exception {
                // 默认logo
                String defaultLogoBitmapPath = map.get("logoBitmapPath");
                // Loading happens inside subscribe, so the file read runs on the scheduler chosen
                // by applyObservableAsync rather than directly in the caller.
                Bitmap bitmap = BitmapUtils.getLocalBitmap(map.get("imagePath"));
                // If the image path yields no bitmap the logo path is tried; if both fail, the
                // dialog still gets a ShareInfo whose bitmap is null.
                if(bitmap == null){
                    bitmap = BitmapUtils.getLocalBitmap(defaultLogoBitmapPath);
                }
                ShareInfo myShareBean = new ShareInfo();
                myShareBean.setBitmap(bitmap);
                // Only onNext is emitted and onComplete never is; the observer's onComplete is
                // empty, so nothing depends on completion.
                e.onNext(myShareBean);
            }
        }).compose(RxSchedulers.<ShareInfo>applyObservableAsync())
                .subscribe(new Observer<ShareInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ShareInfo shareBean) {
                        LoadingUtils.hideProgress();
                        new SharePictureDialog(activity).setData(shareBean).show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On an error no dialog opens and the exception goes no further than this
                        // handler.
                        LoadingUtils.hideProgress();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /*分享  分享*/
    public static void shareWithWx(final Activity activity, final HashMap<String,String> map){
        LoadingUtils.showProgress(activity, "");
        Observable.create(new ObservableOnSubscribe<ShareInfo>() {
            @Override
            public void subscribe(ObservableEmitter<ShareInfo> e) throws Exception {
                String title = map.get("title");
                String desc = map.get("desc");
                String webUrl = map.get("webUrl");
                String thumbUrl = map.get("thumbUrl");

                ShareInfo shareBean = new ShareInfo();
                shareBean.setTitle(title);
                shareBean.setSummary(desc);
                shareBean.setContentUrl(webUrl);
                // The thumbnail is fetched from thumbUrl inside subscribe, and when that returns
                // null the app's launcher icon is used instead, so ShareDialog gets a bitmap
                // whenever either load succeeds.
                shareBean.setBitmap(BitmapUtils.getNetImage(thumbUrl));
                if(shareBean.getBitmap() == null){
                    shareBean.setBitmap(BitmapUtils.getResourceImage(activity, R.mipmap.ic_launcher));
                }
                e.onNext(shareBean);
            }
        }).compose(RxSchedulers.<ShareInfo>applyObservableAsync())
                .subscribe(new Observer<ShareInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ShareInfo shareBean) {
                        LoadingUtils.hideProgress();
                        // The progress indicator is hidden first, then a fresh ShareDialog is
                        // built for this emission.
                        new ShareDialog(activity).setData(shareBean).show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingUtils.hideProgress();
                    }

                    @Override
                    public void onComplete() {

                    }
                });



    }
}
