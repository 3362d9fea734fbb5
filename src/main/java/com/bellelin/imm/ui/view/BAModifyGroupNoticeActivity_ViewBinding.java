package com.bellelin.imm.ui.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellelin.imm.R;

/**
 * The notice screen inflates the same layout as the description screen: it binds the same
 * et_group_desc, and tv_text_count as its counter (the description screen's is
 * tv_group_desc_text_counts).
 */
public class BAModifyGroupNoticeActivity_ViewBinding implements Unbinder {
    private BAModifyGroupNoticeActivity target;

    public BAModifyGroupNoticeActivity_ViewBinding(BAModifyGroupNoticeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BAModifyGroupNoticeActivity_ViewBinding(BAModifyGroupNoticeActivity target, View source) {
        this.target = target;

        target.etGroupNote = Utils.findRequiredViewAsType(source, R.id.et_group_desc, "field 'etGroupNote'", EditText.class);
        target.tvTextCount = Utils.findRequiredViewAsType(source, R.id.tv_text_count, "field 'tvTextCount'", TextView.class);
    }

    @Override
    public void unbind() {
        BAModifyGroupNoticeActivity target = this.target;
        // A second unbind throws, so the binding must be released exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etGroupNote = null;
        target.tvTextCount = null;
    }
}
