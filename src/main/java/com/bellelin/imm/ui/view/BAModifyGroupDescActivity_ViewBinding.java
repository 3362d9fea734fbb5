/*
 * Binds the group-description screen's text editor and its character counter from the inflated
 * layout, and sets both fields back to null on unbind. The one-argument constructor searches the
 * activity window's decor view. The two-argument constructor takes any root view. Each lookup
 * throws an exception that names the field if the id is missing or the view has another type.
 */
package com.bellelin.imm.ui.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellelin.imm.R;

public class BAModifyGroupDescActivity_ViewBinding implements Unbinder {
    private BAModifyGroupDescActivity target;

    public BAModifyGroupDescActivity_ViewBinding(BAModifyGroupDescActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BAModifyGroupDescActivity_ViewBinding(BAModifyGroupDescActivity target, View source) {
        this.target = target;

        target.etGroupDesc = Utils.findRequiredViewAsType(source, R.id.et_group_desc, "field 'etGroupDesc'", EditText.class);
        target.tvTextCount = Utils.findRequiredViewAsType(source, R.id.tv_group_desc_text_counts, "field 'tvTextCount'", TextView.class);
    }

    @Override
    public void unbind() {
        BAModifyGroupDescActivity target = this.target;
        // The first unbind drops the target, so a second call finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etGroupDesc = null;
        target.tvTextCount = null;
    }
}
