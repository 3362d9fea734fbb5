/*
 * Shows the user's collected entries in a swipeable list with pull-to-refresh, and an empty-state
 * view when there are none. onCreate shows cached entries when offline, then always requests the
 * list from the server. Fetch results and delete confirmations arrive as broadcasts, and the
 * receiver reloads the collects field from the local database and calls updateList. Row taps and
 * the swipe delete index into that same collects field, so it must match what the adapter was
 * given.
 */
package com.bellelin.imm.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BACollect;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.utilites.BAUtil;
import com.bellelin.imm.R;
import com.bellelin.imm.function.BAVoicePlayer;
import com.bellelin.imm.ui.adapter.BACollectionAdapter;
import com.bellelin.imm.ui.widget.BARecycleViewDivider;
import com.bellelin.imm.util.BAToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;

public class BACollectionActivity extends BABaseActivity {
    /**
     * Backing list for the adapter; adapter and swipe positions index into it.
     */
    private ArrayList<BACollect> collects;
    private BACollectionAdapter adapter;
    private RelativeLayout relativeLayout;
    private SmartRefreshLayout smartRefreshLayout;
    private SwipeRecyclerView swipeRecyclerView;
    private Context context;
    private TextView emptyTxt;
    private ImageView emptyImg;
    /**
     * Keeps registerBC from registering twice and keeps onDestroy from unregistering a receiver
     * that was never registered.
     */
    private boolean isRegister = false;


    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the three actions added in registerBC pass the filter, so the switch covers
            // every case it can receive.
            switch (action) {
                case "com.bellelin.imm.onGetCollectOK":
                    getWaitingDialog().dismiss();
                    // The list is read from the local database rather than from the intent.
                    collects = BADataHelper.getAllCollects(BACollectionActivity.this);
                    break;
                case "com.bellelin.imm.deleteCollectOK":
                    BAToastUtils.showShortToast(getResources().getString(R.string.im_msg_delete_collect));
                    // The service has already deleted the entry from the database, so the list is
                    // reloaded from it; a reload or a second swipe in between cannot shift a row.
                    collects = BADataHelper.getAllCollects(BACollectionActivity.this);
                    adapter.setCollects(collects);
                    adapter.notifyDataSetChanged();
                    break;
                case "com.bellelin.imm.onGetCollectFailed":
                    getWaitingDialog().dismiss();
                    BAToastUtils.showShortToast(R.string.im_msg_get_collection_failed);
                    break;
            }
            // Any of the three broadcasts ends an active pull-to-refresh, including the failure
            // broadcast.
            if (smartRefreshLayout.isRefreshing()) {
                smartRefreshLayout.finishRefresh();
            }
            // Runs for every action, so the choice between the empty view and the list is always
            // rechecked after a response.
            updateList();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_collection);
        // Kept for the swipe menu creator and the offline load, which run inside anonymous
        // classes.
        this.context = this;

        initTitleView(findViewById(R.id.view_collection_title));
        titleBackBtn.setText(R.string.im_navigation_self);
        titleName.setText(R.string.im_self_item_collection);

        relativeLayout = findViewById(R.id.view_collection_empty);
        emptyImg = findViewById(R.id.view_collection_empty_img);
        emptyTxt = findViewById(R.id.view_collection_empty_txt);

        initListView();
        registerBC();
        setListener();

        // When offline, cached entries are shown at once, but the request and waiting dialog below
        // still run; the failure broadcast dismisses the dialog.
        if (!BAUtil.isNetworkAvailable(this)) {
            this.collects = BADataHelper.getAllCollects(context);
            this.updateList();
        }
        getWaitingDialog().show();
        BAIM.getInstance().getCollectMsgList();
    }

    private void initListView() {
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        swipeRecyclerView = findViewById(R.id.swipeRecyclerView);

        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
                // Each row gets a single delete item in its right-side menu.
                SwipeMenuItem deleteItem = new SwipeMenuItem(context);
                deleteItem.setBackground(new ColorDrawable(getResources()
                        .getColor(R.color.colorSwipeMenuDelete)));
                deleteItem.setWidth((int) context.getResources().getDimension(R.dimen.recent_swipe_menu_normal_width));
                deleteItem.setText(R.string.im_text_delete);
                // MATCH_PARENT makes the delete item as tall as the row.
                deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                deleteItem.setTextSize(16);
                deleteItem.setTextColor(Color.WHITE);
                rightMenu.addMenuItem(deleteItem);
            }
        };
        swipeRecyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                // The menu closes first; the row disappears only when the delete-confirmation
                // broadcast reloads the list.
                menuBridge.closeMenu();
                BAIM.getInstance().deleteCollectMsg(collects.get(adapterPosition).getId());

            }
        });

        swipeRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);

        adapter = new BACollectionAdapter(this);

        swipeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The divider is added only when the view has no decoration yet, so dividers do not stack
        // if this runs again.
        if (swipeRecyclerView.getItemDecorationCount() <= 0) {
            swipeRecyclerView.addItemDecoration(new BARecycleViewDivider(this, LinearLayoutManager.VERTICAL, 15,
                    getResources().getColor(R.color.colorCollectionBackground)));
        }

        swipeRecyclerView.setAdapter(adapter);
    }

    /**
     * Guarded by isRegister so that a second call is a no-op.
     */
    private void registerBC() {
        if (isRegister) return;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bellelin.imm.onGetCollectOK");
        filter.addAction("com.bellelin.imm.deleteCollectOK");
        filter.addAction("com.bellelin.imm.onGetCollectFailed");
        registerReceiver(receiver, filter);
        isRegister = true;
    }

    private void updateList() {
        // A null or empty list shows the empty view and leaves the adapter unchanged, so rows it
        // held before stay hidden behind it.
        if (collects == null || collects.size() == 0) {
            smartRefreshLayout.setVisibility(View.GONE);
            relativeLayout.setVisibility(View.VISIBLE);
        } else {
            smartRefreshLayout.setVisibility(View.VISIBLE);
            relativeLayout.setVisibility(View.GONE);
            adapter.setCollects(collects);
            adapter.notifyDataSetChanged();
        }
    }

    private void setListener() {
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The spinner is stopped in the receiver, not here.
                BAIM.getInstance().getCollectMsgList();
            }
        });
        adapter.setOnItemClickListener((view, position) -> {
            Intent intent = new Intent(BACollectionActivity.this, BACollectionContentActivity.class);
            // The tapped entry is passed to the detail screen under COLLECT_LIST.
            intent.putExtra(BACollectionContentActivity.COLLECT_LIST, collects.get(position));
            startActivity(intent);
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only if registerBC succeeded, since unregistering an unregistered receiver
        // throws.
        if (isRegister) {
            unregisterReceiver(receiver);
        }
        // Shuts down the shared voice player singleton when this screen is destroyed.
        BAVoicePlayer.getInstance().exit();
    }
}
