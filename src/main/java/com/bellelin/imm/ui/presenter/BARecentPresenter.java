package com.bellelin.imm.ui.presenter;

import android.content.Context;
import android.database.Cursor;

import com.bellelin.basdk.data.BAGroupMsg;
import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.data.BARecent;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.databases.BAProvider;

import java.util.List;

/**
 * The conversation list and its unread counts, read from the IM database. Unread received
 * messages have status 4 or 6.
 */
public class BARecentPresenter {

    private final Context context;

    public BARecentPresenter(Context context) {
        this.context = context.getApplicationContext();
    }

    /** the newest conversations, pinned first */
    public List<BARecent> loadRecentList(int count) {
        return BADataHelper.getRecents(context, count);
    }

    private static int count(Context context, android.net.Uri uri, String selection, String[] args) {
        try (Cursor c = context.getContentResolver().query(uri, new String[]{"ID"}, selection, args, null)) {
            return c == null ? 0 : c.getCount();
        }
    }

    /**
     * unread one-to-one messages of a conversation with another user (from that user), or of the
     * "my PC" conversation when the other is the user himself
     */
    public static int getNormalUnreadMsgCount(Context context, String selfID, String otherID) {
        return count(context, BAProvider.Message.CONTENT_URI,
                "FROMID=? AND TOID=? AND (STATUS=4 OR STATUS=6) AND (TYPE=0 OR TYPE=5)", new String[]{otherID, selfID});
    }

    /** unread messages of a group or discussion */
    public static int getGroupUnreadMsgCount(Context context, String groupID) {
        return count(context, BAProvider.GroupMSG.CONTENT_URI, "GROUPID=? AND DIRECTION=0 AND (STATUS=4 OR STATUS=6)",
                new String[]{groupID});
    }

    /** unread messages the user sent himself from another device (the "my PC" conversation) */
    public static int getUnreadMyPCCount(Context context) {
        String self = com.bellelin.basdk.BAIM.getInstance().getLoginInfo() == null ? ""
                : com.bellelin.basdk.BAIM.getInstance().getLoginInfo().getUserID();
        return getNormalUnreadMsgCount(context, self, self);
    }

    /** unread mass messages (type 1) */
    public static int getMassUnreadMsgCount(Context context) {
        return count(context, BAProvider.Message.CONTENT_URI, "TYPE=1 AND DIRECTION=0 AND (STATUS=4 OR STATUS=6)", null);
    }

    /** the status of a mass message (4: not yet read) */
    public static int getMassMsgStatus(Context context, String msgID) {
        BANormalMsg msg = BADataHelper.getNormalMsgByID(context, msgID);
        return msg == null ? 0 : msg.getStatus();
    }

    /** meeting invitations of a kind (MeetReq, LiveMeetReq) not yet opened */
    public static int getUnreadMeetingCount(Context context, String cmdName) {
        return BADataHelper.getUnreadMeetingCount(context, cmdName);
    }

    /** friend invitations not yet handled */
    public static int getUnreadInviteFriend(Context context) {
        return BADataHelper.getUnreadInvitationCount(context);
    }

    /** the newest message of a one-to-one conversation */
    public static BANormalMsg getLastNormalMsg(Context context, String selfID, String otherID) {
        try (Cursor c = context.getContentResolver().query(BAProvider.Message.CONTENT_URI, BAProvider.Message.Projection,
                "(FROMID=? AND TOID=?) OR (FROMID=? AND TOID=?)", new String[]{selfID, otherID, otherID, selfID}, "DATE DESC")) {
            return c != null && c.moveToFirst() ? BADataHelper.initNormalMsgByCur(c) : null;
        }
    }

    /** the newest message of a group */
    public static BAGroupMsg getLastGroupMsg(Context context, String groupID) {
        try (Cursor c = context.getContentResolver().query(BAProvider.GroupMSG.CONTENT_URI, BAProvider.GroupMSG.Projection,
                "GROUPID=?", new String[]{groupID}, "DATE DESC")) {
            return c != null && c.moveToFirst() ? BADataHelper.initGroupMsgByCur(c) : null;
        }
    }
}
