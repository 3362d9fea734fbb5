/*
 * Shows a centered modal dialog with a title, a scrollable message and a single confirm button.
 * The constructor inflates dialog_alert, registers this dialog as the button's click listener,
 * sets the window to 300 dp wide and wrap-content high, and turns off cancelling, so tapping the
 * button is the only way the user can close it. The setters return this so calls can be chained
 * before show(), and setOk stores the callback that onClick runs just before dismissing.
 */
package net.melvono.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import net.melvono.base.R;
import net.melvono.base.utils.ScreenUtils;

/**
 * 弹出只有确定按钮的AlertDialog
 */
public class AlertDialog extends Dialog implements View.OnClickListener {

    private TextView tvTitle, tvMessage, tvOk;
    private OnButtonClickListener listener;

    public AlertDialog(Context context) {
        super(context, R.style.Dialog);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without a parent, since setContentView below places the view in the dialog
        // window.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);
        tvTitle = view.findViewById(R.id.tv_title);
        tvMessage = view.findViewById(R.id.tv_message);
        tvOk = view.findViewById(R.id.tv_ok);
        tvOk.setOnClickListener(this);
        setContentView(view);
        setProperty(context);
        this.setCancelable(false);  // 不能按返回键取消
    }

    //设置弹窗的属性，如居中，长宽等
    private void setProperty(Context context){
        // The window size and gravity are applied after setContentView, so these attributes work
        // on the window that now holds the content.
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // ScreenUtils.dp2px converts the 300 into a pixel width for this context, so the dialog
        // keeps the same physical width on different screens.
        lp.width = ScreenUtils.dp2px(context, 300);  // 设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * 设置弹出框标题
     * @param title 标题
     * @return AlertDialog类
     */
    public AlertDialog setTitle(String title){
        tvTitle.setText(title);
        // Fake bold is set on the view's paint, so it stays in effect for any later title text as
        // well.
        tvTitle.getPaint().setFakeBoldText(true);
        return this;
    }

    /**
     * 设置内容(TextView可以滚动)
     * @param message 内容
     * @return AlertDialog
     */
    public AlertDialog setMessage(String message){
        tvMessage.setText(message);
        // The scrolling movement method lets a message longer than the text view's height be
        // scrolled instead of being cut off.
        tvMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
        return this;
    }

    /**
     * 设置内容,带文本格式(TextView可以滚动)
     * @param message 内容
     * @return AlertDialog
     */
    public AlertDialog setMessageForHtml(String message){
        // Html.fromHtml renders tags in the message as styled text rather than showing them
        // literally.
        tvMessage.setText(Html.fromHtml(message));
        tvMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
        return this;
    }

    /**
     * 设置内容的大小
     * @param size 内容大小,单位为sp
     * @return AlertDialog
     */
    public AlertDialog setMessageTextSize(int size){
        // TextView.setTextSize with a single argument uses sp, so 16 means 16 sp.
        tvMessage.setTextSize(size);
        return this;
    }

    /**
     * 设置确定
     * @param ok 名称
     * @param listener 点击事件
     * @return  AlertDialog
     */
    public AlertDialog setOk(String ok, OnButtonClickListener listener){
        tvOk.setText(ok);
        this.listener = listener;
        return this;
    }

    /**
     * 控件点击事件
     * @param v View
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_ok){
            // The callback runs while the dialog is still showing; with no listener set, tapping
            // the button just closes the dialog.
            if(listener != null) listener.onClick();
            dismiss();
        }
    }

    /**
     * AlertDialog按钮的监听事件
     */
    public interface OnButtonClickListener{
        /**
         * 按钮点击方法
         */
        void onClick();
    }
}
