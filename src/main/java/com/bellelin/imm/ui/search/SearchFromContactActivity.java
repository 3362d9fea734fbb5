/*
 * Searches contacts, groups and discussions together and, on a tap, opens a user's profile or a
 * chat. The task merges the three result lists into one, with a header row leading each non-empty
 * section. The listener dispatches on the tapped row's type to helpers inherited from the base
 * activity.
 */
package com.bellelin.imm.ui.search;

import android.os.Bundle;

import com.bellelin.imm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 从组织架构进入的查找功能
 *
 */

public class SearchFromContactActivity extends BaseSearchActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initSearchTask() {
        mSearchTask = new Runnable() {
            @Override
            public void run() {
                // A null or empty list contributes nothing, not even its header. If all three are
                // empty, the adapter gets an empty list.
                List<SearchInfo> searchInfos = new ArrayList<>();
                List<SearchInfo> users = SearchUtil.searchUser(mContext, searchText);
                List<SearchInfo> groups = SearchUtil.searchGroup(mContext, searchText);
                List<SearchInfo> discuss = SearchUtil.searchDiscuss(mContext, searchText);
                // type 3 marks a section header row
                if (users != null && users.size() != 0) {
                    SearchInfo searchInfo = new SearchInfo();
                    searchInfo.setItemName(mContext.getString(R.string.im_text_contacter));
                    searchInfo.setType(SearchInfo.TYPE_TAG);
                    searchInfos.add(searchInfo);
                    searchInfos.addAll(users);
                }
                if (groups != null && groups.size() != 0) {
                    SearchInfo searchInfo = new SearchInfo();
                    searchInfo.setItemName(mContext.getString(R.string.im_contact_item_group));
                    searchInfo.setType(SearchInfo.TYPE_TAG);
                    searchInfos.add(searchInfo);
                    searchInfos.addAll(groups);
                }
                if (discuss != null && discuss.size() != 0) {
                    SearchInfo searchInfo = new SearchInfo();
                    searchInfo.setItemName(mContext.getString(R.string.im_contact_item_discuss));
                    searchInfo.setType(SearchInfo.TYPE_TAG);
                    searchInfos.add(searchInfo);
                    searchInfos.addAll(discuss);
                }
                // Rows appear contacts first, then groups, then discussions. Positions passed to
                // the click listener count the header rows too.
                mAdapter.changeData(searchInfos);
            }
        };
    }

    @Override
    protected void initItemListener() {
        mAdapter.setOnSearchItemListener(new SearchAdapter.OnSearchItemClickListener() {
            @Override
            public void onSearchItemClick(int position) {
                SearchInfo searchInfo = mAdapter.getItem(position);
                // Groups and discussions share one branch. Any type without a case falls through
                // with no action.
                switch (searchInfo.getType()) {
                    case SearchInfo.TYPE_USER:
                        // Users go straight to showPersonInfo with the tapped id, with no self or
                        // security check in this screen.
                        showPersonInfo(searchInfo.getId());
                        break;
                    case SearchInfo.TYPE_GROUP:
                    case SearchInfo.TYPE_DISCUSS:
                        chatToGroup(searchInfo.getId());
                        break;
                }
            }
        });
    }
}
