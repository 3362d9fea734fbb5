/*
 * Contacts tab built on the lazy base: on the first visible load it creates the presenter, title,
 * search bar, receiver and list adapter, then loads the root contact data on a pooled thread. The
 * adapter update is posted back through handler. Broadcasts about users, friends, groups and the
 * organization schedule a list refresh or a full reload 500 ms later, replacing a pending one in
 * most cases. Tapping a row opens a screen chosen by the row's item type. The selection checker
 * methods always return fixed values.
 */
package com.bellelin.imm.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.utilites.BAThreadPool;
import com.bellelin.imm.R;
import com.bellelin.imm.base.adapter.OnItemClickListener;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.data.BAContact;
import com.bellelin.imm.interfaces.BISelectModeChecker;
import com.bellelin.imm.ui.adapter.BAContactsAdapter;
import com.bellelin.imm.ui.presenter.BARootContactPresenter;
import com.bellelin.imm.ui.search.SearchFromContactActivity;
import com.bellelin.imm.ui.view.BAContactDiscussListActivity;
import com.bellelin.imm.ui.view.BAContactFriendListActivity;
import com.bellelin.imm.ui.view.BAContactGroupListActivity;
import com.bellelin.imm.ui.view.BAContactOrgListActivity;
import com.bellelin.imm.ui.view.BAUserDetailActivity;

public class BAContactsFragment extends BABaseLazyFragment implements BISelectModeChecker {
    @BindView(R.id.swipe_contacts_recyclerView)
    RecyclerView contactsRecyclerView;
    @BindView(R.id.contact_list_layout)
    LinearLayout layout;

    private BARootContactPresenter presenter;
    private BAContactsAdapter adapter;
    private String selfID;

    /**
     * User status changes only refresh the adapter, removing any pending refresh first so a burst
     * collapses into one run. Adding a friend to a grouping posts a reload without removing a
     * pending one, so two such broadcasts cause two reloads. Every other registered action
     * replaces the pending reload.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if ("com.bellelin.imm.onUserStatusChanged".equals(intent.getAction())) {
                handler.removeCallbacks(RefreshRunnable);
                handler.postDelayed(RefreshRunnable, 500);
            } else if (intent.getAction().equals("com.bellelin.imm.OnAddFriendToGroupingOK")) {
                handler.postDelayed(initDataRun, 500);
            } else if (intent.getAction().equals("com.bellelin.imm.getEntireOrgDone")) {
                handler.removeCallbacks(initDataRun);
                handler.postDelayed(initDataRun, 500);
            } else {
                handler.removeCallbacks(initDataRun);
                handler.postDelayed(initDataRun, 500);
            }
        }
    };

    /**
     * Refreshes the adapter's current rows without reloading the root data.
     */
    private Runnable RefreshRunnable = new Runnable() {
        @Override
        public void run() {
            adapter.setData();
        }
    };

    private Runnable initDataRun = new Runnable() {
        @Override
        public void run() {
            asyncInitData();
        }
    };

    /**
     * Built without a Looper argument, so it uses the looper of the thread that constructs the
     * fragment and posted runnables run there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Rebuilds the root data unless the SDK reports the organization is still updating; in that
     * case the presenter's earlier result is used. The adapter update is always posted to handler.
     * When reached through the receiver this whole method already runs on handler's thread, while
     * the first load runs it on the thread pool.
     */
    private void asyncInitData() {
        if (!BAIM.getInstance().isUpdatingOrg()) {
            presenter.initRootData();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A null list leaves the adapter unchanged.
                if (null != presenter.getRootContacts()) {
                    adapter.setContactList((presenter.getRootContacts()));
                }
            }
        });
    }

    /**
     * Runs once per view, so a recreated view gets a new presenter and adapter, while
     * registerReceiver skips a second registration.
     */
    @Override
    protected void loadData() {
        presenter = new BARootContactPresenter(getContext());
        layout.setBackgroundColor(Color.WHITE);
        initTitleView(view.findViewById(R.id.view_contacts_title));
        searchView = view.findViewById(R.id.view_contacts_search_bar);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchFromContactActivity.class);
                startActivity(intent);
            }
        });
        registerReceiver();
        titleName.setText(R.string.im_navigation_contacts);
        selfID = BALoginInfos.getInstance().getUserID();
        contactsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BAContactsAdapter(getActivity(), this);
        contactsRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // The adapter's view type picks both the target screen and the extras sent; a type
                // mapped to no screen does nothing.
                int itemType = adapter.getItemViewType(position);
                BAContact user = adapter.getItem(position);
                Class<?> nextClass = getNextClassByType(itemType);
                if (null == nextClass)
                    return;
                Intent intent = new Intent(getActivity(), nextClass);
                switch (itemType) {
                    case BAContact.ITEM_COMPANY:
                    case BAContact.ITEM_SELF_DEPT:
                    case BAContact.ITEM_COOR:
                    case BAContact.ITEM_GROUPING_GROUP:
                    case BAContact.ITEM_GROUPING_DISCUSS:
                    case BAContact.ITEM_GROUPING_FRIEND:
                        // An own-department row without an ID opens nothing.
                        if (user.getItemType() == BAContact.ITEM_SELF_DEPT && TextUtils.isEmpty(user.getID())) {
                            return;
                        }
                        // Organization and grouping screens receive the ID and the row's type; the
                        // user detail screen receives only the ID.
                        intent.putExtra("contactID", user.getID());
                        intent.putExtra("contactType", user.getItemType());
                        startActivity(intent);
                        break;
                    case BAContact.ITEM_USER:
                        intent.putExtra("contactID", user.getID());
                        startActivity(intent);
                        break;
                }
            }

        });
        // The first root load runs on a pooled background thread rather than through handler.
        BAThreadPool.getInstance().addCachedThread(initDataRun);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.im_fragment_contacts;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // Item types: 2-4 organization, 5 group, 6 discussion, 7 friend, 13 user
    private Class<?> getNextClassByType(int contactType) {
        switch (contactType) {
            case BAContact.ITEM_GROUPING_GROUP:
                return BAContactGroupListActivity.class;
            case BAContact.ITEM_GROUPING_DISCUSS:
                return BAContactDiscussListActivity.class;
            case BAContact.ITEM_GROUPING_FRIEND:
                return BAContactFriendListActivity.class;
            case BAContact.ITEM_COMPANY:
            case BAContact.ITEM_SELF_DEPT:
            case BAContact.ITEM_COOR:
                return BAContactOrgListActivity.class;
            case BAContact.ITEM_USER:
                return BAUserDetailActivity.class;
            default:
                return null;
        }
    }

    /**
     * Keeps the receiver from being registered twice or unregistered while not registered.
     */
    private boolean isRegister = false;

    private void registerReceiver() {
        if (isRegister) return;

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bellelin.imm.OnAddFriendToGroupingOK");
        filter.addAction("com.bellelin.imm.getAllGroupsDone");
        filter.addAction("com.bellelin.imm.getEntireOrgDone");
        filter.addAction("com.bellelin.imm.getAllFriendDone");
        filter.addAction("com.bellelin.imm.onUserStatusChanged");

        filter.addAction("com.bellelin.imm.onDeleteGroup");
        filter.addAction("com.bellelin.imm.onExitGroup");
        filter.addAction("com.bellelin.imm.onExitedGroup");
        filter.addAction("com.bellelin.imm.onJoinGroup");
        filter.addAction("com.bellelin.imm.inviteFriendPIVR");
        filter.addAction("com.bellelin.imm.inviteFriendNIVR");
        filter.addAction("com.bellelin.imm.inviteFriendNREM");
        getActivity().registerReceiver(receiver, filter);
        isRegister = true;
    }

    private void unregisterReceiver() {
        if (!isRegister) return;
        getActivity().unregisterReceiver(receiver);
        isRegister = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering with the view lets the next loadData register again.
        unregisterReceiver();
    }

    /**
     * Fixed answers: mode 0, nothing excluded or selected, and zero users selected in any
     * organization.
     */
    @Override
    public int getSelectMode() {
        return 0;
    }

    @Override
    public boolean isInExcludedList(String userID) {
        return false;
    }

    @Override
    public boolean isOrgSelected(String orgID) {
        return false;
    }

    @Override
    public boolean isUserSelected(String userID) {
        return false;
    }

    @Override
    public int userSelectInOrg(String orgID) {
        return 0;
    }
}
