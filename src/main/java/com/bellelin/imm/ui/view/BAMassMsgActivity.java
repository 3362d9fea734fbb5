/*
 * Shows one mass message, loaded by ID from the local database, inside the shared chat layout. The
 * normal input bar is swapped for a reply bar. onCreate wires the handlers: reply opens the
 * sender's detail page, the right icon lists the receivers, and adapter menu item 2 enters a
 * selection mode in which back and delete either cancel or open a delete popup. The inherited
 * selecteMode is the state these handlers share, and setDeleteUI resets it to 0. A receiver that
 * toasts collect results is registered at the end of onCreate and removed in onDestroy.
 */
package com.bellelin.imm.ui.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.imm.R;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.ui.adapter.BAChatAdapter;
import com.bellelin.imm.ui.widget.BABottomPushPopupWindow;
import com.bellelin.imm.util.BAToastUtils;

import java.util.ArrayList;
import java.util.List;

public class BAMassMsgActivity extends BABaseChatActivity {
    /**
     * Intent extra key whose value is the message ID handed to BADataHelper.getMassMsgByID.
     */
    public static final String KEY_MSG_ID = "msgID";
    private BAChatAdapter adapter;
    /**
     * Holds only the one loaded message; the adapter renders this list, and deletions go through
     * the adapter.
     */
    private List<BAMessage> msgList;
    private BANormalMsg msg;
    private String selfID;
    /**
     * Set by register() so the receiver is registered at most once, and checked by unRegister()
     * before unregistering.
     */
    private boolean isRegister;
    /**
     * Always this activity; used to build the delete popup and cast back to Activity when showing
     * it.
     */
    private Context context;
    /**
     * Turns the two collect-result broadcast actions into short toasts; any other action is
     * ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.bellelin.imm.onCollectOK".equals(intent.getAction())) {
                BAToastUtils.showShortToast(getResources().getString(R.string.im_msg_collect_success));
            } else if ("com.bellelin.imm.onCollectFailed".equals(intent.getAction())) {
                BAToastUtils.showShortToast(R.string.im_msg_collect_failed);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        msgList = new ArrayList<>();
        // When the lookup yields null, the activity finishes before any view setup or receiver
        // registration happens.
        msg = BADataHelper.getMassMsgByID(this, getIntent().getStringExtra(KEY_MSG_ID));
        if (msg == null) {
            finish();
            return;
        }
        msgList.add(msg);
        selfID = BALoginInfos.getInstance().getUserID();
        // The title shows the sender name of the single message.
        titleName.setText(msgList.get(0).getFromName());
        adapter = new BAChatAdapter(this);
        adapter.setMsgList(msgList);
        chatRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        chatRecyclerView.setAdapter(adapter);
        ivRightFun1.setVisibility(View.VISIBLE);
        ivRightFun1.setImageResource(R.drawable.im_mass_rightfun_bitmap);


        // 设置已读
        if (msg.getDirection() == 0) {
            // Only a direction-0 message whose status is not 5 is passed to setNormalMsgRead; for
            // example, direction 0 with status 5 makes no call.
            if (msg.getStatus() != 5) {
                BAIM.getInstance().setNormalMsgRead(msg);
            }
        }
        // Both the feature bar and the input bar are hidden, so the reply bar below is the only
        // bottom control.
        rlChatFea.setVisibility(View.GONE);
        rlChatBottom.setVisibility(View.GONE);

        llMassMsgReply.setVisibility(View.VISIBLE);
        llMassMsgReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replying to one's own message is refused with a toast; otherwise the sender's
                // detail page opens.
                if (selfID.equals(msg.getFromID())) {
                    BAToastUtils.showShortToast(R.string.im_can_not_chat_to_self);
                    return;
                }

                Intent chatItent = new Intent(BAMassMsgActivity.this, BAUserDetailActivity.class);
                chatItent.putExtra("contactID", msg.getFromID());
                // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing
                // BAUserDetailActivity in the task instead of stacking a second copy.
                chatItent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(chatItent);
            }
        });

        ivRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BAMassMsgActivity.this, BAMassMsgMembersActivity.class);
                // The receivers string is split on commas by BAMassMsgMembersActivity.
                intent.putExtra(BAMassMsgMembersActivity.KEY_MASS_MSG_MEMBERS, msg.getReceivers());
                startActivity(intent);
            }
        });

        adapter.setMoreClickListener(new BAChatAdapter.OnMoreClickListener() {
            @Override
            public void onMoreClick(int menuItem) {
                // Only menu item 2 is handled. It sets selecteMode to 2 and swaps the title, reply
                // and right-icon controls for the delete bar; other items are ignored here.
                if (menuItem == 2) {
                    selecteMode = 2;
                    titleLeftFun.setVisibility(View.GONE);
                    ivRightFun1.setVisibility(View.GONE);
                    rlChatBottom.setVisibility(View.GONE);
                    llMassMsgReply.setVisibility(View.GONE);
                    rlChatFea.setVisibility(View.VISIBLE);
                    tvDeleteMsg.setVisibility(View.VISIBLE);
                    titleBackBtn.setText(R.string.im_text_cancel);
                }
            }
        });

        //返回按钮
        titleBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In selection mode, back cancels the selection. setDeleteUI sets the mode to 0
                // first, so the adapter receives 0 and then redraws without checkmarks.
                if (selecteMode == 2) {
                    adapter.clearSelecteMsgs();
                    setDeleteUI();
                    adapter.setSelecteMode(selecteMode);
                    adapter.notifyDataSetChanged();
                } else {
                    onBackPressed();
                }
            }
        });

        //删除按钮
        tvDeleteMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens only in selection mode with at least one message selected; an
                // empty or null selection makes no call.
                if (selecteMode == 2 &&
                        adapter.getSelecteMsgs() != null && adapter.getSelecteMsgs().size() > 0) {
                    selectDeleteDialog(adapter.getSelecteMsgs());
                }
            }
        });
        // Registration comes after the null-message return, so an activity that finished early
        // never registers.
        register();
    }

    /**
     * Restores the normal layout after selection mode and sets selecteMode to 0. Callers must pass
     * the new mode to the adapter themselves. The input bar stays hidden, as in onCreate.
     */
    private void setDeleteUI() {
        selecteMode = 0;
        titleLeftFun.setVisibility(View.VISIBLE);
        ivRightFun1.setVisibility(View.VISIBLE);
        rlChatBottom.setVisibility(View.GONE);
        tvDeleteMsg.setVisibility(View.GONE);
        llMassMsgReply.setVisibility(View.VISIBLE);
        rlChatFea.setVisibility(View.GONE);
        titleBackBtn.setText(R.string.im_titlebar_left_back);
    }

    @Override
    protected void selectDeleteDialog(final List<BAMessage> selecteMsg) {
        final BABottomPushPopupWindow deletePopup = new BABottomPushPopupWindow(context);
        final View view1 = deletePopup.initView(R.layout.im_popup_menu_two_select_item);
        TextView itemTextOne = view1.findViewById(R.id.tv_item_1);
        itemTextOne.setTextSize(16);
        TextView itemTextTwo = view1.findViewById(R.id.tv_item_2);
        itemTextTwo.setTextSize(18);
        TextView itemTextcancel = view1.findViewById(R.id.tv_cancel_item);
        itemTextcancel.setTextSize(18);
        itemTextOne.setText(R.string.im_text_msg_delete);
        itemTextOne.setTextColor(context.getResources().getColor(R.color.colorPopupItemDisable));
        itemTextTwo.setText(R.string.im_text_delete);
        itemTextTwo.setTextColor(context.getResources().getColor(R.color.colorPopupItemConfirm));
        itemTextcancel.setText(R.string.im_text_cancel);
        itemTextcancel.setTextColor(context.getResources().getColor(R.color.colorPopupItemEnable));

        itemTextTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Confirm leaves selection mode and updates the adapter first, then deletes
                // through BAIM, removes the same messages from the adapter list, and closes the
                // popup.
                setDeleteUI();
                adapter.setSelecteMode(selecteMode);
                List<BAMessage> selectList = selecteMsg;
                BAIM.getInstance().deleteMsgs(selectList);
                adapter.deleteMsgList(selectList);
                deletePopup.dismiss();
            }
        });

        itemTextcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel follows the same steps as the back button in selection mode, then closes
                // the popup.
                adapter.clearSelecteMsgs();
                setDeleteUI();
                adapter.setSelecteMode(selecteMode);
                adapter.notifyDataSetChanged();
                deletePopup.dismiss();
            }
        });
        // The cast holds because context is always this activity.
        deletePopup.show(((Activity) context));
    }

    private void register() {
        // Guards against a second registerReceiver call for the same receiver.
        if (isRegister) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bellelin.imm.onCollectOK");
        filter.addAction("com.bellelin.imm.onCollectFailed");
        registerReceiver(receiver, filter);
        isRegister = true;
    }

    private void unRegister() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, for example when onCreate finished early, so the flag is checked first.
        if (isRegister) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegister();
    }
}
