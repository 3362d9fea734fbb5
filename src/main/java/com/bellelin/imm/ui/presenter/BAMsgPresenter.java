/*
 * Loads chat history for a person, self or group conversation from the content provider, and marks
 * unread messages as read through the SDK. Each init method sets id and msgType (0 for person or
 * self, 11 for group) and loads the newest INITCOUNT messages, oldest first. The load reads time,
 * so initFistChatTime must be called before an init method for its cutoff to apply. setAllMsgRead
 * works on a pool thread with the id and msgType left by the most recent init call.
 */
package com.bellelin.imm.ui.presenter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.databases.BAProvider;
import com.bellelin.basdk.utilites.BAThreadPool;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.util.BAToastUtils;

import java.util.ArrayList;
import java.util.List;

public class BAMsgPresenter {
    /**
     * Number of newest messages loaded by each init method.
     */
    public static final int INITCOUNT = 20;
    private Context context;
    private String id;
    private List<BAMessage> msgList;
    private int msgType;
    /**
     * A value of -1 means no cutoff; any other value limits every load to rows with DATE < time.
     */
    private long time = -1;

    public BAMsgPresenter(Context context) {
        this.context = context;
    }

    public void initPersonChat(String userID) {
        id = userID;
        msgType = 0;
        msgList = loadPersonMsg(userID, INITCOUNT);
    }

    public void initSelfChat(String userID) {
        id = userID;
        msgType = 0;
        msgList = loadSelfMsg(userID, INITCOUNT);
    }

    public void initFistChatTime(long time) {
        this.time = time;
    }

    public void initGroupChat(String groupID) {
        id = groupID;
        msgType = 11;
        msgList = loadGroupOrDiscussMsg(groupID, INITCOUNT);
    }

    public void setAllMsgRead() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // msgType 0, set by the person and self inits, marks rows in the normal message
                // table; any other value marks rows in the group table.
                if (msgType == 0) {
                    String uid = BALoginInfos.getInstance().getUserID();
                    setNormalMsgRead(context, uid, id);
                } else {
                setGroupMsgRead(context, id);
                }
            }
        };
        BAThreadPool.getInstance().addCachedThread(runnable);
    }

    public static void setGroupMsgRead(Context context,String id){
        // Only group rows with STATUS 4 or 6 are picked; each one is rebuilt from the cursor and
        // marked read one at a time.
        String selection = "GROUPID=? and (STATUS=? or STATUS=?)";
        String[] args = new String[]{id, "4", "6"};
        Cursor cursor = context.getContentResolver().query(BAProvider.GroupMSG.CONTENT_URI, BAProvider.GroupMSG.Projection, selection, args, null);
        boolean hasData = false;
        // A null cursor ends the method without doing anything.
        if (cursor == null) {
            return;
        } else {
            hasData = cursor.moveToFirst();
        }
        while (hasData) {
            BAIM.getInstance().setGroupMsgRead(BADataHelper.initGroupMsgByCur(cursor));
            hasData = cursor.moveToNext();
        }
        cursor.close();
    }

    public static void setNormalMsgRead(Context context,String uid,String id){
        // Matches rows sent by or to the contact with STATUS 4 or 6 and TYPE 0 or 5.
        String selection = "((FROMID=? ) or (TOID=?)) and (STATUS=? or STATUS=?) and (TYPE=? or TYPE=?)";
        String[] args = new String[]{id, id, "4", "6", "0", "5"};
        Cursor cursor = context.getContentResolver().query(BAProvider.Message.CONTENT_URI, BAProvider.Message.Projection, selection, args, null);
        boolean hasData = false;
        if (cursor == null) {
            return;
        } else {
            hasData = cursor.moveToFirst();
        }
        while (hasData) {
            BANormalMsg msg = BADataHelper.initNormalMsgByCur(cursor);
            // flagged messages are only marked read for their matching extension type
            if ((msg.getFlag() & 0x20000) != 0) {
                if ("1".equals(msg.getMsgExtType())) {
                    BAIM.getInstance().setNormalMsgRead(msg);
                }
            } else if ((msg.getFlag() & 0x1000000) != 0) {
                if ("12".equals(msg.getMsgExtType())) {
                    BAIM.getInstance().setNormalMsgRead(msg);
                }
            } else {
                BAIM.getInstance().setNormalMsgRead(msg);
            }
            hasData = cursor.moveToNext();
        }
        cursor.close();
    }

    public List<BAMessage> getMsgList() {
        return msgList;
    }

    public List<BAMessage> loadPersonMsg(String id, int count) {
        List<BAMessage> list = new ArrayList<>(count);
        BALoginInfos.getInstance().getUserID();
        boolean hasData;
        Cursor cursor;
        int msgCount;
        String selection;
        String[] args;
        if (time == -1) {
            selection = "((FROMID=?) or (TOID=?)) and (TYPE=? or TYPE=?)";
            args = new String[]{id, id, "0", "5"};
        } else {
            selection = "((FROMID=?) or (TOID=?)) and (TYPE=? or TYPE=?) and DATE<?";
            // The cutoff is passed as a decimal string selection argument.
            args = new String[]{id, id, "0", "5", time + ""};
        }
        // Sorting ascending puts the newest rows at the end of the cursor, which is where the
        // paging below starts.
        String sortOrder = "DATE asc";
        cursor = context.getContentResolver().query(BAProvider.Message.CONTENT_URI, BAProvider.Message.Projection, selection, args, sortOrder);
        if (cursor == null) {
            // A null cursor gives null, not an empty list, so getMsgList can return null.
            return null;
        }
        msgCount = cursor.getCount();
        // Example: with msgCount 50 and count 20, reading starts at position 30 and returns rows
        // 30 to 49, the 20 newest, oldest first. With msgCount 5, every row is read. An empty
        // cursor fails moveToFirst and yields an empty list.
        hasData = count < msgCount ? cursor.moveToPosition(msgCount - count) : cursor.moveToFirst();
        while (hasData) {
            BANormalMsg normalMsg = BADataHelper.initNormalMsgByCur(cursor);
            list.add(normalMsg);
            hasData = cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    public List<BAMessage> loadSelfMsg(String id, int count) {
        List<BAMessage> list = new ArrayList<>(count);
        boolean hasData;
        Cursor cursor;
        int msgCount;
        String selection;
        String[] args;
        if (time == -1) {
            // Self chat needs FROMID and TOID both equal to id, unlike person chat, which accepts
            // either one.
            selection = "((FROMID=?) and (TOID=?)) and (TYPE=? or TYPE=?)";
            args = new String[]{id, id, "0", "5"};
        } else {
            selection = "((FROMID=?) and (TOID=?)) and (TYPE=? or TYPE=?) and DATE<?";
            args = new String[]{id, id, "0", "5", time + ""};
        }
        String sortOrder = "DATE asc";
        cursor = context.getContentResolver().query(BAProvider.Message.CONTENT_URI, BAProvider.Message.Projection, selection, args, sortOrder);
        if (cursor == null) {
            return null;
        }
        msgCount = cursor.getCount();
        hasData = count < msgCount ? cursor.moveToPosition(msgCount - count) : cursor.moveToFirst();
        while (hasData) {
            BANormalMsg normalMsg = BADataHelper.initNormalMsgByCur(cursor);
            list.add(normalMsg);
            hasData = cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    public List<BAMessage> loadGroupOrDiscussMsg(String id, int count) {
        List<BAMessage> list = new ArrayList<>(count);
        boolean hasData;
        Cursor cursor;
        int msgCount;
        String selection;
        String[] args;
        if (time == -1) {
            // Group history is filtered only by GROUPID, with no TYPE or STATUS condition.
            selection = "GROUPID=?";
            args = new String[]{id};
        } else {
            selection = "GROUPID=? and DATE<?";
            args = new String[]{id, time + ""};
        }
        String sortOrder = "DATE asc";
        cursor = context.getContentResolver().query(BAProvider.GroupMSG.CONTENT_URI, BAProvider.GroupMSG.Projection, selection, args, sortOrder);
        if (cursor == null) {
            return null;
        }
        msgCount = cursor.getCount();
        hasData = count < msgCount ? cursor.moveToPosition(msgCount - count) : cursor.moveToFirst();
        while (hasData) {
            list.add(BADataHelper.initGroupMsgByCur(cursor));
            hasData = cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * Loads up to 10000 group messages and counts the pairs that are out of date order, checking
     * every message against each later one. Example: dates [1, 3, 2] give one such pair (3, 2).
     * The result is shown as a toast posted on the given view two seconds later.
     */
    public void doTest(String groupId,Context context,View tsetView){
        List<BAMessage> list = loadGroupOrDiscussMsg(groupId,10000);
        BAToastUtils.showShortToast("本地聊天记录存在：" + list.size() + "条，开始检查是否存在重复数据！");
        int errorCount = 0;
        for (int i = 0;i < list.size(); i++){
            BAMessage message = list.get(i);
            for (int j = i + 1; j < list.size(); j++){
                BAMessage anotherMsg = list.get(j);
                if(anotherMsg.getDate(false) < message.getDate(false)){
                    errorCount ++;
                }
            }
        }
        final int finalErrorCount = errorCount;
        tsetView.postDelayed(new Runnable() {
            @Override
            public void run() {
                BAToastUtils.showShortToast("本地错误记录数：" + finalErrorCount);
            }
        },2000);
    }
}
