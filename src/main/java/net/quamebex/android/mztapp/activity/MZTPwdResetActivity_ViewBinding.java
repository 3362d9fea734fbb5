/*
 * Connects the password-reset screen's two password fields and its header text to the activity,
 * and routes taps on the next button to the activity's onClick. unbind clears those fields,
 * removes the listener and then drops the target, so a second unbind throws.
 */
package net.quamebex.android.mztapp.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.quamebex.android.mztapp.R;
import net.quamebex.base.myview.EditTextWithDel;

public class MZTPwdResetActivity_ViewBinding<T extends MZTPwdResetActivity> implements Unbinder {
    protected T target;

    /**
     * Holds the next button so its listener can be removed in unbind.
     */
    private View nextClickView;

    public MZTPwdResetActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.etNewPwd = Utils.findRequiredViewAsType(source, R.ViewId.etNewPwd, "field 'etNewPwd'", EditTextWithDel.class);
        target.etConfirmPwd = Utils.findRequiredViewAsType(source, R.ViewId.etConfirmPwd, "field 'etConfirmPwd'", EditTextWithDel.class);
        target.tvResetText = Utils.findRequiredViewAsType(source, R.ViewId.tv_reset_text, "field 'tvResetText'", TextView.class);
        View view;
        // The next button is bound only for its click, with no activity field, so unbind has just
        // this kept view to clean up. Its id is the one the activity's onClick switches on.
        view = Utils.findRequiredView(source, R.ViewId.tvNext, "method 'onClick'");
        nextClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.etNewPwd = null;
        target.etConfirmPwd = null;
        target.tvResetText = null;

        nextClickView.setOnClickListener(null);
        nextClickView = null;

        this.target = null;
    }
}
