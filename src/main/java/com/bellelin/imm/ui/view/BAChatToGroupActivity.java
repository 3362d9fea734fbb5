/*
 * Runs the chat screen for one group. onCreate looks the group up from the "contactID" extra and
 * closes the screen when the group is missing. It then loads members, nicknames and message
 * history through the presenter, restores a draft, sends any shared or forwarded content, and
 * applies the stored mute state. After that, a BroadcastReceiver that is registered in onCreate
 * and unregistered in onDestroy makes live changes to messages, notices, nicknames, mute state and
 * the group-call banner. Banner entries are rebuilt from an HTTP query to the call server for each
 * room that a broadcast names.
 */
package com.bellelin.imm.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.client.BAIMClient;
import com.bellelin.basdk.cmd.response.BAResponseGCU;
import com.bellelin.basdk.cmd.response.BAResponseGNC;
import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.data.BADraft;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BAGroupCallBannerUser;
import com.bellelin.basdk.data.BAGroupCallUserId;
import com.bellelin.basdk.data.BAGroupMsg;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BARevokeMsg;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.filetransfer.upload.BAFileULManager;
import com.bellelin.basdk.filetransfer.upload.BIFileULDListener;
import com.bellelin.basdk.utilites.BALogger;
import com.bellelin.imm.R;
import com.bellelin.imm.application.IMLibsUtils;
import com.bellelin.imm.av.kit.MultiplayerNewCallActivity;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.data.BANoticeMsg;
import com.bellelin.imm.function.BAChatSmiley;
import com.bellelin.imm.ui.adapter.BAChatAdapter;
import com.bellelin.imm.ui.adapter.BAGroupCallBannerAdapter;
import com.bellelin.imm.ui.fragment.BASendToFragment;
import com.bellelin.imm.ui.presenter.BAMsgPresenter;
import com.bellelin.imm.util.BAFileUtil;
import com.bellelin.imm.util.BAToastUtils;
import com.bellelin.imm.util.BAUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description ：群聊天窗口
 */
public class BAChatToGroupActivity extends BABaseChatActivity {

    /**
     * Group members, handed to BADataHelper.loadGroupMembers in onCreate and again on member and
     * nickname broadcasts; getUserNameStrByIDs scans it as the second source for a display name.
     */
    private List<BAUser> memberList;

    /**
     * Group nicknames keyed by user ID. The same map object is passed to the adapter, and
     * getUserNameStrByIDs checks it before memberList or the database.
     */
    private Map<String, String> userNickMap = new HashMap<>();

    private Map<String, Integer> roomMap = new HashMap<>();
    /**
     * Room entries, normally "roomID,roomName" and for the "join" optype a bare room ID. Each
     * banner broadcast replaces the whole list, then passes every entry with its index to
     * getChatRoomUserId.
     */
    private List<String> roomInfoList = new ArrayList<>();

    /**
     * Read once when the activity is constructed; compared with the childID of mute notices and
     * used by getIsMute.
     */
    private String selfUserId = BALoginInfos.getInstance().getUserID();
    /**
     * Created in initGroupCallBanner, which onCreate runs before it sets the join listener on this
     * adapter.
     */
    protected BAGroupCallBannerAdapter groupCallBannerAdapter;
    /**
     * Set from the last entry that getChatRoomUserId parsed and overwritten on every call; the
     * HTTP callback works from the method's roomId parameter instead.
     */
    private String roomId;
    private String roomName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The group ID comes from the "contactID" extra, the same key the settings and member
        // pickers receive later.
        String groupID = getIntent().getStringExtra("contactID");
        // chatTo may be null when the local database has no such group; the steps up to the check
        // below run either way.
        chatTo = BADataHelper.getGroupByID(this, groupID);
        // The member fetch and the banner setup use only groupID and the views, so they are safe
        // to run before chatTo is known to exist.
        initFunc(initFunIds());
        BAIM.getInstance().fetchGroupMembers(groupID);
        initGroupCallBanner();
        if (chatTo != null) {
            titleName.setText(chatTo.getName());
        } else {
            // Closing here keeps every later step, all of which dereference chatTo, from running
            // for an unknown group.
            finish();
            return;
        }
        presenter = new BAMsgPresenter(this);
        adapter = new BAChatAdapter(this);
        memberList = new ArrayList<>();
        if (chatTo != null) {
            // The two null arguments are results this screen does not collect; memberList and
            // userNickMap are the ones the receiver reloads later with the same call.
            BADataHelper.loadGroupMembers(this, chatTo.getID(), memberList, null, userNickMap, null);
        }
        // The adapter gets the nickname map so that message rows can show group nicknames.
        adapter.setUserNickMap(userNickMap);
        chatRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        chatRecyclerView.setAdapter(adapter);
        ivRightFun1.setVisibility(View.VISIBLE);
        ivRightFun1.setImageResource(R.drawable.im_chat_title_group_info);
        // Registering before the history loads lets messages that arrive during the load reach the
        // receiver; isRegistered stops a second registration.
        registerReceiver();
        // The presenter loads this group's history and marks it read; onMsgListDataChanged and
        // initGif then act on the list just set.
        updateMsgList();
        onMsgListDataChanged();
        initGif();
        // Scrolls to the message named by "anchorMsgID"; the extra may be absent.
        locateMsgItem(getIntent().getStringExtra("anchorMsgID"));

        // 读取草稿
        BADraft draft = BAUtil.readDraftFile(context, chatTo.getID());
        // A draft is restored only when its content is non-empty. The text is converted to smileys
        // and the cursor is put at its end, and the send button replaces the function button so
        // that the draft can be sent at once.
        if (null != draft && !TextUtils.isEmpty(draft.getDraftContent())) {
            etChatInput.setText(chatSmiley.strToSmiley(draft.getDraftContent()));
            etChatInput.setSelection(chatSmiley.strToSmiley(draft.getDraftContent()).length());
            btnChatSend.setVisibility(View.VISIBLE);
            viChatFunBtn.setVisibility(View.GONE);

        }

        // 分享图文消息拉取页面
        String shardContent = getIntent().getStringExtra(BASendToFragment.SHARD_CONTENT);
        if (!TextUtils.isEmpty(shardContent) && (shardContent.contains("content://") || shardContent.contains("file://"))) {
            doSendNormalFile(BAFileUtil.getFileAbsolutePath(BAChatToGroupActivity.this, Uri.parse(shardContent)), 0);
        } else if (!TextUtils.isEmpty(shardContent)) {
            // When checkStatus fails, onCreate returns here, which also skips the forward, group
            // notice, call room data, join listener, setListeners and getIsMute steps below.
            if (!checkStatus()) {
                return;
            }
            // Sends the text as a reply to originalMsg when one is set, with atSharpHelper's
            // mentions. The input and the reply preview are cleared whether or not a message
            // object comes back.
            BAMessage sendMsg = BAIM.getInstance().sendGroupOriginalMessageForFun(shardContent, (BAGroup) chatTo, originalMsg, atSharpHelper);
            etChatInput.setText("");
            originalMsg = null;
            llMsgOriginal.setVisibility(View.GONE);
            if (null != sendMsg) {
                adapter.addMsg(sendMsg);
                adapter.notifyDataSetChanged();
            }
        }

        //合并转发消息列表拉取页面
        BAMessage forwardMsg = getIntent().getParcelableExtra("forwardMsg");
        // A "forwardMsg" extra is forwarded into this group after the same status check, with the
        // same early return when that check fails.
        if (forwardMsg != null) {
            if (!checkStatus()) {
                return;
            }
            // The forwarded message is not added to the adapter here.
            BAIM.getInstance().forwardGMsg(forwardMsg, chatTo.getID());
        }

        //获取群公告
        BAIMClient.getInstance().getGroupManager().getGroupNotice(chatTo.getID());
        // Requests the call room data for this group and the current user; the banner is filled
        // only by receiver broadcasts through getChatRoomUserId.
        BAIM.getInstance().getGroupCallRoomData(chatTo.getID(),BALoginInfos.getInstance().getUserID());
        // Joining is refused with a toast while another call is active. Otherwise the multi-party
        // call screen starts with the banner entry's room ID, group, room name and comma-joined
        // member IDs, and with CALL_STATUS "JOIN".
        groupCallBannerAdapter.setOnJoinClickListener(bannerUser -> {
            if (IMLibsUtils.getInCalling()) {
                BAToastUtils.showShortToast(R.string.in_call_please_finish);
                return;
            }
            Intent intent = new Intent(context, MultiplayerNewCallActivity.class);
            intent.putExtra("ROOM_ID", bannerUser.getRoomID());
            intent.putExtra("GROUP_ID", bannerUser.getGroupID());
            intent.putExtra("ROOM_NAME", bannerUser.getRoomName());
            intent.putExtra("INVITE_MEMBERS", bannerUser.getInvitedIDs());
            intent.putExtra("CALL_STATUS", "JOIN");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });
        // Runs after the adapter exists, because setListeners attaches the reply listeners to it.
        setListeners();

        // Applies the stored mute state for the current user to the input controls.
        getIsMute();
    }

    /**
     * Fetches the online users of one call room and rebuilds that room's banner entry. roomId must
     * be "roomID,roomName"; with fewer than two comma parts nothing is requested. position is an
     * index into roomInfoList; the response is matched to the room given in roomId.
     */
    public void getChatRoomUserId(String roomId, int position) {
        // An empty site or secret resets the SDK, so the isTBSDKInit check below fails and both
        // values are read again from the login config.
        if (TextUtils.isEmpty(sccSite) || TextUtils.isEmpty(sccSecret)) {
            IMLibsUtils.resetTBSDK();
        }
        if (!IMLibsUtils.isTBSDKInit()) {
            IMLibsUtils.initTBSDK();
            sccSite = BAIM.getInstance().getLoginInfo().getConfig("scc_key");
            sccSecret = BAIM.getInstance().getLoginInfo().getConfig("scc_secret");

        }
        // Both config values must be present; otherwise a configuration-error toast is shown and
        // no request is made.
        if (!TextUtils.isEmpty(sccSite) && !TextUtils.isEmpty(sccSecret)) {
            String[] split = roomId.split(",");
            // Example: "r1,Room A" sets the roomId field to "r1" and roomName to "Room A". A bare
            // "r1" returns here without changing either field.
            if (split.length <= 1) {
                return ;
            }
            this.roomId = split[0];
            this.roomName = split[1];
            // The call server's roomId query parameter carries the encoded room name, not the room
            // ID; "Room A" is sent as "Room%20A". The secret goes in as appKey.
            String params = "appKey=" + sccSecret + "&roomId=" + Uri.encode(roomName);
            String url = sccSite + "/api/v1/getRoomOnlineUserList?" + params;

            // One banner entry, user list and ID builder are created per call and captured by the
            // callback, so concurrent calls for different rooms do not share them.
            BAGroupCallBannerUser bagroupCallBannerUser = new BAGroupCallBannerUser();
            List<BAUser> userList = new ArrayList<>();
            StringBuilder stringBuilder = new StringBuilder();
            // A new OkHttpClient is built for each request.
            OkHttpClient client = new OkHttpClient();
            final Request request = new Request.Builder()
                    .get()
                    .url(url)
                    .build();

            Call call = client.newCall(request);
            // enqueue runs the request off the main thread. onFailure is empty, so a network error
            // leaves the banner as it was.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read on OkHttp's callback thread before the work is posted,
                    // because reading it performs I/O.
                    final String data = response.body().string();
                    // the banner's list is its adapter's: changed on the UI thread, where the banner is laid out from it
                    runOnUiThread(() -> {
                    try {
                        // An empty or non-JSON body throws in the JSONObject constructor and
                        // reaches the catch below, leaving the banner unchanged. A code other than
                        // 200 only refreshes the banner.
                        JSONObject jsonObject = new JSONObject(data);
                        if (TextUtils.isEmpty(data) || jsonObject.getInt("code") != 200) {
                            notifyBanner();
                        }else {
                            // An empty "userList" means nobody is in the room, so the room's entry
                            // is removed from the banner.
                            if (TextUtils.isEmpty(jsonObject.getString("userList"))){
                                for (int i = 0; i < callBannerUserList.size(); i++) {
                                    String[] split = roomId.split(",");
                                    if (callBannerUserList.get(i).getRoomID().equals(split[0])){
                                        callBannerUserList.remove(i);
                                        notifyBanner();
                                    }
                                }
                            }else {
                                // Any existing entry for this room is removed first, so the room
                                // appears only once after the rebuild.
                                String[] split = roomId.split(",");
                                for (int i = 0; i < callBannerUserList.size(); i++) {
                                    if (split.length > 0 && callBannerUserList.get(i).getRoomID().equals(split[0])){
                                        callBannerUserList.remove(i);
                                    }
                                }
                                // The whole body is parsed again with Gson into BAGroupCallUserId
                                // to get the typed user list.
                                BAGroupCallUserId userId = new Gson().fromJson(data, new TypeToken<BAGroupCallUserId>() {
                                }.getType());
                                // Each user ID is looked up in the local database and the result
                                // is added as it is; the IDs are joined with commas, so users 11
                                // and 12 give "11,12" as the invited IDs.
                                for (int i = 0; i < userId.getUserList().size(); i++) {
                                    BAUser userByID = BADataHelper.getUserByID(BAChatToGroupActivity.this, String.valueOf(userId.getUserList().get(i).getUserId()));
                                    userList.add(userByID);
                                    if (i != 0) {
                                        stringBuilder.append(",");
                                    }
                                    stringBuilder.append(userId.getUserList().get(i).getUserId());
                                }
                                bagroupCallBannerUser.setInvitedIDs(stringBuilder.toString());
                                bagroupCallBannerUser.setUserList(userList);
                                // split is the room parameter split again; split[1] exists because
                                // the length check at the top returned for shorter input.
                                bagroupCallBannerUser.setRoomID(split[0]);
                                bagroupCallBannerUser.setGroupID(chatTo.getID());
                                bagroupCallBannerUser.setRoomName(split[1]);
                                // The rebuilt entry is appended, so a refreshed room moves to the
                                // end of the banner.
                                callBannerUserList.add(bagroupCallBannerUser);
                                notifyBanner();
                            }
                        }
                    } catch (JSONException e) {
                        // JSON errors are only printed; the banner keeps its previous state.
                        e.printStackTrace();
                    }
                    });
                }
            });
        } else {
            BAToastUtils.showShortToast("Scc 服务器配置错误");
        }
    }

    /**
     * Refreshes the banner adapter and the indicator count, and shows the banner only while at
     * least one room is listed.
     */
    private void notifyBanner() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                groupCallBannerAdapter.notifyDataSetChanged();
                bannerIndicator.setNumber(callBannerUserList.size());
                if (callBannerUserList.size() > 0) {
                    ll_banner.setVisibility(View.VISIBLE);
                } else {
                    ll_banner.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Sets up the horizontal banner. The snap helper settles scrolling on one card, and the
     * adapter is bound to the inherited callBannerUserList, which all later adds and removals
     * change in place before a notify.
     */
    protected void initGroupCallBanner() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvCallBanner.setLayoutManager(manager);
        new LinearSnapHelper().attachToRecyclerView(rvCallBanner);
        groupCallBannerAdapter = new BAGroupCallBannerAdapter(R.layout.im_item_call_banner, this);
        rvCallBanner.setAdapter(groupCallBannerAdapter);
        groupCallBannerAdapter.setData(callBannerUserList);
        bannerIndicator.setNumber(callBannerUserList.size());
        rvCallBanner.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When scrolling stops, the first visible index taken modulo the room count
                    // becomes the indicator position; with 3 rooms, index 4 gives 1.
                    int currentPosition = manager.findFirstVisibleItemPosition() % callBannerUserList.size();
                    bannerIndicator.setPosition(currentPosition);
                }
            }
        });
    }


    /**
     * Applies a revoke notice to a message that is already shown. A RevokeStatus of 0 does
     * nothing, and the extra defaults to 1 when absent. A notice whose message is not in the
     * adapter is ignored.
     */
    private void revokeGroupMsg(Intent intent) {
        if (intent.getIntExtra("com.bellelin.imm.RevokeStatus", 1) == 0) {
            return;
        }
        // The revoked message's details come under the "revoke" key of the RevokeMsgId bundle.
        Bundle bundle = intent.getBundleExtra("com.bellelin.imm.RevokeMsgId");
        BARevokeMsg msg = bundle.getParcelable("revoke");

        String currentID = BALoginInfos.getInstance().getUserID();
        if (null == msg) {
            return;
        }
        BAGroupMsg groupMsg = (BAGroupMsg) adapter.getMsg(msg.getMsgId());
        if (null == groupMsg) {
            return;
        }
        // When flag bit 0x1000000 is set, the message is deleted from the adapter; it still gets
        // status 100 below.
        if ((groupMsg.getFlag() & 0x1000000) != 0) {
            adapter.deleteMsg(groupMsg.getId());
        } else {
            // For the current user's own revoke, the message is marked in revokeMsgHasEdit only
            // when its attachments number exactly one and that one has type 10003.
            if (currentID.equals(msg.getSenderID())) {
                List<BAAttach> attachs = BADataHelper.getAttachs(context, msg.getMsgId());
                for (BAAttach attach : attachs) {
                    if (attach.getType() == 10003 && 1 == attachs.size()) {
                        adapter.revokeMsgHasEdit.put(groupMsg.getId(), true);
                    }
                }
            }
        }
        // Status 100 is set on the adapter's object in place, and the full refresh redraws the
        // row.
        groupMsg.setStatus(100);
        adapter.notifyDataSetChanged();
    }
    /**
     * Set on registration. It stops a second registration and prevents unregistering a receiver
     * that was never registered, which Android rejects with an exception.
     */
    private boolean isRegistered = false;

    /**
     * Registers the receiver for group messages, sends, membership, revoke, collect, nickname,
     * user info, call banner, call and mute actions.
     */
    private void registerReceiver() {
        if (isRegistered)
            return;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bellelin.imm.GMsgReceived");
        filter.addAction("com.bellelin.imm.onGMsgSendOK");
        filter.addAction("com.bellelin.imm.onGMsgSendFailed");
        filter.addAction("com.bellelin.imm.onDeleteGroup");
        filter.addAction("com.bellelin.imm.onExitGroup");
        filter.addAction("com.bellelin.imm.onExitedGroup");
        filter.addAction("com.bellelin.imm.clearMsgHistory");
        filter.addAction("com.bellelin.imm.onGroupAddMembers");
        filter.addAction("com.bellelin.imm.onGroupChangeManagers");
        filter.addAction("com.bellelin.imm.onGroupChangeOwner");
        filter.addAction("com.bellelin.imm.onGroupRemoveMembers");
        filter.addAction("com.bellelin.imm.onGetGroupMembers");
        filter.addAction("com.bellelin.imm.OnRevoke");
        filter.addAction("com.bellelin.imm.onRevokeNoticeRefresh");
        filter.addAction("com.bellelin.imm.onCollectOK");
        filter.addAction("com.bellelin.imm.onCollectFailed");
        filter.addAction("com.bellelin.imm.OnSetGroupNickName");
        filter.addAction("com.bellelin.imm.onUserInfosChanged");
        // This action has no "com.bellelin.imm." prefix, so the sender must use exactly this string.
        filter.addAction("onGroupAvCallBannerReceived");
        filter.addAction("com.bellelin.imm.onGroupAVCallReceived");
        filter.addAction("com.bellelin.imm.onGroupMuteNotice");
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching this receiver.
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        isRegistered = true;
    }
    /**
     * Called from onDestroy; does nothing when registration never happened.
     */
    private void unRegisterReceiver() {
        if (!isRegistered)
            return;
        unregisterReceiver(receiver);
    }

    /**
     * Both values are read from the login config when the activity is constructed and read again
     * in getChatRoomUserId after an SDK re-init.
     */
    String sccSite = BAIM.getInstance().getLoginInfo().getConfig("scc_key");
    String sccSecret = BAIM.getInstance().getLoginInfo().getConfig("scc_secret");

    /**
     * Dispatches on the action string. Most branches ignore events for other groups by comparing
     * the group ID with chatTo.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A message for another group is ignored, with the group IDs compared without regard
            // to case. A message for this group is marked read before it is added.
            if ("com.bellelin.imm.GMsgReceived".equals(intent.getAction())) {
                BAGroupMsg msg = intent.getParcelableExtra("msg");
                if (null == msg) {
                    return;
                }
                if (!msg.getGroupID().equalsIgnoreCase(chatTo.getID()))
                    return;
                BAIM.getInstance().setGroupMsgRead(msg);
                onNewMessageReceiver();
                // The list scrolls to the new message only when the user was already at the
                // bottom, so reading older messages is not interrupted.
                if (isSlideToBottom()) {
                    adapter.addMsg(msg);
                    adapter.notifyDataSetChanged();
                    scrollToBottom();
                } else {
                    adapter.addMsg(msg);
                    adapter.notifyDataSetChanged();
                }
            } else if ("com.bellelin.imm.onGMsgSendOK".equals(intent.getAction())) {
                String msgID = intent.getStringExtra("msgID");
                long msgDate = intent.getLongExtra("msgDate", 0);
                BAMessage message = adapter.getMsg(msgID);
                if (null != message) {
                    // updateMsgView runs only when new content arrives; every update ends with a
                    // full refresh.
                    if (msgDate != 0) {
                        message.setDate(msgDate);
                    }
                    String content = intent.getStringExtra("msgContent");
                    if (!TextUtils.isEmpty(content)) {
                        message.setBody(content);
                        adapter.updateMsgView(msgID);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // A sent message not shown yet is loaded from the database and added only if
                    // it belongs to this group and carries a nonzero date.
                    BAGroupMsg gMsg = BADataHelper.getGMsgByID(context, msgID);
                    if (null != gMsg && gMsg.getGroupID().equals(chatTo.getID()) && msgDate != 0) {
                        gMsg.setDate(msgDate);
                        adapter.addMsg(gMsg);
                        adapter.notifyDataSetChanged();
                    }
                }
            } else if ("com.bellelin.imm.onGMsgSendFailed".equals(intent.getAction())) {
                String msgID = intent.getStringExtra("msgID");
                BAMessage msg = adapter.getMsg(msgID);
                // FilterDelete adds a sensitive-word toast; the status is still set when the
                // message is shown.
                if (intent.getBooleanExtra("FilterDelete", false))
                    BAToastUtils.showShortToast("此消息包含严重等级敏感词，请重新滚编辑后发送");
                if (null != msg) {
                    msg.setStatus(2);
                    adapter.notifyDataSetChanged();
                }
            } else if ("com.bellelin.imm.clearMsgHistory".equals(intent.getAction())) {
                adapter.setMsgList(null);
                adapter.notifyDataSetChanged();
            } else if ("com.bellelin.imm.onGroupAddMembers".equals(intent.getAction())) {
                String group_ID = intent.getStringExtra("groupID");
                if (!chatTo.getID().equals(group_ID))
                    return;
                ArrayList<String> userNameList = intent.getStringArrayListExtra("userNameList");
                StringBuilder s = new StringBuilder();
                // The names come straight from the intent; no ID lookup is done for this action.
                for (String name : userNameList) {
                    s.append(name).append(" ");
                }
                if (((BAGroup) chatTo).getType() == 2)
                    s.append(getString(R.string.im_text_join_discuss));
                else
                    s.append(getString(R.string.im_text_join_group));
                adapter.addMsg(new BANoticeMsg(s.toString()));
                adapter.notifyDataSetChanged();
            } else if ("com.bellelin.imm.onGroupChangeManagers".equals(intent.getAction())) {
                String group_ID = intent.getStringExtra("groupID");
                if (!chatTo.getID().equals(group_ID))
                    return;
                boolean isSetMgr = intent.getBooleanExtra("isSetMgr", true);
                ArrayList<String> userIDList = intent.getStringArrayListExtra("userIDList");
                StringBuilder s = new StringBuilder();
                getUserNameStrByIDs(s, userIDList);
                // No notice is added when none of the IDs resolves to a name.
                if (s.length() == 0)
                    return;
                if (isSetMgr)
                    s.append(getString(R.string.im_text_become_admin));
                else
                    s.append(getString(R.string.im_text_remove_admin));
                adapter.addMsg(new BANoticeMsg(s.toString()));
                adapter.notifyDataSetChanged();
            } else if ("com.bellelin.imm.onGroupChangeOwner".equals(intent.getAction())) {
                String group_ID = intent.getStringExtra("groupID");
                if (!chatTo.getID().equals(group_ID))
                    return;
                String child_ID = intent.getStringExtra("childID");
                ArrayList<String> userIDList = new ArrayList<String>();
                userIDList.add(child_ID);
                StringBuilder s = new StringBuilder();
                getUserNameStrByIDs(s, userIDList);
                // Unlike the manager and removal branches, this one has no empty-name check, so
                // the notice is added even without a name.
                s.append(getString(R.string.im_text_become_owner));
                adapter.addMsg(new BANoticeMsg(s.toString()));
                adapter.notifyDataSetChanged();
            } else if ("com.bellelin.imm.onGroupRemoveMembers".equals(intent.getAction())) {
                String group_ID = intent.getStringExtra("groupID");
                if (!chatTo.getID().equals(group_ID))
                    return;
                ArrayList<String> userIDList = intent.getStringArrayListExtra("userIDList");
                StringBuilder s = new StringBuilder();
                getUserNameStrByIDs(s, userIDList);
                if (s.length() == 0)
                    return;
                if (((BAGroup) chatTo).getType() == 2)
                    s.append(getString(R.string.im_text_exit_discuss));
                else
                    s.append(getString(R.string.im_text_exit_group));
                adapter.addMsg(new BANoticeMsg(s.toString()));
                adapter.notifyDataSetChanged();
            } else if ("com.bellelin.imm.OnRevoke".equals(intent.getAction())) {
                final String errCode = intent.getStringExtra("RevokeErrCode");
                if ("912".equals(errCode)) {
                    BAToastUtils.showShortToast(context.getString(R.string.im_msg_revoke_overtime));
                }
            } else if ("com.bellelin.imm.onRevokeNoticeRefresh".equals(intent.getAction())) {
                // The revoke itself is applied in revokeGroupMsg.
                revokeGroupMsg(intent);
            } else if ("com.bellelin.imm.onGetGroupMembers".equals(intent.getAction())) {
                BADataHelper.loadGroupMembers(context, chatTo.getID(), memberList, null, userNickMap, null);
            } else if ("com.bellelin.imm.onCollectOK".equals(intent.getAction())) {
                BAToastUtils.showShortToast(getResources().getString(R.string.im_msg_collect_success));
            } else if ("com.bellelin.imm.onCollectFailed".equals(intent.getAction())) {
                BAToastUtils.showShortToast(getResources().getString(R.string.im_msg_collect_failed));
            } else if ("com.bellelin.imm.onDeleteGroup".equals(intent.getAction())) {
                BAGroup group = BADataHelper.getGroupByID(context, chatTo.getID());
                if (null == group) {
                    if (((BAGroup) chatTo).getType() == 2)
                        BAToastUtils.showShortToast(context.getResources().getString(R.string.im_discuss_deleted));
                    else
                        BAToastUtils.showShortToast(context.getResources().getString(R.string.im_group_deleted));
                    finish();
                }
            } else if ("com.bellelin.imm.onExitedGroup".equals(intent.getAction())) {
                BAGroup group = BADataHelper.getGroupByID(context, chatTo.getID());
                if (null == group) {
                    if (((BAGroup) chatTo).getType() == 2)
                        BAToastUtils.showShortToast(context.getResources().getString(R.string.im_text_exit_discuss));
                    else
                        BAToastUtils.showShortToast(context.getResources().getString(R.string.im_text_exit_group));
                    finish();
                }
            } else if ("com.bellelin.imm.OnSetGroupNickName".equals(intent.getAction())) {
                String userId = intent.getStringExtra("childID");
                String nickName = intent.getStringExtra("nickName");
                userNickMap.put(userId, nickName);
                BADataHelper.loadGroupMembers(context, chatTo.getID(), memberList, null, userNickMap, null);// 群成员更新，昵称和备注的匹配
                adapter.setUserNickMap(userNickMap);
            } else if ("com.bellelin.imm.onUserInfosChanged".equals(intent.getAction())) {
                adapter.notifyDataSetChanged();
            } else if ("onGroupAvCallBannerReceived".equals(intent.getAction())) {
                BAResponseGCU gCU = (BAResponseGCU) intent.getSerializableExtra("onGroupAvCallBannerReceived");
                if (!TextUtils.isEmpty(gCU.getRoomInfo()) && gCU.getGroupID().equals(chatTo.getID())) {
                    // Arrays.asList returns a fixed-size list; the call branches below replace it
                    // with a new ArrayList rather than adding to it.
                    roomInfoList = Arrays.asList(gCU.getRoomInfo().split("\\|"));
                        for (int i = 0; i < roomInfoList.size(); i++) {
                            getChatRoomUserId(roomInfoList.get(i),i );
                        }
                }

            }else if ("com.bellelin.imm.onGroupAVCallReceived".equals(intent.getAction())) {
                BAResponseGNC response = (BAResponseGNC) intent.getSerializableExtra("com.bellelin.imm.onGroupAVCallReceived");
                if (response.getGroupID().trim().toLowerCase().equals(chatTo.getID().trim().toLowerCase())){
                    // A room-close event removes the matching banner entry and updates the
                    // indicator count and the banner's visibility while it walks the list.
                    if (response.getRoomClose() == 1){
                        for (int i = 0; i < callBannerUserList.size(); i++) {
                            // roomID + "," + roomName
                            String[] split = response.getRoomID().split(",");
                            // A room ID without a comma returns from onReceive, so nothing is
                            // removed and the final refresh is skipped.
                            if (split.length <= 1) {
                                return;
                            }
                            if (callBannerUserList.get(i).getRoomID().equals(split[0])){
                                callBannerUserList.remove(i);
                                groupCallBannerAdapter.notifyDataSetChanged();
                                bannerIndicator.setNumber(callBannerUserList.size());
                            }
                            if (callBannerUserList.size() > 0) {
                                ll_banner.setVisibility(View.VISIBLE);
                            } else {
                                ll_banner.setVisibility(View.GONE);
                            }
                        }
                    }else {
                        // These three optypes build "roomID,roomName" from two fields, while
                        // "join" passes the room ID alone. That entry is queried only if it
                        // already contains a comma. Other optypes are ignored.
                        switch (response.getOptype()) {
                            case "createinvited":
                            case "quit":
                            case "invited":
                                roomInfoList = new ArrayList<>();
                                roomInfoList.add(response.getRoomID() + "," +response.getRoomName());
                                for (int i = 0; i < roomInfoList.size(); i++) {
                                    getChatRoomUserId(roomInfoList.get(i),i);
                                }
                                break;
                            case "join":
                                roomInfoList = new ArrayList<>();
                                roomInfoList.add(response.getRoomID());
                                for (int i = 0; i < roomInfoList.size(); i++) {
                                    getChatRoomUserId(roomInfoList.get(i),i);
                                }
                                break;
                        }
                    }
                }

            }else if ("com.bellelin.imm.onGroupMuteNotice".equals( intent.getAction())){
                String child_id = intent.getStringExtra("childID");
                String muteStatus = intent.getStringExtra("muteStatus");
                BAUser userByID = BADataHelper.getUserByID(BAChatToGroupActivity.this, child_id);
                switch (muteStatus) {
                    case "1":
                        if (child_id.equals(selfUserId)){
                            etChatInput.setHint(R.string.im_you_have_been_muted);
                            hideSmileyAndFunc(true);
                            ivInputFunBtn.setClickable(false);
                            etChatInput.setEnabled(false);
                            ivSmileyBtn.setClickable(false);
                            viChatFunBtn.setClickable(false);
                            // A user muted in voice mode is switched out of it, so that the voice
                            // button is not left active.
                            if (inputMode == INPUT_MODE_VOICE){
                                changeInputFunBtn();
                            }
                            setMute(true);
                        }
                        if (null != userByID){
                            adapter.addMsg(new BANoticeMsg(userByID.getName() + " " + getString(R.string.im_mute_by_administrator)));
                        }
                        break;
                    case "0":
                        if (child_id.equals(selfUserId)){
                            etChatInput.setHint(BAChatToGroupActivity.this.getString(R.string.im_hint_word));
                            ivInputFunBtn.setClickable(true);
                            etChatInput.setEnabled(true);
                            ivSmileyBtn.setClickable(true);
                            viChatFunBtn.setClickable(true);
                            setMute(false);
                        }
                        if ((null != userByID)){
                            adapter.addMsg(new BANoticeMsg(userByID.getName() + " " + getString(R.string.im_unbanned_by_the_administrator)));
                        }
                        break;
                }
                // Runs for every mute notice, including values other than "1" or "0", which change
                // nothing else.
                adapter.notifyDataSetChanged();
            } else {
                String groupID = intent.getStringExtra("groupID");
                if (TextUtils.isEmpty(groupID) || !groupID.equals(chatTo.getID()))
                    return;
                finish();
            }
        }
    };
    /**
     * Appends one name and a space for each ID, trying the group nickname, then memberList, then
     * the user database. IDs with no name are skipped, so ["u1","u9"] with only u1 known as "Ann"
     * gives "Ann ".
     */
    private void getUserNameStrByIDs(StringBuilder s, ArrayList<String> userIDList) {
        for (String userID : userIDList) {
            String nickName = userNickMap.get(userID);
            if (TextUtils.isEmpty(nickName)) {
                // The loop does not stop at a match, so with duplicate IDs in memberList the last
                // match gives the name.
                for (BAUser user : memberList) {
                    if (user.getID().equals(userID)) {
                        nickName = user.getName();
                    }
                }
                // The database is queried only when neither the nickname map nor memberList gave a
                // name.
                if (TextUtils.isEmpty(nickName)) {
                    BAUser userByID = BADataHelper.getUserByID(context, userID);
                    if (null != userByID)
                        nickName = userByID.getName();
                }
            }
            if (!TextUtils.isEmpty(nickName))
                s.append(nickName).append(" ");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * setDontRemind(null, false) is called on every stop.
     */
    @Override
    protected void onStop() {
        super.onStop();
        BAIM.getInstance().setDontRemind(null, false);
    }

    /**
     * Sets the presenter to this group, marks everything read, and gives the adapter the
     * presenter's list.
     */
    @Override
    protected void updateMsgList() {
        presenter.initGroupChat(chatTo.getID());
        presenter.setAllMsgRead();
        adapter.setMsgList(presenter.getMsgList());
        adapter.notifyDataSetChanged();
    }

    /**
     * Voice recordings are sent as type 3, which gets the voice subject.
     */
    @Override
    protected void doSendRecordFile(String data) {
        super.doSendRecordFile(data);
        doSendNormalFile(data, 3);
    }

    /**
     * Captured photos go through doSendImageFile, so they are sent like picked images.
     */
    @Override
    protected void doSendCapture(String data) {
        super.doSendCapture(data);
        doSendImageFile(data);
    }

    @Override
    protected void doSendImageFile(String data) {
        super.doSendImageFile(data);
        doSendNormalFile(data, 2);
    }

    /**
     * Sends a local file as a message. The status check comes first, then the path must be
     * non-empty and must exist; a failure at either step shows the path-error toast and stops.
     */
    @Override
    protected void doSendNormalFile(String data, int type) {
        super.doSendNormalFile(data, type);
        if (!checkStatus()) {
            return;
        }
        if (TextUtils.isEmpty(data)) {
            BAToastUtils.showShortToast(R.string.im_file_path_error);
            return;
        }
        File file = new File(data);
        if (!file.exists()) {
            BAToastUtils.showShortToast(R.string.im_file_path_error);
            return;
        }

        // The limit is in megabytes and -1 means no limit; a limit of 20 allows files up to 20 ×
        // 1024 × 1024 = 20971520 bytes.
        long limit = BALoginInfos.getInstance().getFileSendLimit();
        if (limit != -1) {
            if (file.length() > limit * 1024 * 1024) {
                BAToastUtils.showShortToast(R.string.im_file_size_bigger_than_limit);
                return;
            }
        }

        // The upload manager returns the message for the upload, and isBurnOpen is passed through
        // with it.
        BAMessage sendMsg = BAFileULManager.getInstance().addUploadFile(chatTo, data, type, isBurnOpen, new BIFileULDListener() {
            @Override
            public void onUploading(BAAttach attach, int process) {
                BALogger.d("onUploading：percent = " + process + "%");
            }

            // A failed upload sets status 2 on the message shown and stores that status in the
            // database before posting a refresh.
            @Override
            public void onUploadFailed(BAAttach attach, int errCode) {
                BAMessage msg = adapter.getMsg(attach.getMsgID());
                if (msg != null) {
                    msg.setStatus(2);
                    BADataHelper.updateGroupMsgStatus(context, msg.getId(), msg.getStatus());
                }
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onUploadOk(BAAttach attach) {

            }
        });

        // The subject set from the type is the text shown as the message summary; any type not
        // listed keeps the subject it already has.
        switch (type) {
            case 3:
                sendMsg.setSubject(getString(R.string.im_text_voice));
                break;
            case 4:
                sendMsg.setSubject(getString(R.string.im_text_tiny_video));
                break;
            case 2:
                sendMsg.setSubject(getString(R.string.im_text_image));
                break;
            case 0:
                sendMsg.setSubject(getString(R.string.im_text_file));
                break;
            case 1:
                sendMsg.setSubject(getString(R.string.im_text_folder));
                break;
            case 7:
                sendMsg.setSubject("[Custom]");
                break;
        }
        // The message is saved and added at once, so it shows while the upload is still running.
        BAIM.getInstance().saveMessage(sendMsg);
        adapter.addMsg(sendMsg);
        adapter.notifyDataSetChanged();
    }

    /**
     * Adds the send, settings and reply listeners to those set by the base class.
     */
    @Override
    protected void setListeners() {
        super.setListeners();
        btnChatSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = etChatInput.getText().toString();
                BAMessage sendMsg = BAIM.getInstance().sendGroupOriginalMessageForFun(content, (BAGroup) chatTo, originalMsg, atSharpHelper);
                etChatInput.setText("");
                originalMsg = null;
                llMsgOriginal.setVisibility(View.GONE);
                if (sendMsg != null) {
                    adapter.addMsg(sendMsg);
                    adapter.notifyDataSetChanged();
                    scrollToBottom();
                }

                // After a send, the stored draft for this group is removed when it has content.
                BADraft draft = BAUtil.readDraftFile(context, chatTo.getID());
                if (null != draft && !TextUtils.isEmpty(draft.getDraftContent())) {
                    BAUtil.removeDraftFile(BAChatToGroupActivity.this, draft.getId());
                }

            }
        });

        // Opens group settings with request code 108.
        ivRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BAChatToGroupActivity.this, BAChatToGroupSettingsActivity.class);
                intent.putExtra("contactID", chatTo.getID());
                startActivityForResult(intent, 108);
            }
        });

        // Reply mode shows the quoted subject with smileys, keeps the message as originalMsg for
        // the next send, focuses the input and asks for the keyboard.
        adapter.setReplyListener(new BAChatAdapter.BIReplyListener() {
            @Override
            public void reply(BAMessage originalMsg) {
                llMsgOriginal.setVisibility(View.VISIBLE);
                tvMsgOriginal.setText(BAChatSmiley.getInstance().strToSmiley(originalMsg.getSubject()));
                BAChatToGroupActivity.this.originalMsg = originalMsg;
                etChatInput.requestFocus();
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        });
        // Tapping a quoted reference scrolls to the original message.
        adapter.setReplyReferenceClickListener(new BAChatAdapter.BIReplyReferenceClickListener() {
            @Override
            public void reference(String msgID) {
                locateMsgItem(msgID);
            }
        });
    }

    /**
     * Unregisters after the base teardown; isRegistered keeps this from failing when registration
     * never happened.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterReceiver();
    }

    /**
     * count == 1 means exactly one character was typed at start, which is then checked for the '@'
     * and '#' triggers.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        // An ASCII '@' or full-width '＠' opens the group member picker with request code 106, but
        // only while isAtToUser is set.
        if (count == 1) {
            int chars = s.charAt(start);
            if ((chars == '@' || chars == '＠') && isAtToUser) {
                Intent intent = new Intent(this, BAGroupMembersActivity.class);
                intent.putExtra("contactID", chatTo.getID());
                intent.putExtra("selectMode", 10004);
                startActivityForResult(intent, 106);
            }
            // '#' opens the company member picker with request code 11, whatever isAtToUser holds.
            if (chars == '#') {
                Intent intent = new Intent(this, BACompanyMembersActivity.class);
                startActivityForResult(intent, 11);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        super.beforeTextChanged(s, start, count, after);
    }
    /**
     * Applies the stored mute state for the current user in this group to the input controls.
     * Unlike the mute broadcast, it does not call setMute or leave voice mode.
     */
    private void getIsMute(){
        boolean isMute = BADataHelper.getIsMute(this, chatTo.getID(),selfUserId);
        if (isMute) {
            etChatInput.setHint(R.string.im_you_have_been_muted);
            hideSmileyAndFunc(true);
            ivInputFunBtn.setClickable(false);
            etChatInput.setEnabled(false);
            ivSmileyBtn.setClickable(false);
            viChatFunBtn.setClickable(false);
        }else {
            etChatInput.setHint(R.string.im_hint_word);
            ivInputFunBtn.setClickable(true);
            etChatInput.setEnabled(true);
            ivSmileyBtn.setClickable(true);
            viChatFunBtn.setClickable(true);
        }
    }
}
