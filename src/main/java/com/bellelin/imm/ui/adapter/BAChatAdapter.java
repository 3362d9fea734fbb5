/*
 * Backs a RecyclerView chat screen: it holds messages in display order and turns each one into a
 * left- or right-side row, a centred notice, or a revoke notice. A LinkedList gives positions and
 * a map gives lookup by message id, while attachment lists and built content layouts are cached
 * per message id so rebinding stays cheap. Binding checks each message against the local database,
 * removing rows that are no longer stored, and then draws the time header, selection state, send
 * status and a countdown for flagged messages. Host screens plug in listeners for the selection
 * mode, replies, reply references and revoke notices, and the context must be a BABaseChatActivity
 * for the edit-box actions.
 */
package com.bellelin.imm.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.data.BACollect;
import com.bellelin.basdk.data.BAGroupMsg;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.filetransfer.upload.BAFileULManager;
import com.bellelin.basdk.utilites.BALogger;
import com.bellelin.imm.R;
import com.bellelin.imm.component.BAChatMsgContentLayout;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.data.BANoticeMsg;
import com.bellelin.imm.open.Utils;
import com.bellelin.imm.ui.view.BABaseChatActivity;
import com.bellelin.imm.ui.view.BAUserDetailActivity;
import com.bellelin.imm.ui.viewholder.BAChatMsgHolder;
import com.bellelin.imm.util.BADateUtil;
import com.bellelin.imm.util.BAImageUtil;
import com.bellelin.imm.util.BAUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * The adapter position of a message is its index in msgList, and msgMap finds the same objects by
 * id; addMsg, addRefreshMsg, deleteMsg and deleteMsgList change both structures together.
 */
public class BAChatAdapter extends RecyclerView.Adapter<BAChatMsgHolder> {
    private static final String TAG = "BAChatAdapter";
    /**
     * Used for database lookups, strings and dialogs, and cast to Activity or BABaseChatActivity
     * in several handlers, so it must be the chat activity itself.
     */
    private Context context;
    private LinkedList<BAMessage> msgList;
    /**
     * Remark names keyed by user id; a missing or empty entry falls back to the user's own name
     * when a row is bound.
     */
    private Map<String, String> userNickMap;
    /**
     * Filled only when a row is bound, so it holds attachments of messages that have been shown.
     */
    private Map<String, BAAttach> attachMap; // id->attach
    /**
     * Filled lazily from the database at bind time; updateMsgView drops an entry to force a
     * reload.
     */
    private Map<String, List<BAAttach>> msgAttachMap; // msgid->attachList
    private Map<String, BAMessage> msgMap; // msgid->msg
    /**
     * Each message id keeps its built content layout, so scrolling back reuses it instead of
     * creating views again.
     */
    private LruCache<String, BAChatMsgContentLayout> msgAttachViewMap; // msgid->view
    private OnMoreClickListener moreClickListener;
    /**
     * Membership is tested with contains and remove, so it relies on BAMessage equality.
     */
    private List<BAMessage> selecteMsgs; // 选中消息
    /**
     * First in, first out: getDelMsg returns messages in the order addDelMsg queued them.
     */
    private Queue<BAMessage> delMsgList = new LinkedList<>();
    private BIReplyListener replyListener;
    private BIReplyReferenceClickListener replyReferenceClickListener;
    /**
     * Value 2 shows the selector circles and disables content views; 0 hides them; any other value
     * leaves them as they were last bound.
     */
    private int selecteMode;
    /**
     * Only the keys are consulted: a message id present here switches revoke notices to the
     * click-to-edit text and lets notice clicks through.
     */
    public HashMap<String, Boolean> revokeMsgHasEdit = new HashMap<>();
    private BACollect collect;

    public BAChatAdapter(Context context) {
        userNickMap = new HashMap<>();
        this.selecteMode = 0;
        this.context = context;

        msgList = new LinkedList<>();
        attachMap = new HashMap<>();
        msgAttachMap = new HashMap<>();
        msgMap = new HashMap<>();

        // 消息内容视图缓存
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // LruCache counts entries here, not bytes, since sizeOf is not overridden; a 256 MB heap
        // gives 262144 KB / 12 = 21845 cached layouts.
        final int cacheSize = maxMemory / 12; // 缓存条目数为最大内存(KB)的1/12
        msgAttachViewMap = new LruCache<>(cacheSize);

        selecteMsgs = new ArrayList<>();
    }

    public void setMoreClickListener(OnMoreClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

    public void setReplyListener(BIReplyListener replyListener) {
        this.replyListener = replyListener;
    }

    public void setReplyReferenceClickListener(BIReplyReferenceClickListener replyReferenceClickListener) {
        this.replyReferenceClickListener = replyReferenceClickListener;
    }

    /**
     * Passing null empties the list and every per-message cache; otherwise messages are appended
     * at the end. No notify call is made, so the caller must refresh the view.
     */
    public void setMsgList(List<BAMessage> list) {
        if (list == null) {
            msgList.clear();
            msgMap.clear();
            msgAttachMap.clear();
            msgAttachViewMap.evictAll();
            return;
        }
        List<BAMessage> addList = new ArrayList<>();
        for (BAMessage m : list) {
            // A message whose id is already shown is skipped, so reloading an overlapping page
            // does not duplicate rows.
            if (!msgMap.containsKey(m.getId())) {
                addList.add(m);
            }
        }
        msgList.addAll(addList);

        // msgMap
        msgMap.clear();
        for (BAMessage bam : msgList) {
            msgMap.put(bam.getId(), bam);
        }
    }

    /**
     * 设置collect对象
     *
     * @param collect collect对象
     */
    public void setCollect(BACollect collect) {
        this.collect = collect;
    }

    public BACollect getCollect() {
        return collect;
    }

    /**
     * Collects attachments in display order, but only for messages whose attachment list is
     * already cached by a bind; unbound messages contribute nothing.
     */
    public List<BAAttach> getLinkAttachList() {
        List<BAAttach> aList = new ArrayList<>();
        List<BAAttach> lst = null;
        for (BAMessage msg : msgList) {
            lst = msgAttachMap.get(msg.getId());
            if (lst != null && lst.size() > 0) {
                aList.addAll(lst);
            }
        }
        return aList;
    }

    /**
     * 为同id的附件设置路径
     */
    public void setAttachListPath(BAAttach attach) {
        // Every cached attachment with the same id gets the path, so one file shared by several
        // messages is updated in all of them.
        List<BAAttach> attachList = getLinkAttachList();
        for (BAAttach baAttach : attachList) {
            if (attach.getId().equals(baAttach.getId())) {
                baAttach.setPath(attach.getPath());
            }
        }
    }

    public void setSelecteMode(int mode) {
        setSelecteMode(mode, null);
    }

    /**
     * The message, if given, is preselected without duplicates; the listener hears the new mode
     * before every row is rebound.
     */
    public void setSelecteMode(int mode, BAMessage msg) {
        selecteMode = mode;
        if (msg != null && !selecteMsgs.contains(msg)) {
            selecteMsgs.add(msg);
        }
        if (moreClickListener != null) {
            moreClickListener.onMoreClick(selecteMode);
        }
        // A full rebind is required because click handlers copy the mode when a row is bound.
        notifyDataSetChanged();
    }

    public List<BAMessage> getSelecteMsgs() {
        return selecteMsgs;
    }

    /**
     * 判断Adapter里面消息列表是否为空
     */
    public boolean isEmptyMsgList() {
        return getItemCount() == 0;
    }

    public void setUserNickMap(Map<String, String> userNickMap) {
        // The map is adopted as given, so later changes by the caller show up on the next bind.
        this.userNickMap = userNickMap;
        notifyDataSetChanged();
    }

    public BAMessage getMsg(String msgId) {
        return msgMap.get(msgId);
    }

    /**
     * Appends without a duplicate check or a notify call; the caller refreshes the list.
     */
    public void addMsg(BAMessage msg) {
        msgList.add(msg);
        msgMap.put(msg.getId(), msg);
    }

    /**
     * 刷新数据时在列表头部插入消息
     */
    public void addRefreshMsg(List<BAMessage> msgs) {
        if (msgs == null || msgs.size() == 0) {
            return;
        }
        final int len = msgs.size();
        int added = 0;
        // Walking backwards while inserting at index 0 keeps the page's order: for [a, b, c], c
        // goes in first, then b ahead of it, then a, giving [a, b, c, old…].
        for (int m = len - 1; m >= 0; m--) {
            if (!msgMap.containsKey(msgs.get(m).getId())) {
                msgList.add(0, msgs.get(m));
                msgMap.put(msgs.get(m).getId(), msgs.get(m));
                added++;
            }
        }
        // Only the messages actually inserted are announced; if every id was already present,
        // added is 0.
        notifyItemRangeInserted(0, added);
    }

    /**
     * 根据msgid更新attach
     */
    public void updateMsgView(String msgId) {
        // Clearing both caches makes the next bind reload attachments from the database and build
        // a fresh content layout.
        msgAttachMap.remove(msgId);
        msgAttachViewMap.remove(msgId);
        notifyDataSetChanged();
    }

    /**
     * 在本地将撤回的消息替换为noticeMsg
     */
    public void replaceMsgList(String msgId, String msgContent) {
        if (msgList == null || msgId == null) {
            return;
        }
        // Each position with the id is replaced in place by a notice row carrying the same id;
        // nothing is notified here.
        for (int i = 0; i < msgList.size(); i++) {
            BAMessage msg = msgList.get(i);
            if (msg.getId() != null && msg.getId().equals(msgId)) {
                BANoticeMsg notice = new BANoticeMsg(msgContent);
                notice.setId(msgId);
                msgList.set(i, notice);
            }
        }
    }

    /**
     * Removal uses list equality and the id for the map, then the whole list is redrawn.
     */
    public void deleteMsgList(List<BAMessage> msgList) {
        if (msgList == null) {
            return;
        }
        for (BAMessage msg : msgList) {
            this.msgList.remove(msg);
            msgMap.remove(msg.getId());
        }
        notifyDataSetChanged();
    }

    public void deleteMsg(String msgId) {
        if (TextUtils.isEmpty(msgId)) {
            return;
        }
        Log.i("kkkkkk", "deleteMsg: msgid=" + msgId);
        // Lookup goes through msgMap, so only a message added through the adapter's own methods
        // can be removed here.
        BAMessage deleteMsg = msgMap.get(msgId);
        if (deleteMsg != null) {
            Log.i("kkkkkk", "deleteMsg: ");
            msgList.remove(deleteMsg);
            msgMap.remove(msgId);
            notifyDataSetChanged();
        }
    }

    public void clearSelecteMsgs() {
        if (selecteMsgs != null) {
            selecteMsgs.clear();
        }
    }

    /**
     * The caller's list becomes the selection itself, so both sides see later toggles.
     */
    public void setSelecteMsg(List<BAMessage> selecteMsgs) {
        this.selecteMsgs = selecteMsgs;
        notifyDataSetChanged();
    }

    /**
     * 添加一个待撤回的消息
     */
    public void addDelMsg(BAMessage msg) {
        // Queued messages stay until getDelMsg takes them.
        delMsgList.offer(msg);
    }

    /**
     * 获取一个待撤回的消息
     */
    public BAMessage getDelMsg() {
        // Returns null once the queue is empty.
        return delMsgList.poll();
    }


    @Override
    public BAChatMsgHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // View type 1 uses the right-hand layout; 0 and any other value keep the left-hand layout
        // inflated here.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.im_chat_msg_item_left, viewGroup, false);
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.im_chat_msg_item_right, viewGroup, false);
                break;
            case 0:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.im_chat_msg_item_left, viewGroup, false);
                break;
        }
        return new BAChatMsgHolder(view);
    }

    public int getViewTypeCount() {
        // Matches the two layouts chosen in onCreateViewHolder.
        return 2;
    }

    /**
     * 绑定ViewHolder
     *
     * @param baChatMsgHolder viewHolder
     * @param position        位置
     */
    @Override
    public void onBindViewHolder(final BAChatMsgHolder baChatMsgHolder, int position) {
        if (baChatMsgHolder == null) {
            return;
        }
        // Rows are handled in this order: local notice objects, notice-type messages, revoked
        // messages (status 100), then ordinary messages, each earlier kind returning early.
        final BAMessage msg = getItem(position);
        // 增加判断当前消息是提示消息，还是正常消息
        if (msg instanceof BANoticeMsg) {
            baChatMsgHolder.noticeMsgContent.setText(BAUtil.dealRevokeMsgTextColor(context, ((BANoticeMsg) msg).getContent()));
            // Holders are recycled, so the notice and the normal content are both toggled on every
            // path.
            baChatMsgHolder.noticeMsgContent.setVisibility(View.VISIBLE);
            baChatMsgHolder.rlMsgAllInfo.setVisibility(View.GONE);
            baChatMsgHolder.msgTime.setVisibility(View.GONE);
            return;
        }

        if (BAMessage.MSG_EXT_TYPE_NOTICE.equals(msg.getMsgExtType())) {
            baChatMsgHolder.noticeMsgContent.setText(msg.getSubject());
            baChatMsgHolder.noticeMsgContent.setVisibility(View.VISIBLE);
            baChatMsgHolder.rlMsgAllInfo.setVisibility(View.GONE);
            baChatMsgHolder.msgTime.setVisibility(View.GONE);
            return;
        }

        if (msg.getStatus() == 100) { // 撤回的消息显示撤回提示
            // The revoke text comes from the message's stored attachments; unless there is exactly
            // one, the row is left as the recycled holder had it.
            List<BAAttach> tempList = BADataHelper.getAttachs(context, msg.getId());

            if (tempList.size() != 1) {
                return;
            }

            baChatMsgHolder.noticeMsgContent.setText(BAUtil.dealRevokeMsgTextColor(context, showRevokeMsgTips(msg, tempList)));
            baChatMsgHolder.noticeMsgContent.setVisibility(View.VISIBLE);
            baChatMsgHolder.rlMsgAllInfo.setVisibility(View.GONE);
            baChatMsgHolder.msgTime.setVisibility(View.GONE);

            // The listener fires only for messages whose id is in revokeMsgHasEdit, and it is
            // passed the message held in msgMap for that id.
            baChatMsgHolder.noticeMsgContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onNoticeClickListener != null) {
                        if (revokeMsgHasEdit.containsKey(msg.getId())) {
                            onNoticeClickListener.noticeClick(msgMap.get(msg.getId()));
                        }
                    }
                }
            });
            return;
        }

        // Restores the normal layout, since this holder may last have shown a notice row.
        baChatMsgHolder.msgTime.setVisibility(View.VISIBLE);
        baChatMsgHolder.noticeMsgContent.setVisibility(View.GONE);
        baChatMsgHolder.rlMsgAllInfo.setVisibility(View.VISIBLE);
        baChatMsgHolder.msgContainer.setVisibility(View.VISIBLE);

        // 初始化头像、发送方
        final BAUser user = BADataHelper.getUserByID(context, msg.getFromID());
        // With no stored sender the row keeps whatever the recycled holder showed.
        if (user == null) {
            BALogger.d(" msg from id = " + msg.getFromID()
                    + " from name = " + msg.getFromName()
                    + "  but user not exist!!!");
            return;
        }

        // 关于消息是否显示签到的icon
        if ((msg.getFlag() & 0x20000) != 0) {
            baChatMsgHolder.msgFlag.setVisibility(View.INVISIBLE);
            baChatMsgHolder.msgFlag.setText(R.string.im_text_sign);
        } else {
            baChatMsgHolder.msgFlag.setVisibility(View.INVISIBLE);
        }

        // Asks the SDK for the sender's status on every bind.
        BAIM.getInstance().fetchUserStatus(user.getID()); // 获取头像状态

        // 当是群列表时候显示名字
        if (getItemViewType(position) == 0 && msg instanceof BAGroupMsg) {
            baChatMsgHolder.msgUserName.setVisibility(View.VISIBLE);
        } else {
            baChatMsgHolder.msgUserName.setVisibility(View.GONE);
        }
        BAImageUtil.getInstance().setMemberItemPhoto(context, user, baChatMsgHolder.msgUserPhoto);
        initUserPhotoClickListener(baChatMsgHolder, position, msg, user);

        // 发送方，若没有备注名，就显示用户姓名
        String fromName = userNickMap.get(user.getID());
        // Example: with a remark name for the sender's id the remark shows; if it is missing or
        // empty the user's name is used.
        if (TextUtils.isEmpty(fromName)) {
            fromName = user.getName();
        }
        // 群聊增加长按头像增加@功能
        if (msg instanceof BAGroupMsg && msg.getDirection() == 0) {
            baChatMsgHolder.msgUserPhoto.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ((BABaseChatActivity) context).setEditText(user);
                    return true;
                }
            });
        }
        baChatMsgHolder.msgUserName.setText(fromName);

        // 初始化时间
        long date2, date1 = msg.getDate(true);
        // The first row compares with 0, so its time header shows unless it is still sending.
        if (position == 0) {
            date2 = 0;
        } else {
            date2 = getItem(position - 1).getDate(true);
        }
        // 判断数据中还存不存在
        if (BADataHelper.getNormalMsgByID(context, msg.getId()) == null && BADataHelper.getGMsgByID(context, msg.getId()) == null && BADataHelper.getMassMsgByID(context, msg.getId()) == null) {
            // The list binds while it lays out, which refuses a refresh: the removal waits until after it
            new Handler(Looper.getMainLooper()).post(() -> {
                deleteMsg(msg.getId());
                notifyDataSetChanged();
            });
            return;
        }
        int msgStatus;
        // Type 1 messages use their in-memory status; others are read again from the normal or
        // group table.
        if (msg.getType() == 1) {
            msgStatus = msg.getStatus();
        } else {
            msgStatus = msg instanceof BANormalMsg ? BADataHelper.getNormalMsgByID(context, msg.getId()).getStatus() : BADataHelper.getGMsgByID(context, msg.getId()).getStatus();
        }
        // Example: previous row at 10:00:00 and this one at 10:01:30 gives 90000 ms > 60000, so
        // the time shows; at 10:00:40 it is 40000 ms and the header stays invisible, keeping its
        // space.
        if (msgStatus != 7 && date1 - date2 > 60 * 1000) {
            String date = BADateUtil.showLongTimeToString(date1);
            baChatMsgHolder.msgTime.setText(date);
            baChatMsgHolder.msgTime.setVisibility(View.VISIBLE);
        } else {
            baChatMsgHolder.msgTime.setVisibility(View.INVISIBLE);
        }

        // 获取消息的附件列表
        List<BAAttach> attachList = msgAttachMap.get(msg.getId());
        // On a cache miss the attachments are loaded once from the database and also indexed by
        // attachment id.
        if (attachList == null) {
            attachList = BADataHelper.getAttachs(context, msg.getId());
            msgAttachMap.put(msg.getId(), attachList);
            for (BAAttach attach : attachList) {
                attachMap.put(attach.getId(), attach);
            }
        }

        // 多附件消息设置最小宽度
        if (msg.getDirection() == 0 && attachList.size() > 2) {
            for (BAAttach attach : attachList) {
                if (attach.getType() == 0 || attach.getType() == 1) {
                    baChatMsgHolder.msgContainer.setMinimumWidth(BAUtil.dp2px((Activity) context, 230));
                    break;
                }
            }
        }

        // 初始化消息内容
        BAChatMsgContentLayout msgContentLayout = msgAttachViewMap.get(msg.getId());
        if (msgContentLayout == null) {
            baChatMsgHolder.msgContent = new BAChatMsgContentLayout(context, msg, getItemViewType(position), this);
            baChatMsgHolder.msgContent.createViews();
            msgAttachViewMap.put(msg.getId(), baChatMsgHolder.msgContent);
            baChatMsgHolder.msgContent.bindViews(baChatMsgHolder.msgContainer);
        } else {
            baChatMsgHolder.msgContent = msgContentLayout;
            baChatMsgHolder.msgContent.bindViews(baChatMsgHolder.msgContainer);
        }

        // 初始化界面点击事件
        initContentClickListener(baChatMsgHolder, selecteMode, msg);

        // 初始化选中框
        if (selecteMode == 2) {
            baChatMsgHolder.msgSelector.setVisibility(View.VISIBLE);
            if (baChatMsgHolder.msgContent != null) {
                baChatMsgHolder.msgContent.setViewsEnabled(false);
            }
            baChatMsgHolder.msgSelector.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setSelectorBackground(baChatMsgHolder, msg);
                }
            });
            if (selecteMsgs.contains(msg)) {
                baChatMsgHolder.msgSelector.setImageResource(R.drawable.im_item_point_selected);
            } else {
                baChatMsgHolder.msgSelector.setImageResource(R.drawable.im_item_point_unselected);
            }
        } else if (selecteMode == 0) {
            baChatMsgHolder.msgSelector.setVisibility(View.GONE);
            if (baChatMsgHolder.msgContent != null) {
                baChatMsgHolder.msgContent.setViewsEnabled(true);
            }
        }

        // 初始化消息状态
        baChatMsgHolder.msgInfo.setVisibility(View.GONE);
        if (msg.getDirection() == 1) {
            int msgStatus1 = msg instanceof BANormalMsg ? BADataHelper.getNormalMsgByID(context, msg.getId()).getStatus() : BADataHelper.getGMsgByID(context, msg.getId()).getStatus();
            // Old handlers and icons are cleared first; otherwise a recycled holder could keep a
            // resend handler or icon from another message.
            baChatMsgHolder.msgInfo.setOnClickListener(null);
            baChatMsgHolder.msgInfo.setCompoundDrawables(null, null, null, null);
            setMsgStatus(baChatMsgHolder, msg, attachList, msgStatus1);
        }
        // 密聊消息，倒计时结束后撤回
        if ((msg.getFlag() & 0x1000000) != 0) {
            baChatMsgHolder.msgFlag.setVisibility(View.VISIBLE);
            baChatMsgHolder.msgFlag.setText("密");
            BADataHelper.getAttachs(context, msg.getId());
            // The timer callbacks compare against this layout to tell whether the holder still
            // shows this message.
            final BAChatMsgContentLayout burnContent = baChatMsgHolder.msgContent;
            // The countdown lasts 10 s, or 30 s when the first attachment has type 2.
            long time = 10000L;
            if (attachList != null && attachList.size() > 0 && attachList.get(0).getType() == 2) {
                time = 30 * 1000L;
            }
            Log.i(TAG, "bindView: getMsgExtType=" + msg.getMsgExtType());
            // For this extension type, extData holds the start time in milliseconds, so the
            // countdown resumes from the time already spent.
            if ("12".equals(msg.getMsgExtType())) {
                long extData = 0;
                try {
                    extData = Long.parseLong(msg.getExtData());
                } catch (Exception e) {
                }
                long currentTimeMillis = System.currentTimeMillis();
                // If parsing fails or yields 0, counting starts now, giving the full duration.
                if (extData == 0) {
                    extData = currentTimeMillis;
                }
                final long finalExtData = extData;
                long t = currentTimeMillis - extData;
                // Example with 10 s: 4000 ms already spent leaves a 6000 ms timer; 11500 ms is
                // past the 1 s grace, so the message is revoked at once. Between 10000 and 11000
                // ms the remaining time is zero or negative and CountDownTimer.start finishes
                // immediately.
                if (t > time + 1000) {
                    baChatMsgHolder.msgContent.revokeMsg(msg);
                } else {
                    CountDownTimer countDownTimer = new CountDownTimer(time - t, 1000) {
                        @Override
                        public void onTick(long l) {
                            Log.i(TAG, "onTick: " + (System.currentTimeMillis() - finalExtData));
                            // Integer division shows whole seconds, so 5999 ms left reads "5s". A
                            // holder bound to another message since then is left alone.
                            if (baChatMsgHolder.msgContent == burnContent) {
                                baChatMsgHolder.msgFlag.setText((l / 1000) + "s");
                            }
                        }

                        @Override
                        public void onFinish() {
                            Log.i(TAG, "onFinish: " + (System.currentTimeMillis() - finalExtData));
                            // Revokes this bind's msg. The content layout keeps one timer per
                            // message, so a later bind replaces and cancels this one.
                            burnContent.revokeMsg(msg);
                        }
                    };
                    burnContent.setCountDownTimer(countDownTimer);
                    countDownTimer.start();
                }

            } else {
                // Other extension types count the full duration from this bind.
                CountDownTimer countDownTimer = new CountDownTimer(time, 1000) {
                    @Override
                    public void onTick(long l) {
                        Log.i(TAG, "onTick: " + System.currentTimeMillis());
                        if (baChatMsgHolder.msgContent == burnContent) {
                            baChatMsgHolder.msgFlag.setText((l / 1000) + "s");
                        }
                    }

                    @Override
                    public void onFinish() {
                        Log.i(TAG, "onFinish: " + System.currentTimeMillis());
                        burnContent.revokeMsg(msg);
                    }
                };
                baChatMsgHolder.msgContent.setCountDownTimer(countDownTimer);
            }


        }
    }

    /**
     * Receives clicks on revoke notices; see the check on revokeMsgHasEdit in onBindViewHolder.
     */
    OnNoticeClickListener onNoticeClickListener;

    public void setOnNoticeClickListener(OnNoticeClickListener onNoticeClickListener) {
        this.onNoticeClickListener = onNoticeClickListener;
    }

    /**
     * In selection mode the avatar toggles selection; otherwise a left-side avatar opens the user
     * detail screen with the user id under the "contactID" extra.
     */
    private void initUserPhotoClickListener(final BAChatMsgHolder holder, final int position, final BAMessage msg, final BAUser user) {
        holder.msgUserPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selecteMode == 2) {
                    setSelectorBackground(holder, msg);
                } else if (getItemViewType(position) == 0) {
                    Intent intent = new Intent(context, BAUserDetailActivity.class);
                    intent.putExtra("contactID", user.getID());
                    context.startActivity(intent);
                } else {
                    getItemViewType(position);
                }
            }
        });
    }

    public BAMessage getItem(int position) {
        // LinkedList.get walks the list and throws for an index outside 0..size-1.
        return msgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        if (msgList == null) {
            return 0;
        } else {
            return msgList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        BAMessage baaMessage = getItem(position);
        // The direction value is the view type: 1 picks the right-hand layout, anything else the
        // left-hand one.
        return baaMessage.getDirection();
    }

    private void initContentClickListener(final BAChatMsgHolder holder, final int selecteMode, final BAMessage msg) {
        holder.llContentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode checked here is the value copied at bind time, not the current field.
                if (selecteMode == 2) {
                    setSelectorBackground(holder, msg);
                }
            }
        });
    }

    private void setMsgStatus(final BAChatMsgHolder holder, final BAMessage msg, final List<BAAttach> attachList, int msgStatus) {
        // Callers clear listeners and icons first, so statuses not handled here leave msgInfo
        // hidden and bare.
        switch (msgStatus) {
            case 0: // 已经发送
                holder.msgInfo.setVisibility(View.GONE);
                break;
            case 3: // 已读
                holder.msgInfo.setVisibility(View.GONE);
                // A read icon appears only for messages carrying flag bit 0x20000 whose receivers
                // differ from the sender.
                if ((msg.getFlag() & 0x20000) != 0 && msg instanceof BANormalMsg) {
                    BANormalMsg normalMsg = (BANormalMsg) msg;
                    if (!normalMsg.getReceivers().equals(normalMsg.getFromID())) {
                        setDrawable(holder.msgInfo, R.drawable.ic_read); // 单聊才有
                        holder.msgInfo.setVisibility(View.VISIBLE);
                        holder.msgInfo.setText("");
                    }
                }
                break;
            case 1: // 已接收
                // The unread icon appears only for type 0 normal messages whose receivers differ
                // from the sender.
                if ((msg.getType() == 0) && (msg instanceof BANormalMsg)) {
                    BANormalMsg normalMsg = (BANormalMsg) msg;
                    if (!normalMsg.getReceivers().equals(normalMsg.getFromID())) {
                        setDrawable(holder.msgInfo, R.drawable.ic_unread); // 单聊才有
                        holder.msgInfo.setVisibility(View.VISIBLE);
                        holder.msgInfo.setText("");
                    }
                }
                break;
            case 2: // 发送失败
                Log.i(TAG, "setMsgStatus: " + msgStatus);
                holder.msgInfo.setVisibility(View.VISIBLE);
                holder.msgInfo.setText("");
                holder.msgInfo.setCompoundDrawables(BAUtil.getBoundedDrawable(context, R.drawable.im_msg_resend), null, null, null);
                holder.msgInfo.setCompoundDrawablePadding((int) Utils.Companion.dp2px(4));
                holder.msgInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(context)
                                .setMessage(R.string.im_resend_this_message)
                                .setPositiveButton(R.string.im_text_re_send, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        holder.msgInfo.setVisibility(View.GONE);
                                        // The message is marked sending in memory and in the
                                        // matching table before any upload or send starts.
                                        msg.setStatus(7);
                                        if (msg instanceof BANormalMsg) {
                                            BADataHelper.updateNormalMsgStatus(context, msg.getId(), msg.getStatus());
                                        } else {
                                            BADataHelper.updateGroupMsgStatus(context, msg.getId(), msg.getStatus());
                                        }

                                        boolean sendDirectly = true;
                                        BAAttach tempAttach;
                                        // Attachments of type 0, 2 or 3 are queued for upload with
                                        // the content layout's listener instead of sending at
                                        // once.
                                        for (int m = 0; m < attachList.size(); m++) {
                                            tempAttach = attachList.get(m);
                                            if (tempAttach.getType() == 0 || tempAttach.getType() == 2 || tempAttach.getType() == 3) {
                                                sendDirectly = false;
                                                BAFileULManager.getInstance().addUploadAttach(tempAttach, holder.msgContent.getUldListener());
                                                notifyDataSetChanged();
                                            }
                                        }
                                        // With no such attachment the message is sent by id and
                                        // its status is read back from the database before
                                        // redrawing.
                                        if (sendDirectly) {
                                            if (msg instanceof BANormalMsg) {
                                                BAIM.getInstance().sendNormalMessage(msg.getId());
                                                msg.setStatus(BADataHelper.getNormalMsgByID(context, msg.getId()).getStatus());
                                            } else {
                                                BAIM.getInstance().sendGroupMessage(msg.getId());
                                                msg.setStatus(BADataHelper.getGMsgByID(context, msg.getId()).getStatus());
                                            }
                                            notifyDataSetChanged();
                                        }
                                    }
                                })
                                .setNegativeButton(R.string.im_text_cancel, null).show();
                    }
                });
                break;
            case 7: // 发送中
                holder.msgInfo.setVisibility(View.VISIBLE);
                holder.msgInfo.setText("");
                // 显示发送中动画
                AnimationDrawable anim = (AnimationDrawable) BAUtil.getBoundedDrawable(context, R.drawable.im_custom_progress_samll_dialog);
                holder.msgInfo.setCompoundDrawables(anim, null, null, null);
                anim.start();
                break;
            case 101: // 消息被过滤，可重新编辑
                Log.i(TAG, "setMsgStatus: " + msgStatus);
                holder.msgInfo.setVisibility(View.VISIBLE);
                holder.msgInfo.setText("");
                holder.msgInfo.setCompoundDrawables(BAUtil.getBoundedDrawable(context, R.drawable.im_msg_send_failed), null, null, null);
                holder.msgInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 删除消息，恢复到编辑框
                        new AlertDialog.Builder(context)
                                .setMessage(R.string.im_msg_filter_delete)
                                .setPositiveButton(R.string.im_msg_reedit, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The stored row is deleted first, the text goes back to
                                        // the edit box, then the row leaves the adapter.
                                        BADataHelper.deleteMsg(context, msg.getId());
                                        ((BABaseChatActivity) context).setEditText(msg.getSubject());
                                        deleteMsg(msg.getId());
                                    }
                                }).setNegativeButton(R.string.im_text_cancel, null)
                                .show();
                    }
                });
                break;
        }
    }

    private void setSelectorBackground(BAChatMsgHolder holder, BAMessage msg) {
        // Toggles membership and updates only this holder's selector icon, with no rebind.
        if (selecteMsgs.contains(msg)) {
            selecteMsgs.remove(msg);
            holder.msgSelector.setImageResource(R.drawable.im_item_point_unselected);
        } else {
            selecteMsgs.add(msg);
            holder.msgSelector.setImageResource(R.drawable.im_item_point_selected);
        }
    }

    public interface OnMoreClickListener {
        /**
         * Called by setSelecteMode with the new mode.
         */
        void onMoreClick(int selectMode);
    }

    public interface OnNoticeClickListener {
        /**
         * Receives the msgMap entry for a clicked revoke notice.
         */
        void noticeClick(BAMessage msg);
    }

    public interface BIReplyListener {
        /**
         * Receives a message that replyMsg forwards.
         */
        void reply(BAMessage msg);
    }

    /**
     * Does nothing while no reply listener is set.
     */
    public void replyMsg(BAMessage msg) {
        if (replyListener != null) {
            replyListener.reply(msg);
        }
    }

    public interface BIReplyReferenceClickListener {
        /**
         * Receives the id passed to reference.
         */
        public void reference(String msgId);
    }

    /**
     * Does nothing while no reference listener is set.
     */
    public void reference(String msgId) {
        if (replyReferenceClickListener != null) {
            replyReferenceClickListener.reference(msgId);
        }
    }

    /**
     * 根据附件获取并展示当前消息是一般的撤回还是 撤回并编辑了
     */
    private String showRevokeMsgTips(final BAMessage msg, List<BAAttach> tempAttach) {
        // The first attachment's name carries the revoker: "revokeUserId:u42" splits on ":" into
        // two parts, giving "u42". Any other shape, or a message that is neither normal nor group,
        // yields the plain withdrawn text.
        String content = tempAttach.get(0).getName();
        String[] split;
        String str = "";

        if (content.contains("revokeUserId:")) {
            split = content.split(":");
            if (split.length != 2) {
                return context.getString(R.string.im_message_withdrawn);
            }
            str = split[1];
        } else {
            return context.getString(R.string.im_message_withdrawn);
        }

        if (msg instanceof BANormalMsg) {
            return isPersonRevokeMsg(msg, str);
        } else if (msg instanceof BAGroupMsg) {
            return isGroupRevokeMsg(msg, str);
        } else {
            return context.getString(R.string.im_message_withdrawn);
        }
    }

    /**
     * @param msg 是否是群撤回操作
     */
    private String isGroupRevokeMsg(BAMessage msg, String id) {
        // Four cases: sent and revoked by the current user, revoked by the current user, revoked
        // by the sender, or revoked by another member; names come from the group's nicknames.
        String groupId = ((BAGroupMsg) msg).getGroupID();
        String userId = BALoginInfos.getInstance().getUserID();
        String str;
        // 判断是否是用户主动撤回消息 要区分右面的消息和显示在左侧的消息
        if (msg.getFromID().equals(userId) && id.equals(userId)) {
            // An id in revokeMsgHasEdit switches to the click-to-edit text.
            if (revokeMsgHasEdit.containsKey(msg.getId())) {
                return context.getString(R.string.im_msg_revoke_self_click_edit);
            } else {
                return context.getString(R.string.im_msg_revoke_self);
            }
        } else if (id.equals(userId)) { // 判断是否是管理员撤回消息
            str = BADataHelper.getGroupUserNickname(context, groupId, id);
            return context.getString(R.string.im_you_withdraw) + str + context.getString(R.string.im_a_message);
        } else if (id.equals(msg.getFromID())) { // 判断是不是朋友撤回消息
            str = BADataHelper.getGroupUserNickname(context, groupId, id);
            return str + context.getString(R.string.im_msg_revoke_friend);
        } else { // 管理员撤回其他成员的消息
            str = BADataHelper.getGroupUserNickname(context, groupId, id);
            return context.getString(R.string.im_text_group_manager) + str + context.getString(R.string.im_msg_withdraw_member_message);
        }
    }

    /**
     * @param msg 判断是否是单聊中的撤回操作
     */
    private String isPersonRevokeMsg(BAMessage msg, String id) {
        String str;// 判断是否是用户主动撤回
        // A revoker matching the logged-in user gives the self texts; otherwise the revoker's
        // stored name is used, or the plain text when no such user is stored.
        if (id.equals(BALoginInfos.getInstance().getUserID())) {
            if (revokeMsgHasEdit.containsKey(msg.getId())) {
                return context.getString(R.string.im_msg_revoke_self_click_edit);
            } else {
                return context.getString(R.string.im_msg_revoke_self);
            }
        } else { // 判断是否是朋友主动撤回
            BAUser user = BADataHelper.getUserByID(context, id);
            if (user == null) {
                return context.getString(R.string.im_message_withdrawn);
            }
            str = user.getName();
            return str + context.getString(R.string.im_msg_revoke_friend);
        }
    }

    /**
     * @param textView 设置tv底部的图标
     */
    private void setDrawable(TextView textView, int resId) {
        // Draws a 12 dp square icon under the text with 4 dp of space between the text and the
        // icon.
        int size = (int) Utils.Companion.dp2px(12);
        Drawable arrow = ContextCompat.getDrawable(context, resId);
        arrow.setBounds(0, 0, size, size);
        textView.setCompoundDrawables(null, null, null, arrow);
        // 使用setCompoundDrawables()之后使用了setPadding()方法是无效的。可以使用setCompoundDrawablePadding()
        textView.setCompoundDrawablePadding((int) Utils.Companion.dp2px(4));
    }
}
