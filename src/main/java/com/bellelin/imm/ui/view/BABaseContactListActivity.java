/*
 * Shared base for contact-list screens. onCreate reads the selection mode, the excluded IDs and
 * the preselected user IDs from the launching intent, binds the views, and registers a receiver
 * for user-status broadcasts that is unregistered in onDestroy. Subclasses then call initData,
 * which creates the presenter and adapter and loads a node's children, before initUI, which
 * attaches that adapter, and initNavigation, which uses the presenter. The breadcrumb is kept in
 * three places that every add or remove must update together: a LinkedList of contacts in path
 * order, a map from each contact to its BANavigateView, and the container layout. In selection
 * modes the confirm listeners join the chosen IDs with commas into the result intent and finish.
 */
package com.bellelin.imm.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.imm.R;
import com.bellelin.imm.data.BAContact;
import com.bellelin.imm.interfaces.BISelectModeChecker;
import com.bellelin.imm.ui.adapter.BAContactsAdapter;
import com.bellelin.imm.ui.presenter.BAContactListPresenter;
import com.bellelin.imm.ui.widget.BANavigateView;
import com.bellelin.imm.util.BAContactHelper;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * @描述: 通讯录父类
 */
public abstract class BABaseContactListActivity extends BABaseActivity implements BANavigateView.onNavigateItemClickListener, BISelectModeChecker {
    /**
     * Breadcrumb path from the root down to the current node; only its last element is drawn with
     * the end style.
     */
    protected LinkedList<BAContact> navigation;
    /**
     * Lets a breadcrumb contact be mapped back to its view for removal or restyling; as a HashMap
     * it relies on BAContact's equals and hashCode.
     */
    protected Map<BAContact, BANavigateView> navigateMap;
    /**
     * Created in initData and attached to the list in initUI, so initData must run first.
     */
    protected BAContactsAdapter adapter;
    @BindView(R.id.ll_navigation_container)
    LinearLayout llNavigationContainer;
    @BindView(R.id.tv_root_navigation)
    TextView tvRootNavigation;
    @BindView(R.id.img_contact_null)
    ImageView ivContactNull;
    @BindView(R.id.tv_contact_null)
    TextView tvContactNull;
    @BindView(R.id.swipe_contacts_recyclerView)
    SwipeRecyclerView swipeContactsRecyclerView;
    @BindView(R.id.hsv_navigation_view)
    HorizontalScrollView hsvNavigationView;
    @BindView(R.id.iv_item_divider)
    ImageView ivItemDivider;
    @BindView(R.id.contact_layout)
    LinearLayout layout;

    /**
     * Created in initData; initNavigation calls it, so it needs initData to have run.
     */
    protected BAContactListPresenter presenter;
    protected Context context;

    /**
     * Makes initNavigation build the breadcrumb only once, even if it is called again.
     */
    private boolean isNavigationInited;
    protected String intentContactID;
    /**
     * Falls back to 2 when the launching intent has no "contactType" extra.
     */
    protected int intentContactType;
    protected Handler handler = new Handler();

    /**
     * Read from the "selectMode" extra, or 0 when it is absent; modes 2 and 3 each turn on
     * selection handling with their own confirm behaviour.
     */
    protected int selectMode = 0;
    protected List<String> excludedIDs;// 不可见联系人列表
    protected List<String> selectedUserIDs;// 已选择联系人列表
    protected List<String> selectedOrgIDs;// 已选择机构列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_contact_list);
        context = this;
        ButterKnife.bind(this);

        selectMode = getIntent().getIntExtra("selectMode", 0);
        String excluded = getIntent().getStringExtra("excludedIDs");
        // The excluded list is created only when the extra is non-empty, so otherwise it stays
        // null. For example "a,b" gives [a, b].
        if (!TextUtils.isEmpty(excluded)) {
            excludedIDs = new ArrayList<>();
            excludedIDs.addAll(Arrays.asList(excluded.split(",")));
        }

        // Both selection lists are always created, unlike excludedIDs, so the size checks and
        // loops never see null. Only user IDs can be preselected through the intent; org
        // selections start empty.
        selectedUserIDs = new ArrayList<>();
        selectedOrgIDs = new ArrayList<>();
        String selectedIds = getIntent().getStringExtra("selectedUserIDs");
        if (!TextUtils.isEmpty(selectedIds)) {
            selectedUserIDs.addAll(Arrays.asList(selectedIds.split(",")));
        }

        initTitleView(findViewById(R.id.view_contact_list_title));
        intentContactID = getIntent().getStringExtra("contactID");
        intentContactType = getIntent().getIntExtra("contactType", 2);

        // Registered here and unregistered in onDestroy, so each call to onCreate must be matched
        // by one call to onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bellelin.imm.onUserStatusChanged");
        registerReceiver(baseReceiver, intentFilter);

        layout.setBackgroundColor(Color.WHITE);
    }

    /**
     * Fills the adapter with the children of the given node. The list is shown unless the node is
     * one of the two grouping types and has no children; in that case only the empty-state image
     * and text become visible and the adapter is left empty.
     */
    protected void initData(String contactID, int contactType) {
        presenter = new BAContactListPresenter(this);
        adapter = new BAContactsAdapter(this, this);
        List<BAContact> contactList = presenter.getChildContacts(contactID, contactType);
        // 类型为5或6且没有数据时显示空页面
        if (null != contactList && contactList.size() >= 1 || (BAContact.ITEM_GROUPING_GROUP != contactType && BAContact.ITEM_GROUPING_DISCUSS != contactType)) {
            // 只有一个类型为8的子项时，直接显示其下级数据
            if (contactType == BAContact.ITEM_COMPANY && contactList.size() == 1 && contactList.get(0).getItemType() == BAContact.ITEM_ORG) {
                // A company whose only child is an org skips one level: that org's children are
                // loaded instead, the back button is shown, and the breadcrumb is scrolled to its
                // right end.
                contactList = presenter.getChildContacts(contactList.get(0).getID(), contactList.get(0).getItemType());
                adapter.setContactList(contactList);
                titleLeftFun.setVisibility(View.VISIBLE);
                scrollToRight();
            } else if (contactType == BAContact.ITEM_ORG) {
                // For an org node the list fetched above is replaced by the one BAContactHelper
                // builds from the org ID.
                contactList = BAContactHelper.getChildOrgContactListByOrgID(this, contactID);
                adapter.setContactList(contactList);
            } else {
                adapter.setContactList(contactList);
            }
            ivContactNull.setVisibility(View.GONE);
            tvContactNull.setVisibility(View.GONE);
        } else {
            // Reached only for the two grouping types when the list is null or empty.
            ivContactNull.setVisibility(View.VISIBLE);
            tvContactNull.setVisibility(View.VISIBLE);
        }
    }

    protected void initUI(String contactID, int contactType) {

        // In mode 2 this listener does not stay. initSelectBottom runs last and turns the title
        // button into select-all, so in that mode the bottom bar's tv_select_ok is what confirms.
        if (selectMode == 2) {
            titleRightFun1.setVisibility(View.VISIBLE);
            updateTitleRightFun1();
            titleRightFun1.setOnClickListener(multiListener);
        } else if (3 == selectMode) {
            titleRightFun1.setVisibility(View.VISIBLE);
            updateTitleRightFun1();
            titleRightFun1.setOnClickListener(noticeListener);
        }


        swipeContactsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeContactsRecyclerView.setAdapter(adapter);
        tvRootNavigation.setBackgroundResource(R.drawable.im_recent_click);
        initSelectBottom();
    }

    /**
     * Refreshes the selection indicator. In mode 2 it writes the number of selected users followed
     * by "人" into the bottom counter, which is null until initSelectBottom has run. In mode 3 it
     * sets the title button text.
     */
    protected void updateTitleRightFun1() {
        if (selectMode == 2) {
            getString(R.string.im_text_ensure);
            if(mTvSelectNum != null) {
                mTvSelectNum.setText(selectedUserIDs.size()+"人");
            }

        } else if (selectMode == 3) {
            titleRightFun1.setText(R.string.im_text_ensure);
        }
    }

    /**
     * Builds the breadcrumb from the presenter's path to the intent's contact. Every element
     * except the last gets a normal clickable item, and the last gets the end style. For example,
     * a path of three contacts yields two normal items and then one end item.
     */
    protected void initNavigation() {
        if (isNavigationInited) {
            return;
        }

        navigation = presenter.initNavigation(intentContactID, intentContactType);
        navigateMap = new HashMap<>(10);
        if (navigation.size() > 0) {
            for (int i = 0; i < navigation.size() - 1; i++) {
                BAContact item = navigation.get(i);
                BANavigateView navigateItem = new BANavigateView(this);
                navigateItem.setContact(item);
                navigateItem.setNavigateItemClickListener(this);
                navigateMap.put(item, navigateItem);
                llNavigationContainer.addView(navigateItem);
            }
            // The last contact is already in navigation, so here addNavigationToLast only has to
            // create its view.
            addNavigationToLast(navigation.getLast());
        }
        isNavigationInited = true;
    }

    /**
     * Removes each breadcrumb view from the container and then empties both the list and the map,
     * leaving all three in step.
     */
    protected void clearNavigation() {
        for (BAContact item : navigation) {
            BANavigateView itemView = navigateMap.get(item);
            llNavigationContainer.removeView(itemView);
        }
        navigation.clear();
        navigateMap.clear();
    }

    /**
     * Creates an end-styled item and registers it in the map and the container, but does not
     * append the contact to navigation. A caller extending the path must add the contact to the
     * list itself, or removeLastNavigationItem and the restyling helpers will not see it.
     */
    protected void addNavigationToLast(BAContact contact) {
        BANavigateView navigateItem = new BANavigateView(this);
        navigateItem.setContact(contact);
        navigateItem.setEnd(true);
        navigateItem.setNavigateItemClickListener(this);
        navigateMap.put(contact, navigateItem);
        llNavigationContainer.addView(navigateItem);
    }

    /**
     * Pops the last contact and drops its view from both the map and the container; does nothing
     * when the path is empty.
     */
    protected void removeLastNavigationItem() {
        if (navigation.isEmpty()) {
            return;
        }
        BAContact contact = navigation.removeLast();
        BANavigateView navigateItem = navigateMap.get(contact);
        navigateMap.remove(contact);
        llNavigationContainer.removeView(navigateItem);
    }

    /**
     * Clears the end style on the current last item; skipped when the path is empty, when the
     * contact has no view, or when it is already normal.
     */
    protected void setLastNavigationToNormal() {
        if (navigation.isEmpty()) {
            return;
        }
        BAContact last = navigation.getLast();
        BANavigateView lastItem = navigateMap.get(last);
        if (null != lastItem && lastItem.isEnd()) {
            lastItem.setEnd(false);
        }
    }

    /**
     * Sets the end style on the current last item, with the same skips as
     * setLastNavigationToNormal.
     */
    protected void setLastNavigationToEnd() {
        if (navigation.isEmpty()) {
            return;
        }
        BAContact last = navigation.getLast();
        BANavigateView lastItem = navigateMap.get(last);
        if (null != lastItem && !lastItem.isEnd()) {
            lastItem.setEnd(true);
        }
    }

    /**
     * Truncates the path so the clicked contact becomes the last item, then marks it as the end.
     * With 5 items and a click on index 1, i runs from 2 to 4, which pops three items and leaves
     * two. A contact not in the list gives indexOf -1, so the loop runs size times and empties the
     * path.
     */
    @Override
    public void onNavigateClick(BAContact contact) {
        int contactIndex = navigation.indexOf(contact);
        int size = navigation.size();
        for (int i = ++contactIndex; i < size; i++) {
            removeLastNavigationItem();
        }
        setLastNavigationToEnd();
    }

    /**
     * Scrolls the breadcrumb bar fully right so the deepest item is in view.
     */
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            hsvNavigationView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
        }
    };

    /**
     * Posts the scroll to the handler with a 50 ms delay rather than running it at once.
     */
    protected void scrollToRight() {
        handler.postDelayed(scrollRunnable, 50);
    }

    /**
     * Returns the selected user IDs as one string with a comma after each ID: [u1, u2] gives
     * "u1,u2,". With nothing selected it shows a toast and the screen stays open.
     */
    private final View.OnClickListener multiListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (selectedUserIDs.size() == 0) {
                Toast.makeText(BABaseContactListActivity.this, R.string.im_no_user_selected, Toast.LENGTH_SHORT)
                        .show();
                return;
            }

            Intent intent = new Intent();
            StringBuilder builder = new StringBuilder();
            for (String id : selectedUserIDs) {
                builder.append(id).append(",");
            }

            intent.putExtra("selectResult", builder.toString());
            setResult(RESULT_OK, intent);
            finish();

        }
    };

    // 选择通知人监听器
    private final View.OnClickListener noticeListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Proceeds if either list is non-empty. Each list is joined the same way into its own
            // extra, so an empty list yields an empty string.
            if (selectedUserIDs.size() == 0 && selectedOrgIDs.size() == 0) {
                Toast.makeText(BABaseContactListActivity.this, R.string.im_no_user_selected, Toast.LENGTH_SHORT)
                        .show();
                return;
            }

            Intent intent = new Intent();
            StringBuilder userIDbuilder = new StringBuilder();
            for (String id : selectedUserIDs) {
                userIDbuilder.append(id).append(",");
            }

            StringBuilder orgIDbuilder = new StringBuilder();
            for (String id : selectedOrgIDs) {
                orgIDbuilder.append(id).append(",");
            }

            intent.putExtra("selectResult", userIDbuilder.toString());
            intent.putExtra("selectOrgResult", orgIDbuilder.toString());
            setResult(RESULT_OK, intent);
            finish();

        }
    };

    @Override
    public int getSelectMode() {
        return selectMode;
    }

    @Override
    public boolean isInExcludedList(String userID) {
        // False whenever no excluded IDs were passed, because the list is then null.
        return excludedIDs != null && excludedIDs.contains(userID);
    }

    private BroadcastReceiver baseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("hhhhhh", "BABaseContactListActivity onReceive action: " + action);
            if ("com.bellelin.imm.onUserStatusChanged".equals(action)) {
                // Each broadcast cancels any pending refresh and schedules a new one 500 ms later,
                // so a burst of broadcasts leads to a single adapter refresh after the last one.
                handler.removeCallbacks(RefreshRunnable);
                handler.postDelayed(RefreshRunnable, 500);
            }
        }
    };
    private Runnable RefreshRunnable = new Runnable() {
        @Override
        public void run() {
            adapter.setData();
        }
    };

    @Override
    public boolean isUserSelected(String userID) {
        // Hands both the org and the user selection lists to BAContactHelper.
        return BAContactHelper.isUserSelect(context, userID, selectedOrgIDs, selectedUserIDs);
    }

    @Override
    public boolean isOrgSelected(String orgID) {
        return BAContactHelper.isOrgSelect(context, orgID, selectedOrgIDs);
    }

    @Override
    public int userSelectInOrg(String orgID) {
        return BAContactHelper.userSelectInOrg(this, orgID, selectedUserIDs);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(baseReceiver);
    }


    /**
     * Bottom counter. It is looked up in initSelectBottom and is null before that, which
     * updateTitleRightFun1 checks.
     */
    private TextView mTvSelectNum;

    private void initSelectBottom() {

        mTvSelectNum = findViewById(R.id.tv_select_num);

        // Only mode 2 shows the bottom bar. Its tv_select_ok uses the same confirm listener, and
        // the title button becomes select-all.
        if (selectMode == 2) {
            initRightFun();
            findViewById(R.id.rl_select_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_select_ok).setOnClickListener(multiListener);
        }

    }

    private void initRightFun() {
        titleRightFun1.setVisibility(View.VISIBLE);
        titleRightFun1.setOnClickListener(selectAllListener);
        titleRightFun1.setText("全选");
    }

    private final View.OnClickListener selectAllListener = v -> selectAll();

    /**
     * Adds each user item in the adapter's current list for which isUserSelected returns false,
     * skipping items of other types. It then refreshes the counter and redraws the list so the
     * check states update.
     */
    private void selectAll() {
        if (selectMode == 2) {

            List<BAContact> contactList = adapter.getContactList();
            for (BAContact baContact : contactList) {
                BADataHelper.getOrgsByUserID(context, baContact.getID());
                if (baContact.getItemType() == BAContact.ITEM_USER && !isUserSelected(baContact.getID())) {
                    selectedUserIDs.add(baContact.getID());
                }
            }

            updateTitleRightFun1();
            adapter.notifyDataSetChanged();

        }
    }
}
