/*
 * Shows a full-screen black dialog in which the current document page appears as a centered image
 * under a ClipRectView crop overlay. The constructor checks the clipping license, lays out the
 * window, sizes and centers the image to the page's background size, asks the fragment's presenter
 * for a page thumbnail, and wires the reset, confirm and cancel controls to listener objects. The
 * static accessors read or set the dialog's fields given an instance. resultRect and
 * resultCallback hold the outcome and its receiver, and dismiss stops the handler.
 */
package com.mivabex.uiextensions.modules.clip;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivabex.sdk.LicenseManager;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.utils.AppStorageManager;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.UIFragment;
import com.mivabex.uiextensions.fragment.bean.ThumbNailInfo;

import app.ofd.freetext.util.DisplayUtils;
import app.ofd.freetext.util.ToastUtil;
import app.viewer.controls.clip.ClipConfirmClickListener;
import app.viewer.controls.clip.ClipDismissClickListener;
import app.viewer.controls.clip.ClipHandler;
import app.viewer.controls.clip.ClipManualClickListener;
import app.viewer.controls.clip.ClipRectEnabler;
import app.viewer.controls.clip.ClipThumbnailCallback;

/**
 * 手动裁剪
 */
public class DialogClipManual extends Dialog {



    public interface OnClipRectResultCallBack {
        void result(RectF rect);
    }

    public OnClipRectResultCallBack resultCallback;
    public RectF resultRect;
    /**
     * Page background size, which is also the image view's size; null when the license check
     * fails.
     */
    public Point imageSize;

    public final int MSG_CLOSE = 1001;
    public final int MSG_REFRESH = 1002;
    /**
     * Created with the dialog, so it exists even when the license check returns early; dismiss
     * clears its messages and sets it to null.
     */
    public Handler handler = new ClipHandler(this);

    public OFDViewCtrl viewCtrl;
    public ImageView imageView;
    public ClipRectView clipView;

    public DialogClipManual(Activity context, UIFragment fragment) {
        super(context);
        // Without the license the dialog shows a toast, posts MSG_CLOSE to the handler after 10 ms
        // and returns, so imageView, clipView and viewCtrl stay null.
        if (!LicenseManager.isAuthorized("file_page_clipping")){
            ToastUtil.showToastText(context,
                    context.getResources().getString(R.string.switch_module_failed_clipping));
            handler.sendEmptyMessageDelayed(MSG_CLOSE, 10);
            return;
        }

        int screenWidth = DisplayUtils.getRealWidth(context);
        int screenHeight = DisplayUtils.getRealHeight(context);
        int statusBarHeight = DisplayUtils.getStatusBarHeight(context);

        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        // 宽高
        getWindow().setLayout(screenWidth, screenHeight);
        // 设置内容布局
        getWindow().setContentView(R.layout.dialog_clip_manual);

        imageView = findViewById(R.id.iv_clip_image);
        clipView = findViewById(R.id.crv_rect);

        int buttonHeight = DisplayUtils.dpToPx(context, 20.0F);
        // The bottom bar is raised by 20dp plus the status bar height.
        int buttonOrm = buttonHeight + statusBarHeight;
        View rl_bottom = findViewById(R.id.rl_bottom);
        RelativeLayout.LayoutParams bp = (RelativeLayout.LayoutParams)rl_bottom.getLayoutParams();
        bp.bottomMargin = buttonOrm;

        viewCtrl = fragment.getOfdViewCtrl();
        int mPage = viewCtrl.getCurrentPage();
        String mPath = AppStorageManager.getThumbnailCacheFilePath(context, fragment.getParams().getFilePath());
        // The rendered page goes to a fixed temp file name inside the document's thumbnail cache
        // folder.
        String imagePath = mPath + "/thumbnail_img_clip.tmp";
        ThumbNailInfo info = new ThumbNailInfo();
        info.setImagePath(imagePath);
        info.setPageIndex(mPage);
        imageSize = viewCtrl.getBackgroundSize(mPage);
        info.setWith(imageSize.x);
        info.setHeight(imageSize.y);
        // 图片居中
        int x = (screenWidth - imageSize.x) / 2;
        int y = (screenHeight - statusBarHeight - imageSize.y) / 2;

        // These margins use the same centering formula as ClipRectView, so the image sits where
        // the overlay's image coordinates expect it. For example, a 1080x2340 screen, a 60px
        // status bar and an 880x1200 page give margins of 100 and 540.
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        imageParams.width = imageSize.x;
        imageParams.height = imageSize.y;
        imageParams.leftMargin = x;
        imageParams.topMargin = y;


        // The thumbnail is requested for the current page, and the callback also receives the
        // screen height and status bar height.
        fragment.getUIFragmentPresenter().getThumbnailByPageIndex(info, viewCtrl,new ClipThumbnailCallback(this,fragment,context,mPage,screenHeight, statusBarHeight));

        TextView tv_reset = findViewById(R.id.tv_reset);
        // The reset text view goes to both the clip change listener and its own click listener.
        clipView.setClipChangeListener(new ClipRectEnabler(this,tv_reset));
        tv_reset.setOnClickListener(new ClipManualClickListener(this,tv_reset));
        findViewById(R.id.iv_submit).setOnClickListener(new ClipConfirmClickListener(this));
        findViewById(R.id.iv_cancel).setOnClickListener(new ClipDismissClickListener(this));
    }

    public static OnClipRectResultCallBack getResultCallback(DialogClipManual dialogClipManual) {
        return dialogClipManual.resultCallback;
    }

    public static RectF getResultRect(DialogClipManual dialogClipManual) {
        return dialogClipManual.resultRect;
    }

    /**
     * Stores the rectangle and returns it.
     */
    public static RectF setResultRect(DialogClipManual dialogClipManual,RectF rect) {
        return dialogClipManual.resultRect = rect;
    }

    public static Point getImageSize(DialogClipManual dialogClipManual) {
        return dialogClipManual.imageSize;
    }

    public static Handler getHandler(DialogClipManual dialogClipManual){
        return dialogClipManual.handler;
    }

    public static OFDViewCtrl getViewCtrl(DialogClipManual dialogClipManual){
        return dialogClipManual.viewCtrl;
    }

    public static ImageView getImageView(DialogClipManual dialogClipManual){
        return dialogClipManual.imageView;
    }

    public static ClipRectView getClipView(DialogClipManual dialogClipManual){
        return dialogClipManual.clipView;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The null check covers a second dismiss; removing pending messages stops a queued
        // MSG_CLOSE or MSG_REFRESH from being handled after the dialog closes.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
    /**
     * Returns this so the call can be chained after construction.
     */
    public DialogClipManual setOnClipRectResultCallBack(OnClipRectResultCallBack resultCallback) {
        this.resultCallback = resultCallback;
        return this;
    }
}
