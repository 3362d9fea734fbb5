/*
 * Lists mass messages supplied by the presenter. Tapping an item opens BAMassMsgActivity for that
 * message's ID, and the search row opens SearchMassMsgActivity. The presenter's list is loaded
 * into the adapter again on every onResume, so the screen reflects the list each time it comes
 * back into view.
 */
package com.bellelin.imm.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellelin.basdk.data.BAMessage;
import com.bellelin.imm.R;
import com.bellelin.imm.ui.adapter.BAMassMsgListAdapter;
import com.bellelin.imm.ui.presenter.BAMassMsgListPresenter;
import com.bellelin.imm.ui.search.SearchMassMsgActivity;

public class BAMassMsgListActivity extends BABaseActivity {
    private BAMassMsgListPresenter presenter;
    private BAMassMsgListAdapter adapter;

    /**
     * Filled by the generated BAMassMsgListActivity_ViewBinding, which looks the view up by
     * R.id.mass_msg_list_view.
     */
    @BindView(4229)
    RecyclerView massMsgListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_mass_msg_list);
        // Must come after setContentView so the bound view exists.
        ButterKnife.bind(this);
        initTitleView(findViewById(R.id.view_mass_msg_list_title));
        searchView = (LinearLayout) findViewById(R.id.rl_search_view);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BAMassMsgListActivity.this, SearchMassMsgActivity.class));
            }
        });
        titleName.setText(R.string.im_recent_item_multi_sent);
        // The presenter and adapter are created once here; onResume reuses both.
        presenter = new BAMassMsgListPresenter(this);
        adapter = new BAMassMsgListAdapter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume resets the list, adapter, layout manager and click listener on the same
        // views.
        adapter.setMsgList(presenter.getMsgList());
        massMsgListView.setAdapter(adapter);
        massMsgListView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnItemClickListener((view, position) -> {
            BAMessage chatMessage = adapter.getItem(position);
            Intent intent = new Intent(this, BAMassMsgActivity.class);
            // Only the ID travels; BAMassMsgActivity reloads the message from the database with
            // it.
            intent.putExtra(BAMassMsgActivity.KEY_MSG_ID, chatMessage.getId());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });
    }
}
