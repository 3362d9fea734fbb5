/*
 * Looks up the login-setting screen's scan icon, three clearable text fields and two layout rows
 * by resource ID, stores them straight into the activity's fields, and clears them again on
 * unbind. The lookups run in the constructor, so the activity's layout must already be set when it
 * is built. unbind may be called only once, because a second call finds the target already null
 * and throws.
 */
package com.bellelin.imm.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellelin.imm.R;
import com.bellelin.imm.ui.widget.BAClearTextView;

public class BALoginSettingActivity_ViewBinding implements Unbinder {
    private BALoginSettingActivity target;

    /**
     * Uses the window's decor view as the search root, so any view in the activity's content can
     * be found.
     */
    public BALoginSettingActivity_ViewBinding(BALoginSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BALoginSettingActivity_ViewBinding(BALoginSettingActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the ID is absent from the layout or the view is not of
        // the given class, and the quoted field name goes into that error message.
        target.ivScan = Utils.findRequiredViewAsType(source, R.id.iv_scan, "field 'ivScan'", ImageView.class);
        target.actSsid = Utils.findRequiredViewAsType(source, R.id.act_ssid, "field 'actSsid'",
                BAClearTextView.class);
        target.actAddress = Utils.findRequiredViewAsType(source, R.id.act_address, "field 'actAddress'",
                BAClearTextView.class);
        target.llAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'",
                RelativeLayout.class);
        target.actPort = Utils.findRequiredViewAsType(source, R.id.act_port, "field 'actPort'",
                BAClearTextView.class);
        target.llPort = Utils.findRequiredViewAsType(source, R.id.ll_port, "field 'llPort'",
                RelativeLayout.class);
    }

    @Override
    public void unbind() {
        BALoginSettingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clearing target before the fields makes any later unbind call throw instead of running
        // again.
        this.target = null;

        target.ivScan = null;
        target.actSsid = null;
        target.actAddress = null;
        target.llAddress = null;
        target.actPort = null;
        target.llPort = null;
    }
}
