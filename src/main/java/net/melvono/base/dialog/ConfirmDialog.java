/*
 * Shows a centered dialog with a title, a scrollable message and two buttons, confirm and cancel.
 * The constructor inflates dialog_confirm1, registers this dialog as the click listener of both
 * buttons, sets the window to 300 dp wide and wrap-content high, and stops touches outside from
 * closing it. The chainable setters store one callback per button and adjust texts, colors and
 * cancel behaviour, and onClick tells the buttons apart by view ID, runs the matching callback if
 * one is set, then dismisses.
 */
package net.melvono.base.dialog;

import android.app.Dialog;
import android.content.Context;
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
 * 弹出有确定按钮和取消按钮的Dialog
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    /**
     * The two callbacks are kept apart so onClick can run the one that matches the button that was
     * tapped.
     */
    private TextView tvTitle, tvMessage, tvOk, tvCancel;
    private OnButtonClickListener okListener, cancelListener;

    public ConfirmDialog(Context context) {
        super(context, R.style.Dialog);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm1, null);
        tvTitle = view.findViewById(R.id.tv_title);
        tvMessage = view.findViewById(R.id.tv_message);
        tvOk = view.findViewById(R.id.tv_ok);
        tvOk.setOnClickListener(this);
        tvCancel = view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        setContentView(view);
        setProperty(context);
        // This goes through the class's own chainable setter; the back key can still cancel the
        // dialog unless setOutCancel(false) is called.
        this.setCancelOnTouchOutside(false);  // 当点击Dialog外的地方，Dialog不关闭
    }

    //设置弹窗的属性，如居中，长宽等
    private void setProperty(Context context){
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // ScreenUtils.dp2px turns the 300 into pixels for this context, giving a fixed physical
        // width, while the height follows the content.
        lp.width = ScreenUtils.dp2px(context, 300);  // 设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * 设置弹出框标题
     * @param title 标题
     * @return ConfirmDialog类
     */
    public ConfirmDialog setTitle(String title){
        tvTitle.setText(title);
        tvTitle.getPaint().setFakeBoldText(true);
        return this;
    }

    /**
     * 设置内容(TextView可以滚动)
     * @param message 内容
     * @return ConfirmDialog类
     */
    public ConfirmDialog setMessage(String message){
        tvMessage.setText(message);
        // The movement method makes long messages scrollable inside the text view.
        tvMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
        return this;
    }

    /**
     * 设置确定按钮
     * @param ok 名称
     * @param listener 点击事件
     * @return ConfirmDialog类
     */
    public ConfirmDialog setOk(String ok, OnButtonClickListener listener){
        tvOk.setText(ok);
        okListener = listener;
        return this;
    }

    /**
     * 设置确定按钮的颜色
     * @param colorId 颜色
     * @return ConfirmDialog类
     */
    public ConfirmDialog setOkColor(int colorId){
        // setTextColor takes a resolved ARGB color value, so a color resource ID has to be turned
        // into its color first; passing the raw ID is taken as a color value.
        tvOk.setTextColor(colorId);
        return this;
    }

    /**
     * 设置取消按钮
     * @param cancel 按钮名称
     * @param listener 点击事件
     * @return ConfirmDialog类
     */
    public ConfirmDialog setCancel(String cancel, OnButtonClickListener listener){
        tvCancel.setText(cancel);
        cancelListener = listener;
        return this;
    }

    /**
     * 设置取消按钮的颜色
     * @param colorId 颜色
     * @return ConfirmDialog类
     */
    public ConfirmDialog setCancelColor(int colorId){
        tvCancel.setTextColor(colorId);
        return this;
    }

    /**
     * 设置是否可以通过点击返回进行取消
     * @param cancelable boolean
     * @return ConfirmDialog类
     */
    public ConfirmDialog setOutCancel(boolean cancelable){
        // Passing false also stops touches outside from cancelling, because a dialog that cannot
        // be cancelled ignores that setting too.
        this.setCancelable(cancelable);
        return this;
    }

    /**
     * 设置是否当点击Dialog外的时候是否关闭Dialog
     * @param cancel boolean
     * @return ConfirmDialog类
     */
    public ConfirmDialog setCancelOnTouchOutside(boolean cancel){
        // Only affects touches outside the window; the back key is governed separately by
        // setOutCancel.
        this.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * 设置文本框的gravity属性
     * @param gravity int
     * @return ConfirmDialog类
     */
    public ConfirmDialog setMessageGravity(int gravity) {
        // Takes android.view.Gravity constants, for example Gravity.START to left-align a long
        // message instead of centering it.
        tvMessage.setGravity(gravity);
        return this;
    }

    /**
     * 控件点击事件
     * @param v View
     */
    @Override
    public void onClick(View v) {
        // Only the two buttons are registered with this listener, so one of these branches runs on
        // each button tap.
        if(v.getId() == R.id.tv_ok){
            if(okListener != null) okListener.onClick();
            // The dialog closes even when no callback was set. Closing by the back key or by
            // touching outside does not pass through here, so neither callback runs in those
            // cases.
            dismiss();
        }
        else if(v.getId() == R.id.tv_cancel){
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
