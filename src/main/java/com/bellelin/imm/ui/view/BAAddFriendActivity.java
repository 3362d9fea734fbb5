/*
 * Lets the user send a friend invitation to the user passed in the "contact" extra, with a
 * prefilled message and a chosen friend grouping. onCreate reads the extra, prefills the message
 * with a greeting and the logged-in user's name, sets up the title buttons, then fills the user
 * row and the grouping row, wires the send button and registers a receiver. Tapping send calls
 * inviteFriend with the current groupId, and the screen closes only when the
 * "com.bellelin.imm.inviteFriend" broadcast arrives. The grouping is picked in a separate activity
 * whose result updates groupId and index. The receiver is unregistered in onDestroy.
 */
package com.bellelin.imm.ui.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAFriendGrouping;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.imm.R;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.ui.viewholder.BAItemBaseInfoHolder;
import com.bellelin.imm.ui.viewholder.BAUserBaseInfoHolder;
import com.bellelin.imm.ui.widget.BAClearEditText;
import com.bellelin.imm.util.AntiShakeUtils;
import com.bellelin.imm.util.BAImageUtil;
import com.bellelin.imm.util.BAToastUtils;

import java.util.List;

/**
 * 邀请好友
 */
public class BAAddFriendActivity extends BABaseActivity {

    private BAUser user;
    private BAClearEditText desc;
    private List<BAFriendGrouping> groupings;
    /**
     * Stays empty unless a grouping with a non-empty ID is shown or picked, and is passed to
     * inviteFriend as it is.
     */
    private String groupId = "";
    private BAItemBaseInfoHolder holder;
    /**
     * Position of the chosen grouping, sent to the selector and read back from its result. It
     * starts at 0, the first grouping.
     */
    private int index = 0;
    private static final int REQUEST_CODE = 1111;
    /**
     * Tracks whether the receiver is registered, so it is registered once and unregistered only
     * when registered.
     */
    private boolean isRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_add_friend);
        user = getIntent().getParcelableExtra("contact");
        desc = (BAClearEditText) findViewById(R.id.add_desc);
        String myContact = getResources().getString(R.string.im_text_i_am);
        desc.setText(myContact + BALoginInfos.getInstance().getUserName());
        // Puts the cursor after the prefilled text so the user can keep typing.
        desc.setSelection(desc.getText().toString().length());

        initTitleView(findViewById(R.id.add_title_view));
        titleBackBtn.setText(R.string.im_text_cancel);
        // Removing the compound drawables leaves only the cancel text on the back button.
        titleBackBtn.setCompoundDrawables(null, null, null, null);

        titleRightFun1.setVisibility(View.VISIBLE);
        titleRightFun1.setText(R.string.im_chat_send_text_btn);

        titleName.setText(R.string.im_text_friend_add);

        initUserInfo();
        initGrouping();
        setListener();
        register();
    }

    private void initUserInfo() {
        BAUserBaseInfoHolder userHolder = new BAUserBaseInfoHolder(findViewById(R.id.add_user_info));
        BAImageUtil.getInstance().setMemberItemPhoto(this, user, userHolder.userPhoto);
        userHolder.userName.setText(user.getName());
        userHolder.rightIcon.setVisibility(View.GONE);
    }

    private void initGrouping() {
        holder = new BAItemBaseInfoHolder(findViewById(R.id.add_user_grouping_item));
        holder.itemName.setText(R.string.im_text_grouping);
        // With no user, the grouping row keeps only its label and does not respond to taps.
        if (user != null) {
            groupings = BADataHelper.getFriendGroupings(this);
            // The first grouping decides the initial value. An empty ID shows the default grouping
            // label and leaves groupId empty, a non-empty ID shows its name and sets groupId, and
            // no groupings shows the add-to-grouping prompt.
            if (groupings != null && groupings.size() != 0) {
                if (TextUtils.isEmpty(groupings.get(0).getID())) {
                    holder.itemInfo.setText(R.string.im_contact_friend_grouping_default);
                } else {
                    holder.itemInfo.setText(groupings.get(0).getName());
                    groupId = groupings.get(0).getID();
                }
            } else {
                holder.itemInfo.setText(R.string.im_text_add_to_grouping);
            }

            holder.itemIcon.setVisibility(View.VISIBLE);

            holder.parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(BAAddFriendActivity.this, BAFriendGroupSelectActivity.class);
                    intent.putExtra("userID", BALoginInfos.getInstance().getUserID());
                    intent.putExtra("index", index);
                    startActivityForResult(intent, REQUEST_CODE);
                }
            });
        }
    }

    private void setListener() {
        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that AntiShakeUtils reports as invalid are dropped, so fast repeated taps
                // do not send repeated invitations.
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                // The outcome is not returned here. The screen stays open until the invite
                // broadcast is received.
                BAIM.getInstance().inviteFriend(user.getID(), user.getName(), groupId, desc.getText().toString());
            }
        });
    }

    private void register(){
        if(isRegister){
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bellelin.imm.inviteFriend");
        // The receiver field is initialised at declaration, so it already exists when onCreate
        // calls this.
        registerReceiver(receiver,filter);
        isRegister = true;
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
       @Override
       public void onReceive(Context context, Intent intent) {

           switch (intent.getAction()){
               case "com.bellelin.imm.inviteFriend":
                   BAToastUtils.showShortToast(R.string.im_text_send_success);
                   // 发送邀请成功之后直接结束当前界面
                   finish();
                   break;
           }
       }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selection leaves the previous groupId, label and index unchanged.
        if(requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK){
            groupings = BADataHelper.getFriendGroupings(this);
            BAFriendGrouping grouping = data.getParcelableExtra("group");
            // The index is updated even when no grouping comes back, while groupId and the label
            // change only when one does.
            index = data.getIntExtra("index",0);
            if(grouping != null){
                groupId = grouping.getID();
                holder.itemInfo.setText(grouping.getName());
            }
        }
    }
    /**
     * The flag check avoids calling unregisterReceiver for a receiver that is not registered,
     * which Android rejects with an exception.
     */
    private void unRegister(){
        if(isRegister){
            unregisterReceiver(receiver);
            isRegister = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegister();
    }
}
