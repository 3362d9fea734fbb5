/*
 * A fixed-width, centered confirm dialog with a title, a scrollable message, and OK and cancel
 * buttons, all built from an inflated layout in the constructor. Each setter returns the dialog so
 * calls can be chained before show(). The setters write straight into the views, which exist only
 * once the constructor has run. Either button runs its stored listener, if one is set, and then
 * dismisses the dialog.
 */
package net.quamebex.glznqzd.dialog;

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

import net.melvono.base.utils.ScreenUtils;
import net.quamebex.glznqzd.R;

//基础对话框类
public class ArConfirmDialog extends Dialog implements View.OnClickListener {

    /**
     * Filled in by initView from the inflated layout; every setter below dereferences them.
     */
    private TextView tvTitle,tvMessage,tvOk,tvCancel;

    /**
     * Optional; when null, the matching button only dismisses the dialog.
     */
    private OnButtonClickListener okListener;
    private OnButtonClickListener cancelListener;

    public interface OnButtonClickListener {
        public void onClick();
    }

    /**
     * Renders the string as HTML markup and lets the message scroll when it is taller than its
     * view.
     */
    public ArConfirmDialog setMessageForHtml(String data) {
        tvMessage.setText(Html.fromHtml(data));
        tvMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
        return this;
    }
    /**
     * TextView.setTextSize reads this value in scaled pixels.
     */
    public ArConfirmDialog setMessageTextSize(int textSize) {
        tvMessage.setTextSize(textSize);
        return this;
    }
    public ArConfirmDialog setCancel(String text,OnButtonClickListener listener) {
        tvCancel.setText(text);
        cancelListener = listener;
        return this;
    }

    /**
     * Wraps the framework setter so it can sit in a call chain; the constructor sets it to false.
     */
    public ArConfirmDialog setCancelOnTouchOutside(boolean booleanValue) {
        setCanceledOnTouchOutside(booleanValue);
        return this;
    }

    public ArConfirmDialog setOk(String text, OnButtonClickListener listener) {
        tvOk.setText(text);
        okListener = listener;
        return this;
    }

    /**
     * Overloads Dialog.setTitle(CharSequence) for String arguments, so it fills the layout's own
     * title view instead of the window title.
     */
    public ArConfirmDialog setTitle(String title) {
        tvTitle.setText(title);
        //粗体
        tvTitle.getPaint().setFakeBoldText(true);
        return this;
    }

    public ArConfirmDialog setMessage(String message) {
        tvMessage.setText(message);
        tvMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
        return this;
    }


    public ArConfirmDialog(Context context) {
        super(context, R.style.Dialog);
        initView(context);
    }

    /**
     * The listeners are attached before the view becomes the content, then the window size is set.
     * Touches outside the dialog are ignored by default.
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ar_confirm,null);
        tvTitle = view.findViewById(R.id.tv_title);
        tvMessage = view.findViewById(R.id.tv_message);
        tvOk = view.findViewById(R.id.tv_ok);
        tvOk.setOnClickListener(this);
        tvCancel = view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        setContentView(view);

        setProperty(context);
        setCancelOnTouchOutside(false);
    }

    /**
     * Fixes the window at 260 dp wide, converted to pixels for this screen, and as tall as its
     * content.
     */
    private void setProperty(Context context) {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = ScreenUtils.dp2px(context,260f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Dispatches by view id. The listener runs before dismiss, so it runs while the dialog is
     * still showing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_ok) {
            if (okListener != null) {
                okListener.onClick();
            }
            dismiss();
        } else if (v.getId() == R.id.tv_cancel) {
            if (cancelListener != null) {
                cancelListener.onClick();
            }
            dismiss();
        }
    }
}
