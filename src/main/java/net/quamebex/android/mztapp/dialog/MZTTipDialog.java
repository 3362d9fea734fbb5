/*
 * A one-button notice dialog with a title, a message that can be parsed as HTML, and an OK button
 * whose callback runs before the dialog closes. It is made non-cancelable in initView, so Back
 * does not close it unless a caller passes true to setOutCancel.
 */
package net.quamebex.android.mztapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import net.quamebex.android.mztapp.R;

/**
 * file_path：net.quamebex.android.mztapp.dialog
 * description：MZTTipDialog
 */
public class MZTTipDialog extends Dialog implements View.OnClickListener {

    /**
     * 控件
     */
    private TextView tvTitle, tvMessage, tvOk;

    /**
     * 监听
     */
    private OnButtonClickListener listener;

    /**
     * 构造函数
     * @param context 上下文
     */
    public MZTTipDialog(Context context) {
        super(context, R.style.mzt_Dialog);
        initView(context);
    }

    /**
     * 构造函数
     * @param context 上下文
     * @param themeResId 主题
     */
    public MZTTipDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    /**
     * 初始化View
     * @param context 上下文
     */
    private void initView(Context context) {
        // requestFeature comes before setContentView, which the window requires.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(context).inflate(R.layout.mzt_dialog_tip, null);
        tvTitle = contentView.findViewById(R.id.tv_title);
        tvMessage = contentView.findViewById(R.id.tv_message);
        tvOk = contentView.findViewById(R.id.tv_ok);
        tvOk.setOnClickListener(this);
        setContentView(contentView);
        // Starts non-cancelable, so the OK button closes it unless setOutCancel(true) is called.
        setOutCancel(false);
    }

    /**
     * 设置标题
     * @param title 标题
     * @return Dialog
     */
    public MZTTipDialog setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    /**
     * 设置内容（HTML）
     * @param message 内容
     * @return Dialog
     */
    public MZTTipDialog setMessageForHtml(String message) {
        // The message is parsed as HTML markup, so tags format the text and reserved characters
        // must be escaped to appear literally.
        tvMessage.setText(Html.fromHtml(message));
        tvMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
        return this;
    }

    /**
     * 设置内容
     * @param message 内容
     * @return Dialog
     */
    public MZTTipDialog setMessage(String message) {
        tvMessage.setText(message);
        // Plain text is shown as is; the scrolling method lets a long message scroll inside the
        // view.
        tvMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
        return this;
    }

    /**
     * 设置确定按钮
     * @param ok 按钮内容
     * @param l 事件
     * @return Dialog
     */
    public MZTTipDialog setOk(String ok, OnButtonClickListener l) {
        tvOk.setText(ok);
        this.listener = l;
        return this;
    }

    /**
     * 设置是否可以按返回键取消
     * @param outCancel 参数
     * @return Dialog
     */
    public MZTTipDialog setOutCancel(boolean outCancel) {
        setCancelable(outCancel);
        return this;
    }

    @Override
    public void onClick(View v) {
        // OK is the only view registered here; the dialog closes after the callback, or at once
        // when none is set.
        if (v.getId() == R.id.tv_ok) {
            if(null != listener) {
                listener.onClick();
            }
            MZTTipDialog.this.dismiss();
        }
    }

    /**
     * 监听事件
     */
    public interface OnButtonClickListener {
        void onClick();
    }
}
