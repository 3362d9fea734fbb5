/*
 * Uses the same bottom sheet as ShareDialog, including its layout, but shares only an image: the
 * worker copies the bitmap from the ShareInfo, and the Handler passes it to
 * WeChatShareManager.sharePicture. Title, summary and address are never read. A tap dismisses the
 * sheet, shows progress, fetches the bitmap on a ThreadPoolUtils worker and posts it back, so
 * setData must be called before any tap.
 */
package net.quamebex.glznqzd.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.melvono.base.utils.LoadingUtils;
import net.melvono.base.utils.ThreadPoolUtils;
import net.quamebex.glznqzd.R;
import net.quamebex.glznqzd.bean.ShareInfo;
import net.quamebex.glznqzd.utils.SystemUtils;
import net.quamebex.share.myinterface.OnShareListener;
import net.quamebex.share.wechat.WeChatShareManager;

public class SharePictureDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    private ShareInfo shareInfo;

    private TextView tvWechat;
    private TextView tvPyq;

    /**
     * The Handler is bound to the Looper of the thread that builds the dialog. what 0 (tv_wechat)
     * and what 1 (tv_pyq) choose the number passed to sharePicture.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // The progress is hidden before any check, so even a null bitmap ends with the
            // indicator gone.
            LoadingUtils.hideProgress();
            switch (msg.what) {
                case 0:
                    WeChatShareManager.WeChat weChat = (WeChatShareManager.WeChat) msg.obj;
                    // With no bitmap the share is dropped without any message: the manager is not
                    // called, so no listener callback happens.
                    if (weChat.bitmap == null) {
                        return;
                    }
                    WeChatShareManager manager = WeChatShareManager.getInstance(activity);
                    // The listener is read when the message is handled, so the latest
                    // setOnShareListener value is used.
                    manager.setOnShareListener(listener);
                    manager.sharePicture(weChat.bitmap, 0);
                    break;
                case 1:
                    WeChatShareManager.WeChat weChat1 = (WeChatShareManager.WeChat) msg.obj;
                    if (weChat1.bitmap == null) {
                        return;
                    }
                    WeChatShareManager manager1 = WeChatShareManager.getInstance(activity);
                    manager1.setOnShareListener(listener);
                    manager1.sharePicture(weChat1.bitmap, 1);
                    break;
            }
        }
    };
    private OnShareListener listener;

    public SharePictureDialog(Activity context) {
        super(context, R.style.Dialog);
        initData(context);
        initView();
    }

    private void initData(Activity context) {
        activity = context;
    }

    private void initView() {
        // Uses the same dialog_share layout as ShareDialog, so the same view ids tv_wechat and
        // tv_pyq are looked up.
        @SuppressLint("InflateParams") View v = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null);
        tvWechat = v.findViewById(R.id.tv_wechat);
        tvWechat.setOnClickListener(this);
        tvPyq = v.findViewById(R.id.tv_pyq);
        tvPyq.setOnClickListener(this);
        setContentView(v);
        setProperty();
    }

    private void setProperty() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = SystemUtils.getWidth();
        window.setAttributes(params);
        window.setWindowAnimations(R.style.BottomStyle);
    }

    /**
     * 分享到微信
     */
    private void shareToWechat() {
        LoadingUtils.showProgress(activity, "处理中");
        ThreadPoolUtils.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                WeChatShareManager.WeChat weChat = new WeChatShareManager.WeChat();
                // Only the bitmap is filled in; the other WeChat fields keep whatever defaults
                // that class gives them.
                weChat.bitmap = shareInfo.getBitmap();
                Message message = new Message();
                message.what = 0;
                message.obj = weChat;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * 分享到微信朋友圈
     */
    private void shareToWechatCircles() {
        LoadingUtils.showProgress(activity, "处理中");
        ThreadPoolUtils.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                WeChatShareManager.WeChat weChat = new WeChatShareManager.WeChat();
                weChat.bitmap = shareInfo.getBitmap();
                Message message = new Message();
                message.what = 1;
                message.obj = weChat;
                handler.sendMessage(message);
            }
        });
    }

    @Override
    public void onClick(View view) {
        //分享到微信
        int i = view.getId();
        if (i == R.id.tv_wechat) {
            // Dismissing first takes the sheet away while the progress indicator takes over.
            dismiss();
            shareToWechat();
        } else if (i == R.id.tv_pyq) {
            dismiss();
            shareToWechatCircles();
        }
    }

    /**
     * 设置分享数据
     *
     * @param info 分享信息
     */
    public SharePictureDialog setData(ShareInfo info) {
        shareInfo = info;
        return this;
    }

    /**
     * 设置分享监听
     *
     * @param l 分享监听
     */
    public SharePictureDialog setOnShareListener(OnShareListener l) {
        listener = l;
        return this;
    }
}
