/*
 * Runs one search over contacts, groups, discussions, personal messages and group messages, and
 * opens a matching screen when a result is tapped. The base activity owns mSearchTask, searchText,
 * mContext and mAdapter. This subclass supplies only the task that builds the result list and the
 * listener that reacts to taps. The task merges the five result lists into one flat list, with a
 * header row before each non-empty section, and passes it to the adapter. Because of this, an
 * adapter position counts the header rows before it.
 */
package com.bellelin.imm.ui.search;

import android.content.Intent;
import android.os.Bundle;

import com.bellelin.imm.R;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.ui.view.BAChatToDiscussActivity;
import com.bellelin.imm.ui.view.BAChatToGroupActivity;
import com.bellelin.imm.ui.view.BAUserDetailActivity;
import com.bellelin.imm.util.BAToastUtils;
import com.bellelin.imm.util.BAUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部页面
 *
 */

public class SearchAllActivity extends BaseSearchActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initSearchTask() {
        // Each search call gets the current searchText. A null or empty result list leaves its
        // whole section out, header included, so a query with no matches gives the adapter an
        // empty list.
        mSearchTask = new Runnable() {
            @Override
            public void run() {
                List<SearchInfo> searchInfos = new ArrayList<>();
                List<SearchInfo> users = SearchUtil.searchUser(mContext, searchText);
                List<SearchInfo> groups = SearchUtil.searchGroup(mContext, searchText);
                List<SearchInfo> discuss = SearchUtil.searchDiscuss(mContext, searchText);
                List<SearchInfo> msgs = SearchUtil.searchNormalMsg(searchText);
                List<SearchInfo> gMsgs = SearchUtil.searchGMsgList(searchText);

                // type 3 marks a section header row
                if (users != null && users.size() != 0) {
                    // The header is a bare SearchInfo with only a name and TYPE_TAG set; no id is
                    // given to it.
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
                if (msgs != null && msgs.size() != 0) {
                    SearchInfo searchInfo = new SearchInfo();
                    searchInfo.setItemName(mContext.getString(R.string.im_text_personal_msg));
                    searchInfo.setType(SearchInfo.TYPE_TAG);
                    searchInfos.add(searchInfo);
                    searchInfos.addAll(msgs);
                }
                if (gMsgs != null && gMsgs.size() != 0) {
                    SearchInfo searchInfo = new SearchInfo();
                    searchInfo.setItemName(mContext.getString(R.string.im_text_group_msg));
                    searchInfo.setType(SearchInfo.TYPE_TAG);
                    searchInfos.add(searchInfo);
                    searchInfos.addAll(gMsgs);
                }
                // The adapter's data is replaced as a whole, in the order the sections were
                // appended: contacts, groups, discussions, personal messages, group messages.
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
                // Any type without a case here falls through with no action.
                switch (searchInfo.getType()) {
                    case SearchInfo.TYPE_USER:
                        // Tapping the logged-in user's own entry shows a toast and returns before
                        // the security check, so no detail screen opens for oneself.
                        if (BALoginInfos.getInstance().getUserID().equals(mAdapter.getItem(position).getId())) {
                            BAToastUtils.showShortToast(R.string.im_can_not_chat_to_self);
                            return;
                        }
                        // When BAUtil.isSecurity returns true for the tapped id, a refusal toast
                        // is shown and no screen opens.
                        if(BAUtil.isSecurity(SearchAllActivity.this,mAdapter.getItem(position).getId())){
                            BAToastUtils.showShortToast(R.string.im_text_chat_refuse);
                            return;
                        }
                        // The detail screen gets the tapped id under contactID.
                        // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing instance
                        // of that screen in the task instead of stacking another.
                        Intent intent1 = new Intent(mContext, BAUserDetailActivity.class);
                        intent1.putExtra("contactID", mAdapter.getItem(position).getId());
                        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent1);
                        break;
                    case SearchInfo.TYPE_NORMAL_MSG:
                        Intent intent2 = new Intent(mContext, SearchMsgActivity.class);
                        intent2.putExtra("searchInfo", mAdapter.getItem(position));
                        // The two message branches differ only in this extra: 1 for personal
                        // messages, 2 for group messages. Both pass the whole tapped SearchInfo.
                        intent2.putExtra("type", 1);
                        intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent2);
                        break;
                    case SearchInfo.TYPE_GROUP_MSG:
                        Intent intent3 = new Intent(mContext, SearchMsgActivity.class);
                        intent3.putExtra("searchInfo", mAdapter.getItem(position));
                        intent3.putExtra("type", 2);
                        intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent3);
                        break;
                    case SearchInfo.TYPE_GROUP:
                        // Within TYPE_GROUP rows, an item type of 2 opens the discussion chat and
                        // any other value opens the group chat. Both are keyed by contactID.
                        if (mAdapter.getItem(position).getItemType() == 2) {
                            Intent intent = new Intent(mContext, BAChatToDiscussActivity.class);
                            intent.putExtra("contactID", mAdapter.getItem(position).getId());
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, BAChatToGroupActivity.class);
                            intent.putExtra("contactID", mAdapter.getItem(position).getId());
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                        break;
                }
            }
        });
    }

}
