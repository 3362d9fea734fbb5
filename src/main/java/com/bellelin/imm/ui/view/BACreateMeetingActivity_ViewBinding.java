/*
 * Binds the create-meeting screen's topic field, time, member and select texts, create button and
 * label texts into the activity's fields. Each is a required lookup by id under the source view,
 * cast to the declared type, and fails if the view is missing. There are no listeners here; the
 * activity sets its own after binding. unbind clears every bound field once and refuses a second
 * call.
 */
package com.bellelin.imm.ui.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellelin.imm.R;
import com.bellelin.imm.ui.widget.BAClearEditText;

public class BACreateMeetingActivity_ViewBinding implements Unbinder {
    private BACreateMeetingActivity target;

    public BACreateMeetingActivity_ViewBinding(BACreateMeetingActivity target) {
        // Looks up from the decor view, so the activity's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public BACreateMeetingActivity_ViewBinding(BACreateMeetingActivity target, View source) {
        this.target = target;

        target.etMeetingTopic = Utils.findRequiredViewAsType(source, R.id.et_meeting_topic, "field 'etMeetingTopic'", BAClearEditText.class);
        target.tvMeetingTime = Utils.findRequiredViewAsType(source, R.id.tv_meeting_time, "field 'tvMeetingTime'", TextView.class);
        target.tvMeetingMembers = Utils.findRequiredViewAsType(source, R.id.tv_meeting_members, "field 'tvMeetingMembers'", TextView.class);
        target.tvMeetingSelect = Utils.findRequiredViewAsType(source, R.id.tv_meeting_select, "field 'tvMeetingSelect'", TextView.class);
        target.btnMeetingCreate = Utils.findRequiredViewAsType(source, R.id.btn_meeting_create, "field 'btnMeetingCreate'", Button.class);
        target.tvMeetText = Utils.findRequiredViewAsType(source, R.id.tv_im_meet_or_live, "field 'tvMeetText'", TextView.class);
        target.tvMeetingMemberText = Utils.findRequiredViewAsType(source, R.id.tv_meeting_member_text, "field 'tvMeetingMemberText'", TextView.class);
    }

    @Override
    public void unbind() {
        BACreateMeetingActivity target = this.target;
        // Throws on a repeated unbind; the fields were already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etMeetingTopic = null;
        target.tvMeetingTime = null;
        target.tvMeetingMembers = null;
        target.tvMeetingSelect = null;
        target.btnMeetingCreate = null;
        target.tvMeetText = null;
        target.tvMeetingMemberText = null;
    }
}
