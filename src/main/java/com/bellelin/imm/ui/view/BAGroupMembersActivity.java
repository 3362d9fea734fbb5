/*
 * Shows a group's members and, depending on the integer "selectMode" extra, opens a member's
 * detail page, returns one or several picked member IDs, asks BAIM to transfer ownership or toggle
 * manager status, or toggles mute from a swipe menu. onCreate loads the group and its members,
 * managers, nicknames and mute states into collections shared with the adapter, sorts them, and
 * then builds the title, listeners and broadcast receiver. The adapter reads selection and
 * exclusion back through the BISelectModeChecker methods. Owner and manager requests wait for a
 * matching broadcast, search screens report back through onActivityResult, and picks go to the
 * caller as a "selectResult" extra.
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

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.imm.R;
import com.bellelin.imm.base.adapter.OnItemClickListener;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.interfaces.BISelectModeChecker;
import com.bellelin.imm.ui.adapter.BAGroupMemberAdapter;
import com.bellelin.imm.ui.search.SearchBackMultiFromGroupMembersActivity;
import com.bellelin.imm.ui.search.SearchGroupMemberActivity;
import com.bellelin.imm.util.AntiShakeUtils;
import com.bellelin.imm.util.BAToastUtils;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BAGroupMembersActivity extends BABaseActivity implements BISelectModeChecker {
    /**
     * Each MODE_ constant is both a selectMode value and a request code for the search screens;
     * the other modes (0, 1, 2, 4, 5) are compared as bare numbers below.
     */
    public static final int MODE_CHANGE_OWNER = 10001;             //转让群主
    public static final int MODE_SET_MANAGER = 10002;              //设置群管理员
    public static final int MODE_DELETE_MANAGER = 10003;           //撤销群管理员
    public static final int MODE_FUN_AT = 10004;                   //选择@的对象
    public static final int MODE_MUTE = 10005;                     //禁言
    @BindView(R.id.rv_group_member_list)
    SwipeRecyclerView rvMemberList;
    private Context mContext;
    private int selectMode;
    /**
     * IDs picked in modes 2, 4 and 5, seeded from the "selectedIDs" extra; the multi-pick search
     * result can replace this list object outright.
     */
    private List<String> selectedUsers;
    /**
     * IDs the adapter reports as excluded through isInExcludedList, seeded from "excludedIDs"; the
     * search click handler appends to this same list, so those additions also change what this
     * screen shows as excluded.
     */
    private List<String> excludedUsers;
    private BAGroup group;
    private List<BAUser> userList;
    /**
     * Manager IDs filled by loadGroupMembers and passed by reference to the adapter, so the
     * receiver's addAll/removeAll appear after notifyDataSetChanged.
     */
    private List<String> mgrList;
    private BAGroupMemberAdapter adapter;
    private String selfID;
    private Map<String, String> userNickMap = new HashMap<>();
    /**
     * User ID to "1" for muted members; the swipe handler tests only whether the key is present.
     */
    private Map<String, String> muteMap = new HashMap<>();

    /**
     * Pick limit enforced only in mode 4; defaults to 9 when "intentMaxSelect" is absent.
     */
    private int maxSelectCount;

    /**
     * Handles the outcomes of requests this screen sends to BAIM, plus mute changes; registered in
     * onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every action below only acts when "groupID" matches this
            // group. Broadcasts about other groups are ignored.
            if ("com.bellelin.imm.onChangeOwner".equals(intent.getAction())) {
                String gid = intent.getStringExtra("groupID");
                if (gid != null && gid.equals(group.getID())) {
                    // Ownership moved, so the waiting dialog shown when the request was sent is
                    // closed and the screen is left.
                    getWaitingDialog().dismiss();
                    finish();
                }
            } else if ("com.bellelin.imm.OnSetGroupManagerOK".equals(intent.getAction())) {
                String gid = intent.getStringExtra("groupID");
                ArrayList<String> userIdList = intent.getStringArrayListExtra("userIDList");
                boolean isSet = intent.getBooleanExtra("isManager", false);
                if (gid != null && gid.equals(group.getID())) {
                    getWaitingDialog().dismiss();
                    if (isSet) {
                        // Applies the reported change to the shared manager list, then re-sorts so
                        // those users move into or out of the block that follows the owner.
                        mgrList.addAll(userIdList);
                    } else {
                        mgrList.removeAll(userIdList);
                    }
                    sortUserList();
                    adapter.notifyDataSetChanged();
                }
            } else if ("com.bellelin.imm.onGroupMuteNotice".equals(intent.getAction())) {
                String muteGid = intent.getStringExtra("groupID");
                if (muteGid == null || !muteGid.equals(group.getID())) {
                    return;
                }
                String userId = intent.getStringExtra("childID");
                String mute = intent.getStringExtra("muteStatus");
                // "0" unmutes and "1" mutes; any other status leaves muteMap as it is but the list
                // is still redrawn.
                switch (mute) {
                    case "0":
                        muteMap.remove(userId);
                        break;
                    case "1":
                        muteMap.put(userId, "1");
                        break;
                    default:
                        break;
                }
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before initUI and setListeners, because both use the adapter, group
        // and lists it creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_group_members);
        ButterKnife.bind(this);
        initTitleView(findViewById(R.id.view_group_member_title));
        initData();
        initUI();
        setListeners();
        registerBC();
    }

    private void initData() {
        mContext = this;
        selectedUsers = new ArrayList<>();
        excludedUsers = new ArrayList<>();
        selfID = BALoginInfos.getInstance().getUserID();
        // A missing extra gives mode 0, which falls through to the item click handler's last
        // branch and opens the user detail page.
        selectMode = getIntent().getIntExtra("selectMode", 0);
        maxSelectCount = getIntent().getIntExtra("intentMaxSelect", 9);
        // Only one list is seeded: when "excludedIDs" is present, even as an empty string,
        // "selectedIDs" is not read. For example "a,b" gives ["a", "b"], and an empty string adds
        // nothing.
        if (getIntent().getStringExtra("excludedIDs") != null) {
            if (!getIntent().getStringExtra("excludedIDs").isEmpty()) {
                String[] rs = getIntent().getStringExtra("excludedIDs").split(",");
                excludedUsers.addAll(Arrays.asList(rs));
            }
        } else if (getIntent().getStringExtra("selectedIDs") != null) {
            if (!getIntent().getStringExtra("selectedIDs").isEmpty()) {
                String[] rs = getIntent().getStringExtra("selectedIDs").split(",");
                selectedUsers.addAll(Arrays.asList(rs));
            }
        }
        String gid = getIntent().getStringExtra("contactID");
        // group is looked up in the local database by "contactID" and its methods are called
        // directly throughout the screen.
        group = BADataHelper.getGroupByID(this, gid);
        if (selectMode == MODE_MUTE) {
            // The swipe menu exists only in mute mode; its callbacks read adapter when rows are
            // laid out, after it has been assigned below.
            initSwipeMenu();
        }
        adapter = new BAGroupMemberAdapter(this, this);
        adapter.setGroup(group);
        userList = new ArrayList<>();
        mgrList = new ArrayList<>();
        // Fills the four collections passed in; mgrList goes in as a raw ArrayList.
        BADataHelper.loadGroupMembers(this, gid, userList, (ArrayList) mgrList, userNickMap, muteMap);
        // The adapter receives these same objects, not copies made here, so later edits to them
        // show up after a notify call.
        adapter.setMgrList(mgrList);
        adapter.setUserList(userList);
        adapter.setExcludedUsers(excludedUsers);
        adapter.setUserNickMap(userNickMap);
        adapter.setMuteMap(muteMap);
        // Puts the owner and managers at the top before the first display.
        sortUserList();
    }

    private void initUI() {
        rvMemberList.setLayoutManager(new LinearLayoutManager(this));
        rvMemberList.setAdapter(adapter);

        // Group type 2 gets its own default title; the mode checks right after overwrite it for
        // owner and manager modes.
        if (group.getType() == 2) {
            titleName.setText(R.string.im_all_member);
        } else {
            titleName.setText(R.string.im_all_group_member);
        }
        if (selectMode == MODE_CHANGE_OWNER) {
            titleName.setText(R.string.im_click_change_owner);
        } else if (selectMode == MODE_SET_MANAGER) {
            titleName.setText(R.string.im_click_set_manager);
        }
        // Modes 2, 4 and 5 are multi-select: the right button confirms and is visible only while
        // at least one user is picked.
        if (selectMode == 2 ||
                selectMode == 4 ||
                selectMode == 5) {
            titleRightFun1.setText(R.string.im_text_ensure);
            if (selectedUsers.size() > 0) {
                titleRightFun1.setVisibility(View.VISIBLE);
            } else {
                titleRightFun1.setVisibility(View.INVISIBLE);
            }
        } else if (selectMode == MODE_FUN_AT) {
            // In @ mode the "@ all" button is shown only to the owner or a manager; for others its
            // visibility is left as the layout sets it.
            if (group.getOwnerID().equals(selfID) || (mgrList != null && mgrList.contains(selfID))) {
                titleRightFun1.setText(R.string.im_attach_all);
                titleRightFun1.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initSwipeMenu() {
        SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
                // The menu depends on the adapter's view type for the row: type 1 gets the mute
                // label, type 0 the unmute label, and any other type gets no swipe menu.
                int type = adapter.getItemViewType(position);
                switch (type) {
                    case 1:
                        createMenu(rightMenu, R.string.im_chatMute, R.dimen.recent_swipe_menu_normal_width,
                                R.color.colorSwipeMenuDelete);
                        break;
                    case 0:
                        createMenu(rightMenu, R.string.im_chatUnmute, R.dimen.recent_swipe_menu_normal_width,
                                R.color.colorSwipeMenuDelete);
                        break;
                    default:
                        break;
                }
            }

            private void createMenu(SwipeMenu menu, int titleId, int width, int color) {
                SwipeMenuItem updateHeadItem = new SwipeMenuItem(BAGroupMembersActivity.this);
                updateHeadItem.setBackground(new ColorDrawable(getResources().getColor(color)));
                // Width comes from a dimension resource in pixels and the background from a colour
                // resource.
                updateHeadItem.setWidth((int) getResources().getDimension(width));
                // MATCH_PARENT 自适应高度，保持和Item一样高
                updateHeadItem.setHeight(-1);
                updateHeadItem.setText(titleId);
                updateHeadItem.setTextSize(16);
                updateHeadItem.setTextColor(Color.WHITE);
                menu.addMenuItem(updateHeadItem); // 添加一个按钮到右侧菜单。
            }
        };
        rvMemberList.setSwipeMenuCreator(menuCreator);
        rvMemberList.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                // Sends unmute (0) if the user is in muteMap and mute (1) otherwise, then flips
                // the local state at once so the row updates without waiting for the mute
                // broadcast.
                menuBridge.closeMenu();
                BAUser user = adapter.getItem(position);
                if (muteMap.containsKey(user.getID())) {
                    BAIM.getInstance().muteGroupUser(BALoginInfos.getInstance().getUserID(),
                            BALoginInfos.getInstance().getSsid(), group.getID(),
                            group.getName(), user.getID(), 0);
                } else {
                    BAIM.getInstance().muteGroupUser(BALoginInfos.getInstance().getUserID(),
                            BALoginInfos.getInstance().getSsid(), group.getID(),
                            group.getName(), user.getID(), 1);
                }
                // Must follow the request: the flag sent above is chosen from the map's state
                // before this flip.
                if (muteMap.containsKey(adapter.getItem(position).getID())) {
                    muteMap.remove(adapter.getItem(position).getID());
                } else {
                    muteMap.put(adapter.getItem(position).getID(), "1");
                }
                adapter.setMuteMap(muteMap);
                adapter.notifyItemChanged(position);
            }
        });
    }

    private void setListeners() {
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped row's action depends only on selectMode.
                final BAUser user = adapter.getItem(position);
                if (selectMode == 2) {
                    // For groups whose type is not 2, the owner cannot be picked, and managers
                    // cannot be picked unless the logged-in user is the owner.
                    if (group != null && group.getType() != 2) {
                        if (user.getID().equals(group.getOwnerID())) {
                            return;
                        }
                        if (!BAIM.getInstance().getLoginInfo().getUserID().equals(group.getOwnerID()) && mgrList.contains(user.getID())) {
                            return;
                        }
                    }
                    if (isUserSelected(user.getID())) {
                        selectedUsers.remove(user.getID());
                    } else {
                        selectedUsers.add(user.getID());
                    }
                    // Whole list is redrawn because each row's checked state is read through
                    // isUserSelected.
                    adapter.notifyDataSetChanged();
                    if (selectedUsers.size() > 0) {
                        titleRightFun1.setVisibility(View.VISIBLE);
                    } else {
                        titleRightFun1.setVisibility(View.INVISIBLE);
                    }
                } else if (selectMode == 1) {
                    Intent data = new Intent();
                    data.putExtra("selectResult", user.getID());
                    setResult(RESULT_OK, data);
                    finish();
                } else if (selectMode == MODE_CHANGE_OWNER) {
                    // Ownership cannot go to oneself; otherwise the request is sent and the dialog
                    // stays up until the onChangeOwner broadcast finishes the screen.
                    if (selfID.equals(user.getID())) {
                        // 不能转让给自己
                        BAToastUtils.showShortToast(R.string.im_group_owner_forbid_change_to_self);
                        return;
                    }
                    BAIM.getInstance().changeOwner(group.getID(), user.getID());
                    getWaitingDialog().show();
                } else if (selectMode == MODE_SET_MANAGER) {
                    if (user.getID().equals(group.getOwnerID())) {
                        //群主不能成为管理员
                        BAToastUtils.showShortToast(R.string.im_set_manager_error);
                        return;
                    }
                    List<String> userIDList = new ArrayList<>();
                    userIDList.add(user.getID());
                    // Toggle: a current manager is sent false (remove), anyone else true (set).
                    // mgrList itself changes only when OnSetGroupManagerOK arrives.
                    boolean setMgrOrNot = !(mgrList != null && mgrList.contains(user.getID()));
                    BAIM.getInstance().setGroupManager(group.getID(), userIDList, setMgrOrNot);
                    getWaitingDialog().show();
                } else if (selectMode == MODE_FUN_AT) {
                    Intent data = new Intent();
                    data.putExtra("selectResult", user.getID());
                    setResult(RESULT_OK, data);
                    finish();
                } else if (selectMode == 4) {
                    // Own row and excluded rows are ignored; an excluded row is also made
                    // unclickable.
                    if (group == null) {
                        return;
                    } else if (user.getID().equals(selfID)) {
                        return;
                    }
                    for (int i = 0; i < excludedUsers.size(); i++) {
                        if (excludedUsers.get(i).equals(user.getID())) {
                            view.setClickable(false);
                            return;
                        }
                    }
                    if (isUserSelected(user.getID())) {
                        selectedUsers.remove(user.getID());
                    } else if (selectedUsers.size() < maxSelectCount) {
                        selectedUsers.add(user.getID());
                    } else {
                        BAToastUtils.showShortToast(R.string.im_group_voice_only_nine);
                    }
                    adapter.notifyDataSetChanged();
                    if (selectedUsers.size() > 0) {
                        titleRightFun1.setVisibility(View.VISIBLE);
                    } else {
                        titleRightFun1.setVisibility(View.INVISIBLE);
                    }
                } else if (selectMode == 5) {
                    // Same as mode 4 but with no pick limit.
                    if (group == null) {
                        return;
                    } else if (user.getID().equals(selfID)) {
                        return;
                    }
                    for (int i = 0; i < excludedUsers.size(); i++) {
                        if (excludedUsers.get(i).equals(user.getID())) {
                            view.setClickable(false);
                            return;
                        }
                    }
                    if (isUserSelected(user.getID())) {
                        selectedUsers.remove(user.getID());
                    } else {
                        selectedUsers.add(user.getID());
                    }
                    adapter.notifyDataSetChanged();
                    if (selectedUsers.size() > 0) {
                        titleRightFun1.setVisibility(View.VISIBLE);
                    } else {
                        titleRightFun1.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // Default mode opens the member's detail page; tapping one's own row only
                    // shows a toast.
                    if (selfID.equals(user.getID())) {
                        BAToastUtils.showShortToast(R.string.im_can_not_chat_to_self);
                        return;
                    }
                    Intent intent = new Intent(mContext, BAUserDetailActivity.class);
                    intent.putExtra("contactID", user.getID());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });
        searchView = findViewById(R.id.rl_search_view);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // intent goes to the multi-pick search used by modes 2, 4 and 5; intentReplace
                // goes to the single-pick search used by the other modes.
                Intent intent = new Intent(BAGroupMembersActivity.this, SearchBackMultiFromGroupMembersActivity.class);
                intent.putExtra("SEARCH_ID", group.getID());
                Intent intentReplace = new Intent(BAGroupMembersActivity.this, SearchGroupMemberActivity.class);
                intentReplace.putExtra("SEARCH_ID", group.getID());
                if (selectMode == 0) {
                    startActivity(intentReplace);
                } else if (selectMode == MODE_CHANGE_OWNER) {
                    // The owner is excluded from the search's candidates; onActivityResult still
                    // rejects picking oneself.
                    intentReplace.putExtra("NEED_BACK", true);
                    excludedUsers.add(group.getOwnerID());
                    intentReplace.putStringArrayListExtra("EXCLUDE_USER_ID_LIST", (ArrayList<String>) excludedUsers);
                    startActivityForResult(intentReplace, MODE_CHANGE_OWNER);
                } else if (selectMode == MODE_FUN_AT) {
                    intentReplace.putExtra("NEED_BACK", true);
                    startActivityForResult(intentReplace, MODE_FUN_AT);
                } else if (selectMode == MODE_SET_MANAGER) {
                    intentReplace.putExtra("NEED_BACK", true);
                    // Existing managers and the owner are excluded; the contains check keeps the
                    // owner from being added twice per click.
                    excludedUsers.addAll(mgrList);
                    if (!excludedUsers.contains(group.getOwnerID())) {
                        excludedUsers.add(group.getOwnerID());
                    }
                    intentReplace.putStringArrayListExtra("EXCLUDE_USER_ID_LIST", (ArrayList<String>) excludedUsers);
                    startActivityForResult(intentReplace, MODE_SET_MANAGER);
                } else if (selectMode == 2) {
                    // The owner is always excluded here, and all managers too when the current
                    // user is a manager.
                    excludedUsers.add(group.getOwnerID());
                    if (mgrList.contains(selfID)) {
                        excludedUsers.addAll(mgrList);
                    }
                    intent.putStringArrayListExtra("EXCLUDE_USER_ID_LIST", (ArrayList<String>) excludedUsers);
                    intent.putStringArrayListExtra("SELECT_USER_ID_LIST", (ArrayList<String>) selectedUsers);
                    // Multi-pick searches use MODE_DELETE_MANAGER as request code so
                    // onActivityResult reads the returned ID list.
                    startActivityForResult(intent, MODE_DELETE_MANAGER);
                } else if (selectMode == 4 || selectMode == 5) {
                    excludedUsers.add(selfID);
                    intent.putStringArrayListExtra("EXCLUDE_USER_ID_LIST", (ArrayList<String>) excludedUsers);
                    intent.putStringArrayListExtra("SELECT_USER_ID_LIST", (ArrayList<String>) selectedUsers);
                    startActivityForResult(intent, MODE_DELETE_MANAGER);
                }
            }
        });
        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when AntiShakeUtils reports the tap as invalid.
                if (AntiShakeUtils.isInvalidClick(v)) return;
                if (selectMode == MODE_FUN_AT) {
                    Intent data = new Intent();
                    // The "@ all" choice is returned as a fixed ID string instead of a member ID.
                    data.putExtra("selectResult", "00000000");
                    setResult(RESULT_OK, data);
                    finish();
                } else if (selectMode == 2 ||
                        selectMode == 4 ||
                        selectMode == 5) {
                    // Joins picks with commas, e.g. ["a", "b", "c"] gives "a,b,c", the same format
                    // "selectedIDs" is parsed from.
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < selectedUsers.size(); i++) {
                        if (i == 0) {
                            stringBuilder.append(selectedUsers.get(i));
                        } else {
                            stringBuilder.append(",");
                            stringBuilder.append(selectedUsers.get(i));
                        }
                    }
                    Intent data = new Intent();
                    data.putExtra("selectResult", stringBuilder.toString());
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed searches change nothing; single-pick results arrive as "RESULT_ID"
        // and get the same checks as a tap.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case MODE_CHANGE_OWNER:
                String oId = data.getStringExtra("RESULT_ID");
                if (BALoginInfos.getInstance().getUserID().equals(oId)) {
                    // 不能转让给自己
                    BAToastUtils.showShortToast(R.string.im_group_owner_forbid_change_to_self);
                    return;
                }
                // As with a tap, the dialog waits for the onChangeOwner broadcast.
                BAIM.getInstance().changeOwner(group.getID(), oId);
                getWaitingDialog().show();
                break;
            case MODE_SET_MANAGER:
                String mId = data.getStringExtra("RESULT_ID");
                if (mId.equals(group.getOwnerID())) {
                    //群主不能成为管理员
                    BAToastUtils.showShortToast(R.string.im_set_manager_error);
                    return;
                }
                List<String> userIDList = new ArrayList<>();
                userIDList.add(mId);
                // Same toggle rule as a tapped row: a current manager is sent false, anyone else
                // true.
                boolean setMgrOrNot = !(mgrList != null && mgrList.contains(mId));
                BAIM.getInstance().setGroupManager(group.getID(), userIDList, setMgrOrNot);
                getWaitingDialog().show();
                break;
            case MODE_FUN_AT:
                String gId = data.getStringExtra("RESULT_ID");
                Intent intent = new Intent();
                intent.putExtra("selectResult", gId);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case MODE_DELETE_MANAGER:
                // The returned list replaces the selection unless it is empty, in which case the
                // current picks are kept.
                ArrayList<String> selectedUsersReplace = data.getStringArrayListExtra("SELECT_USER_ID_LIST_BACK");
                if (selectedUsersReplace.size() != 0) {
                    selectedUsers = selectedUsersReplace;
                }
                adapter.notifyDataSetChanged();
                // Button visibility is recalculated from the selection that remains.
                if (selectedUsers.size() > 0) {
                    titleRightFun1.setVisibility(View.VISIBLE);
                } else {
                    titleRightFun1.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                break;
        }
    }

    private void registerBC() {
        // These three actions match the receiver's branches.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bellelin.imm.onChangeOwner");
        filter.addAction("com.bellelin.imm.OnSetGroupManagerOK");
        filter.addAction("com.bellelin.imm.onGroupMuteNotice");
        registerReceiver(receiver, filter);
    }

    private void unRegisterBC() {
        unregisterReceiver(receiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerBC in onCreate.
        unRegisterBC();
    }

    @Override
    public int getSelectMode() {
        // The adapter reads this to decide how rows are drawn.
        return selectMode;
    }

    @Override
    public boolean isUserSelected(String userID) {
        return selectedUsers.contains(userID);
    }

    @Override
    public boolean isInExcludedList(String userID) {
        // Reflects the seed list plus anything the search click handler has appended.
        return excludedUsers.contains(userID);
    }

    @Override
    public boolean isOrgSelected(String orgID) {
        // Returns false for every org ID; this screen lists only users.
        return false;
    }

    @Override
    public int userSelectInOrg(String orgID) {
        // Returns 0 for every org ID.
        return 0;
    }

    /**
     * Orders owner first, then managers, then everyone else, each block by string order of ID.
     * Example: owner "u9", managers "u5" and "u2", others "u7" and "u1" give u9, u2, u5, u1, u7.
     * An empty list or a missing group leaves the order unchanged.
     */
    private void sortUserList() {
        if (userList == null || userList.size() == 0 || group == null) {
            return;
        }
        Collections.sort(userList, new Comparator<BAUser>() {
            @Override
            public int compare(BAUser user1, BAUser user2) {
                String id1 = user1.getID();
                String id2 = user2.getID();
                if (id1.equals(group.getOwnerID())) {
                    return -1;
                }else if (id2.equals(group.getOwnerID())) {
                    return 1;
                }else if (mgrList == null) {
                    return id1.compareTo(id2);
                }else if (mgrList.contains(id1)) {
                    return mgrList.contains(id2) ? id1.compareTo(id2) : -1;
                }else if (mgrList.contains(id2)) {
                    return 1;
                }
                return id1.compareTo(id2);
            }
        });
    }
}
