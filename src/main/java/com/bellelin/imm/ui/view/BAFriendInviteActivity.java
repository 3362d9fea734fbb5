/*
 * Shows the stored friend invitations in a swipeable list and marks unread ones as read in the
 * database when the screen opens. Swiping deletes an invitation from the database and the list,
 * and tapping opens BAHandleInviteActivity for that invitation. A receiver registered in onCreate
 * reloads the list whenever either of two invitation broadcasts arrives and is unregistered in
 * onDestroy.
 */
package com.bellelin.imm.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bellelin.basdk.data.BAFriendInvitation;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.imm.R;
import com.bellelin.imm.ui.adapter.BAFriendInviteAdapter;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;

public class BAFriendInviteActivity extends BABaseActivity {
    /**
     * Request code used when starting BAHandleInviteActivity.
     */
    public static final int REQUEST_CODE = 11000;
    private BAFriendInviteAdapter adapter;
    private SwipeRecyclerView swipeRecyclerView;
    private Context context;
    private ArrayList<BAFriendInvitation> friendInvitations;
    /**
     * Guards against registering the receiver twice and against unregistering one that was never
     * registered.
     */
    private boolean isRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_friend_invite);
        context = this;
        View viewTitle = findViewById(R.id.invite_title_view);
        initTitleView(viewTitle);
        titleName.setText(R.string.im_text_new_friend);
        initListView();
        register();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initListView() {
        swipeRecyclerView = findViewById(R.id.swipeRecyclerView);
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(context);
                deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.colorSwipeMenuDelete)));
                deleteItem.setWidth((int) context.getResources().getDimension(R.dimen.recent_swipe_menu_normal_width));
                deleteItem.setText(R.string.im_text_delete);
                deleteItem.setTextSize(16);
                deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                deleteItem.setTextColor(Color.WHITE);
                swipeRightMenu.addMenuItem(deleteItem);
            }
        };
        // A swipe delete removes the invitation from the database by its user ID, then drops the
        // same position from friendInvitations and redraws.
        swipeRecyclerView.setOnItemMenuClickListener((menuBridge, adapterPosition) -> {
            BAFriendInvitation friendInvitation = friendInvitations.get(adapterPosition);
            BADataHelper.deleteFriendInvitation(context, friendInvitation.getUserId());
            friendInvitations.remove(adapterPosition);
            adapter.notifyDataSetChanged();
        });
        swipeRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        // Loaded before setInvitationRead, which walks this list.
        friendInvitations = BADataHelper.getAllFriendInvitation(context);
        setInvitationRead();
        adapter = new BAFriendInviteAdapter(this, friendInvitations);
        swipeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((itemView, itemPosition) -> {
            Intent intent = new Intent(BAFriendInviteActivity.this, BAHandleInviteActivity.class);
            BAFriendInvitation friendInvitation = friendInvitations.get(itemPosition);
            intent.putExtra("friendInvitation", friendInvitation);
            // The invitation travels as the "friendInvitation" extra, so BAFriendInvitation must
            // be Parcelable or Serializable for putExtra to accept it.
            startActivityForResult(intent, REQUEST_CODE);
        });
    }

    private void setInvitationRead() {
        int length = friendInvitations.size();
        for (int i = 0; i < length; i++) {
            BAFriendInvitation friendInvitation = friendInvitations.get(i);
            // Each invitation with state 1000 gets state 10001 in the database, keyed by user ID;
            // the objects in friendInvitations are not changed here.
            if (friendInvitation.getState() == 1000) {
                BADataHelper.updateFriendInvitationState(context, friendInvitation.getUserId(), 10001);
            }
        }
    }

    private void register() {
        if (isRegister) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bellelin.imm.allowOrRefuseInvite");
        intentFilter.addAction("com.bellelin.imm.inviteFriendPIVR");
        registerReceiver(receiver, intentFilter);
        isRegister = true;
    }

    private void unRegister() {
        // isRegister is not reset, so this runs once per activity.
        if (isRegister) {
            unregisterReceiver(receiver);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegister();
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is not used; both registered actions are handled the same way.
            intent.getAction();
            // Reloads all invitations and gives the new list to the adapter, which replaces the
            // list the swipe and click handlers index into.
            friendInvitations = BADataHelper.getAllFriendInvitation(BAFriendInviteActivity.this);
            adapter.setFriendInvitations(friendInvitations);
        }
    };
}
