package com.bellelin.imm.ui.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellelin.imm.R;
import com.bellelin.imm.ui.widget.BAClearEditText;

public class BAModifyGroupNicknameActivity_ViewBinding implements Unbinder {
    private BAModifyGroupNicknameActivity target;

    public BAModifyGroupNicknameActivity_ViewBinding(BAModifyGroupNicknameActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BAModifyGroupNicknameActivity_ViewBinding(BAModifyGroupNicknameActivity target, View source) {
        this.target = target;

        target.etGroupNickName = Utils.findRequiredViewAsType(source, R.id.et_group_name, "field 'etGroupNickName'", BAClearEditText.class);
    }

    @Override
    public void unbind() {
        BAModifyGroupNicknameActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etGroupNickName = null;
    }
}
