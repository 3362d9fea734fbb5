/*
 * Lists group contacts in one of two modes chosen by the isBackId extra. In normal mode a tap on a
 * group opens its chat. In pick mode the chosen group's id is returned as "backId" and the
 * activity finishes, whether the choice comes from the list or from SearchBackGroupActivity. The
 * create button is hidden when a forwardMsg extra is present or bit 0x20 of getMsgAce is set. A
 * receiver reloads the list on group deletion, exit and history-clear broadcasts; it is registered
 * in onCreate and unregistered in onDestroy.
 */
package com.bellelin.imm.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.bellelin.basdk.data.BAMessage;
import com.bellelin.imm.R;
import com.bellelin.imm.base.adapter.OnItemClickListener;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.data.BAContact;
import com.bellelin.imm.ui.search.SearchBackGroupActivity;
import com.bellelin.imm.ui.search.SearchGroupActivity;
import com.bellelin.imm.util.AntiShakeUtils;

import java.util.List;

/**
 * 群组联系人
 */
public class BAContactGroupListActivity extends BABaseContactListActivity {

    @Override
    protected void onResume() {
        super.onResume();
        // onResume follows onCreate, so isBackId is already read when initUI installs listeners.
        // The listeners also check it at click time.
        initData(intentContactID, intentContactType);
        initUI(intentContactID, intentContactType);
    }

    @Override
    protected void initUI(String currentContactID, int contactType) {
        super.initUI(currentContactID, contactType);
        titleBackBtn.setText(R.string.im_navigation_contacts);
        titleName.setText(R.string.im_contact_item_group);
        ivItemDivider.setVisibility(View.GONE);
        titleRightFun1.setText(R.string.im_text_create);
        ivContactNull.setImageResource(R.drawable.im_group_list_null);
        tvContactNull.setText(R.string.im_contact_group_list_null);
        // Also stores the forwarded message in nMsg while deciding the button's visibility.
        if ((nMsg = getIntent().getParcelableExtra("forwardMsg")) != null) {// 如果是转发则不显示创建
            titleRightFun1.setVisibility(View.GONE);
        } else {
            titleRightFun1.setVisibility(View.VISIBLE);
        }

        // This check runs after the forward check, so bit 0x20 hides the button in either mode.
        if ((BALoginInfos.getInstance().getMsgAce() & 0x20) != 0) {
            titleRightFun1.setVisibility(View.GONE);
        }
        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AntiShakeUtils.isInvalidClick(view)) {
                    return;
                }
                Intent intent = new Intent(BAContactGroupListActivity.this, BACreateGroupActivity.class);
                startActivity(intent);
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                int itemViewType = adapter.getItemViewType(position);
                BAContact contact = adapter.getItem(position);
                // Only PROGROUP and FIXGROUP rows react to taps.
                if (itemViewType == BAContact.ITEM_PROGROUP || itemViewType == BAContact.ITEM_FIXGROUP) {
                    // Pick mode returns the id under "backId" to the caller and closes this
                    // screen.
                    if (isBackId) {
                        Intent intent = new Intent();
                        intent.putExtra("backId", contact.getID());
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Intent intent1 = new Intent(context, BAChatToGroupActivity.class);
                        intent1.putExtra("contactID", contact.getID());
                        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent1);
                    }
                }
            }
        });

        searchView = (LinearLayout) findViewById(R.ViewIds.rl_search_view);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In pick mode the search screen's choice comes back through SEARCH_GROUP_REQUEST.
                // In normal mode the search opens without waiting for a result.
                if (isBackId) {
                    Intent intent = new Intent(BAContactGroupListActivity.this, SearchBackGroupActivity.class);
                    startActivityForResult(intent, SEARCH_GROUP_REQUEST);
                } else {
                    Intent intent = new Intent(BAContactGroupListActivity.this, SearchGroupActivity.class);
                    startActivity(intent);
                }

            }
        });
    }

    private boolean isBackId;
    private final int SELECT_MODE_FOR_FORWARD = 3;
    private BAMessage nMsg;
    /**
     * Request code matched in onActivityResult for the pick-mode search.
     */
    private final int SEARCH_GROUP_REQUEST = 12323;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bellelin.imm.onDeleteGroup");
        intentFilter.addAction("com.bellelin.imm.onExitGroup");
        intentFilter.addAction("com.bellelin.imm.onExitedGroup");
        intentFilter.addAction("com.bellelin.imm.clearMsgHistory");
        ContextCompat.registerReceiver(this, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // Defaults to false, which selects normal mode when the extra is absent.
        isBackId = getIntent().getBooleanExtra("isBackId", false);
    }

    @Override
    public void onNavigateClick(BAContact contact) {
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            List<BAContact> children = presenter.getChildContacts(intentContactID, intentContactType);
            // A null or empty list shows the placeholder image and text. Here a null list is
            // handed to the adapter as is.
            if (children == null || children.size() < 1) {
                ivContactNull.setVisibility(View.VISIBLE);
                tvContactNull.setVisibility(View.VISIBLE);
                adapter.setContactList(children);
            } else {
                ivContactNull.setVisibility(View.GONE);
                tvContactNull.setVisibility(View.GONE);
                adapter.setContactList(children);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // Only pick-mode searches request a result, so this branch applies only in pick mode.
        if (requestCode == SEARCH_GROUP_REQUEST) {//搜索
            if (isBackId) {
                Intent intent = new Intent();
                // Forwards the search screen's "RESULT_ID" under "backId", the same key a direct
                // list pick uses. The caller handles both paths the same way.
                intent.putExtra("backId", data.getStringExtra("RESULT_ID"));
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
}
