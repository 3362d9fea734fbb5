/*
 * A dialog showing an inflated image layout, where a tap on that layout runs an optional click
 * listener and then closes the dialog.
 */
package net.quamebex.glznqzd.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import net.quamebex.glznqzd.R;

public class ArImgDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    private View.OnClickListener listener;

    public ArImgDialog(Activity activity) {
        super(activity, R.style.Dialog);
        initData(activity);
        initView();
    }

    /**
     * This constructor and the next one skip initView, so a dialog built with them has no content
     * view and never calls the listener from setOnListener.
     */
    public ArImgDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ArImgDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void initData(Activity activity) {
        this.activity = activity;
    }

    private void initView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_ar_img,null);
        // The handler sits on the root view, so a tap anywhere in the layout that no child
        // consumes reaches it and dismisses the dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
        setContentView(view);
    }

    public ArImgDialog setOnListener(View.OnClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {

    }
}
