/*
 * Searches groups by the current text and opens the chat for the group that is tapped. The result
 * list goes to the adapter unchanged, with no title rows, so each adapter position maps directly
 * to one group.
 */
package com.bellelin.imm.ui.search;

import android.content.Intent;
import android.os.Bundle;

import com.bellelin.imm.ui.view.BAChatToGroupActivity;

/**
 * 搜索群
 */

public class SearchGroupActivity extends BaseSearchActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initSearchTask() {
        mSearchTask = new Runnable() {
            @Override
            public void run() {
                // No null check here: whatever searchGroup returns is handed straight to
                // changeData.
                mAdapter.changeData(SearchUtil.searchGroup(SearchGroupActivity.this, searchText));
            }
        };
    }

    @Override
    protected void initItemListener() {
        mAdapter.setOnSearchItemListener(new SearchAdapter.OnSearchItemClickListener() {
            @Override
            public void onSearchItemClick(int position) {
                Intent intent = new Intent(mContext, BAChatToGroupActivity.class);
                // The group's id travels under "contactID", the extra key that
                // BAChatToGroupActivity is started with here.
                intent.putExtra("contactID", mAdapter.getItem(position).getId());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }
}
