package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.mivabex.uiextensions.R;

/**
 * A dialog over an inflated layout with a title bar: the layout gives the body, the subclass finds
 * its views in dialogView and arranges its buttons in updateButtons before the dialog shows.
 */
public class BaseDialog {
    public Context context;
    public Dialog host;
    public View dialogView;
    public View topbarLayout;
    public TextView titleView;
    public int maxHeight;

    public BaseDialog(Context context, int layoutId, int theme, int maxHeight) {
        this.context = context;
        this.maxHeight = maxHeight;
        host = new Dialog(context, theme);
        host.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogView = View.inflate(context, layoutId, null);
        topbarLayout = dialogView.findViewById(R.id.fx_dialog_topbar);
        titleView = dialogView.findViewById(R.id.fx_dialog_title);
        host.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        host.setCanceledOnTouchOutside(true);
    }

    public Dialog getDialog() {
        return host;
    }

    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        host.setOnCancelListener(listener);
    }

    /** Lays out the buttons as they are now shown; the dialog keeps its height under maxHeight. */
    public void updateButtons() {
        if (maxHeight > 0) {
            dialogView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            if (dialogView.getMeasuredHeight() > maxHeight && host.getWindow() != null) {
                host.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, maxHeight);
            }
        }
    }

    public void show() {
        updateButtons();
        host.show();
    }

    public void dismiss() {
        if (host.isShowing()) {
            host.dismiss();
        }
    }

    public boolean isShowing() {
        return host.isShowing();
    }

    // ----- replies: the name the comments' confirm dialogs are closed by

    public void i1llllllllllllliJllllllJ() {
        dismiss();
    }
}
