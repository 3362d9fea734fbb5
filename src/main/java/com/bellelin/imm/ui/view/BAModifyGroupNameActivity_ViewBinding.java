/*
 * Binds the group-name screen's clearable editor by id, from the decor view or a given root, and
 * sets it to null on unbind. A missing or wrongly typed view throws at binding. Unbinding twice
 * throws, because the first call drops the target reference.
 */
package com.bellelin.imm.ui.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellelin.imm.R;
import com.bellelin.imm.ui.widget.BAClearEditText;

public class BAModifyGroupNameActivity_ViewBinding implements Unbinder {
    private BAModifyGroupNameActivity target;

    public BAModifyGroupNameActivity_ViewBinding(BAModifyGroupNameActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BAModifyGroupNameActivity_ViewBinding(BAModifyGroupNameActivity target, View source) {
        this.target = target;

        target.etGroupName = Utils.findRequiredViewAsType(source, R.id.et_group_name, "field 'etGroupName'", BAClearEditText.class);
    }

    @Override
    public void unbind() {
        BAModifyGroupNameActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etGroupName = null;
    }
}
