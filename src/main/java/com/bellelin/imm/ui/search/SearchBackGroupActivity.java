/*
 * Searches groups for the typed text and returns the tapped group's id to the caller instead of
 * opening a chat.
 */
package com.bellelin.imm.ui.search;

import android.content.Intent;
import android.os.Bundle;

public class SearchBackGroupActivity extends BaseSearchActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initSearchTask() {
        mSearchTask = new Runnable() {
            @Override
            public void run() {
                mAdapter.changeData(SearchUtil.searchGroup(mContext, searchText));
            }
        };
    }

    @Override
    protected void initItemListener() {
        mAdapter.setOnSearchItemListener(new SearchAdapter.OnSearchItemClickListener() {
            @Override
            public void onSearchItemClick(int position) {
                // The result intent carries only the id under RESULT_ID. Calling finish() right
                // after setResult delivers it to the starting activity's result callback.
                Intent intent = new Intent();
                intent.putExtra("RESULT_ID", mAdapter.getItem(position).getId());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

}
