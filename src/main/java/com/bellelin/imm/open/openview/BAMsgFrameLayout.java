/*
 * Shows the chat client's recent-conversations list inside an activity-hosted layout and keeps it
 * current from broadcasts. Data comes from BARecentPresenter through refreshList. refreshList
 * throttles calls, reloads and orders up to 20 recents on the view's Handler, then sends a
 * message. Handling that message swaps the list into BARecentAdapter, toggles the empty view,
 * requests an unread-badge broadcast and registers the main receiver on first use. That receiver
 * and a second one for group creation turn broadcasts into list refreshes, revoke handling and
 * PC-online state. registerLifecycle ties a host Lifecycle's resume, stop and destroy events to
 * refreshing and receiver registration.
 */
package com.bellelin.imm.open.openview;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.config.BASDKConfig;
import com.bellelin.basdk.data.BAApp;
import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.data.BADraft;
import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.data.BARecent;
import com.bellelin.basdk.data.BARevokeMsg;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.imm.R;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.open.IIMFun;
import com.bellelin.imm.open.Utils;
import com.bellelin.imm.open.openview.subscriptions.BASubscriptionsActivity;
import com.bellelin.imm.service.BAMessageService;
import com.bellelin.imm.service.BANotificationService;
import com.bellelin.imm.ui.adapter.BARecentAdapter;
import com.bellelin.imm.ui.presenter.BARecentPresenter;
import com.bellelin.imm.ui.search.SearchFromRecentActivity;
import com.bellelin.imm.ui.view.BAChatToDiscussActivity;
import com.bellelin.imm.ui.view.BAChatToGroupActivity;
import com.bellelin.imm.ui.view.BAChatToPersonActivity;
import com.bellelin.imm.ui.view.BAContactDiscussListActivity;
import com.bellelin.imm.ui.view.BAContactGroupListActivity;
import com.bellelin.imm.ui.view.BAContactOrgListActivity;
import com.bellelin.imm.ui.view.BAFriendInviteActivity;
import com.bellelin.imm.ui.view.BAMassMsgListActivity;
import com.bellelin.imm.ui.view.BAMeetingListActivity;
import com.bellelin.imm.ui.view.BAOfficialActivity;
import com.bellelin.imm.ui.view.BAScanCodeZxingActivity;
import com.bellelin.imm.ui.view.BAWebActivity;
import com.bellelin.imm.ui.view.PcOfflineSettingActivity;
import com.bellelin.imm.ui.widget.BAWaitingDialog;
import com.bellelin.imm.util.AntiShakeUtils;
import com.bellelin.imm.util.BAToastUtils;
import com.bellelin.imm.util.BAUtil;
import com.bellelin.imm.util.PermissionUtil;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/**
 * Built only from an Activity. The constructor runs init, so views, adapter and listeners exist
 * once construction returns. Nothing is loaded until the first refreshList, which normally comes
 * from the ON_RESUME event wired by registerLifecycle.
 */
public class BAMsgFrameLayout extends BABaseMsgFrameLayout {

    /**
     * Values for loginState, each picking a different title suffix in updateTitleName; any other
     * value leaves the title text unchanged.
     */
    public static final int STATE_LOGINED = 0;
    public static final int STATE_UNLOGIN = 1;
    public static final int STATE_LOGINING = 2;
    public static final int STATE_MSG_GETTING = 3;
    /**
     * Request code for the group-creation selection; onActivityResult tests the same number as the
     * literal 100.
     */
    public static final int REQUEST_GROUP_CREATE = 100;
    /**
     * Request code passed with the camera permission check in the scan entry; the vibrate check
     * before it uses 1100.
     */
    private static final int CODE_CAMERA = 1000;
    /**
     * Static, so the PC-online and offline-push state set by the OnlineChange and
     * offlinePushChange broadcasts is shared by every instance and outlives any one layout.
     */
    public static boolean isPcOnline = false;
    public static boolean isOfflinePush = false;
    private SwipeRecyclerView swipeRecyclerView;
    private BARecentAdapter adapter;
    private BARecentPresenter presenter;
    /**
     * The list last loaded by refreshList or taken from the adapter by the receiver; each refresh
     * replaces it wholesale instead of merging.
     */
    private List<BARecent> recentList;
    private RelativeLayout relativeLayout;
    private int loginState;
    private BAWaitingDialog waitingDialog;
    /**
     * ID of the group most recently reported as created; OnFetchGroupInfo broadcasts for any other
     * ID are ignored.
     */
    private String groupID;
    private TextView pcOfflineSetting;
    /**
     * Created without a Looper argument, so it binds to the thread that constructs the view.
     * Posted runnables and handled messages both run there, and refreshList and updateUnreadPoint
     * use it for their delayed work.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only the code that refreshList sends triggers the UI swap; every handled message
            // still reaches registerBC below.
            if (msg.what == 4660) {
                // An empty load shows the placeholder layout instead of the list.
                if (recentList.size() == 0) {
                    relativeLayout.setVisibility(View.VISIBLE);
                    swipeRecyclerView.setVisibility(View.GONE);
                } else {
                    relativeLayout.setVisibility(View.GONE);
                    swipeRecyclerView.setVisibility(View.VISIBLE);
                }
                adapter.setRecentList(recentList);
                adapter.notifyDataSetChanged();
                updateUnreadPoint();
            }
            // The main receiver is registered here, after the first handled message, rather than
            // in init. Only refreshList sends messages, so its broadcasts are not received until
            // the first refresh finishes. The isRegistered guard turns later calls into no-ops.
            registerBC();
        }
    };
    /**
     * Handles the actions added in registerBC. Most actions have no branch of their own and only
     * fall through to the refresh and badge update at the end.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.bellelin.imm.OnRevokeNotice".equals(intent.getAction())) {
                revokeMsg(intent);
            } else if ("com.bellelin.imm.inviteFriendNIVR".equals(intent.getAction())) {
                // A friend-invite notice with replyStatus 0 ensures a person (type 1) recent
                // exists for that user, dated now, so the refresh below can show it.
                String id = intent.getStringExtra("userId");
                int replyStatus = intent.getIntExtra("replyStatus", 0);
                if (replyStatus == 0) {
                    BARecent nofR = BADataHelper.getRecentByID(context, id, 1);
                    if (nofR == null) {
                        BARecent recent = new BARecent();
                        recent.setId(id);
                        recent.setType(1);
                        long date = System.currentTimeMillis();
                        recent.setDate(date);
                        BADataHelper.updateRecent(context, recent);
                    }
                }
            } else if ("com.bellelin.imm.msgReceived".equals(intent.getAction()) || "com.bellelin.imm.GMsgReceived".equals(intent.getAction())) {
                // A new message updates the name and date of every entry whose ID matches,
                // ignoring case. When none matches, the received item is inserted at the top. The
                // refresh that follows later reloads from the presenter.
                BARecent receivedMsgItem = intent.getParcelableExtra("recent");
                recentList = adapter.getRecentList();

                boolean flag = false;
                for (BARecent recent : recentList) {
                    if (recent.getId().equalsIgnoreCase(receivedMsgItem.getId())) {
                        recent.setName(receivedMsgItem.getName());
                        recent.setDate(receivedMsgItem.getDate());
                        flag = true;
                    }
                }
                if (!flag) {
                    recentList.add(0, receivedMsgItem);
                }
            } else if ("com.bellelin.imm.OnlineChange".equals(intent.getAction())) {
                // PC state changes only touch the status text view and return early, skipping the
                // list refresh and badge update.
                isPcOnline = intent.getBooleanExtra("isPcOnline", false);
                isOfflinePush = intent.getBooleanExtra("isOfflinePush", false);
                if (isPcOnline) {
                    showPCOfflineSetting(isOfflinePush);
                } else {
                    hidePCOfflineSetting();
                }
                return;
            } else if ("com.bellelin.imm.offlinePushChange".equals(intent.getAction())) {
                // Keeps the last known isPcOnline and updates only the push flag.
                isOfflinePush = intent.getBooleanExtra("isOfflinePush", false);
                if (isPcOnline) {
                    showPCOfflineSetting(isOfflinePush);
                } else {
                    hidePCOfflineSetting();
                }
            }
            // Both calls throttle themselves, so a burst of broadcasts within 500 ms causes one
            // reload and one badge broadcast.
            refreshList();
            updateUnreadPoint();
        }
    };
    /**
     * Separate receiver for group creation. registCreateBC and unRegistCreateBC keep it registered
     * from resume to stop, so creation results are handled only in that window.
     */
    private BroadcastReceiver createGroupReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            goToNewDiscuss(intent);
        }
    };
    /**
     * Uptime of the last accepted updateUnreadPoint call; lastFreshTime below plays the same role
     * for refreshList, throttling each to one call per 500 ms.
     */
    private long lastUpdateTime = 0;
    /**
     * Guards against registering the main receiver twice, which would deliver each broadcast
     * twice.
     */
    private boolean isRegistered = false;
    private boolean isCreateBCRegistered = false;
    private long lastFreshTime = 0;

    public BAMsgFrameLayout(Activity activity) {
        super(activity, null, 0);
        init();
    }

    /**
     * Builds the right-swipe menu for each row. onActivityCreated calls it before setAdapter, the
     * order SwipeRecyclerView needs for its creator and menu listener.
     */
    private void initSwipeMenu() {
        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int position) {
                // View type 1 rows get an untop button and view type 2 rows a top button, each
                // followed by delete. Other view types get no swipe menu.
                int type = adapter.getItemViewType(position);
                switch (type) {
                    case 1:
                        createMenu(swipeRightMenu, R.string.im_text_untop, R.dimen.recent_swipe_menu_top_width, R.color.colorSwipeMenuTop);
                        createMenu(swipeRightMenu, R.string.im_text_delete, R.dimen.recent_swipe_menu_normal_width, R.color.colorSwipeMenuDelete);
                        break;
                    case 2:
                        createMenu(swipeRightMenu, R.string.im_text_top, R.dimen.recent_swipe_menu_normal_width, R.color.colorSwipeMenuTop);
                        createMenu(swipeRightMenu, R.string.im_text_delete, R.dimen.recent_swipe_menu_normal_width, R.color.colorSwipeMenuDelete);
                        break;
                }
            }

            // Adds one full-height button with white 16 sp text on a solid color from the color
            // resource, with a width from the dimension resource.
            private void createMenu(SwipeMenu swipeRightMenu, int id, int menu_width, int menu_color) {
                SwipeMenuItem item = new SwipeMenuItem(getActivity());
                Drawable drawable = new ColorDrawable(getResources().getColor(menu_color));
                item.setBackground(drawable);
                int width = (int) getActivity().getResources().getDimension(menu_width);
                item.setWidth(width);
                item.setText(id);
                item.setTextSize(16);
                item.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                item.setTextColor(Color.WHITE);
                swipeRightMenu.addMenuItem(item);
            }
        };
        swipeRecyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                // Menu position 0 is the top/untop button and 1 is delete, matching the order
                // createMenu adds them. The row's view type decides the direction: type 2 offers
                // top, so it sets the recent to top; any other type cancels it.
                menuBridge.closeMenu();
                BARecent recent = adapter.getItem(adapterPosition);
                if (menuBridge.getPosition() == 0) {
                    if (adapter.getItemViewType(adapterPosition) == 2) {
                        BADataHelper.setRecentToTop(getActivity(), recent);
                    } else {
                        BADataHelper.cancelRecentToTop(getActivity(), recent);
                    }
                } else if (menuBridge.getPosition() == 1) {
                    BADataHelper.deleteRecent(getActivity(), recent);
                }
                // The database changed, so the list is reloaded. This call is dropped if another
                // refresh was accepted within the last 500 ms.
                refreshList();
            }
        });
        swipeRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
    }

    /**
     * Public entry for the host to report login progress; the title is rewritten right away.
     */
    public void setLoginState(int loginState) {
        this.loginState = loginState;
        updateTitleName();

    }

    private void updateTitleName() {
        // Returns quietly if the title view has not been bound.
        if (titleName == null) {
            return;
        }
        // The title is the base text plus a state suffix, except when logged in, where the base
        // text stands alone.
        String temp = getString(R.string.im_text_recent_message);

        switch (this.loginState) {
            case STATE_LOGINING:
                String lstr = getString(R.string.im_recent_title_state_login_ing);
                titleName.setText(temp + lstr);
                break;
            case STATE_MSG_GETTING:
                String mstr = getString(R.string.im_recent_title_state_getting_msg);
                titleName.setText(temp + mstr);
                break;
            case STATE_LOGINED:
                titleName.setText(temp);
                break;
            case STATE_UNLOGIN:
                String nstr = getString(R.string.im_recent_title_state_not_login);
                titleName.setText(temp + nstr);
                break;
        }
    }

    /**
     * Throttled: a call within 500 ms of the last accepted one is dropped. Example: accepted at
     * uptime 1000, the broadcast fires at 1500; a call at 1300 is ignored; a call at 1600 is
     * accepted and fires at 2100.
     */
    private void updateUnreadPoint() {
        long currentTime = SystemClock.uptimeMillis();
        if (currentTime - lastUpdateTime < 500) {
            return;
        }
        lastUpdateTime = currentTime;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The runnable can run after the view has lost its activity, so it checks before
                // sending.
                if (getActivity() == null) {
                    return;
                }
                // This class only signals; receivers of this broadcast do the badge recount.
                Intent intent = new Intent("BroadFlagRefreshUnread");
                getActivity().sendBroadcast(intent);
            }
        };
        handler.postAtTime(runnable, currentTime + 500);
    }

    private void setListeners() {
        // Clicks dispatch on the recent's stored type, not the adapter view type. Types 1 and 7
        // open a person chat, 2 a group chat and 3 a discussion chat. Each passes the recent ID as
        // contactID, with CLEAR_TOP. Unknown types do nothing.
        adapter.setOnItemClickListener((v, position) -> {
            Intent intent;
            BARecent normalRecentItem = adapter.getItem(position);
            switch (normalRecentItem.getType()) {
                case 1:
                case 7:
                    intent = new Intent(getActivity(), BAChatToPersonActivity.class);
                    intent.putExtra("contactID", normalRecentItem.getId());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                case 2:
                    intent = new Intent(getActivity(), BAChatToGroupActivity.class);
                    intent.putExtra("contactID", normalRecentItem.getId());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                case 3:
                    intent = new Intent(getActivity(), BAChatToDiscussActivity.class);
                    intent.putExtra("contactID", normalRecentItem.getId());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                // For type 4 the name field holds XML that is parsed into a BAApp. Its notices are
                // marked read before the web page opens, and the redraw shows the cleared count.
                case 4:
                    BAApp app = BARecentAdapter.parseXml(normalRecentItem.getName());
                    BADataHelper.setAllNoticeRead(getContext(), app.getId());//点击消息置已读
                    adapter.notifyDataSetChanged();
                    toWebActivity(app);
                    break;
                case 5:
                    startActivity(new Intent(getContext(), BAMassMsgListActivity.class));
                    break;
                // Types 6 and 8 open the meeting list only when video is enabled and the server
                // type is not 1; otherwise a toast is shown. Type 8 passes isMeeting false to the
                // same activity.
                case 6:

                    if (BALoginInfos.getInstance().isVideoUse() && BALoginInfos.getInstance().getServerType() != 1) {
                        startActivity(new Intent(getContext(), BAMeetingListActivity.class));
                    } else {
                        BAToastUtils.showShortToast(R.string.im_meeting_unsupported);
                        return;
                    }
                    break;
                case 8:
                    if (BALoginInfos.getInstance().isVideoUse() && BALoginInfos.getInstance().getServerType() != 1) {
                        intent = new Intent(getContext(), BAMeetingListActivity.class);
                        intent.putExtra("isMeeting", false);
                        startActivity(intent);
                    } else {
                        BAToastUtils.showShortToast(R.string.im_meeting_unsupported);
                        return;
                    }
                    break;
                case 9:
                    startActivity(new Intent(getContext(), BAFriendInviteActivity.class));
                    break;
                // Type 10 parses the app as type 4 does and copies its ID into its code. After
                // marking notices read, it opens the official-account screen with that app.
                case 10:
                    BAApp mapp = BARecentAdapter.parseXml(normalRecentItem.getName());
                    mapp.setCode(mapp.getId());
                    BADataHelper.setAllNoticeRead(getContext(), mapp.getId());//点击消息置已读
                    adapter.notifyDataSetChanged();
                    Intent intent2 = new Intent(getActivity(), BAOfficialActivity.class);
                    intent2.putExtra("BAApp", mapp);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent2);
                    break;
                default:
                    break;
            }
        });
        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated quick taps are filtered, so only one popup opens.
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                showPopupWindow(v);
            }
        });
    }

    /**
     * Registers one receiver for all list-related actions. The handler calls it, so it first runs
     * after the first refresh message. This class also sends OnCreateGroupOKRecent and
     * onRevokeNoticeRefresh, so group creation and revokes come back here as refreshes.
     */
    private void registerBC() {
        if (isRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bellelin.imm.msgReceived");
        filter.addAction("com.bellelin.imm.GMsgReceived");
        filter.addAction("com.bellelin.imm.onMsgRead");
        filter.addAction("com.bellelin.imm.onGMsgRead");
        filter.addAction("com.bellelin.imm.fetchUserInfos");
        filter.addAction("com.bellelin.imm.getAllGroupsDone");
        filter.addAction("com.bellelin.imm.getEntireOrgDone");
        filter.addAction("com.bellelin.imm.getAllFriendDone");
        filter.addAction("com.bellelin.imm.OnRevokeNotice");
        filter.addAction("com.bellelin.imm.onRevokeNoticeRefresh");
        filter.addAction("com.bellelin.imm.onDeleteGroup");
        filter.addAction("com.bellelin.imm.onExitGroup");
        filter.addAction("com.bellelin.imm.onExitedGroup");
        filter.addAction("com.bellelin.imm.OnAVMeetingReceived");
        filter.addAction("com.bellelin.imm.OnLiveMeetingReceived");
        filter.addAction("com.bellelin.imm.inviteFriendNotice");
        filter.addAction("com.bellelin.imm.inviteFriendMD");
        filter.addAction("com.bellelin.imm.inviteFriendPIVR");
        filter.addAction("com.bellelin.imm.OnCreateGroupOKRecent");
        filter.addAction("com.bellelin.imm.inviteFriendNIVR");
        filter.addAction("com.bellelin.imm.OnlineChange");
        filter.addAction("com.bellelin.imm.offlinePushChange");
        getContext().registerReceiver(receiver, filter);
        isRegistered = true;
    }

    /**
     * Second half of the create flow started in onActivityResult. First the new ID is recorded as
     * a type 2 recent and announced; then, when its group info arrives, the chat opens.
     */
    private void goToNewDiscuss(Intent intent) {
        String action = intent.getAction();
        if ("com.bellelin.imm.OnCreateGroupOK".equals(action)) {
            groupID = intent.getStringExtra("groupingID");
            BARecent current = new BARecent();
            current.setId(groupID);
            current.setDate(System.currentTimeMillis());
            current.setType(2);
            // The recent is stored dated now so it sorts first. The OnCreateGroupOKRecent
            // broadcast is then turned into a refresh by the main receiver.
            BADataHelper.updateRecent(getActivity(), current);
            Intent i = new Intent("com.bellelin.imm.OnCreateGroupOKRecent");
            getActivity().sendBroadcast(i);
        } else if ("com.bellelin.imm.OnFetchGroupInfo".equals(action)) {
            String id = intent.getStringExtra("groupingID");
            // Only the group this layout just created is opened. Other fetches, or an empty ID,
            // are ignored and the waiting dialog stays up.
            if (TextUtils.isEmpty(id) || !id.equals(groupID)) {
                return;
            }
            // Closes the dialog shown in onActivityResult before opening the group chat.
            getWaitingDialog().dismiss();
            Intent intent1 = new Intent(getActivity(), BAChatToGroupActivity.class);
            intent1.putExtra("contactID", id);
            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent1);
        }
    }

    /**
     * Does nothing if registerBC never ran; isRegistered is left unchanged here.
     */
    private void unRegisterBC() {
        if (!isRegistered) {
            return;
        }
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * Builds a fresh popup on each open, so its listeners close over this popupWindow instance.
     * Each entry starts a screen or helper, then dismisses the popup.
     */
    private void showPopupWindow(View parent) {
        View pop = View.inflate(getContext(), R.layout.im_popup_menu_recent_add, null);
        LinearLayout discussion = pop.findViewById(R.id.lin_popup_recent_add_discuss);
        LinearLayout group = pop.findViewById(R.id.lin_popup_recent_add_group);
        LinearLayout myPc = pop.findViewById(R.id.lin_popup_recent_my_pc);
        LinearLayout popup_scan = pop.findViewById(R.id.lin_popup_scan);
        LinearLayout lin_add_friend = pop.findViewById(R.id.lin_add_friend);
        LinearLayout lin_add_meet = pop.findViewById(R.id.lin_add_meet);
        LinearLayout myDiscuss = pop.findViewById(R.id.lin_popup_recent_my_discuss);
        LinearLayout mlin_popup_recent_my_group = pop.findViewById(R.id.lin_popup_recent_my_group);
        LinearLayout myFenzu = pop.findViewById(R.id.lin_popup_recent_my_fenzu);
        LinearLayout popup_call_pc = pop.findViewById(R.id.lin_popup_call_person);
        LinearLayout popup_subs = pop.findViewById(R.id.lin_popup_subs);

        // The add-friend entry shows only when bit 0x400 of the client flag is set. The discussion
        // and group entries are hidden when bit 0x20 of the message access value is set. The other
        // entries keep their layout visibility.
        if ((BALoginInfos.getInstance().getClientFlag() & 0x00000400) != 0) {
            lin_add_friend.setVisibility(View.VISIBLE);
        } else {
            lin_add_friend.setVisibility(View.GONE);
        }
        if ((BALoginInfos.getInstance().getMsgAce() & 0x00000020) != 0) {
            discussion.setVisibility(View.GONE);
            group.setVisibility(View.GONE);
        }

        // Focusable popup sized to its content.
        PopupWindow popupWindow = new PopupWindow(pop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // Starts the contact picker in selectMode 2 with request code 1 on the activity. The
        // result reaches this layout only through its onActivityResult override, where it becomes
        // createDiscuss.
        discussion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BAContactOrgListActivity.class);
                intent.putExtra("selectMode", 2);
                getActivity().startActivityForResult(intent, 1);
                popupWindow.dismiss();
            }
        });
        group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IIMFun.Companion.gotoCreateGroupPro(getActivity());
                popupWindow.dismiss();
            }
        });
        myPc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a person chat whose contactID is the logged-in user's own ID.
                Intent intent = new Intent(getActivity(), BAChatToPersonActivity.class);

                intent.putExtra("contactID", BALoginInfos.getInstance().getUserID());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });

        popup_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Permissions are checked in sequence: vibrate first, then camera inside its
                // callback. The scanner opens only after both callbacks run. The popup is
                // dismissed at once, without waiting for the checks.
                PermissionUtil.checkPermission(getActivity(), Manifest.permission.VIBRATE, "震动", 1100, new PermissionUtil.Done() {
                    @Override
                    public void done() {
                        PermissionUtil.checkPermission(getActivity(), Manifest.permission.CAMERA, "照相机", CODE_CAMERA, new PermissionUtil.Done() {
                            @Override
                            public void done() {
                                Intent i = new Intent(getActivity(), BAScanCodeZxingActivity.class);
                                startActivity(i);
                            }
                        });
                    }
                });
                popupWindow.dismiss();
            }
        });
        lin_add_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BAFriendInviteActivity.class);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        lin_add_meet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IIMFun.Companion.gotoMeetingList(getActivity());
                popupWindow.dismiss();
            }
        });
        myDiscuss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BAContactDiscussListActivity.class);
                // The discussion list gets an empty contactID with contactType 6; the group list
                // below gets contactType 5.
                intent.putExtra("contactID", new String());
                intent.putExtra("contactType", 6);
                getActivity().startActivity(intent);
                popupWindow.dismiss();
            }
        });
        mlin_popup_recent_my_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BAContactGroupListActivity.class);
                intent.putExtra("contactID", new String());
                intent.putExtra("contactType", 5);
                getActivity().startActivity(intent);
                popupWindow.dismiss();
            }
        });
        myFenzu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IIMFun.Companion.gotoFriends(getActivity());
                popupWindow.dismiss();
            }
        });
        popup_call_pc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IIMFun.Companion.gotoCallPerson(getActivity());
                popupWindow.dismiss();
            }
        });
        popup_subs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BASubscriptionsActivity.class);
                getActivity().startActivity(intent);
                popupWindow.dismiss();
            }
        });
        // The interceptor returns false, so touches reach the popup's own views.
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // 这里如果返回true的话，touch事件将被拦截
                return false;
            }

        });
        // Restores full opacity on every dismissal, however the popup closes, undoing the 0.8 set
        // after showing.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //在dismiss中恢复透明度
                backgroundAlpha(1f);
            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(parent);
        // Dims the host window to 80% opacity while the popup is open.
        backgroundAlpha(0.8f);//0.0-1.0
    }

    /**
     * Sets the host window's alpha, in the range 0.0 to 1.0. FLAG_DIM_BEHIND is added on every
     * call and is not cleared when alpha returns to 1.
     */
    public void backgroundAlpha(float bgAlpha) {
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Creates one dialog lazily and reuses it, so the show calls in onActivityResult and
     * toWebActivity and the later dismiss calls act on the same instance.
     */
    @Override
    public BAWaitingDialog getWaitingDialog() {
        if (waitingDialog == null) {
            waitingDialog = new BAWaitingDialog(getActivity());
        }
        return waitingDialog;
    }

    /**
     * Registered on the activity, pairing with unRegistCreateBC. The flag keeps a second resume
     * from registering twice.
     */
    private void registCreateBC() {
        if (isCreateBCRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bellelin.imm.OnCreateGroupOK");
        filter.addAction("com.bellelin.imm.OnFetchGroupInfo");
        getActivity().registerReceiver(createGroupReceiver, filter);
        isCreateBCRegistered = true;
    }

    /**
     * Resets the flag so the next resume registers again.
     */
    private void unRegistCreateBC() {
        if (!isCreateBCRegistered) {
            return;
        }
        getActivity().unregisterReceiver(createGroupReceiver);
        isCreateBCRegistered = false;
    }

    /**
     * Synchronized so the throttle check and the update of lastFreshTime happen together. An
     * accepted call posts the reload to run 500 ms later on the handler's thread. Calls within 500
     * ms of the last accepted one are dropped, leaving the pending reload to pick up their change.
     */
    private synchronized void refreshList() {
        long currentTime = SystemClock.uptimeMillis();
        if (currentTime - lastFreshTime < 500) {
            return;
        }
        lastFreshTime = currentTime;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Reloads at most 20 recents and sorts them newest date first.
                recentList = presenter.loadRecentList(20);
                Collections.sort(recentList, new Comparator<BARecent>() {
                    @Override
                    public int compare(BARecent o1, BARecent o2) {
                        return Long.compare(o2.getDate(), o1.getDate());
                    }
                });

                List<String> requestList = new ArrayList<>();
                for (BARecent recent : recentList) {
                    // Each recent is flagged from its draft file. With a draft, it takes the
                    // draft's edit date and text. Without one, its draft edit date is reset to 0,
                    // so it never moves ahead of a drafted row in BubbleSort.
                    BADraft readDraft = BAUtil.readDraftFile(getContext(), recent.getId());
                    if (readDraft != null) {
                        recent.setHasDraft(1);
                        recent.setDraftEditDate(readDraft.getDraftEditDate());
                        recent.setDraftContent(readDraft.getDraftContent());
                    } else {
                        recent.setHasDraft(0);
                        recent.setDraftEditDate(0);
                    }
                    // Collects person (type 1) IDs for a single status fetch.
                    if (recent.getType() == 1)
                        requestList.add(recent.getId());
                }
                // Runs after the date sort, so drafted rows move ahead of undrafted ones while
                // ties keep date order.
                BubbleSort(recentList);

                BAIM.getInstance().fetchUserStatus(requestList);
                Message msg = new Message();
                // The code the handler checks before swapping the list into the adapter.
                msg.what = 4660;
                handler.sendMessage(msg);
            }
        };
        handler.postAtTime(runnable, currentTime + 500);
    }

    /**
     * Bubble passes swap a row with its right neighbour when the row has an older draft edit date
     * and a topDate of 0. A row with a topDate is never moved back by a later-drafted neighbour.
     * Lists of zero or one item skip the loop. Example with no top dates: A(draft 0), B(draft 50),
     * C(draft 0) becomes B, A, C, since A and C tie and keep their order.
     */
    private void BubbleSort(List<BARecent> recentList) {
        for (int i = 0; i < recentList.size() - 1; i++) {
            for (int j = 0; j < recentList.size() - i - 1; j++) {
                if ((recentList.get(j).getDraftEditDate() < recentList.get(j + 1).getDraftEditDate()) && (recentList.get(j).getTopDate() == 0)) {
                    BARecent temp = recentList.get(j);
                    recentList.set(j, recentList.get(j + 1));
                    recentList.set(j + 1, temp);
                }
            }
        }
    }

    /**
     * Applies a revoke notice. A stored message with bit 0x01000000 of its flag set is deleted
     * along with its attachment records. Otherwise the message stays and is marked revoked: status
     * 100, a withdrawn subject, and an attachment name recording who revoked it.
     */
    private void revokeMsg(Intent intent) {
        Bundle bundle = intent.getBundleExtra("com.bellelin.imm.RevokeMsgId");
        BARevokeMsg revokeMsg = bundle.getParcelable("revoke");
        BANormalMsg normalMsg = BADataHelper.getNormalMsgByID(getContext(), revokeMsg.getMsgId());
        if (normalMsg != null && (normalMsg.getFlag() & 0x01000000) != 0) {
            BADataHelper.deleteMsg(getContext(), normalMsg.getId());
            deleteAttachByMsg(normalMsg.getId(), BALoginInfos.getInstance().getUserID());
        } else {
            // A non-empty group ID selects the group message tables; an empty one selects the
            // one-to-one tables.
            if (!revokeMsg.getGroupId().equals("")) {
                BADataHelper.updateGroupMsgStatus(getContext(), revokeMsg.getMsgId(), 100);
                BADataHelper.updateGroupMsgSubject(getContext(), revokeMsg.getMsgId(), getString(R.string.im_msg_subject_msg_withdrawn));
                // For group messages, an admin revoke with a revokeUserId records that user.
                // Otherwise, and always for one-to-one messages, the sender is recorded.
                if ((revokeMsg.getIsadmin() == 1) && !TextUtils.isEmpty(revokeMsg.getRevokeUserId())) {
                    BADataHelper.updateAttachName(getContext(), revokeMsg.getMsgId(), "revokeUserId:" + revokeMsg.getRevokeUserId());
                } else {
                    BADataHelper.updateAttachName(getContext(), revokeMsg.getMsgId(), "revokeUserId:" + revokeMsg.getSenderID());
                }
            } else {
                BADataHelper.updateNormalMsgStatus(getContext(), revokeMsg.getMsgId(), 100);
                BADataHelper.updateNormalMsgSubject(getContext(), revokeMsg.getMsgId(), getString(R.string.im_msg_subject_msg_withdrawn));
                BADataHelper.updateAttachName(getContext(), revokeMsg.getMsgId(), "revokeUserId:" + revokeMsg.getSenderID());
            }
        }
        adapter.notifyDataSetChanged();
        // Passes the same bundle on under a new action. That action is also in registerBC's
        // filter, so this layout receives it back as a plain refresh.
        Intent intent1 = new Intent("com.bellelin.imm.onRevokeNoticeRefresh");
        intent1.putExtra("com.bellelin.imm.RevokeMsgId", bundle);
        Activity activity = getActivity();
        // Throws if the layout has no activity, instead of sending from a null reference.
        Objects.requireNonNull(activity);
        activity.sendBroadcast(intent1);
    }

    /**
     * Removes every attachment record of the message. The file on disk is deleted only when userID
     * differs from the logged-in user; revokeMsg passes the logged-in user's ID, so on that path
     * only the records go.
     */
    protected void deleteAttachByMsg(String msgId, String userID) {
        List<BAAttach> attachs = BADataHelper.getAttachs(getContext(), msgId);
        for (int i = 0; i < attachs.size(); i++) {
            BAAttach f = attachs.get(i);
            File file = new File(f.getPath());
            if (file.exists() && !BALoginInfos.getInstance().getUserID().equals(userID)) {
                file.delete();
            }
            BADataHelper.deleteAttach(getContext(), f.getId());
        }
    }

    /**
     * Opens an app link after filling in its URL. Placeholders are replaced first, the token is
     * fetched off the main thread, and the waiting dialog covers the wait.
     */
    private void toWebActivity(final BAApp app) {
        final String url = BAUtil.replaceUrlParams(app.getUrl());
        getWaitingDialog().show();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                // The [token] placeholder is replaced by the server token. With no token, the
                // empty result tells onPostExecute to stop without opening anything.
                String tokenFormServer = BAUtil.getTokenFormServer();
                if (!TextUtils.isEmpty(tokenFormServer)) {
                    return url.replace("[token]", tokenFormServer);

                } else {
                    return "";
                }
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (TextUtils.isEmpty(s)) {
                    getWaitingDialog().dismiss();
                    return;
                }
                // Target type 1 opens the in-app web screen and type 2 hands the URL to an
                // ACTION_VIEW handler. Any other type only shows a toast; the dialog is dismissed
                // in every case.
                if (app.getTargetType() == 1) {
                    Intent intent;
                    intent = new Intent(getActivity(), BAWebActivity.class);
                    intent.setData(Uri.parse(s));
                    startActivity(intent);
                } else if (app.getTargetType() == 2) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(s);
                    intent.setData(content_url);
                    startActivity(intent);
                } else {
                    BAToastUtils.showShortToast(R.string.im_forbid_show_user_infos);
                }
                getWaitingDialog().dismiss();
            }
        }.execute();
    }

    /**
     * Sums unread counts by recent type: person chats per contact, groups and discussions unless
     * shielded, and app notices by the app ID parsed from the name. Invites, my-PC, live meetings,
     * meetings and mass messages add their own totals. Types not listed add nothing, and a null or
     * empty list gives 0. Example: a person recent with 2 unread plus a shielded group with 5
     * gives 2.
     */
    private int getUnreadCount(List<BARecent> recentList) {
        String userID = BALoginInfos.getInstance().getUserID();
        if (recentList != null && recentList.size() != 0) {
            int sumCount = 0;
            for (BARecent recent : recentList) {
                switch (recent.getType()) {
                    case 2:
                        String id = recent.getId();
                        if (!com.bellelin.basdk.utilites.BAUtil.isGroupShield(id)) {
                            int unreadCount = BARecentPresenter.getGroupUnreadMsgCount(getContext(), id);
                            sumCount += unreadCount;
                        }
                        break;
                    case 1:
                        int personUnreadMsgCount = BARecentPresenter.getNormalUnreadMsgCount(getContext(), userID, recent.getId());
                        sumCount += personUnreadMsgCount;
                        break;
                    case 3:
                        if (!com.bellelin.basdk.utilites.BAUtil.isGroupShield(recent.getId())) {
                            int discussUnreadCount = BARecentPresenter.getGroupUnreadMsgCount(getContext(), recent.getId());
                            sumCount += discussUnreadCount;
                        }
                        break;
                    case 9:
                        int inviteFriend = BARecentPresenter.getUnreadInviteFriend(getContext());
                        sumCount += inviteFriend;
                        break;
                    case 7:
                        int myPcUnread = BARecentPresenter.getUnreadMyPCCount(getContext());
                        sumCount += myPcUnread;
                        break;
                    case 4:
                        String appID = BARecentAdapter.parseXml(recent.getName()).getId();
                        int official = BADataHelper.getUnreadNoticeCount(getContext(), appID);
                        sumCount += official;
                        break;
                    case 8:
                        int liveMeeting = BARecentPresenter.getUnreadMeetingCount(getContext(), "LiveMeetReq");
                        sumCount += liveMeeting;
                        break;
                    case 6:
                        int meeting = BARecentPresenter.getUnreadMeetingCount(getContext(), "MeetReq");
                        sumCount += meeting;
                        break;
                    case 5:
                        int mass = BARecentPresenter.getMassUnreadMsgCount(getContext());
                        sumCount += mass;
                        break;
                }
            }
            return sumCount;
        }
        return 0;
    }

    private void showPcOfflineSettingDialog() {
    }

    /**
     * The text is chosen from the offline-push flag.
     */
    private void showPCOfflineSetting(boolean isOfflinePush) {
        pcOfflineSetting.setVisibility(View.GONE);
        if (isOfflinePush) {
            pcOfflineSetting.setText("电脑端已登录，手机通知已开启");
        } else {
            pcOfflineSetting.setText("电脑端已登录，手机通知已关闭");
        }
    }

    private void hidePCOfflineSetting() {
        pcOfflineSetting.setVisibility(View.GONE);
    }

    /**
     * Order matters: the layout must be added before onViewCreated looks up its views, and
     * onViewCreated must bind the list and title views before onActivityCreated uses them.
     */
    private void init() {
        View view = View.inflate(getContext(), R.layout.im_fragment_msg, null);
        this.addView(view);
        presenter = new BARecentPresenter(getContext());
        onViewCreated(this);
        onActivityCreated();
    }

    public void onViewCreated(View view) {
        // Tapping the PC status text opens its settings screen, sliding in from the bottom.
        pcOfflineSetting = view.findViewById(R.id.tv_pc_offline_setting);
        pcOfflineSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), PcOfflineSettingActivity.class));
                getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.im_fake_anim);
            }

        });
        swipeRecyclerView = view.findViewById(R.id.recent_list_view);
        relativeLayout = view.findViewById(R.id.recent_empty);
        initTitleView(view.findViewById(R.id.view_msg_fragment_title));
        // Turns the title's first right button into the add-menu trigger; setListeners wires its
        // click.
        titleRightFun1.setCompoundDrawables(BAUtil.getBoundedDrawable(getActivity(), R.drawable.im_recent_menu_add_no), null, null, null);
        titleRightFun1.setVisibility(VISIBLE);
        searchView = view.findViewById(R.id.view_search_bar);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchFromRecentActivity.class));
            }
        });
    }

    /**
     * Runs once from init. The adapter is created after initSwipeMenu, but those callbacks read
     * the adapter field only when a row's menu is built or clicked, and it is set by then.
     */
    public void onActivityCreated() {
        updateTitleName();
        initSwipeMenu();
        adapter = new BARecentAdapter(getActivity());
        swipeRecyclerView.setAdapter(adapter);
        swipeRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        setListeners();
        updateUnreadPoint();
        ZXingLibrary.initDisplayOpinion(getContext());
    }

    /**
     * Both request codes read a comma-separated ID list and put the logged-in user first when it
     * is absent. Creation then starts with the waiting dialog showing, and goToNewDiscuss later
     * dismisses it and opens the chat. Example: result a,b with user u gives [u, a, b]; result u,a
     * stays [u, a]. Other codes and non-OK results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            getWaitingDialog().show();
            String result = data.getStringExtra("selectResult");
            List<String> selectedList = new ArrayList<>();
            selectedList.addAll(Arrays.asList(result.split(",")));
            String userID = BALoginInfos.getInstance().getUserID();
            if (!selectedList.contains(userID)) {
                selectedList.add(0, userID);
            }
            BAIM.getInstance().createDiscuss(selectedList);
        }
        if (requestCode == 100) {
            getWaitingDialog().show();
            String result = data.getStringExtra("selectResult");
            List<String> selectedList = new ArrayList<>();
            selectedList.addAll(Arrays.asList(result.split(",")));
            String userID = BALoginInfos.getInstance().getUserID();
            if (!selectedList.contains(userID)) {
                selectedList.add(0, userID);
            }
            // Group creation also passes a group name built from the selected IDs.
            BAIM.getInstance().createGroup(selectedList, Utils.Companion.transformIDtoGroupName(getActivity(), selectedList),"","");
        }
    }

    /**
     * Reloads the list, requests a badge update and starts listening for group creation. When the
     * SDK config reports the PC online, it also applies the PC status text.
     */
    private void onResume() {
        refreshList();
        updateUnreadPoint();
        registCreateBC();

        if (BASDKConfig.getInstance().isPcOnline()) {
            showPCOfflineSetting(BASDKConfig.getInstance().isOfflinePush());
        }
    }

    private void onStop() {
        unRegistCreateBC();
    }

    private void onDestroyView() {
        unRegisterBC();
    }

    /**
     * Without this call nothing loads: refreshList first runs from ON_RESUME, and the main
     * receiver registers only after that refresh's message. Create starts both services, resume
     * refreshes, stop drops the creation receiver and destroy drops the main one.
     */
    public void registerLifecycle(Lifecycle lifecycle) {
        lifecycle.addObserver((LifecycleEventObserver) (source, event) -> {
            switch (event) {
                case ON_CREATE:
                    startService();
                    break;
                case ON_START:
                    break;
                case ON_RESUME:
                    onResume();
                    break;
                case ON_PAUSE:
                    break;
                case ON_STOP:
                    onStop();
                    break;
                case ON_DESTROY:
                    onDestroyView();
                    break;
            }
        });
    }

    /**
     * Starts the notification and message services; a start for an already running service reaches
     * that same instance.
     */
    private void startService() {
        getActivity().startService(new Intent(getActivity(), BANotificationService.class));
        getActivity().startService(new Intent(getActivity(), BAMessageService.class));
    }
}
