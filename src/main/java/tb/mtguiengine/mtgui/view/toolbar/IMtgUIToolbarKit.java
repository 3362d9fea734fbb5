/*
 * Declares what the meeting screen needs from its toolbar: paired set-up and tear-down calls for
 * the module and for its view, a listener that gets button taps and show/hide changes, direct show
 * and hide calls, and a long run of on... callbacks that forward meeting, user, media and network
 * events into it.
 */
package tb.mtguiengine.mtgui.view.toolbar;

import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;

import tb.mtgengine.mtg.user.MtgUserExtData;
import tb.mtguiengine.mtgui.module.MtgUIEngineMainModule;
import tb.mtguiengine.mtgui.module.userlist.model.MtgUIUser;

/**
 * The meeting toolbar: top and bottom bars, floating microphone, hints and network stats. The
 * on... calls relay the meeting's events into it.
 */
public interface IMtgUIToolbarKit {

    /**
     * A tap on a toolbar button: 0 user list, 2 more, 3 exit, 11 chat, 12 view (data true),
     * 14 share, 20 ask for help, 21 grouping.
     */
    interface ToolbarListener {
        /**
         * type is one of the codes listed above; data carries extra detail where a code needs it,
         * such as true for the view button (12).
         */
        void onToolBarAndMoreViewClick(int type, Object data);

        /**
         * true when the toolbar becomes visible, false when it hides.
         */
        void onToolbarShow(boolean show);
    }

    boolean isHandsUpTimeOut();

    /**
     * Paired with isHandsUpTimeOut, which reports the state this call resets.
     */
    void resetHandsUpTimeOut();

    void setUIChangeListener(MtgUIEngineMainModule.IMtgUIChangeListener listener);

    void initModule();

    void unInitModule();

    /**
     * parentView is the container the toolbar's views are placed in; destroyView is its
     * counterpart.
     */
    void createView(Context context, ViewGroup parentView);

    void destroyView();

    boolean onKeyDown(int keyCode, KeyEvent event);

    /**
     * uplink and downlink are the link quality codes, the same values
     * MtgEngineMediaStatsObserver.onNetworkQuality takes.
     */
    void onNetworkQuality(int uplink, int downlink);

    void setToolbarListener(ToolbarListener listener);

    void setUserInfo(MtgUIUser userInfo);

    void setOrientation(int orientation);

    void ShowNetwork(boolean show);

    void showGrouping(boolean show);

    void onCloseMeeting(int reason);

    void onJoinMeetingSuccess(int meetingId, byte meetingMode, String roomName, String password, byte videoLayOut);

    void onLeaveMeeting();

    void onDisconnect(int connectStatus);

    void onMtgListViewFullShow(boolean bIsHalfScreen, int activeTab);

    void onUserJoin(int userid, byte role, String nickname, String cusType, byte resserv, MtgUserExtData userCustomInfo);

    void onUserLeave(int userid, int reason);

    void onMeetingReady();

    void onModifyHost(int hostUid, int lastHost);

    void onModifySyncer(int syncerUid, int type);

    void onModifyPresenter(int presenterUid, int presenterType);

    void onVideoPermissionGranted();

    /**
     * hideDelayTime is passed to the implementation, which decides when the shown toolbar hides
     * again.
     */
    void showToolbar(int hideDelayTime);

    void hideToolbar();

    void onLocalAudioStatus(int status);

    void onLocalVideoStatus(String sourceId, int status);

    boolean isShow();

    void onViewClick(int viewType);

    /**
     * setChatNewMsg and hideChatNewMsg turn the new chat message mark on and off.
     */
    void setChatNewMsg();

    void hideChatNewMsg();

    void onAudioRoutingChanged(int output);

    void onModifySubscribeScreenShare(boolean isSubscrib, int uid, String sourceid, int flag);

    void onModifySubscribeVideo(boolean isSubscrib, int uid, String sourceid, String sourceName, String extData);

    void onModifySubscribeAudio(boolean isSubscrib, int uid, String extData);

    void onRecordVolumeIndication(int volume);

    void onModifyGlobalPermission(int prePermission, int currentPermission);
}
