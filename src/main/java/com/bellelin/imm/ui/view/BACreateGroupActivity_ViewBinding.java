/*
 * Binds the create-group screen's picture, name input and next-step button into the activity's
 * fields, and sends clicks on the picture and the button to the activity's shared onClick handler.
 * The constructor looks up each view by id under the source view and fails if one is missing. It
 * keeps the two clickable views so that unbind can detach their listeners. unbind then clears
 * every field it set, and it may run only once per binding.
 */
package com.bellelin.imm.ui.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelin.imm.R;

public class BACreateGroupActivity_ViewBinding implements Unbinder {
    private BACreateGroupActivity target;

    private View groupPicView;

    private View nextStepView;

    /**
     * Uses the window's decor view as the lookup root, so this must run after the activity's
     * layout has been set; otherwise the required-view lookups throw.
     */
    public BACreateGroupActivity_ViewBinding(BACreateGroupActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BACreateGroupActivity_ViewBinding(final BACreateGroupActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_group_pic, "field 'ivGroupPic' and method 'onClick'");
        target.ivGroupPic = Utils.castView(view, R.id.iv_group_pic, "field 'ivGroupPic'", ImageView.class);
        groupPicView = view;
        // ButterKnife's debouncing listener drops a second click posted before the first has been
        // handled, so double taps reach onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.etGroupNameInput = Utils.findRequiredViewAsType(source, R.id.et_group_name_input, "field 'etGroupNameInput'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_next_step, "field 'btnNextStep' and method 'onClick'");
        target.btnNextStep = Utils.castView(view, R.id.btn_next_step, "field 'btnNextStep'", Button.class);
        nextStepView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        BACreateGroupActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivGroupPic = null;
        target.etGroupNameInput = null;
        target.btnNextStep = null;

        // Removing the listeners stops the kept views from holding the activity through the
        // anonymous listener objects.
        groupPicView.setOnClickListener(null);
        groupPicView = null;
        nextStepView.setOnClickListener(null);
        nextStepView = null;
    }
}
