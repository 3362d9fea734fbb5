/*
 * Keeps one process-wide chat session. login first ends any earlier session, then logs in with the
 * meeting uid as a string; only on success does it record uid, room and listener and join the
 * room. logout leaves that room with the same listener, logs out and clears the uid. sendText
 * posts text messages to the recorded room id.
 */
package tb.mtguiengine.mtgui.view.chat.jupiter.manager;

import com.guahao.jupiter.core.JupiterIM;
import com.guahao.jupiter.core.MsgType;

/**
 * The meeting chat's connection: logged in with the user's meeting (video) uid, in the meeting's
 * room.
 */
public class Jupiter {
    private static final Jupiter INSTANCE = new Jupiter();
    private final JupiterIM mIM = new JupiterIM();
    /**
     * Empty while logged out; logout resets it.
     */
    private String mVideoUid = "";
    private long mRoomId;
    private JupiterIM.MessageListener mListener;

    public static Jupiter get() {
        return INSTANCE;
    }

    public String getVideoUid() {
        return mVideoUid;
    }

    /** @return 0 when logged in and listening to the room */
    public int login(int videoUid, String name, long roomId, JupiterIM.MessageListener listener) {
        // Logging out first means a second login leaves the previous room and session instead of
        // stacking listeners.
        logout();
        int result = mIM.login(String.valueOf(videoUid), name);
        if (result == 0) {
            mVideoUid = String.valueOf(videoUid);
            mRoomId = roomId;
            mListener = listener;
            mIM.joinRoom(roomId, listener);
        }
        return result;
    }

    public void logout() {
        // A set listener marks a joined room, so leaveRoom runs only after a successful login.
        if (mListener != null) {
            mIM.leaveRoom(mRoomId, mListener);
            mListener = null;
        }
        mIM.logout();
        mVideoUid = "";
    }

    public boolean isLogin() {
        return mIM.isLogin();
    }

    public int sendText(String content, String attachment) {
        // The result code from JupiterIM is returned as is.
        return mIM.sendMessage(mRoomId, MsgType.TYPE_TXT.getValue(), content, attachment);
    }
}
