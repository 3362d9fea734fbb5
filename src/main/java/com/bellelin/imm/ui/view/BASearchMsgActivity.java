/*
 * Shows the chat records that matched a search inside one conversation. The SearchInfo extra
 * supplies the conversation ID, the search text and the hit count for the header. The type extra
 * says whether that ID is a user or a group, which decides the database lookup, the title and the
 * ID handed to BASearchMsgAdapter.
 */
package com.bellelin.imm.ui.view;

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
import com.bellelin.imm.ui.search.SearchInfo;

import java.util.ArrayList;
import java.util.List;

public class BASearchMsgActivity extends BABaseActivity {

    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.rv_meg_list)
    RecyclerView rvMsgList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_msg);
        ButterKnife.bind(this);
        initTitleView(findViewById(R.id.view_chat_title));
        initView();
    }

    private void initView() {
        // Without the searchInfo extra nothing is filled in: no header, title or list.
        SearchInfo searchInfo = getIntent().getParcelableExtra("searchInfo");
        // 1: 单聊消息，2: 群消息
        int searchType = getIntent().getIntExtra("type", 1);
        if (searchInfo != null) {

            String searchString = searchInfo.getSearchText();

            String id = null;
            List<BAMessage> list = new ArrayList<>();
            // The header is built as HTML so the font tag can colour the term: hit count, the
            // itemAbout string, the quoted search text in blue, then relatedChatRecords.
            tvTip.setText(Html.fromHtml(searchInfo.getAmount()
                    + getString(R.string.itemAbout)
                    + "<font color='blue'>\""
                    + searchString
                    + "\"</font>"
                    + getString(R.string.relatedChatRecords)));

            switch (searchType) {
                case 1:
                    BAUser user = BADataHelper.getUserByID(this, searchInfo.getId());
                    list = BADataHelper.searchNormalMsgByChatId(this, searchInfo.getId(), searchInfo.getSearchText());
                    titleName.setText(user.getName());
                    // For a one-to-one chat the adapter gets the ID from the loaded user record;
                    // the group case below uses the ID from the search info.
                    id = user.getID();
                    break;
                case 2:
                    BAGroup group = BADataHelper.getGroupByID(this, searchInfo.getId());
                    list = BADataHelper.searchGMsgByChatId(this, searchInfo.getId(), searchInfo.getSearchText());
                    // a group no longer stored here (one left or deleted) keeps its records, shown without a name
                    titleName.setText(group == null ? "" : group.getName());
                    id = searchInfo.getId();
                    break;
                // Any other type leaves id null and the list empty, so only the header shows.
                default:
                    break;
            }

            BASearchMsgAdapter adapter = new BASearchMsgAdapter(this, id, list, searchType);
            rvMsgList.setLayoutManager(new LinearLayoutManager(this));
            rvMsgList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }
}
