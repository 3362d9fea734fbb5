/*
 * Non-cancelable-by-outside-touch dialog that shows an indeterminate progress bar from
 * R.layout.layout_loading with an optional message. The constructor builds the whole view, and
 * setMsg only toggles and fills the text line.
 */
package net.quamebex.scan.loading;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import net.quamebex.scan.R;

public class Loading extends Dialog {

    private ProgressBar progressBar;
    private TextView tvState;

    /**
     * Used as the window background so that only the layout's own content is visible around the
     * bar.
     */
    private int colorResource = android.R.color.transparent;

    public Loading(Context context) {
        super(context);
        getWindow().setBackgroundDrawableResource(colorResource);
        // Touching outside does not dismiss; cancelable stays at the Dialog default, so the back
        // key is not blocked here.
        this.setCanceledOnTouchOutside(false);
        setContentView(R.layout.layout_loading);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Replaces the bar's indeterminate drawable with R.drawable.scan_progressbar, loaded
        // through ContextCompat.
        progressBar.setIndeterminateDrawable(ContextCompat.getDrawable(context,R.drawable.scan_progressbar));
        tvState = (TextView) findViewById(R.id.tv_dialog_state);
    }

    /***
     * 加载文本
     *
     * @param msg
     */
    public void setMsg(String msg) {
        // A null or empty message hides the text view entirely, so the dialog then shows only the
        // bar.
        if (TextUtils.isEmpty(msg)) {
            tvState.setVisibility(View.GONE);
        } else {
            tvState.setVisibility(View.VISIBLE);
            tvState.setText(msg);
        }
    }
}
