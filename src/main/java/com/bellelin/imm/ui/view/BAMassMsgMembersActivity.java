/*
 * Shows the receivers of a mass message as a contact list. The comma-separated ID extra is split,
 * each ID is looked up in the database, and each user is wrapped as a BAContact in order. Tapping
 * a contact opens its detail page unless it is the current user. The BISelectModeChecker answers
 * are fixed: mode 0, and nothing selected or excluded. The contacts adapter, which receives this
 * activity as the checker, therefore shows no selection state.
 */
package com.bellelin.imm.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.imm.R;
import com.bellelin.imm.base.adapter.OnItemClickListener;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.data.BAContact;
import com.bellelin.imm.interfaces.BISelectModeChecker;
import com.bellelin.imm.ui.adapter.BAContactsAdapter;
import com.bellelin.imm.util.BAToastUtils;

import java.util.ArrayList;
import java.util.List;

public class BAMassMsgMembersActivity extends BABaseActivity implements BISelectModeChecker {
    /**
     * Extra key whose value is a comma-separated string of user IDs.
     */
    public static final String KEY_MASS_MSG_MEMBERS = "msgMembers";
    private BAContactsAdapter adapter;
    private List<BAContact> userList;
    private String selfID;
    /**
     * Filled by the generated binding through R.id.mass_msg_member_recyclerView.
     */
    @BindView(4230)
    RecyclerView massMsgMemberRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_mass_msg_members);
        ButterKnife.bind(this);
        initTitleView(findViewById(R.id.view_mass_msg_member_list_title));
        titleName.setText(R.string.im_text_view_list);
        // The extra must be present, or split is called on null. "a,b,c" gives three rows in
        // order, a repeated ID gives a repeated row, "a,b," drops the trailing empty entry, and ""
        // yields one empty ID.
        String[] members = getIntent().getStringExtra(KEY_MASS_MSG_MEMBERS).split(",");
        userList = new ArrayList<>();
        for (String userID : members) {
            BAUser user = BADataHelper.getUserByID(this, userID);
            // Whatever getUserByID returns is wrapped as is; no entry is skipped.
            BAContact contact = new BAContact(user);
            userList.add(contact);
        }
        selfID = BALoginInfos.getInstance().getUserID();
        // This activity is passed twice: once as the context and once as the selection checker.
        adapter = new BAContactsAdapter(this, this);
        adapter.setContactList(userList);
        massMsgMemberRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        massMsgMemberRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                BAContact contact = adapter.getItem(position);
                // The current user's own row is refused with a toast instead of opening a detail
                // page.
                if (selfID.equals(contact.getID())) {
                    BAToastUtils.showShortToast(R.string.im_can_not_chat_to_self);
                    return;
                }

                Intent chatItent = new Intent(BAMassMsgMembersActivity.this, BAUserDetailActivity.class);
                chatItent.putExtra("contactID", contact.getID());
                chatItent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(chatItent);
            }
        });
        searchView = (LinearLayout) findViewById(R.id.rl_search_view);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Selection mode is fixed at 0, which matches the answers below: no org has selected users,
     * and no user or org is selected or excluded.
     */
    @Override
    public int getSelectMode() {
        return 0;
    }

    @Override
    public int userSelectInOrg(String orgID) {
        return 0;
    }

    @Override
    public boolean isUserSelected(String id) {
        return false;
    }

    @Override
    public boolean isOrgSelected(String id) {
        return false;
    }

    @Override
    public boolean isInExcludedList(String id) {
        return false;
    }
}
