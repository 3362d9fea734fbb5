/*
 * Shows the chat records of one conversation that match a search text: a tip line with the hit
 * count and the highlighted text, then the matching messages in a list. All input comes from the
 * "searchInfo" and "type" extras. The type picks whether the records, and the title, come from a
 * user's personal chat or from a group chat.
 */
package com.bellelin.imm.ui.search;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.imm.R;
import com.bellelin.imm.ui.adapter.BASearchMsgAdapter;
import com.bellelin.imm.ui.view.BABaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天中查找消息：显示与搜索文本有关的聊天记录数及记录列表
 */
public class SearchMsgActivity extends BABaseActivity {
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.rv_meg_list)
    RecyclerView rvMsgList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_msg);
        // ButterKnife.bind must follow setContentView so that tvTip and rvMsgList can be found in
        // the inflated layout.
        ButterKnife.bind(this);
        initTitleView(findViewById(R.id.view_chat_title));
        initView();
    }

    private void initView() {
        SearchInfo searchInfo = getIntent().getParcelableExtra("searchInfo");
        // A missing type extra falls back to a personal-message search.
        int type = getIntent().getIntExtra("type", SearchInfo.TYPE_NORMAL_MSG);
        if (searchInfo != null) {
            List<BAMessage> list = new ArrayList<>();
            String ID = null;
            // With amount 3 and search text abc, the tip reads 3, then the itemAbout text, then
            // "abc" in blue, then the relatedChatRecords text. Html.fromHtml is what turns the
            // font tag into colour.
            tvTip.setText(Html.fromHtml(searchInfo.getAmount() + getString(R.string.itemAbout) + "<font color='blue'>\"" + searchInfo.getSearchText() + "\"</font>" + getString(R.string.relatedChatRecords)));
            switch (type) {
                case SearchInfo.TYPE_NORMAL_MSG:
                    BAUser user = BADataHelper.getUserByID(this, searchInfo.getId());
                    list = BADataHelper.searchNormalMsgByChatId(this, searchInfo.getId(), searchInfo.getSearchText());
                    // In this branch the title and the adapter id come from the looked-up user,
                    // not from the SearchInfo itself.
                    titleName.setText(user.getName());
                    ID = user.getID();
                    break;
                case SearchInfo.TYPE_GROUP_MSG:
                    BAGroup group = BADataHelper.getGroupByID(this, searchInfo.getId());
                    list = BADataHelper.searchGMsgByChatId(this, searchInfo.getId(), searchInfo.getSearchText());
                    // a group no longer stored here (one left or deleted) keeps its records, shown without a name
                    titleName.setText(group == null ? "" : group.getName());
                    ID = searchInfo.getId();
                    break;
            }

            // ID is the id of the user that was looked up, or the group's id that the item gives.
            BASearchMsgAdapter adapter = new BASearchMsgAdapter(this, ID, list, type);
            rvMsgList.setLayoutManager(new LinearLayoutManager(this));
            rvMsgList.setAdapter(adapter);
            // If no extra was given, this whole block is skipped and the list stays without an
            // adapter.
            adapter.notifyDataSetChanged();
        }
    }
}
