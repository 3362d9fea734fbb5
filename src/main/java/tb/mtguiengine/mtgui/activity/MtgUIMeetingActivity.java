/*
 * Runs one meeting on screen. onCreate joins the engine through MtgEngineMgr, registers for its
 * user, host and close events and for permission requests on the event bus, then builds the
 * toolbar, chat and popup views and tells the host's meeting listener it joined. Toolbar taps
 * arrive in onToolBarAndMoreViewClick and open the user list, chat, whiteboard or screen-capture
 * flow inside the shared popup or the root layout. Engine events forwarded by MtgEngineMgr keep
 * the user list, chat and more menu current. onDestroy tears all of this down only when onCreate
 * got past the join.
 */
package tb.mtguiengine.mtgui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import tb.mtgengine.mtg.MtgControlKit;
import tb.mtguiengine.mtgui.IMtgUIMeetingListener;
import tb.mtguiengine.mtgui.MtgUISDK;
import tb.mtguiengine.mtgui.R;
import tb.mtguiengine.mtgui.event.EventBusTypeOnRequestPermission;
import tb.mtguiengine.mtgui.model.MtgUIShareInfo;
import tb.mtguiengine.mtgui.model.MtgUser;
import tb.mtguiengine.mtgui.module.MtgEngineMgr;
import tb.mtguiengine.mtgui.module.MtgUIEngineMainModule;
import tb.mtguiengine.mtgui.module.userlist.model.MtgUIUser;
import tb.mtguiengine.mtgui.module.userlist.view.MtgUIItemMoreView;
import tb.mtguiengine.mtgui.service.MtgMeetingService;
import tb.mtguiengine.mtgui.view.MtgUIPopupView;
import tb.mtguiengine.mtgui.view.chat.MtgMeetingChatModuleImpl;
import tb.mtguiengine.mtgui.view.chat.jupiter.MtgUIToolBarRedInterface;
import tb.mtguiengine.mtgui.view.dialog.MtgUIDialogMgr;
import tb.mtguiengine.mtgui.view.toolbar.IMtgUIToolbarKit;
import tb.mtguiengine.mtgui.view.toolbar.MtgUIToolbarModuleImpl;
import tb.mtguiengine.mtgui.view.whiteboard.PaintBoardContainer;

/**
 * The meeting screen: joins the meeting engine, shows the toolbar (microphone, camera, speaker,
 * user list, chat, share, more, leave) and opens what its buttons ask for: the user list with
 * each user's more menu, the chat, the whiteboard or desktop sharing (the screen-capture
 * service); "more" is the host's members notification.
 */
public class MtgUIMeetingActivity extends Activity implements IMtgUIToolbarKit.ToolbarListener,
        MtgUIEngineMainModule.IMtgUIChangeListener, MtgUIToolBarRedInterface,
        MtgControlKit.IMtgControlEvHandler {

    public static final String EXTRA_MEETING_ID = "meetingID";
    public static final String EXTRA_MEETING_CONFIG = "meetingConfig";
    /**
     * Request code of the screen-capture consent screen, which onActivityResult matches before
     * starting the capture service.
     */
    private static final int REQUEST_SCREEN_CAPTURE = 14;

    private long mMeetingId;
    private FrameLayout mRoot;
    private MtgUIToolbarModuleImpl mToolbar;
    private MtgMeetingChatModuleImpl mChat;
    private MtgUIPopupView mPopupView;
    /**
     * Created once with the activity and reused for every user's more menu; it is dismissed before
     * a new user list opens and on destroy.
     */
    private final MtgUIItemMoreView mMoreView = new MtgUIItemMoreView();
    private PaintBoardContainer mWhiteboard;
    private ArrayAdapter<String> mUserListAdapter;
    /**
     * Snapshot of the engine's users in the same order as the adapter's rows, so a row position
     * indexes the tapped user.
     */
    private final List<MtgUIUser> mUserList = new ArrayList<>();
    /**
     * The audio or camera request waiting on the system permission dialog. Only one is kept, so a
     * second request before the answer replaces the first, and every answer clears it.
     */
    private EventBusTypeOnRequestPermission mPendingRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMeetingId = getIntent().getLongExtra(EXTRA_MEETING_ID, 0);
        mRoot = new FrameLayout(this);
        setContentView(mRoot);
        // The dialog manager is bound to this activity here and unbound in onDestroy.
        MtgUIDialogMgr.getInstance().init(this);
        MtgEngineMgr mgr = MtgEngineMgr.getInstance();
        int uid = mgr.joinMeeting(mMeetingId);
        // A uid of 0 or less means the join failed. Finishing before mToolbar is set makes
        // onDestroy skip the teardown of views and engine state that were never set up.
        if (uid <= 0) {
            finish();
            return;
        }
        // Registered only after a successful join. MtgEngineMgr.leaveMeeting clears its listeners,
        // so each new meeting screen registers again.
        mgr.addEngineListener(this);
        EventBus.getDefault().register(this);
        MtgUIUser self = mgr.getUser(uid);
        String topic = mgr.getMtgToken().getMeetingTopic();

        mToolbar = new MtgUIToolbarModuleImpl();
        mToolbar.initModule();
        mToolbar.createView(this, mRoot);
        mToolbar.setUserInfo(self);
        mToolbar.setToolbarListener(this);
        mToolbar.setUIChangeListener(this);
        mToolbar.onJoinMeetingSuccess((int) mMeetingId, (byte) 0, topic, "", (byte) 0);
        mToolbar.onMeetingReady();
        mToolbar.setOrientation(getResources().getConfiguration().orientation);
        mToolbar.onUserPermissionChange(0);
        mToolbar.onUserVideoPermissionChange(null, 0);
        mToolbar.showToolbar(5000);
        // A tap on the bare screen toggles the toolbar.
        mRoot.setOnClickListener(v -> {
            if (mToolbar.isShow()) {
                mToolbar.hideToolbar();
            } else {
                mToolbar.showToolbar(5000);
            }
        });

        mChat = new MtgMeetingChatModuleImpl();
        mChat.initialize(this, "");
        mChat.setMtgUIToolBarRedInterface(this);
        mChat.setUserInfo(self);
        mChat.setUsersList(mgr.getUsers());
        mChat.onJoinMeetingSuccess(uid, (byte) self.clientType, String.valueOf(uid), topic, mgr.isSelfHost());

        mPopupView = new MtgUIPopupView();
        mPopupView.createView(this, mRoot);

        IMtgUIMeetingListener l = MtgUISDK.getInstance().getMeetingListener();
        if (l != null) {
            // The host's listener hears of the join only after every view exists.
            l.onMeetingJoined(mMeetingId, new MtgUser(uid, self.getDisplayName()));
        }
    }

    @Override
    protected void onDestroy() {
        // mToolbar is null only when onCreate stopped on a failed join, so nothing in this block
        // was registered or created.
        if (mToolbar != null) {
            EventBus.getDefault().unregister(this);
            mMoreView.dismiss();
            mToolbar.onLeaveMeeting();
            mToolbar.destroyView();
            mToolbar.unInitModule();
            mChat.onLeaveMeeting();
            mChat.unInitialize();
            if (mWhiteboard != null) {
                mWhiteboard.destroyView();
            }
            // Leaving the engine also zeroes MtgUISDK's meeting id and reports the leave. The
            // MtgUISDK.leaveMeeting call below then finds id 0 and reports nothing, so the host
            // hears one leave. After onCloseMeeting the id is already 0, so the host hears the
            // close but no leave.
            MtgEngineMgr.getInstance().leaveMeeting();
            // Stops the screen-capture service that onActivityResult may have started.
            stopService(new Intent(this, MtgMeetingService.class));
        }
        MtgUIDialogMgr.getInstance().init(null);
        MtgUISDK.getInstance().leaveMeeting();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The whiteboard only gets the orientation once it has been created.
        mToolbar.setOrientation(newConfig.orientation);
        mChat.setOrientation(newConfig.orientation);
        if (mWhiteboard != null) {
            mWhiteboard.setOrientation(newConfig.orientation);
        }
    }

    @Override
    public void onToolBarAndMoreViewClick(int type, Object data) {
        // type is the button code: 0 user list, 2 members notification, 3 leave, 11 chat, 14
        // share. Any other code is ignored.
        switch (type) {
            case 0:
                _showUserList();
                break;
            case 2:
                IMtgUIMeetingListener l = MtgUISDK.getInstance().getMeetingListener();
                if (l != null) {
                    // The activity rides in MtgUIShareInfo so the host can start its own screens
                    // from it.
                    l.onNotification(MtgUISDK.NOTIFY_MEMBERS, new MtgUIShareInfo(this));
                }
                break;
            case 3:
                // "Leave": the engine leaves at once and the meeting listener hears of it
                MtgEngineMgr.getInstance().leaveMeeting();
                // Finishing runs onDestroy, which tears down the views and leaves the engine a
                // second time without a second report.
                finish();
                break;
            case 11:
                mChat.showChatView(mPopupView);
                // Opening the chat clears the new-message mark that onChatNewMsg set on the
                // toolbar.
                mToolbar.hideChatNewMsg();
                break;
            case 14:
                // the share button serves the whiteboard or, where only that is on, desktop sharing
                if (MtgEngineMgr.getInstance().getMtgToken().isShowWB()) {
                    _showWhiteboard();
                } else if (MtgEngineMgr.getInstance().getMtgToken().isShowDesktopSharing()) {
                    // The system asks the user to allow screen capture, and the answer comes back
                    // in onActivityResult under REQUEST_SCREEN_CAPTURE.
                    startActivityForResult(((MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE))
                            .createScreenCaptureIntent(), REQUEST_SCREEN_CAPTURE);
                }
                break;
            default:
                break;
        }
    }

    /** The user let the screen be captured: the screen-capture service takes the projection. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refused or cancelled consent gives a result other than RESULT_OK and starts nothing.
        if (requestCode == REQUEST_SCREEN_CAPTURE && resultCode == RESULT_OK) {
            // The result code and the consent intent travel to the service as extras, together
            // with the start command.
            startService(new Intent(this, MtgMeetingService.class)
                    .putExtra("start_type", MtgMeetingService.RECORD_SERVICE_TYPE_START)
                    .putExtra("code", resultCode).putExtra("data", data));
        }
    }

    @Override
    public void onToolbarShow(boolean show) {
    }

    /** The users of the meeting; the host opens a user's more menu by tapping the user. */
    private void _showUserList() {
        // Closes any open more menu before the list takes over the popup.
        mMoreView.dismiss();
        ListView list = new ListView(this);
        list.setId(R.id.mtgui_meeting_user_list);
        // A new adapter is made each time the list opens, and _refreshUserList fills whichever
        // adapter is current.
        mUserListAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(mUserListAdapter);
        _refreshUserList();
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Only the host or an assister gets a user's more menu; taps by anyone else do
            // nothing.
            if (!MtgEngineMgr.getInstance().isSelfMeetingController()) {
                return;
            }
            // The more menu draws into a fresh holder that replaces the list in the popup.
            FrameLayout holder = new FrameLayout(this);
            mPopupView.showView(holder);
            mMoreView.show(this, holder, mUserList.get(position));
        });
        mPopupView.showView(list);
    }

    private void _refreshUserList() {
        // Nothing is filled before the user list has been opened once, so engine events that
        // arrive earlier change nothing here.
        if (mUserListAdapter == null) {
            return;
        }
        // Both lists are rebuilt from the same snapshot so positions stay aligned. For example,
        // users [A, B] give row 0 for A and row 1 for B.
        mUserList.clear();
        mUserList.addAll(MtgEngineMgr.getInstance().getUsers());
        mUserListAdapter.clear();
        for (MtgUIUser user : mUserList) {
            mUserListAdapter.add(user.getDisplayName());
        }
    }

    private void _showWhiteboard() {
        // This guards direct calls too; the share button already checks the same switch.
        if (!MtgEngineMgr.getInstance().getMtgToken().isShowWB()) {
            return;
        }
        // Closes whatever the popup shows before the whiteboard appears.
        mPopupView.hideView();
        // Built once and reused by later shares, since its close button only hides and clears it.
        if (mWhiteboard == null) {
            mWhiteboard = new PaintBoardContainer(this);
            mWhiteboard.setDataType(2);
            mWhiteboard.setWhiteBoardCloseButtonEnable(true);
            mWhiteboard.setClickCallBack(new PaintBoardContainer.IAntToolbarClickListener() {
                @Override
                public void onClick(View view, Object data) {
                    if (view.getId() == R.id.tv_wb_close) {
                        mWhiteboard.setVisibility(View.GONE);
                        mWhiteboard.clear();
                    }
                }

                @Override
                public void setCurType(int curType, int tag) {
                }
            });
            // Index 0 puts the whiteboard beneath the toolbar and popup views already in the root,
            // so they stay drawn on top.
            mRoot.addView(mWhiteboard, 0, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Name and whiteboard permission are read again on each show, so any changes since the
        // last share take effect.
        MtgUIUser self = MtgEngineMgr.getInstance().getUser(MtgEngineMgr.getInstance().selfUid());
        mWhiteboard.updateOwnName(self.getDisplayName());
        mWhiteboard.updateAntPermission(self.hasPermissionWhiteBoard());
        mWhiteboard.setOrientation(getResources().getConfiguration().orientation);
        mWhiteboard.setVisibility(View.VISIBLE);
    }

    public PaintBoardContainer getWhiteboard() {
        return mWhiteboard;
    }

    @Override
    public void onViewOrientationChange(int orientation) {
        // Orientation codes from the toolbar: 0 is landscape, 1 is portrait, and any other value
        // follows the sensor.
        setRequestedOrientation(orientation == 0 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : orientation == 1 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    @Override
    public void onChatNewMsg() {
        mToolbar.setChatNewMsg();
    }

    /** Opens the microphone (102) or a camera (103) once the system permission is granted. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestPermission(EventBusTypeOnRequestPermission event) {
        // Any type other than TYPE_AUDIO asks for the camera permission.
        String permission = event.type == EventBusTypeOnRequestPermission.TYPE_AUDIO
                ? Manifest.permission.RECORD_AUDIO : Manifest.permission.CAMERA;
        // Already granted: the device opens at once, without a dialog.
        if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            _open(event);
        } else {
            mPendingRequest = event;
            // The event type doubles as the request code, so the answer can be matched to the
            // pending request.
            requestPermissions(new String[]{permission}, event.type);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Opens only when the answer belongs to the pending request and the first result is a
        // grant; a denial or a different code opens nothing.
        if (mPendingRequest != null && mPendingRequest.type == requestCode && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            _open(mPendingRequest);
        }
        mPendingRequest = null;
    }

    private void _open(EventBusTypeOnRequestPermission event) {
        // A type that is neither TYPE_AUDIO nor TYPE_VIDEO opens nothing.
        if (event.type == EventBusTypeOnRequestPermission.TYPE_AUDIO) {
            MtgEngineMgr.getInstance().doOpenAudio();
        } else if (event.type == EventBusTypeOnRequestPermission.TYPE_VIDEO) {
            MtgEngineMgr.getInstance().doOpenVideo(event.sourceId);
        }
    }

    @Override
    public void onUserUpdate(int uid) {
        // The more menu refreshes only for changes to the local user, and only while it is shown.
        if (MtgEngineMgr.getInstance().isSelfUid(uid) && !mMoreView.isHidden()) {
            mMoreView.onSelfPresenterChange();
        }
        _refreshUserList();
    }

    @Override
    public void onUserJoin(int uid) {
        // Client type and role come straight from the engine's control interface, and the uid, as
        // a string, is passed as the user's id.
        MtgControlKit kit = (MtgControlKit) tb.mtgengine.mtg.MtgEngine.shareInstance()
                .getInterface(tb.mtgengine.mtg.MtgEngine.INTERFACE_CONTROL);
        mChat.onUserJoin(uid, kit.clientType(uid), String.valueOf(uid), "", kit.role(uid));
        _refreshUserList();
    }

    @Override
    public void onUserLeave(int uid) {
        // The chat records the leave with the current time.
        mChat.onUserLeave(uid, System.currentTimeMillis());
        _refreshUserList();
    }

    @Override
    public void onModifyHost(int hostUid, int lastHost) {
        mToolbar.onModifyHost(hostUid, lastHost);
        mChat.onModifyHost(hostUid, 0);
        mMoreView.onSelfHostChange();
    }

    @Override
    public void onCloseMeeting(int reason) {
        // Tells the toolbar the reason, then finishes. MtgEngineMgr reports the close to the
        // host's listener after this returns, and onDestroy runs later.
        mToolbar.onCloseMeeting(reason);
        finish();
    }
}
