/*
 * Runs the screen for one group audio call: it sets up the SccEngine, reads the caller's role from
 * the intent extra CALL_STATUS (CREATE, INVITED or JOIN), builds the participant list with the
 * current user first, and shows either a ringing panel or the nine-cell room grid. Call state such
 * as roomId, groupId, ids, userList, callStatus and isFloatView lives in the shared
 * SccGroupControl singleton, so it outlives this screen when the call moves into the floating
 * window service. Engine events reach the screen through the RefreshViewListener installed in
 * onCreate, and they update the grid and the call timer. An invitee who accepts first asks the
 * call server over HTTP who is already in the room, and joins only if fewer than nine people are
 * there. onDestroy tears down the engine and clears the singleton, unless the call has been handed
 * to the floating window.
 */
package com.bellelin.imm.av.kit;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.cmd.response.BAResponseGCC;
import com.bellelin.basdk.data.BAGroupCallUser;
import com.bellelin.basdk.data.BAGroupCallUserId;
import com.bellelin.basdk.data.BAMemberItem;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.utilites.BALogger;
import com.bellelin.imm.R;
import com.bellelin.imm.application.IMLibsUtils;
import com.bellelin.imm.av.view.AudioBottomView;
import com.bellelin.imm.av.view.IncallView;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.open.Utils;
import com.bellelin.imm.ui.adapter.BAInviteAvatarAdapter;
import com.bellelin.imm.ui.adapter.BANineAdapter;
import com.bellelin.imm.ui.view.BABaseActivity;
import com.bellelin.imm.ui.view.BAGroupMembersActivity;
import com.bellelin.imm.util.BAImageUtil;
import com.bellelin.imm.util.BAToastUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import tb.sccengine.scc.SccEngine;
import tb.sccengine.scc.SccEngineConfig;

public class MultiplayerNewCallActivity extends BABaseActivity {

    /**
     * Horizontal avatar strip in the ringing panel, fed by showRingView with the invite-time
     * participant list.
     */
    private RecyclerView rv_avatar;
    private BAInviteAvatarAdapter inviteAvatarAdapter;

    private RelativeLayout rl_muticallRoom;//房间和外呼页面
    /**
     * Room grid, laid out by MultiChatLayoutManager; setVoice reaches its cells by child index,
     * which it treats as the participant position.
     */
    private RecyclerView rv_nineAvatar;
    public BANineAdapter nineAdapter;
    private RelativeLayout rl_loading;
    /**
     * Ringing panel shown to an invitee by showRingView; showRoomView hides it once the room is
     * shown.
     */
    private ConstraintLayout cl_wait;
    private ImageView iv_user_photo, iv_shrinkWindow, iv_invite;
    private FrameLayout fl_bottom, fl_chatBottom;//房间底部页面
    private LinearLayout ll_av_refuse;
    private TextView tv_inviteUserName, tv_status_tip, tv_inviteTitle, tv_groupName;

    public BAUser selfUser;//当前用户
    public BAUser createUser;//创建者
    /**
     * Of these keys, only INTENT_MAX_SELECT is read or written in this class; the call extras
     * themselves are read under literal names in initDataFromIntent.
     */
    public static final String
            INTENT_GROUP_CALL_ROOMID = "intentGroupCallRoomId",
            INTENT_INVITE_MEMBERS = "inviteMembers",
            INTENT_MAX_SELECT = "intentMaxSelect",
            INTENT_INVITE_USER_ID = "intentInviteUserId";

    /**
     * Shared call state and engine event handler; onDestroy sets this to null after clearing it,
     * except when the call continues in the floating window.
     */
    private SccGroupControl sccGroupControl;

    /**
     * Set to true on each path that leaves the screen without a normal hangup: the overlay
     * permission request, shrinking to the floating window, and engine setup failures.
     */
    public boolean isHangUp = false;//当前语音挂断

    private IncallView incallView;
    private AudioBottomView audioBottomView;
    /**
     * Listens for the server's answer to createGroupAVCall and keeps the screen open only for a
     * success naming the room this screen created.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.bellelin.imm.onGroupAVCallCreateStatus".equals(intent.getAction())) {
                BAResponseGCC baResponseGCC = (BAResponseGCC) intent.getSerializableExtra("com.bellelin.imm.onGroupAVCallCreateStatus");
                if (baResponseGCC == null) {
                    return;
                }
                // A result of "succeed" for the current roomId returns quietly; any other result,
                // including a success for a different room, falls through to the failure toast and
                // closes the screen.
                if (baResponseGCC.getResultMsg().equals("succeed")) {
                    if (baResponseGCC.getRoomId().equals(sccGroupControl.roomId)) {
                        return;
                    }
                }
                BAToastUtils.showShortToast(R.string.im_create_group_av_room_fail);
                finish();

            }
        }
    };

    /**
     * Read when the activity is constructed and set again by initSdk to the values it set the
     * engine up with, which the room-user query in onAgree uses.
     */
    String sccSite = BAIM.getInstance().getLoginInfo().getConfig("scc_key");
    String sccSecret = BAIM.getInstance().getLoginInfo().getConfig("scc_secret");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Step order matters: the singleton, views, adapters and engine listener must all exist
        // before either path below can fill the grid or receive engine callbacks.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiplayer_newcall);
        setStatusBar(getResources().getColor(R.color.colorCallback));
        sccGroupControl = SccGroupControl.getInstance();
        // Paired with setInCalling(false) in onDestroy, which also runs when the screen closes on
        // a setup failure.
        IMLibsUtils.setInCalling(true);
        // Registered before any join is started, so the create-status reply cannot arrive before
        // the receiver exists.
        registerBC();
        initView();
        initRecyclerView();
        refreshViewListener();
        // When reopening from the floating window, the engine is still in the room, so the engine
        // is not set up again and the intent is not read again.
        if (sccGroupControl.isFloatView) {
            //页面启动时，如果是悬浮窗状态，则更新房间
            showFloat();
        } else {
            initSdk();
            // initSdk finishes the screen when the call site's keys are missing or the engine fails
            if (isFinishing()) {
                return;
            }
            initDataFromIntent();
        }
        // groupId is already in the singleton on both paths: the floating window path keeps it
        // from the earlier screen, and the intent path has just stored it.
        BAMemberItem member = BADataHelper.getGroupByID(this, sccGroupControl.groupId);
        if (member != null) {
            tv_groupName.setText(member.getName());
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Brings a floating call back into this screen: it stops the floating service, redraws the
     * room from the participant list kept in the singleton, and clears isFloatView so a later
     * onDestroy will tear the call down.
     */
    private void showFloat() {
        if (sccGroupControl.getService() != null) {
            sccGroupControl.getService().stopSelf();//关闭悬浮窗服务
        }
        selfUser = BADataHelper.getUserByID(this, BALoginInfos.getInstance().getUserID());//获取当前用户
        showRoomView();//显示加入音视频房间状态
        nineAdapter.setData(sccGroupControl.getUserList());
        sccGroupControl.isFloatView = false;
    }

    private void initView() {
        tv_inviteUserName = (TextView) findViewById(R.id.tv_inviteUserName);
        tv_status_tip = (TextView) findViewById(R.id.tv_status_tip);
        tv_inviteTitle = (TextView) findViewById(R.id.tv_inviteTitle);
        iv_user_photo = (ImageView) findViewById(R.id.iv_user_photo);
        fl_bottom = (FrameLayout) findViewById(R.id.fl_waitBottom);
        fl_chatBottom = (FrameLayout) findViewById(R.id.fl_chatBottom);
        rv_avatar = (RecyclerView) findViewById(R.id.rv_avatar);
        rl_muticallRoom = (RelativeLayout) findViewById(R.id.rl_muticallRoom);
        rv_nineAvatar = (RecyclerView) findViewById(R.id.nine_avatar);
        cl_wait = (ConstraintLayout) findViewById(R.id.cl_wait);
        rl_loading = (RelativeLayout) findViewById(R.id.rl_loading);
        ll_av_refuse = (LinearLayout) findViewById(R.id.ll_av_refuse);
        tv_groupName = (TextView) findViewById(R.id.tv_groupName);
        iv_shrinkWindow = (ImageView) findViewById(R.id.iv_shrinkWindow);
        iv_invite = (ImageView) findViewById(R.id.iv_invite);
        // The floating window needs the draw-over-apps permission. Without it, system settings
        // open under request code 0, the same code the invite picker uses, and onActivityResult
        // acts only on data that carries selectResult.
        iv_shrinkWindow.setOnClickListener(v -> {
            //开启悬浮窗
            if (!canDrawOverlays(this)) {
                BAToastUtils.showShortToast("当前无权限，请授权");
                isHangUp = true;
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName())), 0);
                return;
            }
            // Starts the service only when it is not already running, so one floating window
            // serves the call.
            if (!IMLibsUtils.isServiceRunning(AVGroupFloatService.class.getName())) {
                startService(new Intent(this, AVGroupFloatService.class));
            }
            // Set before finish so that onDestroy returns early and leaves the engine, room and
            // singleton to the floating service.
            sccGroupControl.isFloatView = true;
            isHangUp = true;
            finish();
        });
        iv_invite.setOnClickListener(v -> {
            //多人邀请
            if (sccGroupControl.userList.size() >= 9) {
                BAToastUtils.showShortToast(R.string.im_group_voice_only_nine);
                return;
            }
            // Refreshes ids from the current participants, so the picker hides everyone already in
            // the call.
            sccGroupControl.ids = listToString();
            Intent intent = new Intent(this, BAGroupMembersActivity.class);
            intent.putExtra("selectMode", 4);
            intent.putExtra("contactID", sccGroupControl.groupId);//群聊id
            intent.putExtra("excludedIDs", sccGroupControl.ids);//已在通话的人ids  逗号拼接
            intent.putExtra(INTENT_MAX_SELECT, 9 - sccGroupControl.userList.size());
            startActivityForResult(intent, 0);
        });
        // Refuse button on the ringing panel: it silences the notification and closes; onDestroy
        // then cancels the no-answer timer.
        ll_av_refuse.setOnClickListener(v -> {
            BAIM.getInstance().stopNotic();
            finish();
        });
    }

    private void initRecyclerView() {
        //初始化头像rv
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rv_avatar.setLayoutManager(linearLayoutManager);
        inviteAvatarAdapter = new BAInviteAvatarAdapter(R.layout.im_user_photo_item2, this);
        rv_avatar.setAdapter(inviteAvatarAdapter);

        //初始化房间九宫格rv
        MultiChatLayoutManager multiChatLayoutManager = new MultiChatLayoutManager();
        rv_nineAvatar.setLayoutManager(multiChatLayoutManager);
        nineAdapter = new BANineAdapter(R.layout.im_item_nine_image, MultiplayerNewCallActivity.this);
        rv_nineAvatar.setAdapter(nineAdapter);
    }

    /**
     * Reads the call from the intent and switches on callStatus twice: the first pass fixes the
     * role and room id, then the participant list is built, and the second pass starts the flow
     * for that role. A callStatus outside the three cases leaves the room id unset and starts
     * nothing.
     */
    private void initDataFromIntent() {
        selfUser = BADataHelper.getUserByID(this, BALoginInfos.getInstance().getUserID());//获取当前用户
        sccGroupControl.callStatus = getIntent().getStringExtra("CALL_STATUS");
        sccGroupControl.groupId = getIntent().getStringExtra("GROUP_ID");
        sccGroupControl.ids = getIntent().getStringExtra("INVITE_MEMBERS");//被呼叫人ids，逗号拼接
        sccGroupControl.createUserId = getIntent().getStringExtra("CREATEUSERID");
        sccGroupControl.roomName = getIntent().getStringExtra("ROOM_NAME");
        //1、设置房间信息 2、获取用户列表 3、按呼叫状态（CREATE INVITED JOIN）设置来电界面或者通信界面
        switch (sccGroupControl.callStatus) {
            case "CREATE":
                //创建方，生成新的房间id
                sccGroupControl.isOutCall = true;
                // The creator names a new room with the decimal string of the current epoch
                // milliseconds, which later travels to the server in createGroupAVCall.
                sccGroupControl.roomId = Long.toString(System.currentTimeMillis());
                break;
            case "INVITED":
                //被邀请方
                sccGroupControl.isOutCall = false;
                sccGroupControl.roomId = getIntent().getStringExtra("ROOM_ID");
                // The creator is kept so the reject and no-answer messages can use their name; it
                // stays null if the user is not stored locally.
                createUser = BADataHelper.getUserByID(this, sccGroupControl.createUserId);
                break;
            case "JOIN":
                //加入方，只需要加入房间
                sccGroupControl.isOutCall = false;
                sccGroupControl.roomId = getIntent().getStringExtra("ROOM_ID");
                break;
        }
        // Built before the flows start, because onJoinRoom hands this list to the grid and the
        // ringing strip shows it.
        getUserStringById(sccGroupControl.ids);
        switch (sccGroupControl.callStatus) {
            case "CREATE":
                // The creator joins at once; the server is told about the call only after the
                // engine reports the join, in onJoinRoom.
                joinRoom();
                break;
            case "INVITED":
                // An invitee only rings here; the join waits for onAgree and the room-size check
                // in getChatRoomUserId.
                showRingView();
                break;
            case "JOIN":
                /*
                 * 通知加入并同步UI
                 */
                BAIM.getInstance().joinGroupAVCall(selfUser.getID(),
                        sccGroupControl.groupId, sccGroupControl.roomId, sccGroupControl.roomName);
                joinRoom();
                showRoomView();
                break;
        }
    }

    /**
     * Splits the comma-joined ids and adds each locally known user as a non-self entry. For CREATE
     * every found id is added; for INVITED every id except the current user's is added; for JOIN
     * none are added, so the list holds only the current user. With ids "a,b,me" and status
     * INVITED, the result is [me, a, b].
     */
    private void getUserStringById(String ids) {
        String[] split = ids.split(",");
        for (int i = 0; i < split.length; i++) {
            BAUser user = BADataHelper.getUserByID(this, split[i]);
            if (user != null) {
                if (sccGroupControl.callStatus.equals("CREATE")) {
                    sccGroupControl.getUserList().add(new BAGroupCallUser(user, false));
                } else if (sccGroupControl.callStatus.equals("INVITED")) {
                    if (!user.getID().equals(selfUser.getID())) {
                        sccGroupControl.getUserList().add(new BAGroupCallUser(user, false));
                    }
                }
            }
        }
        // Inserted last at index 0, so position 0 is always the current user; the mic toggle in
        // showRoomView relies on this by calling setVoice(0, …).
        sccGroupControl.getUserList().add(0, new BAGroupCallUser(selfUser, true));//第一个数据为自身
    }

    /**
     * Joins the participant ids in list order with commas, so [me, a, b] gives "me,a,b" and an
     * empty list gives "". It also stores the result in sccGroupControl.ids as a side effect.
     */
    private String listToString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < sccGroupControl.getUserList().size(); i++) {
            if (i != 0) sb.append(",");
            sb.append(sccGroupControl.getUserList().get(i).getBaUser().getID());
        }
        sccGroupControl.ids = sb.toString();
        return sccGroupControl.ids;
    }

    private void registerBC() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bellelin.imm.onGroupAVCallCreateStatus");
        registerReceiver(receiver, intentFilter);
    }

    private void unRegisterBC() {
        unregisterReceiver(receiver);
    }

    /**
     * Prepares the engine for this call. It releases any previous meeting kit, resets the SDK if
     * the login config lacks either SCC value, then initialises it if needed and reads both values
     * again. It finishes the screen if a value is still empty or engine creation returns a nonzero
     * code.
     */
    private void initSdk() {
        if (IMLibsUtils.mMeetingKit != null) {
            IMLibsUtils.mMeetingKit.unInit();
        }
        String sccKey = BAIM.getInstance().getLoginInfo().getConfig("scc_key");
        String sccSecret = BAIM.getInstance().getLoginInfo().getConfig("scc_secret");
        if (TextUtils.isEmpty(sccKey) || TextUtils.isEmpty(sccSecret)) {
            IMLibsUtils.resetTBSDK();
        }
        if (!IMLibsUtils.isTBSDKInit()) {
            //音视频sdk未初始化，则初始化
            IMLibsUtils.initTBSDK();
            sccKey = BAIM.getInstance().getLoginInfo().getConfig("scc_key");
            sccSecret = BAIM.getInstance().getLoginInfo().getConfig("scc_secret");
        }
        if (TextUtils.isEmpty(sccKey) || TextUtils.isEmpty(sccSecret)) {
            BAToastUtils.showShortToast("音视频服务器配置错误");
            isHangUp = true;
            finish();
            return;
        }
        // Stored so onAgree can build the room-user query from the same values the engine was
        // created with.
        sccSite = sccKey;
        this.sccSecret = sccSecret;
        // The scc_key value goes to SccEngine.init, and the scc_secret value is passed as the
        // config appKey.
        SccEngine.init(getApplicationContext(), sccKey);
        SccEngineConfig config = new SccEngineConfig();
        config.appKey = sccSecret;
        config.onlyTwoParticipants = false;
        int nRet = SccEngine.shareInstance().createWithConfig(getApplicationContext(), config);
        if (nRet != 0) {
            BAToastUtils.showShortToast(getString(R.string.im_av_sdk_init_failed) + "：" + nRet);
            isHangUp = true;
            finish();
            return;
        }
        // Engine events go to the singleton, which forwards them to the RefreshViewListener set in
        // refreshViewListener.
        SccEngine.shareInstance().setEngineHandler(sccGroupControl);
    }

    private void refreshViewListener() {
        sccGroupControl.setRefreshViewListener(new SccGroupControl.RefreshViewListener() {
            @Override
            public void onRoomReady() {
                //保存、开始计时
                sccGroupControl.callTime = System.currentTimeMillis();
                sccGroupControl.startShowTime();
            }

            @Override
            public void onJoinRoom(long userId, int code, int reason) {
                // Only the creator announces the call to the server, and only after the engine has
                // joined, so invitees are sent a room that already exists; the server's reply
                // comes back through the broadcast receiver.
                switch (sccGroupControl.callStatus) {
                    case "CREATE":
                        BAIM.getInstance().createGroupAVCall(selfUser.getID(), sccGroupControl.groupId, sccGroupControl.roomId,
                                sccGroupControl.roomName, sccGroupControl.ids);
                        nineAdapter.setData(sccGroupControl.userList);
                        showRoomView();
                        break;
                    case "INVITED":
                        nineAdapter.setData(sccGroupControl.userList);
                        showRoomView();
                        break;
                    case "JOIN":
                        // The JOIN path already showed the room view in initDataFromIntent, so
                        // only the grid data is set here.
                        nineAdapter.setData(sccGroupControl.userList);
                        break;
                }
            }

            @Override
            public void onUserJoin(long userId, String userName, String extra, int position, boolean refreshAll) {
                // refreshAll redraws every cell; otherwise only the cell at the given grid
                // position is redrawn.
                if (refreshAll) {
                    nineAdapter.notifyDataSetChanged();
                    return;
                }
                nineAdapter.notifyItemChanged(position);//有新成员加入房间
            }

            @Override
            public void onUserLeave(int userId, int channels, int position) {
                nineAdapter.notifyItemChanged(position);
            }

            @Override
            public void onUserAudioStop(int userId, int position) {
                // Passing isAboutSelf as false makes setVoice show or hide the speaking icon
                // rather than swap the mic icon.
                setVoice(position, false, false);
            }

            @Override
            public void onUserAudioVolumeIndication(int position, boolean b) {
                setVoice(position, b, false);
            }

            @Override
            public void removeUser(int position) {
                // 更新房间信息
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        nineAdapter.notifyItemRemoved(position);
                    }
                });
            }

            @Override
            public void updateTimer() {
                updateCallTime();
            }
        });
    }

    /**
     * The engine takes a numeric user id: the string id goes through parseStringFrom11To9 and then
     * Integer.parseInt, which throws NumberFormatException if the result is not a decimal int.
     */
    private void joinRoom() {
        BALogger.d("roomID：" + sccGroupControl.roomId);
        SccEngine.shareInstance().joinRoom("", sccGroupControl.roomId,
                Integer.parseInt(Utils.Companion.parseStringFrom11To9(selfUser.getID())), selfUser.getName(), "");
    }

    /**
     * 主 房间 聊天页面
     */
    public void showRoomView() {
        // Swaps the loading and ringing panels for the room and rebuilds the bottom controls;
        // removeAllViews keeps repeated calls from stacking control bars.
        rl_muticallRoom.setVisibility(View.VISIBLE);
        rl_loading.setVisibility(View.GONE);
        cl_wait.setVisibility(View.GONE);
        fl_chatBottom.removeAllViews();
        audioBottomView = new AudioBottomView(this);
        audioBottomView.setAudioBottomListener(new AudioBottomView.AudioBottomListener() {
            @Override
            public void micStateChange(boolean isOn) {
                if (isOn) {
                    SccEngine.shareInstance().startAudio();
                    // Index 0 is the current user, so the mic state shows on their own cell.
                    setVoice(0, true, true);
                } else {
                    SccEngine.shareInstance().stopAudio();
                    setVoice(0, false, true);
                }
            }

            @Override
            public void spkStateChange(boolean isOn) {
                SccEngine.shareInstance().setLoudspeakerStatus(isOn);
            }

            @Override
            public void hangup() {
                leaveRoom();
            }
        });
        fl_chatBottom.addView(audioBottomView);
    }

    /**
     * 结束通话
     */
    private void leaveRoom() {
        // With three participants this sends 0, meaning others remain; with only the current user
        // left it sends 1.
        int temp = sccGroupControl.userList.size() > 1 ? 0 : 1;//0为房间仍有其他人，1为仅自己存在
        BAIM.getInstance().exitGroupCall(selfUser.getID(), sccGroupControl.groupId, sccGroupControl.roomId, sccGroupControl.roomName, temp);
        // The duration text is saved to the group chat before leaving the engine room; finish then
        // leads to onDestroy, which also stops and destroys the engine.
        String msgStr = getString(R.string.im_av_call_time) + SccControl.intTimeToString(sccGroupControl.getCallTime());
        String callStr = getString(R.string.im_av_call_audio);
        BAIM.getInstance().saveGroupAVCallMsg(sccGroupControl.groupId, msgStr, callStr);
        SccEngine.shareInstance().leaveRoom();
        finish();
    }

    /**
     * 获取房间用户
     */
    public void getChatRoomUserId(String url) {
        // Asks the call server who is in the room before an invitee joins. OkHttp runs the
        // callback on a background thread, so joinRoom is posted to the UI thread. A body code
        // other than 200 does nothing, and a JSON error closes the screen.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .get()
                .url(url)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                try {
                    JSONObject json = new JSONObject(string);
                    if (json.getInt("code") == 200) {
                        String userListStr = json.getString("userList");
                        // An empty userList means the room is empty, so the invitee joins at once
                        // and tells the server.
                        if (TextUtils.isEmpty(userListStr)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //未存在用户
                                    joinRoom();
                                }
                            });
                            BAIM.getInstance().joinGroupAVCall(selfUser.getID(),
                                    sccGroupControl.groupId, sccGroupControl.roomId, sccGroupControl.roomName);
                        } else {
                            // Parses the whole response body, not just the userList field, into
                            // BAGroupCallUserId.
                            BAGroupCallUserId gcu = new Gson().fromJson(string, new TypeToken<BAGroupCallUserId>() {
                            }.getType());
                            // Eight users already in the room lets the invitee join as the ninth;
                            // nine or more gives the room-full toast and closes.
                            if (gcu.getUserList().size() < 9) {
                                //当前房间少于9人
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        joinRoom();
                                    }
                                });
                                BAIM.getInstance().joinGroupAVCall(selfUser.getID(),
                                        sccGroupControl.groupId, sccGroupControl.roomId, sccGroupControl.roomName);
                            } else {
                                //当前房间大于等于9人
                                BAToastUtils.showShortToast(getString(R.string.im_room_full));
                                finish();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    finish();
                }
            }
        });
    }

    /**
     * 来电提醒界面
     */
    public void showRingView() {
        rl_loading.setVisibility(View.GONE);
        cl_wait.setVisibility(View.VISIBLE);
        String baUserId = getIntent().getStringExtra("CREATEUSERID");
        if (!TextUtils.isEmpty(baUserId)) {
            BAUser baUser = BADataHelper.getUserByID(this, baUserId);
            BAImageUtil.getInstance().setMemberItemPhoto(this, baUser, iv_user_photo);
            // A caller not stored here rings with the default photo, without name or avatar entry.
            if (baUser != null) {
                tv_inviteUserName.setText(baUser.getName());
                sccGroupControl.getUserList().add(new BAGroupCallUser(baUser, true));
            }
        }
        // 15 * 1000L is 15,000 ms; the timer is cancelled by onAgree and by onDestroy.
        handler.postDelayed(noAnswerRunnable, 15 * 1000L);
        //刷新rv
        inviteAvatarAdapter.setData(sccGroupControl.getUserList());
        // isOutCall is false on the INVITED path, the only caller of this method.
        incallView = new IncallView(this, sccGroupControl.isOutCall);
        incallView.setOnIncallListener(new IncallView.OnIncallListener() {
            @Override
            public void onHangup() {
                // The rejection is written to the group chat only when the creator is stored
                // locally.
                if (createUser != null) {
                    String msg = "你拒绝" + createUser.getName() + "语音通话邀请";
                    String callStr = getString(R.string.im_av_call_audio);
                    BAIM.getInstance().saveGroupAVCallMsg(sccGroupControl.groupId, msg, callStr);
                }
                BAIM.getInstance().stopNotic();
                finish();
            }

            @Override
            public void onAgree() {
                BAIM.getInstance().stopNotic();
                // Drops the invite-time list of creator and invitees, so the room starts again
                // from the current user at index 0.
                sccGroupControl.getUserList().clear();
                sccGroupControl.getUserList().add(0, new BAGroupCallUser(selfUser, true));//第一个数据为自身
                //加入房间删除倒计时
                handler.removeCallbacks(noAnswerRunnable);
                //获取已经在房间的用户
                String str = "appKey=" + sccSecret
                        + "&roomId=" + sccGroupControl.roomId;
                getChatRoomUserId(sccSite + "/api/v1/getRoomOnlineUserList?" + str);
            }
        });
        fl_bottom.removeAllViews();
        fl_bottom.addView(incallView);
    }

    /**
     * Created during construction, so it posts to the thread that built the activity.
     */
    private Handler handler = new Handler();
    /**
     * 超时未应答
     */
    private Runnable noAnswerRunnable = new Runnable() {
        @Override
        public void run() {
            if (createUser != null) {
                String msg = createUser.getName() + getString(R.string.im_invite_group_call);
                String callStr = getString(R.string.im_av_call_audio);
                BAIM.getInstance().saveGroupAVCallMsg(sccGroupControl.groupId, msg, callStr);
            }
            BAIM.getInstance().stopNotic();
            finish();
        }
    };

    /**
     * The timer can tick before showRoomView has built the bottom bar or after onDestroy has
     * dropped the singleton, so both are checked first.
     */
    public void updateCallTime() {
        if (sccGroupControl != null && audioBottomView != null) {
            String time = SccGroupControl.intTimeToString(sccGroupControl.getCallTime());
            audioBottomView.showtiem(time);
        }
    }

    /**
     * Before Android M there is no runtime overlay permission, so the answer is true; from O_MR1
     * the Settings check is used directly. In between, a false from Settings is rechecked by
     * adding and removing a zero-size overlay view, where success means permission; any exception
     * gives false.
     */
    public static boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            return Settings.canDrawOverlays(context);
        } else {
            if (Settings.canDrawOverlays(context)) return true;
            try {
                WindowManager mgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                if (mgr == null) return false;
                View viewToAdd = new View(context);
                WindowManager.LayoutParams params;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // From O, overlay windows must use TYPE_APPLICATION_OVERLAY; earlier versions
                    // use TYPE_SYSTEM_ALERT.
                    params = new WindowManager.LayoutParams(0, 0, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, 24, PixelFormat.TRANSPARENT);
                } else {
                    params = new WindowManager.LayoutParams(0, 0, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, 24, PixelFormat.TRANSPARENT);
                }
                viewToAdd.setLayoutParams(params);
                mgr.addView(viewToAdd, params);
                mgr.removeView(viewToAdd);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Updates the mic or speaking icon in grid cell index, using RecyclerView child order as
     * participant order. Nothing changes when index is past the participant list, when the call is
     * floating, or when the cell has no mute icon.
     */
    public void setVoice(int index, boolean isVoice, boolean isAboutSelf) {
        if (index < sccGroupControl.userList.size()) {
            FrameLayout fl_item = (FrameLayout) rv_nineAvatar.getChildAt(index);
            ImageView iv_mute = fl_item.findViewById(R.id.iv_mute);
            if (!sccGroupControl.isFloatView && iv_mute != null) {
                // For the current user the icon swaps between mic-on and mic-off and stays
                // visible; for others a speaking icon is shown while audio is active and hidden
                // otherwise.
                if (isAboutSelf) {
                    if (isVoice) {
                        iv_mute.setImageResource(R.drawable.im_no_mute);
                    } else {
                        iv_mute.setImageResource(R.drawable.im_mute);
                    }
                } else {
                    iv_mute.setImageResource(R.drawable.im_speak);
                    if (isVoice) {
                        iv_mute.setVisibility(View.VISIBLE);
                    } else {
                        iv_mute.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so a camera or microphone permission revoked while the screen was
        // away is asked for again.
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                            != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 0);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters, cancels the timer, refreshes the group's call room data and clears the
        // in-calling flag on every exit, including floating.
        super.onDestroy();
        unRegisterBC();
        handler.removeCallbacks(noAnswerRunnable);
        BAIM.getInstance().getGroupCallRoomData(sccGroupControl.groupId, BALoginInfos.getInstance().getUserID());
        IMLibsUtils.setInCalling(false);
        // A call handed to the floating window keeps the engine and singleton alive for the
        // service.
        if (sccGroupControl.isFloatView) {
            return;
        }
        // Stops media, leaves the room, then destroys the engine, before resetting the shared
        // state and dropping this screen's reference.
        SccEngine.shareInstance().stopPreview();
        SccEngine.shareInstance().stopVideo();
        SccEngine.shareInstance().stopAudio();
        SccEngine.shareInstance().leaveRoom();
        SccEngine.shareInstance().destroy();
        sccGroupControl.clear();
        sccGroupControl = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (data == null) return;
            String selectResult = data.getStringExtra("selectResult");
            if (selectResult != null) {
                // listToString runs before the new users are added, so the server gets the
                // existing participants and the new selection as separate lists.
                BAIM.getInstance().inviteGroupCall(selfUser.getID(), sccGroupControl.groupId,
                        sccGroupControl.roomId, sccGroupControl.roomName, listToString(), selectResult);
                String[] split = selectResult.split(",");
                for (int i = 0; i < split.length; i++) {
                    BAUser user = BADataHelper.getUserByID(this, split[i]);
                    if (user != null) {
                        sccGroupControl.getUserList().add(new BAGroupCallUser(user, false, System.currentTimeMillis()));
                    }
                }
                nineAdapter.notifyDataSetChanged();
            }
        }
    }
}
