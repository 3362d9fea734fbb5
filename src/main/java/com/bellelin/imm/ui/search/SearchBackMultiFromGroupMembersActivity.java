/*
 * Lets the user pick several members of one group from search results and returns their ids. The
 * group id comes from the SEARCH_ID extra. The inherited selectUserIDs and mEXSelectIDs hold the
 * selection state: the checker reads them, itemSelectChange edits selectUserIDs, and the search
 * task passes mEXSelectIDs to the member lookup.
 */
package com.bellelin.imm.ui.search;

import android.content.Intent;
import android.os.Bundle;

import com.bellelin.imm.R;
import com.bellelin.imm.interfaces.BISelectModeChecker;
import com.bellelin.imm.util.BAToastUtils;
import com.bellelin.imm.util.BAUtil;

/**
 * 从群成员页面开始的多联系人返回
 *
 */

public class SearchBackMultiFromGroupMembersActivity extends SearchBackMultiUserActivity {

    String groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // groupId is set after super.onCreate returns. The search task reads the field when it
        // runs, not when it is built.
        groupId = getIntent().getStringExtra("SEARCH_ID");

    }

    @Override
    void initChacker() {
        checker = new BISelectModeChecker() {
            @Override
            public int userSelectInOrg(String id) {
                return 0;
            }

            @Override
            public boolean isInExcludedList(String id) {
                return mEXSelectIDs.contains(id);
            }

            @Override
            public boolean isUserSelected(String id) {
                return selectUserIDs.contains(id);
            }

            @Override
            public boolean isOrgSelected(String id) {
                return false;
            }

            @Override
            public int getSelectMode() {
                // Org selection is not offered here, since isOrgSelected returns false for every
                // id.
                return 4;
            }
        };
    }

    @Override
    void itemSelectChange(boolean isOn, String id) {
        if (BAUtil.isSecurity(SearchBackMultiFromGroupMembersActivity.this, id)) {
            BAToastUtils.showShortToast(R.string.im_text_chat_refuse);
            return;
        }
        // The base click path calls this with true only when selectUserIDs does not already
        // contain the id, so repeated taps do not add duplicates. ArrayList.remove(Object) drops
        // the first equal id.
        if (isOn) {
            selectUserIDs.add(id);
        } else {
            selectUserIDs.remove(id);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    void backData() {
        Intent intent = new Intent();
        // Only user ids are returned; no org list is put in the result.
        intent.putStringArrayListExtra(SELECT_USER_ID_LIST_BACK, selectUserIDs);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void initSearchTask() {
        mSearchTask = new Runnable() {
            @Override
            public void run() {
                // Members of groupId are fetched with the exclusion list and the current query
                // passed to getGroupMembers.
                mAdapter.changeData(SearchUtil
                        .getGroupMembers(SearchBackMultiFromGroupMembersActivity.this, groupId, mEXSelectIDs,
                                searchText));
            }
        };
    }
}
