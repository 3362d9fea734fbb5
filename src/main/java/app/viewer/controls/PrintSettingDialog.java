/*
 * Dialog for print options built from a Params object, with a switch for rendering annotations, a
 * switch plus text field for a page range, and submit and cancel actions. Each action is handled
 * by a separate listener class that receives this dialog. Those classes use the static accessors
 * to reach the completion callback and the shared pagesEnabled flag. shakeText lazily builds a
 * single animator, and dismiss cancels it if it is running.
 */
package app.viewer.controls;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;

import com.mivabex.uiextensions.Params;
import com.mivabex.uiextensions.R;

import app.ofd.freetext.util.DisplayUtils;

public class PrintSettingDialog extends Dialog {

    public interface CompleteCallback {
        void complete();
    }

    public CompleteCallback listener;

    public ObjectAnimator animator;

    public boolean pagesEnabled;

    public PrintSettingDialog(Context context, Params params) {
        super(context);
        setContentView(R.layout.dialog_print_setting);
        // The width is 80% of the real screen width, for example 864 px on a 1080 px screen; the
        // height wraps the content.
        getWindow().setLayout((int) (0.8 * DisplayUtils.getRealWidth(context)), ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.background_solid_write_radius_8dp));

        ImageView ivPrintAnnot = (ImageView) findViewById(R.id.iv_print_annot);
        ivPrintAnnot.setImageResource(params.isPrintRenderAnnotEnabled() ?
          R.drawable.rd_setting_on :
          R.drawable.rd_setting_off);
        ivPrintAnnot.setOnClickListener(new PrintAnnotClickListener(this, params, ivPrintAnnot));

        EditText et = (EditText) findViewById(R.id.et_print_pages);
        ImageView ivPrintPages = (ImageView) findViewById(R.id.iv_print_pages);
        // An empty or null page string sets pagesEnabled to true, which hides the field, shows the
        // on image and clears the text.
        this.pagesEnabled = TextUtils.isEmpty(params.getPrintPages());
        et.setVisibility(pagesEnabled ? View.GONE : View.VISIBLE);
        ivPrintPages.setImageResource(pagesEnabled ? R.drawable.rd_setting_on : R.drawable.rd_setting_off);
        et.setText(pagesEnabled ? "" : params.getPrintPages());
        ivPrintPages.setOnClickListener(new SearchToggleClickListener(this, et, ivPrintPages));

        findViewById(R.id.tv_submit).setOnClickListener(new PrintPagesClickListener(this, et, params));

        findViewById(R.id.tv_cancel).setOnClickListener(new DismissClickListener(this));
    }

    public static CompleteCallback getListener(PrintSettingDialog dialog) {
        return dialog.listener;
    }

    public static boolean isPagesEnabled(PrintSettingDialog dialog) {
        return dialog.pagesEnabled;
    }

    /**
     * Returns the value it has just stored.
     */
    public static boolean setPagesEnabled(PrintSettingDialog dialog, boolean pagesEnabled) {
        dialog.pagesEnabled = pagesEnabled;
        return pagesEnabled;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The animator stays null until shakeText first runs, hence the null check.
        if (this.animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    public PrintSettingDialog setListener(CompleteCallback listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The animator is bound to the first EditText passed in, and later calls replay it on that
     * same view. Each pass moves it between -10 and 10 pixels over 100 ms, and a repeat count of 5
     * gives 6 passes in all.
     */
    public void shakeText(EditText edit) {
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(edit, "translationX", -10, 10);
            animator.setDuration(100);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(5);
        }
        animator.start();
    }

}
