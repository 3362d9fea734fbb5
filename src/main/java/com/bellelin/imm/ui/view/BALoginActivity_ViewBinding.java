/*
 * Connects BALoginActivity's fields and clicks to its layout. The constructor looks up iv_photo,
 * act_account and act_password into the activity's fields. It also attaches debouncing listeners
 * on btn_login and tv_network_setting that forward to onClick. The one-argument constructor
 * searches the window's decor view.
 */
package com.bellelin.imm.ui.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelin.imm.R;
import com.bellelin.imm.ui.widget.BAClearTextView;

public class BALoginActivity_ViewBinding implements Unbinder {
    private BALoginActivity target;

    private View view3648;
    private View view4798;

    public BALoginActivity_ViewBinding(BALoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BALoginActivity_ViewBinding(final BALoginActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the view is missing or has a different type, and the
        // error names the field.
        target.ivPhoto = Utils.findRequiredViewAsType(source, R.ViewIds.iv_photo, "field 'ivPhoto'", ImageView.class);
        target.actAccount = Utils.findRequiredViewAsType(source, R.ViewIds.act_account, "field 'actAccount'", BAClearTextView.class);
        target.actPassword = Utils.findRequiredViewAsType(source, R.ViewIds.act_password, "field 'actPassword'", BAClearTextView.class);
        view3648 = Utils.findRequiredView(source, R.ViewIds.btn_login, "method 'onClick'");
        // The debouncing listener ignores rapid repeat taps, so a double tap does not call onClick
        // twice.
        view3648.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view4798 = Utils.findRequiredView(source, R.ViewIds.tv_network_setting, "method 'onClick'");
        view4798.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        BALoginActivity target = this.target;
        // unbind can run only once. A second call throws after the target has been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivPhoto = null;
        target.actAccount = null;
        target.actPassword = null;

        view3648.setOnClickListener(null);
        view3648 = null;
        view4798.setOnClickListener(null);
        view4798 = null;
    }
}
