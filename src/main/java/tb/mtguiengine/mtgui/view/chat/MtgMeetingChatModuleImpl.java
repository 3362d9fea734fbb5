/*
 * Keeps three lists shared with the adapters: messages, meeting users, and the receiver entries
 * rebuilt from the users with the everyone entry first. initialize must come before the other
 * calls, since it creates the adapters, and showChatView inflates the chat layout once and reuses
 * it. Joining the meeting logs into the Jupiter chat; each arriving message is appended, and one
 * from someone else while the chat is hidden lights the toolbar's new-message mark. Sending needs
 * non-empty text, chat permission and a chosen receiver.
 */
package tb.mtguiengine.mtgui.view.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tb.mtguiengine.mtgui.R;
import tb.mtguiengine.mtgui.module.MtgEngineMgr;
import tb.mtguiengine.mtgui.module.userlist.model.MtgUIUser;
import tb.mtguiengine.mtgui.view.MtgUIPopupView;
import tb.mtguiengine.mtgui.view.chat.adapter.ChatContentAdapter;
import tb.mtguiengine.mtgui.view.chat.jupiter.MtgUIToolBarRedInterface;
import tb.mtguiengine.mtgui.view.chat.jupiter.manager.Jupiter;
import tb.mtguiengine.mtgui.view.chat.jupiter.message.ChatAttachmentNew;
import tb.mtguiengine.mtgui.view.chat.jupiter.message.ChatMessage;
import tb.mtguiengine.mtgui.view.chat.model.Partner;

/**
 * The meeting chat: the message list, the receiver list (everyone or one user) and the input.
 * Messages go through the meeting's chat connection (Jupiter); those arriving while the chat is
 * hidden light the toolbar's new-message mark.
 */
public class MtgMeetingChatModuleImpl implements IMtgMeetingChatModuleKit {
    /** Room status: in the meeting, or in its waiting room. */
    private static final int ROOM_MEETING = 0;

    /**
     * Told the result of each login attempt: true when Jupiter's login returned 0.
     */
    public interface ChatConnectCallback {
        void onChatConnect(boolean success);
    }

    private Context mContext;
    private ChatConnectCallback mConnectCallback;
    private MtgUIToolBarRedInterface mRedInterface;
    private MtgUIUser mUserInfo;
    private final List<MtgUIUser> mUsers = new ArrayList<>();
    private final List<ChatMessage> mMessages = new ArrayList<>();
    /**
     * After _refreshPartners, index 0 is the everyone entry; the others follow mUsers order
     * without the user's own uid.
     */
    private final List<Partner> mPartners = new ArrayList<>();
    private ChatContentAdapter mChatAdapter;
    private PartnerAdapter mPartnerAdapter;
    private MtgUIPopupView mPopupView;
    private View mChatView;
    private TextView mTvSendTo;
    /**
     * The partner picked in the receiver list; _send refuses to send while it is null.
     */
    private Partner mReceiver;
    /**
     * ROOM_MEETING or MtgEngineMgr.ROOM_STATUS_WAITING; it picks the everyone label and goes into
     * each sent attachment.
     */
    private int mRoomStatus = ROOM_MEETING;
    private long mMeetingId;
    private boolean mChatAllowed = true;
    /**
     * Last global control value, kept so a host change can recompute mChatAllowed.
     */
    private int mGlobalControl;

    @Override
    public void setChatConnectCallback(ChatConnectCallback callback) {
        mConnectCallback = callback;
    }

    @Override
    public int initialize(Context context, String appKey) {
        mContext = context;
        mChatAdapter = new ChatContentAdapter(context, mMessages);
        mPartnerAdapter = new PartnerAdapter(context);
        mPartnerAdapter.setData(mPartners);
        // Picking a partner makes it the receiver; the label exists only once showChatView has
        // inflated the layout.
        mPartnerAdapter.setPartnerSelectListener((partner, waiting) -> {
            mReceiver = partner;
            if (mTvSendTo != null) {
                mTvSendTo.setText(partner.getUserName());
            }
        });
        return 0;
    }

    @Override
    public void unInitialize() {
        // Leaves the chat room and drops the history; with mContext null afterwards, setUsersList
        // no longer rebuilds partners.
        Jupiter.get().logout();
        mMessages.clear();
        mContext = null;
    }

    @Override
    public void setOrientation(int orientation) {
        if (mPopupView != null) {
            mPopupView.setOrientation(orientation);
        }
    }

    @Override
    public void setMtgUIToolBarRedInterface(MtgUIToolBarRedInterface redInterface) {
        mRedInterface = redInterface;
    }

    @Override
    public void showChatView(MtgUIPopupView popupView) {
        mPopupView = popupView;
        // Inflated on the first call only; later calls reuse the view with its lists and input.
        if (mChatView == null) {
            mChatView = LayoutInflater.from(mContext).inflate(R.layout.mtgui_view_chat, null, false);
            RecyclerView messages = mChatView.findViewById(R.id.chat_rv_messages);
            messages.setLayoutManager(new LinearLayoutManager(mContext));
            messages.setAdapter(mChatAdapter);
            RecyclerView partners = mChatView.findViewById(R.id.chat_rv_partners);
            partners.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
            partners.setAdapter(mPartnerAdapter);
            mTvSendTo = mChatView.findViewById(R.id.chat_tv_send_to);
            EditText input = mChatView.findViewById(R.id.chat_et_input);
            mChatView.findViewById(R.id.chat_tv_send).setOnClickListener(v -> {
                // Text is trimmed, and the input is cleared only when the send succeeded, so
                // refused text stays for another try.
                if (_send(input.getText().toString().trim())) {
                    input.setText("");
                }
            });
        }
        _refreshPartners();
        // With no receiver chosen yet, the adapter is set to the everyone entry.
        if (mReceiver == null) {
            mPartnerAdapter.setChooseSendToAllUsers();
        }
        popupView.showView(mChatView);
    }

    private boolean _send(String content) {
        // Empty text, a chat ban or no receiver sends nothing and returns false.
        if (TextUtils.isEmpty(content) || !mChatAllowed || mReceiver == null) {
            return false;
        }
        List<ChatAttachmentNew.UidUser> uidList = new ArrayList<>();
        String receiverName = "";
        // A private message carries the one receiver uid and its name; a message to everyone
        // carries an empty uid list and an empty name.
        if (!mReceiver.isAllUser()) {
            uidList.add(new ChatAttachmentNew.UidUser(mReceiver.getUid()));
            receiverName = mReceiver.getUserName();
        }
        // The room status goes in both as a value and as a one-item list; the attachment travels
        // as Gson JSON beside the text, and a return of 0 counts as sent.
        ChatAttachmentNew attachment = new ChatAttachmentNew(mRoomStatus,
                Collections.singletonList(mRoomStatus), uidList, receiverName);
        return Jupiter.get().sendText(content, new Gson().toJson(attachment)) == 0;
    }

    private void _refreshPartners() {
        mPartners.clear();
        // The everyone label depends on whether the room status is the waiting room.
        mPartners.add(new Partner(0, mContext.getString(MtgEngineMgr.getInstance().isWaitingRoom(mRoomStatus)
                ? R.string.mtgui_meeting_chat_contact_all_waiting : R.string.mtgui_meeting_chat_contact_all),
                0, true, false));
        for (MtgUIUser user : mUsers) {
            if (!MtgEngineMgr.getInstance().isSelfUid(user.getUid())) {
                mPartners.add(new Partner(user.getUid(), user.getDisplayName(), user.clientType, false, user.isAssister()));
            }
        }
        mPartnerAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean isChatViewHide() {
        // True also before the first showChatView, when there is no popup yet.
        return mPopupView == null || !mPopupView.isShow();
    }

    @Override
    public void setUserInfo(MtgUIUser mtgUIUser) {
        mUserInfo = mtgUIUser;
    }

    @Override
    public void onMeetingReady() {
    }

    @Override
    public void onJoinMeetingSuccess(int uid, byte clientType, String userId, String subject, boolean isHost) {
        mRoomStatus = ROOM_MEETING;
        mChatAdapter.setCurrentWaitingRoom(mRoomStatus);
        mPartnerAdapter.setCurrentWaitingRoom(false);
        // Only joining the meeting logs into the chat; the waiting-room callbacks below just
        // switch the adapters' mode.
        connectIMChat(false, true);
    }

    @Override
    public void onLeaveMeeting() {
        Jupiter.get().logout();
    }

    @Override
    public void onJoinWaitingRoomSuccess(boolean isHost) {
        mRoomStatus = MtgEngineMgr.ROOM_STATUS_WAITING;
        mChatAdapter.setCurrentWaitingRoom(mRoomStatus);
        mPartnerAdapter.setCurrentWaitingRoom(true);
    }

    @Override
    public void onLeaveWaitingRoom() {
        mRoomStatus = ROOM_MEETING;
        mChatAdapter.setCurrentWaitingRoom(mRoomStatus);
        mPartnerAdapter.setCurrentWaitingRoom(false);
    }

    @Override
    public void setUsersList(List<MtgUIUser> users) {
        mUsers.clear();
        mUsers.addAll(users);
        // Before initialize or after unInitialize only the user list is kept; partners are rebuilt
        // on the next show.
        if (mContext != null) {
            _refreshPartners();
        }
    }

    @Override
    public void connectIMChat(boolean isClosedWaitingRoomEnabled, boolean isOldWaitRoomLeftSuccess) {
        loginJupiter();
    }

    @Override
    public void reConnectIMChat() {
        loginJupiter();
    }

    /** Logs into the meeting's chat room with the user's meeting uid and name. */
    @Override
    public void loginJupiter() {
        // Read at each login, so a reconnect uses the engine's current meeting; an unset user info
        // logs in with an empty name.
        mMeetingId = tb.mtgengine.mtg.MtgEngine.shareInstance().meetingId();
        int uid = MtgEngineMgr.getInstance().selfUid();
        String name = mUserInfo == null ? "" : mUserInfo.getDisplayName();
        boolean ok = Jupiter.get().login(uid, name, mMeetingId, message -> {
            // A message whose sender id equals Jupiter's getVideoUid counts as sent by this user,
            // and such messages never light the new-message mark.
            boolean isSend = Jupiter.get().getVideoUid().equals(message.senderUserProfile.getUserId());
            mMessages.add(new ChatMessage(message, isSend));
            mChatAdapter.notifyItemInserted(mMessages.size() - 1);
            if (!isSend && isChatViewHide() && mRedInterface != null) {
                mRedInterface.onChatNewMsg();
            }
        }) == 0;
        if (mConnectCallback != null) {
            mConnectCallback.onChatConnect(ok);
        }
    }

    @Override
    public void callInterruptionLeft(int leftType) {
        Jupiter.get().logout();
    }

    @Override
    public void onUserJoin(int uid, byte clientType, String userId, String subject, byte role) {
        MtgUIUser user = MtgEngineMgr.getInstance().getUser(uid);
        // MtgUIUser does not override equals, so contains finds the same object; a uid unknown to
        // MtgEngineMgr is ignored.
        if (user != null && !mUsers.contains(user)) {
            mUsers.add(user);
            _refreshPartners();
        }
    }

    @Override
    public void onUserLeave(int uid, long leaveTime) {
        // Walks backwards so removing an entry does not skip the next one; every entry with that
        // uid goes.
        for (int i = mUsers.size() - 1; i >= 0; i--) {
            if (mUsers.get(i).getUid() == uid) {
                mUsers.remove(i);
            }
        }
        // Checked before the rebuild, because _refreshPartners creates new Partner objects.
        boolean receiverLeft = mReceiver != null && mReceiver.getUid() == uid;
        if (receiverLeft) {
            mReceiver = null;
        }
        _refreshPartners();
        if (receiverLeft) {
            // After the rebuild the everyone entry is at index 0: if receiver uid 7 leaves, later
            // messages go to everyone and the label shows that entry's name.
            mReceiver = mPartners.get(0);
            mPartnerAdapter.setChooseSendToAllUsers();
            if (mTvSendTo != null) {
                mTvSendTo.setText(mReceiver.getUserName());
            }
        }
    }

    @Override
    public void onModifyDisplayName(int uid, String userIndCode, String userId, String userName) {
        _refreshPartners();
    }

    @Override
    public void onModifyHost(int uid, int role) {
        // A host change may change whether this user is the meeting controller, so the last global
        // control value is applied again and the partner list redrawn.
        onChatPermission(mGlobalControl);
        mPartnerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onModifyGlobalControl(int uid, int globalControl) {
        onChatPermission(globalControl);
    }

    /** Global control bit 0x01 forbids participants to chat; the host always may. */
    @Override
    public void onChatPermission(int globalControl) {
        mGlobalControl = globalControl;
        // 0x03 has bit 0x01 set, so only a controller may chat; 0x02 leaves it clear and all may.
        mChatAllowed = (globalControl & 0x01) == 0 || MtgEngineMgr.getInstance().isSelfMeetingController();
    }

    @Override
    public void receiveMeetingMessage(String senderID, String senderName, int type, long timetag) {
        // Only lights the mark; the message is not added to the chat list.
        if (isChatViewHide() && mRedInterface != null) {
            mRedInterface.onChatNewMsg();
        }
    }

    public List<ChatMessage> getMessages() {
        return mMessages;
    }
}
