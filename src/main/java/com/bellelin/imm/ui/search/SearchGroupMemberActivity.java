/*
 * Searches the members of one group, leaving out a caller-given list of user ids. The tapped
 * member is either returned to the caller or opened as a profile. The group id, the exclusion list
 * and the return mode all come from the starting Intent in onCreate, and the search runnable and
 * click listener read them later.
 */
package com.bellelin.imm.ui.search;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * 搜索群成员
 */

public class SearchGroupMemberActivity extends BaseSearchActivity {
    /**
     * needBack is set from NEED_BACK. When true, a click returns the member id instead of opening
     * the profile. excludUsers holds ids passed on to the member search. groupId names the group
     * being searched.
     */
    boolean needBack;
    ArrayList<String> excludUsers;
    String groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // SEARCH_ID is read as a String; without it groupId stays null and is passed to
        // getGroupMembers as null.
        groupId = getIntent().getStringExtra("SEARCH_ID");
        needBack = getIntent().getBooleanExtra("NEED_BACK", false);
        excludUsers = getIntent().getStringArrayListExtra("EXCLUDE_USER_ID_LIST");
        // A missing exclusion extra becomes an empty list, so the search is never given null here.
        if (excludUsers == null) {
            excludUsers = new ArrayList<>();
        }
    }

    @Override
    protected void initSearchTask() {
        mSearchTask = new Runnable() {
            @Override
            public void run() {
                mAdapter.changeData(SearchUtil.getGroupMembers(SearchGroupMemberActivity.this, groupId, excludUsers, searchText));
            }
        };
    }

    @Override
    protected void initItemListener() {
        mAdapter.setOnSearchItemListener(new SearchAdapter.OnSearchItemClickListener() {
            @Override
            public void onSearchItemClick(int position) {
                SearchInfo item = mAdapter.getItem(position);
                // The return mode sets RESULT_OK with the member id under RESULT_ID and closes.
                // Without it, the screen stays open and shows the person's info.
                if (needBack) {
                    Intent intent = new Intent();
                    intent.putExtra("RESULT_ID", item.getId());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    showPersonInfo(item.getId());
                }
            }
        });
    }
}
