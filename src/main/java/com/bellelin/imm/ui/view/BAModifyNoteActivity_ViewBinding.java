/*
 * Binds the personal-note screen's editor and its length counter by id, from the window decor view
 * or a given root, and sets both to null on unbind. A missing or wrongly typed view throws at
 * binding, with the field's name in the message. Calling unbind a second time throws, because the
 * target was already cleared.
 */
package com.bellelin.imm.ui.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellelin.imm.R;

public class BAModifyNoteActivity_ViewBinding implements Unbinder {
    private BAModifyNoteActivity target;

    public BAModifyNoteActivity_ViewBinding(BAModifyNoteActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BAModifyNoteActivity_ViewBinding(BAModifyNoteActivity target, View source) {
        this.target = target;

        target.etChangeNoteEdit = Utils.findRequiredViewAsType(source, R.id.et_change_note_edit, "field 'etChangeNoteEdit'", EditText.class);
        target.tvChangeNoteLength = Utils.findRequiredViewAsType(source, R.id.tv_change_note_length, "field 'tvChangeNoteLength'", TextView.class);
    }

    @Override
    public void unbind() {
        BAModifyNoteActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etChangeNoteEdit = null;
        target.tvChangeNoteLength = null;
    }
}
