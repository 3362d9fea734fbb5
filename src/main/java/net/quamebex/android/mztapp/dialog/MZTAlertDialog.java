/*
 * A two-button confirmation dialog whose title, message, button texts and callbacks are set
 * through chained setters before show. The OK button runs its callback and then dismisses. The
 * cancel callback runs from the cancel button, through the OnCancelListener, and from the Back
 * key, through the key listener. cancel() is overridden to only dismiss, and setCancelable is
 * overridden to keep a copy of the flag in mCancelable for the key listener.
 */
package net.quamebex.android.mztapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import net.quamebex.android.mztapp.R;

/**
 * file_path：net.quamebex.android.mztapp.dialog
 * description：MZTAlertDialog
 */
public class MZTAlertDialog extends Dialog implements View.OnClickListener {

    /**
     * 控件
     */
    private TextView tvTitle, tvMessage, tvOk, tvCancel;

    /**
     * 监听
     */
    private OnButtonClickListener okListener, cancelListener;

    /**
     * 是否可以设置取消
     */
    private boolean mCancelable = true;

    /**
     * 构造函数
     * @param context 上下文
     */
    public MZTAlertDialog(Context context) {
        super(context, R.style.mzt_Dialog);
        initView(context);
    }

    /**
     * 构造函数
     * @param context 上下文
     * @param themeResId 主题
     */
    public MZTAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    /**
     * 初始化View
     * @param context 上下文
     */
    private void initView(Context context) {
        // requestFeature must come before setContentView, or the window rejects it.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(context).inflate(R.layout.mzt_dialog_alert, null);
        tvTitle = contentView.findViewById(R.id.tv_title);
        tvMessage = contentView.findViewById(R.id.tv_message);
        tvOk = contentView.findViewById(R.id.tv_ok);
        tvOk.setOnClickListener(this);
        tvCancel = contentView.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);

        setContentView(contentView);

        // Touches outside do nothing by default; callers can change this with
        // setCancelOnTouchOutside.
        setCancelOnTouchOutside(false);
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is handled on key down. When a cancel callback exists and the dialog is
                // cancelable, the callback runs and the dialog closes. Returning false still
                // passes the event on to the dialog's default handling.
                if(event.getAction() == KeyEvent.ACTION_DOWN  && keyCode == KeyEvent.KEYCODE_BACK) {
                    if(null != cancelListener && mCancelable) {
                        cancelListener.onClick();
                        MZTAlertDialog.this.dismiss();
                    }
                }
                return false;
            }
        });

        // Fires when Dialog's own cancel runs, which here happens through super.cancel() from the
        // cancel button, because the overridden cancel() only dismisses.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(null != cancelListener) {
                    cancelListener.onClick();
                }
            }
        });
    }

    /**
     * 设置标题
     * @param title 标题
     * @return Dialog
     */
    public MZTAlertDialog setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public MZTAlertDialog setTitleBold() {
        tvTitle.getPaint().setFakeBoldText(true);
        return this;
    }

    /**
     * 设置内容
     * @param message 内容
     * @return Dialog
     */
    public MZTAlertDialog setMessage(String message) {
        tvMessage.setText(message);
        // A scrolling movement method lets a long message scroll inside its TextView.
        tvMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
        return this;
    }

    /**
     * 设置内容排列方式
     * @param gravity 排列方式
     * @return Dialog
     */
    public MZTAlertDialog setMessageGravity(int gravity) {
        tvMessage.setGravity(gravity);
        return this;
    }

    /**
     * 设置确定按钮
     * @param ok 按钮内容
     * @param l 事件
     * @return Dialog
     */
    public MZTAlertDialog setOk(String ok, OnButtonClickListener l) {
        tvOk.setText(ok);
        this.okListener = l;
        return this;
    }

    /**
     * 设置取消按钮
     * @param cancel 按钮内容
     * @param l 事件
     * @return Dialog
     */
    public MZTAlertDialog setCancel(String cancel, OnButtonClickListener l) {
        tvCancel.setText(cancel);
        this.cancelListener = l;
        return this;
    }

    /**
     * 设置是否可以按返回键取消
     * @param outCancel 参数
     * @return Dialog
     */
    public MZTAlertDialog setOutCancel(boolean outCancel) {
        // Goes through the overridden setCancelable, so mCancelable and the Dialog setting stay
        // equal.
        setCancelable(outCancel);
        return this;
    }

    @Override
    public void setCancelable(boolean outCancel) {
        // The copy lets the Back key listener check the same setting that Dialog uses.
        mCancelable = outCancel;
        super.setCancelable(outCancel);
    }

    /**
     * 设置点击屏幕是否可以取消
     * @param cancel 参数
     * @return Dialog
     */
    public MZTAlertDialog setCancelOnTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
        return this;
    }

    @Override
    public void cancel() {
        // Only dismisses, so anything that calls cancel(), such as an outside touch when enabled,
        // closes the dialog without the cancel callback.
        dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_ok) {
            if(null != okListener) {
                okListener.onClick();
            }
            // OK always closes the dialog after its callback, even when no callback was set.
            MZTAlertDialog.this.dismiss();
        } else if (v.getId() == R.id.tv_cancel) {
            // super.cancel() is used instead of cancel(), so the OnCancelListener fires and the
            // dialog closes.
            super.cancel();
        }
    }

    /**
     * 监听事件
     */
    public interface OnButtonClickListener {
        void onClick();
    }
}
