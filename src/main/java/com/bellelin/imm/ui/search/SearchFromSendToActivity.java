/*
 * Search screen opened from the forward flow: it lists matching contacts and groups under title
 * rows and returns the chosen target to the caller instead of opening it. The base class owns the
 * adapter, the search text and the runnable field. This class builds the two-section list and, on
 * a click, sets RESULT_OK with the target's type and id and then finishes.
 */
package com.bellelin.imm.ui.search;

import android.content.Intent;
import android.os.Bundle;

import com.bellelin.imm.R;
import com.bellelin.imm.util.BAToastUtils;
import com.bellelin.imm.util.BAUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 从转发功能进入搜索，人和群
 */

public class SearchFromSendToActivity extends BaseSearchActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initSearchTask() {
        mSearchTask = new Runnable() {
            @Override
            public void run() {
                List<SearchInfo> data = new ArrayList<>();
                List<SearchInfo> userList = SearchUtil.searchUser(mContext, searchText);
                List<SearchInfo> groups = SearchUtil.searchGroup(mContext, searchText);
                // A section and its title row appear only when its list is non-empty. Contacts
                // always come before groups.
                if (userList != null && userList.size() != 0) {
                    SearchInfo item = new SearchInfo();
                    item.setItemName(mContext.getString(R.string.im_text_contacter));
                    item.setType(SearchInfo.TYPE_TAG);
                    data.add(item);
                    data.addAll(userList);
                }
                if (groups != null && groups.size() != 0) {
                    SearchInfo item = new SearchInfo();
                    item.setItemName(mContext.getString(R.string.im_contact_item_group));
                    item.setType(SearchInfo.TYPE_TAG);
                    data.add(item);
                    data.addAll(groups);
                }
                mAdapter.changeData(data);
            }
        };
    }

    @Override
    protected void initItemListener() {
        mAdapter.setOnSearchItemListener(new SearchAdapter.OnSearchItemClickListener() {
            @Override
            public void onSearchItemClick(int position) {
                SearchInfo item = mAdapter.getItem(position);
                // Title rows are not targets, so a click on one is dropped before any result is
                // set.
                if (item.getType() == SearchInfo.TYPE_TAG) {
                    return;
                }
                // 密接用户不能被选为发送对象
                if (item.getType() == SearchInfo.TYPE_USER && BAUtil.isSecurity(SearchFromSendToActivity.this,item.getId())) {
                    // The screen stays open after the toast, so the user can pick another target.
                    BAToastUtils.showShortToast(R.string.im_text_chat_refuse);
                } else {
                    Intent data = new Intent();
                    // The caller gets the type as well as the id, so it can tell a user id
                    // (TYPE_USER) from a group id (TYPE_GROUP).
                    data.putExtra("RESULT_TYPE", item.getType());
                    data.putExtra("RESULT_ID", item.getId());
                    // The result is set before finish() so it is delivered to the caller that
                    // started this screen for a result.
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
    }
}
