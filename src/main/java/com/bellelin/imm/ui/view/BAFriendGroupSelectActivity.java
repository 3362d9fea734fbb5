/*
 * Lets the user pick one of the friend groupings stored in the local database, or create a new
 * one, and returns the choice to the caller with setResult. Picking a row returns at once.
 * Creating sends a request through BAIM and shows a waiting dialog until the
 * "OnFriendGroupingCreateOK" broadcast arrives. The receiver then reloads the list and returns its
 * last entry. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.bellelin.imm.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAFriendGrouping;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.imm.R;
import com.bellelin.imm.ui.adapter.BAFriendGroupSelectAdapter;
import com.bellelin.imm.ui.widget.BAClearEditText;
import com.bellelin.imm.util.BAToastUtils;

import java.util.List;

/**
 * 好友分组选择页
 */
public class BAFriendGroupSelectActivity extends BABaseActivity {

    /**
     * Extra keys used in both directions. The caller passes the user id and the initially selected
     * index. The result carries the chosen grouping and its position.
     */
    public static final String INTENT_KEY_GROUP = "group";
    public static final String INTENT_KEY_USER_ID = "userID";
    public static final String INTENT_KEY_INDEX = "index";

    private BAFriendGroupSelectAdapter adapter;
    private TextView createNewGroup;
    private RecyclerView recyclerView;
    private List<BAFriendGrouping> groupingList;
    private String userId;
    /**
     * Row preselected by the caller; it defaults to 0 when the extra is absent.
     */
    private int index;
    /**
     * Guards register so the receiver is registered at most once, and lets unRegister skip the
     * unregister call when registration never happened.
     */
    private boolean isRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_friend_grouping);
        initTitleView(findViewById(R.ViewIds.view_friend_grouping_title));
        titleName.setText(R.string.im_select_friend_grouping);
        createNewGroup = findViewById(R.ViewIds.tv_create_new_grouping);
        recyclerView = findViewById(R.ViewIds.lv_friend_grouping_list);
        createNewGroup.setText(R.string.im_create_new_grouping);
        initData();
        setListener();
        register();
    }

    private void initData() {
        userId = getIntent().getStringExtra(INTENT_KEY_USER_ID);
        index = getIntent().getIntExtra(INTENT_KEY_INDEX, 0);
        groupingList = BADataHelper.getFriendGroupings(this);
        adapter = new BAFriendGroupSelectAdapter(this);
        adapter.setIndex(index);
        adapter.setGroupingList(groupingList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void setListener() {
        createNewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 创建新分组
                showEditViewDialog(getString(R.string.im_please_enter_new_grouping_name), null, true, null);
            }
        });
        // Marks the tapped row as selected, then returns the grouping at that index. If the
        // adapter has no grouping there, the result is still RESULT_OK but carries no extras.
        adapter.setOnItemClickListener((view, position) -> {
            adapter.setIndex(position);
            Intent intent = new Intent();
            BAFriendGrouping grouping = adapter.getGroupByIndex();
            if (grouping != null) {
                intent.putExtra(INTENT_KEY_GROUP, grouping);
                intent.putExtra(INTENT_KEY_INDEX, position);
            }
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    /**
     * Reacts only to the create-done action. It re-reads every grouping from the database instead
     * of trusting data in the broadcast.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.bellelin.imm.OnFriendGroupingCreateOK")) {
                intent.getStringExtra("groupingID");
                groupingList = BADataHelper.getFriendGroupings(context);
                adapter.setGroupingList(groupingList);
                getWaitingDialog().dismiss();
                Intent intent2 = new Intent();
                // The newly created grouping is taken to be the last entry of the reloaded list.
                // For example, if 3 groupings existed before, the list now holds 4, and index 3 is
                // selected and returned.
                adapter.setIndex(groupingList.size() - 1);
                BAFriendGrouping newGrouping = adapter.getGroupByIndex();
                if (newGrouping != null) {
                    intent2.putExtra(INTENT_KEY_GROUP, newGrouping);
                    intent2.putExtra(INTENT_KEY_INDEX, groupingList.size() - 1);
                }
                BAFriendGroupSelectActivity.this.setResult(RESULT_OK, intent2);
                finish();
            }
        }
    };

    private void register() {
        // Repeated calls return early, so the receiver is never registered twice.
        if (isRegister) return;
        IntentFilter filter = new IntentFilter();
        //好友分组创建
        filter.addAction("com.bellelin.imm.OnFriendGroupingCreateOK");
        registerReceiver(receiver, filter);
        isRegister = true;
    }

    private void unRegister() {
        if (isRegister)
            unregisterReceiver(receiver);
    }

    private void showEditViewDialog(String title, final String id, final boolean isCreate, final String oldName) {
        final BAClearEditText et = new BAClearEditText(this);
        et.setSingleLine();
        // Group names are limited to one line of at most 20 characters.
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        et.setText(TextUtils.isEmpty(oldName) ? "" : oldName);

        new AlertDialog.Builder(this).setTitle(title)
                .setView(et)
                .setPositiveButton(R.string.im_text_ensure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String _groupName = et.getText().toString().trim();
                        // A name that is empty after trimming gets a toast and sends no request.
                        if (TextUtils.isEmpty(_groupName)) {
                            BAToastUtils.showShortToast(R.string.im_name_cannot_be_empty);
                            return;
                        }
                        // Create mode always sends the request. Rename mode sends one only when
                        // the trimmed name differs from the old name; otherwise a not-changed
                        // toast is shown.
                        if (isCreate) {
                            BAIM.getInstance().createFriendGrouping(_groupName);
                        } else if (!_groupName.equals(oldName)) {
                            BAIM.getInstance().renameFriendGrouping(id, _groupName);
                        } else {
                            BAToastUtils.showShortToast(R.string.im_default_grouping_name_not_changed);
                        }
                        dialog.dismiss();
                        // The waiting dialog stays up until the create-done broadcast dismisses it
                        // in the receiver.
                        getWaitingDialog().show();
                    }
                })
                .setNegativeButton(R.string.im_text_cancel, null)
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver so it stops getting broadcasts once the activity is destroyed.
        unRegister();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
