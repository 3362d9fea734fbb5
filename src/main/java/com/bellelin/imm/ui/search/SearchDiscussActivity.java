/*
 * Searches discussions for the typed text and opens the discussion chat for a tapped result.
 */
package com.bellelin.imm.ui.search;

import android.content.Intent;
import android.os.Bundle;

import com.bellelin.imm.ui.view.BAChatToDiscussActivity;

public class SearchDiscussActivity extends BaseSearchActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initSearchTask() {
        mSearchTask = new Runnable() {
            @Override
            public void run() {
                mAdapter.changeData(SearchUtil.searchDiscuss(SearchDiscussActivity.this, searchText));
            }
        };
    }

    @Override
    protected void initItemListener() {
        mAdapter.setOnSearchItemListener(new SearchAdapter.OnSearchItemClickListener() {
            @Override
            public void onSearchItemClick(int position) {
                // The chat screen is keyed by the contactID extra. FLAG_ACTIVITY_CLEAR_TOP closes
                // the activities above an existing instance of it in the task instead of stacking
                // another.
                Intent intent = new Intent(mContext, BAChatToDiscussActivity.class);
                intent.putExtra("contactID", mAdapter.getItem(position).getId());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

}
