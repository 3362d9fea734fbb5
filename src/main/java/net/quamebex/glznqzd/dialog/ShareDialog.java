/*
 * Shows a bottom sheet with two share buttons and turns the data passed to setData into a web page
 * share through WeChatShareManager. A tap dismisses the sheet, shows a progress indicator and
 * builds the share object on a ThreadPoolUtils worker. The worker posts that object to a Handler,
 * which hides the progress and, on the thread that built the dialog, passes the object and the
 * current listener to the manager. setData must be called before any button is tapped, because the
 * worker reads shareInfo.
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

public class ShareDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    private ShareInfo shareInfo;

    private TextView tvWechat;
    private TextView tvPyq;

    /**
     * The no-argument Handler uses the Looper of the thread that creates the dialog, so the share
     * call runs there and not on the worker. msg.what is 0 for tv_wechat and 1 for tv_pyq, and the
     * same number is passed on to shareWebPage.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // The progress is hidden before the switch, so the indicator goes away whichever
            // branch runs.
            LoadingUtils.hideProgress();
            switch (msg.what) {
                case 0:
                    WeChatShareManager.WeChat weChat = (WeChatShareManager.WeChat) msg.obj;
                    WeChatShareManager manager = WeChatShareManager.getInstance(activity);
                    // listener is read here, when the message arrives, so the value from the
                    // latest setOnShareListener call is used, or null if none was set.
                    manager.setOnShareListener(listener);
                    manager.shareWebPage(weChat, 0);
                    break;
                case 1:
                    WeChatShareManager.WeChat weChat1 = (WeChatShareManager.WeChat) msg.obj;
                    WeChatShareManager manager1 = WeChatShareManager.getInstance(activity);
                    manager1.setOnShareListener(listener);
                    manager1.shareWebPage(weChat1, 1);
                    break;
            }
        }
    };
    private OnShareListener listener;

    public ShareDialog(Activity context) {
        super(context, R.style.Dialog);
        initData(context);
        initView();
    }

    private void initData(Activity context) {
        activity = context;
    }

    private void initView() {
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
        // Places the window at full screen width on the bottom edge, and it enters and leaves with
        // the BottomStyle animation.
        window.setWindowAnimations(R.style.BottomStyle);
    }

    /**
     * 分享到微信
     */
    private void shareToWechat() {
        LoadingUtils.showProgress(activity, "处理中");
        // The ShareInfo getters run on the worker, and their results reach the Handler only
        // through the message.
        ThreadPoolUtils.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                WeChatShareManager.WeChat weChat = new WeChatShareManager.WeChat();
                weChat.title = shareInfo.getTitle();
                weChat.summary = shareInfo.getSummary();
                weChat.contentUrl = shareInfo.getContentUrl();
                weChat.bitmap = shareInfo.getBitmap();
                Message message = new Message();
                message.what = 0;
                message.obj = weChat;
                // Hands the object back to the Handler, and the progress indicator stays visible
                // until the Handler processes the message.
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
                weChat.title = shareInfo.getTitle();
                weChat.summary = shareInfo.getSummary();
                weChat.contentUrl = shareInfo.getContentUrl();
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
            // The sheet closes before the share starts; the Handler and fields stay usable after
            // dismiss.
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
    public ShareDialog setData(ShareInfo info) {
        shareInfo = info;
        return this;
    }

    /**
     * 设置分享监听
     *
     * @param l 分享监听
     */
    public ShareDialog setOnShareListener(OnShareListener l) {
        listener = l;
        return this;
    }
}
