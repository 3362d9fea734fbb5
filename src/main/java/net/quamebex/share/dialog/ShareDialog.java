/*
 * Shows a full-width dialog at the bottom of the screen with two options that share a web page
 * through WeChatShareManager, one passing 0 and the other 1. A tap dismisses the dialog, shows a
 * progress indicator and builds a WeChat payload from the ShareInfo on a worker thread. The
 * payload is posted to a Handler that hides the progress and starts the share with the stored
 * listener. Callers configure the dialog through the chained setters, and setData must run before
 * either option is tapped because the worker reads shareInfo.
 */
package net.quamebex.share.dialog;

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

import net.melvono.base.utils.LoadingUtils;
import net.melvono.base.utils.ThreadPoolUtils;
import net.quamebex.share.R;
import net.quamebex.glznqzd.bean.ShareInfo;
import net.quamebex.share.myinterface.OnShareListener;
import net.quamebex.share.utils.SystemUtils;
import net.quamebex.share.wechat.WeChatShareManager;
import net.quamebex.share.wechat.WeChatShareManager.WeChat;

// 分享dialog,用于展示微信,朋友圈选项
public class ShareDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    private ShareInfo shareInfo;
    private OnShareListener listener;
    private TextView tvWechat;
    private TextView tvPyq;

    public ShareDialog(Activity activity) {
        super(activity, R.style.Dialog);
        initData(activity);
        initView();
    }

    private void initData(Activity activity) {
        this.activity = activity;
    }

    /**
     * Both option views route clicks to onClick, which tells them apart by view id.
     */
    private void initView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null);
        tvWechat = (TextView) view.findViewById(R.id.tv_wechat);
        tvWechat.setOnClickListener(this);
        tvPyq = (TextView) view.findViewById(R.id.tv_pyq);
        tvPyq.setOnClickListener(this);
        setContentView(view);
        setProperty();
    }

    /**
     * Returns this so calls chain, e.g. new
     * ShareDialog(activity).setData(info).setOnShareListener(l) followed by show().
     */
    public ShareDialog setData(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
        return this;
    }

    public ShareDialog setOnShareListener(OnShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The attributes are read, edited and written back with setAttributes, since editing lp alone
     * does not update the window; gravity BOTTOM plus the SystemUtils width pins the dialog to the
     * bottom edge.
     */
    private void setProperty() {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = SystemUtils.getWidth(window.getContext());
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.BottomStyle);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_wechat) {
            dismiss();
            shareToWechat();
        } else if (id == R.id.tv_pyq) {
            dismiss();
            shareToWechatCircles();
        }
    }

    /**
     * Built with the no-argument constructor, so it uses the Looper of the thread that constructs
     * the dialog, and handleMessage runs there rather than on the worker. msg.what picks the share
     * target: 0 from the first option and 1 from the second, passed straight to shareWebPage.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Progress is hidden before the switch, so it closes for every message, including one
            // with an unknown what.
            LoadingUtils.hideProgress();
            switch (msg.what) {
                case 0:
                    WeChat weChat = (WeChat) msg.obj;
                    WeChatShareManager manager = WeChatShareManager.getInstance(activity);
                    // The listener is handed to the manager before each share, so this dialog's
                    // listener, possibly null, is the one in place when the share starts.
                    manager.setOnShareListener(listener);
                    manager.shareWebPage(weChat, 0);
                    break;
                case 1:
                    WeChat weChat2 = (WeChat) msg.obj;
                    WeChatShareManager manager2 = WeChatShareManager.getInstance(activity);
                    manager2.setOnShareListener(listener);
                    manager2.shareWebPage(weChat2, 1);
                    break;
                default:
                    break;
            }
        }
    };

    private void shareToWechat() {
        LoadingUtils.showProgress(activity, "处理中");
        ThreadPoolUtils.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                // 分享至微信的参数设置
                WeChat weChat = new WeChat();
                weChat.title = shareInfo.getTitle();
                weChat.summary = shareInfo.getSummary();
                weChat.contentUrl = shareInfo.getContentUrl();
                weChat.bitmap = shareInfo.getBitmap();
                Message message = new Message();
                message.what = 0;
                message.obj = weChat;
                handler.sendMessage(message);
            }
        });
    }

    private void shareToWechatCircles() {
        LoadingUtils.showProgress(activity, "处理中");
        ThreadPoolUtils.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                // 分享至朋友圈的参数设置
                WeChat weChat = new WeChat();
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
}
