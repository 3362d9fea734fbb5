/*
 * Runs one combined search over personal messages, group messages, contacts, groups and discussion
 * groups, and gives the adapter a single list in which each non-empty result set follows its own
 * title row. The base class supplies mSearchTask, searchText, mAdapter and mContext. This class
 * only fills in the search runnable and the click handling. A click on a row either opens the
 * person, opens the group chat, or passes the chosen message hit on to BASearchMsgActivity. Which
 * of these happens depends on the row's SearchInfo type.
 */
package com.bellelin.imm.ui.search;

import android.content.Intent;
import android.os.Bundle;

import com.bellelin.imm.R;
import com.bellelin.imm.ui.view.BASearchMsgActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近聊天常用联系人的所有搜索各个模块
 */

public class SearchFromRecentActivity extends BaseSearchActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initSearchTask() {
        // The runnable reads searchText when it runs, not when it is created, so every run
        // searches for the text current at that moment.
        mSearchTask = new Runnable() {
            @Override
            public void run() {
                // All five searches run before any list is built. The order of the blocks below
                // fixes the section order on screen: personal messages, group messages, contacts,
                // groups, discussion groups.
                List<SearchInfo> data = new ArrayList<>();
                List<SearchInfo> normalList = SearchUtil.searchNormalMsg(searchText);
                List<SearchInfo> groupList = SearchUtil.searchGMsgList(searchText);
                List<SearchInfo> userList = SearchUtil.searchUser(mContext, searchText);
                List<SearchInfo> groups = SearchUtil.searchGroup(mContext, searchText);
                List<SearchInfo> discusses = SearchUtil.searchDiscuss(mContext, searchText);

                // A section is added only when its list is non-null and non-empty, so an empty
                // result set shows no title row. If all five are empty, the adapter gets an empty
                // list. For example, two contacts and nothing else give three rows: the contacts
                // title followed by the two contacts.
                if (normalList != null && normalList.size() != 0) {
                    SearchInfo item = new SearchInfo();
                    item.setItemName(mContext.getString(R.string.im_text_personal_msg));
                    // TYPE_TAG marks the row as a section title; the click switch below has no
                    // case for it, so tapping a title does nothing.
                    item.setType(SearchInfo.TYPE_TAG);
                    data.add(item);
                    data.addAll(normalList);
                }
                if (groupList != null && groupList.size() != 0) {
                    SearchInfo item = new SearchInfo();
                    item.setItemName(mContext.getString(R.string.im_text_group_msg));
                    item.setType(SearchInfo.TYPE_TAG);
                    data.add(item);
                    data.addAll(groupList);
                }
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
                if (discusses != null && discusses.size() != 0) {
                    SearchInfo item = new SearchInfo();
                    item.setItemName(mContext.getString(R.string.im_contact_item_discuss));
                    item.setType(SearchInfo.TYPE_TAG);
                    data.add(item);
                    data.addAll(discusses);
                }
                // The whole list replaces the adapter's data in one call, so the positions used by
                // the click listener refer to this combined list, title rows included.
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
                // The switch uses the row's type, which each search result carries, not its
                // position in the list.
                switch (item.getType()) {
                    case SearchInfo.TYPE_USER:
                        showPersonInfo(item.getId());
                        break;
                    case SearchInfo.TYPE_NORMAL_MSG:
                        Intent normalIntent = new Intent(mContext, BASearchMsgActivity.class);
                        // The whole SearchInfo travels as a Parcelable under the same "searchInfo"
                        // and "type" keys that SearchMsgActivity reads. Its id, amount and
                        // searchText let the next screen list the matching records of that one
                        // chat.
                        normalIntent.putExtra("searchInfo", mAdapter.getItem(position));
                        normalIntent.putExtra("type", SearchInfo.TYPE_NORMAL_MSG);
                        normalIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(normalIntent);
                        break;
                    case SearchInfo.TYPE_GROUP_MSG:
                        Intent groupIntent = new Intent(mContext, BASearchMsgActivity.class);
                        groupIntent.putExtra("searchInfo", mAdapter.getItem(position));
                        groupIntent.putExtra("type", SearchInfo.TYPE_GROUP_MSG);
                        groupIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(groupIntent);
                        break;
                    // Groups and discussion groups share one handler, so both open through
                    // chatToGroup with the row's id.
                    case SearchInfo.TYPE_GROUP:
                    case SearchInfo.TYPE_DISCUSS:
                        chatToGroup(item.getId());
                        break;
                    // Title rows, and any other type, fall through here and are ignored.
                    default:
                }
            }
        });
    }
}
