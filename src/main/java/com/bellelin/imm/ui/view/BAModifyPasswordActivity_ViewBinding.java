/*
 * Holds the ButterKnife bindings for the password screen, which ButterKnife.bind finds by this
 * class name. The constructor fills the activity's three BAClearTextView fields from the view
 * tree, and unbind sets them back to null.
 */
package com.bellelin.imm.ui.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellelin.imm.R;
import com.bellelin.imm.ui.widget.BAClearTextView;

public class BAModifyPasswordActivity_ViewBinding implements Unbinder {
    private BAModifyPasswordActivity target;

    public BAModifyPasswordActivity_ViewBinding(BAModifyPasswordActivity target) {
        // The activity-only form searches the whole window through its decor view.
        this(target, target.getWindow().getDecorView());
    }

    public BAModifyPasswordActivity_ViewBinding(BAModifyPasswordActivity target, View source) {
        this.target = target;

        // Fails with the quoted field name if the id is missing or the view has another type.
        target.actOldPassword = Utils.findRequiredViewAsType(source, R.id.act_old_password, "field 'actOldPassword'", BAClearTextView.class);
        target.actNewPassword = Utils.findRequiredViewAsType(source, R.id.act_new_password, "field 'actNewPassword'", BAClearTextView.class);
        target.actConfirmPassword = Utils.findRequiredViewAsType(source, R.id.act_confirm_password, "field 'actConfirmPassword'", BAClearTextView.class);
    }

    @Override
    public void unbind() {
        BAModifyPasswordActivity target = this.target;
        // A second unbind throws, because the first call cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.actOldPassword = null;
        target.actNewPassword = null;
        target.actConfirmPassword = null;
    }
}
