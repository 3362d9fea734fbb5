/*
 * A centered loading dialog with an indeterminate progress bar and an optional status line beneath
 * it; outside touches do not close it.
 */
package net.melvono.base.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import net.melvono.base.R;

public class Loading extends Dialog {

    private TextView tvState;
    private ProgressBar progressBar;

    public Loading(@NonNull Context context) {
        super(context, R.style.Dialog);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.layout_loading);
        progressBar = findViewById(R.id.progressBar);
        // Swaps in the library's own drawable for the indeterminate animation.
        progressBar.setIndeterminateDrawable(ContextCompat.getDrawable(context, R.drawable.base_progressbar));
        tvState = findViewById(R.id.tv_dialog_state);
        setProperty();
    }

    public void setMsg(String message) {
        // Null or empty text hides the status line entirely instead of leaving an empty gap.
        if (TextUtils.isEmpty(message)) {
            tvState.setVisibility(View.GONE);
        } else {
            tvState.setVisibility(View.VISIBLE);
            tvState.setText(message);
        }
    }

    private void setProperty() {
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    @Override
    protected void onStart() {
        // Runs each time the dialog starts. A colour of 0 gives a fully transparent background,
        // and -1 by -2 sets the window to match-parent width and wrap-content height.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(-1, -2);
    }
}
