/*
 * Connects MZTModifyPasswordActivity's three password fields and submit button through
 * ButterKnife. The constructor looks up each required view by id and assigns it to the target.
 * Clicks on submit go to the target's onClick through a debouncing listener. unbind nulls the
 * fields, removes the listener and drops the target; calling it again throws
 * IllegalStateException.
 */
package net.quamebex.android.mztapp.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.quamebex.android.mztapp.R;

public class MZTModifyPasswordActivity_ViewBinding<T extends MZTModifyPasswordActivity> implements Unbinder {
    protected T target;

    private View view2131427706;

    public MZTModifyPasswordActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.etOldPassword = Utils.findRequiredViewAsType(source, R.id.et_old_password, "field 'etOldPassword'", EditText.class);
        target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'etNewPassword'", EditText.class);
        target.etAgainPassword = Utils.findRequiredViewAsType(source, R.id.et_again_password, "field 'etAgainPassword'", EditText.class);
        // The submit button is not a target field; it is kept in view2131427706 only so unbind can
        // detach its listener.
        view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
        view2131427706 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.etOldPassword = null;
        target.etNewPassword = null;
        target.etAgainPassword = null;

        view2131427706.setOnClickListener(null);
        view2131427706 = null;

        this.target = null;
    }
}
