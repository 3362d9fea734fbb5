/*
 * Searches the user's friends for the typed text and opens the tapped friend's profile through the
 * inherited showPersonInfo.
 */
package com.bellelin.imm.ui.search;

public class SearchFromFriendsActivity extends BaseSearchActivity {

    @Override
    protected void initSearchTask() {
        mSearchTask = new Runnable() {
            @Override
            public void run() {
                // The result list goes to the adapter as it is; no header rows are added here.
                mAdapter.changeData(SearchUtil.searchMyFriend(mContext, searchText));
            }
        };
    }

    @Override
    protected void initItemListener() {
        mAdapter.setOnSearchItemListener(new SearchAdapter.OnSearchItemClickListener() {
            @Override
            public void onSearchItemClick(int position) {
                showPersonInfo(mAdapter.getItem(position).getId());
            }
        });
    }
}
