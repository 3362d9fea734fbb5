/*
 * Lists stored meetings or live sessions from the database, chosen by the isMeeting extra, and
 * opens the create screen from the title's right button. onCreate picks one of two adapters by
 * mode, and only live mode installs a swipe-to-delete menu. onResume reloads the data through
 * updateMeetingList, so entries added or deleted on other screens show up on return. Tapping a row
 * sets the record's status to 1 and opens the detail screen for meetings or the live screen for
 * live sessions.
 */
package com.bellelin.imm.ui.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellelin.basdk.data.BAAVCmd;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.imm.R;
import com.bellelin.imm.application.IMLibsUtils;
import com.bellelin.imm.ui.adapter.BALivingAdapter;
import com.bellelin.imm.ui.adapter.BAMeetingAdapter;
import com.bellelin.imm.util.AntiShakeUtils;
import com.bellelin.imm.util.BAToastUtils;
import com.bellelin.imm.util.BAUtil;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.List;

public class BAMeetingListActivity extends BABaseActivity {
    public static final String ISMEETING = "isMeeting";//是否是会议，false是直播
    /**
     * Passed to the create screen; this screen always sends false.
     */
    public static final String ISGROUPCREATE = "isGroupCreate";

    @BindView(R.id.ll_meeting_list)
    SwipeRecyclerView llMeetingList;
    @BindView(R.id.tv_meeting_empty_info)
    TextView tvMeetingEmptyInfo;

    /**
     * Only the adapter for the current mode is created; the other one stays null.
     */
    private BAMeetingAdapter adapter;
    private BALivingAdapter livingAdapter;
    // 是否是会议，false是直播
    private boolean isMeeting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the layout is set so the title and empty text can be chosen; a missing extra
        // means meeting mode.
        isMeeting = getIntent().getBooleanExtra(ISMEETING, true);
        setContentView(R.layout.im_activity_meeting_list);
        ButterKnife.bind(this);
        initTitleView(findViewById(R.id.view_meeting_list_title));
        titleRightFun1.setText(R.string.im_text_create);
        if (isMeeting) {
            titleName.setText(R.string.im_self_item_av_meeting);
            tvMeetingEmptyInfo.setText(R.string.im_no_meeting);
        } else {
            titleName.setText(R.string.im_self_item_av_live);
            tvMeetingEmptyInfo.setText(R.string.im_no_live);
        }
        titleRightFun1.setVisibility(View.VISIBLE);

        if (isMeeting) {
            adapter = new BAMeetingAdapter(this);
            llMeetingList.setAdapter(adapter);
            llMeetingList.setLayoutManager(new LinearLayoutManager(this));
            // isMeeting does not change after onCreate, so in this listener only the detail branch
            // is reached; status 1 is set on the item before it is parceled into the intent.
            adapter.setOnItemClickListener((view, position) -> {
                BAAVCmd avCallCmd = adapter.getItem(position);
                if (isMeeting) {
                    Intent intent = new Intent(BAMeetingListActivity.this, BAMeetingDetailActivity.class);
                    avCallCmd.setStatus(1);
                    intent.putExtra(BAMeetingDetailActivity.INTENT_EXTRA_KEY_MEETING_INFO, avCallCmd);
                    intent.putExtra(BAMeetingListActivity.ISMEETING, isMeeting);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(BAMeetingListActivity.this, BALiveingActivity.class);
                    avCallCmd.setStatus(1);
                    intent.putExtra("AVCallCmd", avCallCmd);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
        } else {
            // The swipe menu is installed only in live mode.
            initSwipeMenu();
            llMeetingList.setLayoutManager(new LinearLayoutManager(this));
            livingAdapter = new BALivingAdapter(this);
            llMeetingList.setAdapter(livingAdapter);
            // Here isMeeting is false, so taps open the live screen in a new task with the record
            // under "AVCallCmd".
            livingAdapter.setOnItemClickListener((view, position) -> {
                BAAVCmd avCallCmd = livingAdapter.getItem(position);
                if (isMeeting) {
                    Intent intent = new Intent(BAMeetingListActivity.this, BAMeetingDetailActivity.class);
                    avCallCmd.setStatus(1);
                    intent.putExtra(BAMeetingDetailActivity.INTENT_EXTRA_KEY_MEETING_INFO, avCallCmd);
                    intent.putExtra(BAMeetingListActivity.ISMEETING, isMeeting);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(BAMeetingListActivity.this, BALiveingActivity.class);
                    avCallCmd.setStatus(1);
                    intent.putExtra("AVCallCmd", avCallCmd);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
        }

        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An active call blocks creation before the anti-shake check runs.
                if (IMLibsUtils.getInCalling()) {
                    BAToastUtils.showShortToast(R.string.in_call_please_finish);
                } else {
                    //防抖动
                    if (AntiShakeUtils.isInvalidClick(v)) return;
                    Intent intent = new Intent(BAMeetingListActivity.this, BACreateMeetingActivity.class);
                    intent.putExtra(BAMeetingListActivity.ISMEETING, isMeeting);
                    intent.putExtra(BAMeetingListActivity.ISGROUPCREATE, false);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Every row gets one right-side red delete item, 90dp wide converted to pixels, at full row
     * height.
     */
    private void initSwipeMenu() {
        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                //添加右侧菜单
                createMenu(rightMenu, getString(R.string.im_text_delete));
            }

            private void createMenu(SwipeMenu rightMenu, String title) {
                SwipeMenuItem item = new SwipeMenuItem(BAMeetingListActivity.this);
                item.setBackground(new ColorDrawable(Color.RED));
                item.setWidth(BAUtil.dp2px(BAMeetingListActivity.this, 90));
                item.setText(title);
                item.setTextSize(18);
                item.setTextColor(Color.WHITE);
                item.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(item);
            }
        };
        llMeetingList.setSwipeMenuCreator(mSwipeMenuCreator);
        llMeetingList.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                // The open menu is closed before its row is removed by the reload.
                menuBridge.closeMenu();
                // Takes the record from the adapter that matches the mode; since this menu is only
                // installed in live mode, that is the live adapter.
                BAAVCmd avCmd = isMeeting ? adapter.getItem(position) : livingAdapter.getItem(position);
                BADataHelper.deleteMeeting(BAMeetingListActivity.this, avCmd.getGuid());
                // Reload from the database so the deleted row disappears and the empty text shows
                // once none remain.
                updateMeetingList();
            }
        });
    }

    private void updateMeetingList() {
        // The query is filtered by mode; a null or empty result hides the list and shows the empty
        // text, and the adapter still receives that result.
        List<BAAVCmd> list = BADataHelper.getAllMeetings(this, isMeeting);
        if (null == list || list.size() == 0) {
            llMeetingList.setVisibility(View.GONE);
            tvMeetingEmptyInfo.setVisibility(View.VISIBLE);
        } else {
            llMeetingList.setVisibility(View.VISIBLE);
            tvMeetingEmptyInfo.setVisibility(View.GONE);
        }
        if (isMeeting) {
            // notifyDataSetChanged redraws every row after the list is swapped.
            adapter.setAvCmdList(list);
            adapter.notifyDataSetChanged();
        } else {
            livingAdapter.setAvCmdList(list);
            livingAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        // The refresh runs before super.onResume, on first show and on every return from the
        // detail, create or live screens.
        updateMeetingList();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
