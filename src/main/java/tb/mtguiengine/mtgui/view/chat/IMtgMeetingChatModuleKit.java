/*
 * Declares the contract a meeting chat module offers to the rest of the meeting UI. It covers
 * setup and teardown with a context and app key, and display hooks such as orientation, a red-dot
 * toolbar interface and showing the chat view in a popup. It also covers the notifications the
 * meeting side pushes in as the meeting, waiting room and participant list change, plus calls that
 * start or re-establish the IM chat connection and login.
 */
package tb.mtguiengine.mtgui.view.chat;

import android.content.Context;

import java.util.List;

import tb.mtguiengine.mtgui.module.base.IMtgBaseModuleKit;
import tb.mtguiengine.mtgui.module.userlist.model.MtgUIUser;
import tb.mtguiengine.mtgui.view.MtgUIPopupView;
import tb.mtguiengine.mtgui.view.chat.jupiter.MtgUIToolBarRedInterface;

public interface IMtgMeetingChatModuleKit extends IMtgBaseModuleKit {

    /**
     * The callback type is nested in MtgMeetingChatModuleImpl, so this interface compiles only
     * alongside that implementation class.
     */
    void setChatConnectCallback(MtgMeetingChatModuleImpl.ChatConnectCallback callback);

    int initialize(Context context, String appKey);

    void unInitialize();

    void setOrientation(int orientation);

    void setMtgUIToolBarRedInterface(MtgUIToolBarRedInterface mIMtgUIToolBarInterface);

    void showChatView(MtgUIPopupView popupView);

    boolean isChatViewHide();

    void setUserInfo(MtgUIUser mtgUIUser);

    void onMeetingReady();

    void onJoinMeetingSuccess(int uid, byte clientType, String userId, String subject, boolean isHost);

    void onLeaveMeeting();

    void onJoinWaitingRoomSuccess(boolean isHost);

    void onLeaveWaitingRoom();

    void setUsersList(List<MtgUIUser> assisterUserList);

    void connectIMChat(boolean isClosedWaitingRoomEnabled, boolean isOldWaitRoomLeftSuccess);

    void reConnectIMChat();

    void loginJupiter();

    void callInterruptionLeft(int leftType);

    void onUserJoin(int uid, byte clientType, String userId, String subject, byte role);

    void onUserLeave(int uid, long leaveTime);

    void onModifyDisplayName(int uid, String userIndCode, String userId, String userName);

    void onModifyHost(int uid, int role);

    void onModifyGlobalControl(int uid, int globalControl);

    void onChatPermission(int globalControl);

    void receiveMeetingMessage(String senderID, String senderName, int type, long timetag);
}
