/*
 * Loading dialog that shows an indeterminate progress bar and an optional status line, and cannot
 * be closed by touching outside it. The constructor inflates the layout, sets the progress
 * drawable and centers the window. setMsg shows or hides the text. onStart makes the window
 * transparent and full width each time the dialog starts.
 */
package net.quamebex.base.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import net.quamebex.android.mztapp.R;

/**
 * 描述：loding加载进度条
 */
public class MZTLoading extends Dialog {

    private ProgressBar progressBar;
    private TextView tvState;

    public MZTLoading(Context context) {
        super(context, R.style.mzt_Dialog);
        setCanceledOnTouchOutside(false);
        // The content view must be set before the findViewById calls, or both lookups would find
        // nothing.
        setContentView(R.layout.mzt_layout_loading);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setIndeterminateDrawable(ContextCompat.getDrawable(context,
                R.drawable.mzt_base_progressbar));
        tvState = findViewById(R.id.tv_dialog_state);
        setProperty();
    }

    public void setMsg(String msg) {
        // A null or empty message hides the line with GONE, so it takes no space; any other text
        // makes it visible.
        if (TextUtils.isEmpty(msg)) {
            tvState.setVisibility(View.GONE);
        } else {
            tvState.setVisibility(View.VISIBLE);
            tvState.setText(msg);
        }
    }

    /**
     * Only gravity is set here; the window size is applied later, in onStart.
     */
    private void setProperty() {
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
    }


    @Override
    protected void onStart() {
        // This runs on every start, so the background and width are set again each time the dialog
        // is shown.
        Window dialogWindow = getWindow();
        // 设置dialog的背景为透明色
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        // 宽度铺满，高度自适应
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
