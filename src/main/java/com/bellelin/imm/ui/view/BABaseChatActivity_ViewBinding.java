/*
 * Assigns BABaseChatActivity's view fields from the views with matching ids via ButterKnife, and
 * clears them again. A constructor looks up each required view and writes it straight into the
 * activity's fields, so those fields must be reachable from this class rather than private. unbind
 * nulls the same fields once and refuses a second call.
 */
package com.bellelin.imm.ui.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellelin.imm.R;
import com.bellelin.imm.ui.widget.BAEditText;
import com.bellelin.imm.ui.widget.BARecordButton;
import com.bellelin.imm.ui.widget.BannerIndicator;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class BABaseChatActivity_ViewBinding implements Unbinder {

    /**
     * Kept only until unbind, which sets it to null to mark the binding as cleared.
     */
    private BABaseChatActivity target;

    /**
     * Uses the window's decor view as the root, so ids are searched across the whole activity
     * window; the layout must already be set, or the required lookups fail.
     */
    public BABaseChatActivity_ViewBinding(BABaseChatActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup takes the id, a field description used in the error message, and the expected
     * class; ButterKnife throws when a required view is missing or of another type, so removing or
     * retyping any of these ids in the layout fails here at bind time.
     */
    public BABaseChatActivity_ViewBinding(BABaseChatActivity target, View source) {
        this.target = target;

        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.llChatErrorTip = Utils.findRequiredViewAsType(source, R.id.ll_chat_error_tip, "field 'llChatErrorTip'", LinearLayout.class);
        target.chatRecyclerView = Utils.findRequiredViewAsType(source, R.id.chat_recyclerView, "field 'chatRecyclerView'", RecyclerView.class);
        target.rlChatFea = Utils.findRequiredViewAsType(source, R.id.rl_chat_features, "field 'rlChatFea'", RelativeLayout.class);
        target.ivInputFunBtn = Utils.findRequiredViewAsType(source, R.id.iv_input_fun_btn, "field 'ivInputFunBtn'", ImageView.class);
        target.rbPressToRecord = Utils.findRequiredViewAsType(source, R.id.rb_press_to_record, "field 'rbPressToRecord'", BARecordButton.class);
        target.etChatInput = Utils.findRequiredViewAsType(source, R.id.et_chat_input, "field 'etChatInput'", BAEditText.class);
        target.llMsgOriginal = Utils.findRequiredViewAsType(source, R.id.ll_msg_original, "field 'llMsgOriginal'", LinearLayout.class);
        target.tvMsgOriginal = Utils.findRequiredViewAsType(source, R.id.tv_msg_origin, "field 'tvMsgOriginal'", TextView.class);
        target.ivSmileyBtn = Utils.findRequiredViewAsType(source, R.id.iv_smiley_btn, "field 'ivSmileyBtn'", ImageView.class);
        target.viChatFunBtn = Utils.findRequiredViewAsType(source, R.id.vi_chat_fun_btn, "field 'viChatFunBtn'", ImageView.class);
        target.tvDeleteMsg = Utils.findRequiredViewAsType(source, R.id.btn_chat_delete, "field 'tvDeleteMsg'", TextView.class);
        target.rlChatBottom = Utils.findRequiredViewAsType(source, R.id.rl_chat_bottom, "field 'rlChatBottom'", LinearLayout.class);
        target.llSmileyAndFunction = Utils.findRequiredViewAsType(source, R.id.ll_smiley_and_function, "field 'llSmileyAndFunction'", LinearLayout.class);
        target.btnChatSend = Utils.findRequiredViewAsType(source, R.id.btn_chat_send, "field 'btnChatSend'", Button.class);
        target.rlChatInput = Utils.findRequiredViewAsType(source, R.id.rl_chat_input, "field 'rlChatInput'", RelativeLayout.class);
        target.llMassMsgReply = Utils.findRequiredViewAsType(source, R.id.ll_mass_msg_reply, "field 'llMassMsgReply'", LinearLayout.class);
        target.layout = Utils.findRequiredViewAsType(source, R.id.chat_list_layout, "field 'layout'", RelativeLayout.class);
        target.msgChatLayout = Utils.findRequiredViewAsType(source, R.id.fl_msg_chat, "field 'msgChatLayout'", RelativeLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.newMessageComeView = Utils.findRequiredViewAsType(source, R.id.newMessageComeView, "field 'newMessageComeView'", ImageView.class);
        target.rvCallBanner = Utils.findRequiredViewAsType(source, R.id.callBanner, "field 'rvCallBanner'", RecyclerView.class);
        target.bannerIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'bannerIndicator'", BannerIndicator.class);
        target.ll_banner = Utils.findRequiredViewAsType(source, R.id.ll_banner, "field 'll_banner'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Copied into a local so the field can be cleared before the views are released.
        BABaseChatActivity target = this.target;
        if (target == null) {
            // A second call throws, because the first call set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling every bound field drops the activity's references to its views; any later use of
        // these fields sees null.
        target.smartRefreshLayout = null;
        target.llChatErrorTip = null;
        target.chatRecyclerView = null;
        target.rlChatFea = null;
        target.ivInputFunBtn = null;
        target.rbPressToRecord = null;
        target.etChatInput = null;
        target.llMsgOriginal = null;
        target.tvMsgOriginal = null;
        target.ivSmileyBtn = null;
        target.viChatFunBtn = null;
        target.tvDeleteMsg = null;
        target.rlChatBottom = null;
        target.llSmileyAndFunction = null;
        target.btnChatSend = null;
        target.rlChatInput = null;
        target.llMassMsgReply = null;
        target.layout = null;
        target.msgChatLayout = null;
        target.recyclerView = null;
        target.newMessageComeView = null;
        target.rvCallBanner = null;
        target.bannerIndicator = null;
        target.ll_banner = null;
    }
}
