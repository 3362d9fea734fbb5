/*
 * Shows a centered dialog, 300 dp wide, with a scrollable message and a close icon in the top
 * area. The constructor inflates dialog_one_screen, keeps the tv_content text view as the message
 * target, registers this dialog as the close icon's click listener and turns off closing by touch
 * outside. The message can be given as a plain string or as Spanned text so its styling is kept,
 * and the cancel setters return this so they can be chained before show().
 */
package net.melvono.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import net.melvono.base.R;
import net.melvono.base.utils.ScreenUtils;

/**
 * 带关闭按钮的提示框
 */
public class OneScreenDialog extends Dialog implements View.OnClickListener {

    private TextView tvMessage, tvOk;
    private ImageView ivClose;
    private OnButtonClickListener okListener, cancelListener;

    public OneScreenDialog(Context context) {
        super(context, R.style.Dialog);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_one_screen,null);
        // The message goes into the view with ID tv_content, whereas the other dialogs use
        // tv_message.
        tvMessage = view.findViewById(R.id.tv_content);
        ivClose = view.findViewById(R.id.iv_close);
        // Only the close icon is registered with this dialog's click handler in this setup.
        ivClose.setOnClickListener(this);
        setContentView(view);
        setProperty(context);
        // Touches outside no longer close the dialog; the back key still cancels it unless
        // setOutCancel(false) is called.
        this.setCancelOnTouchOutside(false);  // 当点击Dialog外的地方，Dialog不关闭
    }

    //设置弹窗的属性，如居中，长宽等
    private void setProperty(Context context){
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // dp2px converts the 300 into pixels for this context; the height follows the content.
        lp.width = ScreenUtils.dp2px(context, 300);  // 设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * 设置内容(TextView可以滚动)
     * @param message 内容
     * @return OneScreenDialog类
     */
    public OneScreenDialog setMessage(String message){
        tvMessage.setText(message);
        // The scrolling movement method keeps long text reachable inside the view.
        tvMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
        return this;
    }

    /**
     * 设置内容(TextView可以滚动)
     * @param message 内容
     * @return OneScreenDialog类
     */
    public OneScreenDialog setMessage(Spanned message){
        // A Spanned message keeps its styling spans, such as bold or colored ranges, when it is
        // shown.
        tvMessage.setText(message);
        tvMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
        return this;
    }

    /**
     * 设置确定按钮
     * @param ok 按钮名称
     * @param listener 点击事件
     * @return OneScreenDialog类
     */
    public OneScreenDialog setOk(String ok, OnButtonClickListener listener){
        tvOk.setText(ok);
        okListener = listener;
        return this;
    }

    /**
     * 设置是否可以通过点击返回进行取消
     * @param cancelable boolean
     * @return OneScreenDialog类
     */
    public OneScreenDialog setOutCancel(boolean cancelable){
        // Passing false also disables cancelling by touching outside, because a dialog that cannot
        // be cancelled ignores that setting.
        this.setCancelable(cancelable);
        return this;
    }

    /**
     * 设置是否当点击Dialog外的时候是否关闭Dialog
     * @param cancel boolean
     * @return OneScreenDialog类
     */
    public OneScreenDialog setCancelOnTouchOutside(boolean cancel){
        // Controls only touches outside the window; the back key is handled by setOutCancel.
        this.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * 控件点击事件
     * @param v View
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_ok){
            if(okListener != null) okListener.onClick();
            dismiss();
        }
        else if(v.getId() == R.id.iv_close){
            // The callback is called only when it is non-null, and the dialog is dismissed in
            // either case.
            if(cancelListener != null) cancelListener.onClick();
            dismiss();
        }
    }

    /**
     * 按钮点击的监听事件
     */
    public interface OnButtonClickListener{
        /**
         * 按钮点击方法
         */
        void onClick();
    }
}
