/*
 * Searches contacts by the current text and opens the tapped contact's person info. Each adapter
 * position is one contact, with no title rows.
 */
package com.bellelin.imm.ui.search;

import android.os.Bundle;

/**
 * 搜索联系人
 */

public class SearchUserActivity extends BaseSearchActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initSearchTask() {
        mSearchTask = new Runnable() {
            @Override
            public void run() {
                // SearchUtil.searchUser's result goes to the adapter without filtering or section
                // titles.
                mAdapter.changeData(SearchUtil.searchUser(SearchUserActivity.this, searchText));
            }
        };
    }

    @Override
    protected void initItemListener() {
        mAdapter.setOnSearchItemListener(new SearchAdapter.OnSearchItemClickListener() {
            @Override
            public void onSearchItemClick(int position) {
                SearchInfo item = mAdapter.getItem(position);
                // The contact's id alone is passed to showPersonInfo.
                showPersonInfo(item.getId());
            }
        });
    }
}
