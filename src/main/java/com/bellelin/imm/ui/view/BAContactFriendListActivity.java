/*
 * Shows friend groupings and lets the user open a grouping, view a friend's details, or swipe to
 * remove a friend from the open grouping. currentContactID records which level is shown. initUI
 * sets it to the passed id, a tap on a grouping row moves it to that grouping, and the back key
 * returns it to intentContactID before leaving the screen. A swipe delete calls
 * BAIM.removeFriendFromGrouping. The list changes only when the OnDeleteFriendFromGroupingOK
 * broadcast reloads the children of currentContactID.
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
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.bellelin.basdk.BAIM;
import com.bellelin.imm.R;
import com.bellelin.imm.base.adapter.OnItemClickListener;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.data.BAContact;
import com.bellelin.imm.ui.search.SearchFromFriendsActivity;
import com.bellelin.imm.util.AntiShakeUtils;
import com.bellelin.imm.util.BAUtil;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;

import java.util.ArrayList;
import java.util.List;

public class BAContactFriendListActivity extends BABaseContactListActivity {

    /**
     * The grouping shown now. The back handler, swipe removal and the receiver's reload all depend
     * on it.
     */
    private String currentContactID;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.bellelin.imm.OnDeleteFriendFromGroupingOK".equals(action)) {
                // Reloads with contact type 9 hard-coded, rather than the type of the grouping
                // being shown.
                adapter.setContactList(presenter.getChildContacts(currentContactID, 9));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The swipe menu is built once in onCreate. Data and UI are also rebuilt in onRestart.
        createSwipeMenu();
        initData(intentContactID, intentContactType);
        initUI(intentContactID, intentContactType);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs when returning from a stopped state, such as after
        // BAFriendGroupingsActivity. It refreshes the list and resets the level to the top.
        initData(intentContactID, intentContactType);
        initUI(intentContactID, intentContactType);
    }

    /**
     * 初始化UI
     *
     * @param currentContactID 当前选项ID
     * @param itemType         选项类别
     */
    @Override
    protected void initUI(String currentContactID, int itemType) {
        super.initUI(currentContactID, itemType);
        searchView = (LinearLayout) findViewById(R.ViewIds.rl_search_view);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BAContactFriendListActivity.this, SearchFromFriendsActivity.class);
                startActivity(intent);
            }
        });

        // Resets the level to the passed id, so each initUI call shows the top-level list again.
        this.currentContactID = currentContactID;

        titleName.setText(R.string.im_contact_friend_grouping);
        titleRightFun1.setVisibility(View.VISIBLE);
        titleRightFun1.setText(R.string.im_contact_friend_manage);
        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                Intent intent = new Intent(BAContactFriendListActivity.this, BAFriendGroupingsActivity.class);
                startActivity(intent);
            }
        });

        BALoginInfos.getInstance().getClientFlag();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                int itemViewType = adapter.getItemViewType(position);
                BAContact contact = adapter.getItem(position);
                if (itemViewType == BAContact.ITEM_FRIEND_GROUPING) {
                    // Opening a grouping stays in this activity. The list contents and title are
                    // swapped, and back undoes the swap.
                    BAContactFriendListActivity.this.currentContactID = contact.getID();
                    adapter.setContactList(presenter.getChildContacts(contact.getID(), contact.getItemType()));
                    titleName.setText(contact.getName());
                } else if (itemViewType == BAContact.ITEM_USER) {
                    Intent intent = new Intent(context, BAUserDetailActivity.class);
                    intent.putExtra("contactID", contact.getID());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bellelin.imm.OnDeleteFriendFromGroupingOK");
        ContextCompat.registerReceiver(this, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void createSwipeMenu() {
        SwipeMenuCreator friendSwipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
            // Only rows whose adapter view type is 13 get a right-side delete item. All other rows
            // get no swipe menu.
            if (adapter.getItemViewType(viewType) == 13) {
                createMenu(rightMenu, getString(R.string.im_text_delete));
            }
        };
        // The menu closes first. The second argument is used as the adapter position, and only
        // ITEM_USER rows trigger removal from the currentContactID grouping.
        swipeContactsRecyclerView.setOnItemMenuClickListener((swipeMenuBridge, viewType) -> {
            swipeMenuBridge.closeMenu();
            BAContact contact = adapter.getItem(viewType);
            if (contact.getItemType() == BAContact.ITEM_USER) {
                List<String> frIDS = new ArrayList<>(1);
                frIDS.add(contact.getID());
                // Removal is asynchronous; the row disappears only when the OK broadcast reloads
                // the list.
                BAIM.getInstance().removeFriendFromGrouping(currentContactID, frIDS);
            }
        });
        swipeContactsRecyclerView.setSwipeMenuCreator(friendSwipeMenuCreator);
    }

    private void createMenu(SwipeMenu menu, String value) {
        // Builds a red item, 90dp wide and full row height, with white 18-size text.
        SwipeMenuItem menuItem = new SwipeMenuItem(this);
        menuItem.setBackground(new ColorDrawable(Color.RED));
        menuItem.setWidth(BAUtil.dp2px(this, 90));
        menuItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        menuItem.setText(value);
        menuItem.setTextSize(18);
        menuItem.setTextColor(Color.WHITE);
        menu.addMenuItem(menuItem);
    }

    @Override
    public void onNavigateClick(BAContact contact) {

    }

    @Override
    public void onBackPressed() {
        // Leaves the screen when no level is set or the top level is already shown. Otherwise it
        // goes back to the top level. For example, with top "g0" and open "g5", the first back
        // shows g0 and the second back exits.
        if (currentContactID == null || (intentContactID != null && intentContactID.equals(currentContactID))) {
            super.onBackPressed();
        } else {
            adapter.setContactList(presenter.getChildContacts(intentContactID, intentContactType));
            titleName.setText(R.string.im_contact_friend_grouping);
            currentContactID = intentContactID;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }
}
