/*
 * Searches the message-center list by the current text, shows the results as they come, and opens
 * BAMassMsgActivity for the tapped entry. Each adapter position is one result, since no title rows
 * are added.
 */
package com.bellelin.imm.ui.search;

import android.content.Intent;
import android.os.Bundle;

import com.bellelin.imm.ui.view.BAMassMsgActivity;

/**
 * 搜索消息中心
 */

public class SearchMassMsgActivity extends BaseSearchActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initSearchTask() {
        mSearchTask = new Runnable() {
            @Override
            public void run() {
                // SearchUtil.searchMassMsg's return value goes straight to changeData.
                mAdapter.changeData(SearchUtil.searchMassMsg(SearchMassMsgActivity.this, searchText));
            }
        };
    }

    @Override
    protected void initItemListener() {
        mAdapter.setOnSearchItemListener(new SearchAdapter.OnSearchItemClickListener() {
            @Override
            public void onSearchItemClick(int position) {
                SearchInfo item = mAdapter.getItem(position);
                Intent intent = new Intent(SearchMassMsgActivity.this, BAMassMsgActivity.class);
                // Only the entry's id is passed on, under "msgID"; the target screen gets nothing
                // else from this row.
                intent.putExtra("msgID", item.getId());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }
}
