/*
 * Binds chat messages to RecyclerView rows, choosing a sent, received or placeholder layout for
 * each item and hiding rows the local user should not see. For each item, convert hides non-text
 * messages. Outside meeting IM mode it then parses the attachment JSON with Gson in both a new and
 * an old format and checks the target list, the recipient uid list and the local video uid.
 * Visible rows get a timestamp from setTime and header labels from setTextView, which reuses the
 * parsed attachments. mRoomStatus, set through setCurrentWaitingRoom, feeds the waiting-room
 * checks in both steps.
 */
package tb.mtguiengine.mtgui.view.chat.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.guahao.jupiter.core.MsgType;

import java.util.List;

import tb.mtguiengine.mtgui.R;
import tb.mtguiengine.mtgui.module.MtgEngineMgr;
import tb.mtguiengine.mtgui.utils.MtgUIToastUtils;
import tb.mtguiengine.mtgui.view.chat.base.BaseRecyclerAdapter;
import tb.mtguiengine.mtgui.view.chat.base.ChatViewHolder;
import tb.mtguiengine.mtgui.view.chat.jupiter.manager.Jupiter;
import tb.mtguiengine.mtgui.view.chat.jupiter.message.ChatAttachment;
import tb.mtguiengine.mtgui.view.chat.jupiter.message.ChatAttachmentNew;
import tb.mtguiengine.mtgui.view.chat.jupiter.message.ChatMessage;
import tb.mtguiengine.mtgui.view.chat.utils.TimeUtils;

/**
 * DESC:消息适配器<br>
 */
public class ChatContentAdapter extends BaseRecyclerAdapter<ChatMessage> {
    /**
     * Used for string lookup, the clipboard service and toasts.
     */
    private Context mContext;
    /**
     * The same list reference handed to the base class; getItemViewType and setTime index it by
     * adapter position, so it must match what the base adapter displays.
     */
    private List<ChatMessage> mData;
    /**
     * Layout resource IDs double as view-type values, because getItemViewType returns them
     * directly.
     */
    private static final int SEND_TEXT = R.layout.mtgui_adapter_chat_txt_send;
    private static final int RECEIVE_TEXT = R.layout.mtgui_adapter_chat_txt_receive;

    private static final int NO_SUPPORT = R.layout.mtgui_adapter_defalut;

    /**
     * A room status code that is only interpreted through MtgEngineMgr.isWaitingRoom; it is 0
     * until setCurrentWaitingRoom is called.
     */
    private int mRoomStatus;

    /**
     * Rows already bound keep the visibility and labels computed with the previous status until
     * they are bound again.
     */
    public void setCurrentWaitingRoom(int roomStatus) {
        mRoomStatus = roomStatus;
    }

    public ChatContentAdapter(Context context, List<ChatMessage> data) {
        super(context, data);
        mContext = context;
        mData = data;
    }

    @Override
    public void convert(final ChatViewHolder holder, ChatMessage data, int position) {
        // Non-text messages also get the NO_SUPPORT layout from getItemViewType, and their row is
        // hidden here.
        if (data.getMessage().getType() != MsgType.TYPE_TXT.getValue()) {
            setViewGone(holder, data, position);
            return;
        }
        if (!MtgEngineMgr.getInstance().getMtgToken().isMeetingImMode()) {
            // The same attachment string is parsed as both formats, and the new format wins when
            // both parse and it carries a target or uid list. If the string is empty or
            // unparseable, both results are null and the message is shown with no filtering.
            String strAttachment = data.getMessage().getAttachment();
            ChatAttachmentNew chatMessageAttachmentNew = parseNewChatMessageAttachment(strAttachment);
            // A new-format object with neither a target list nor a uid list is dropped so the
            // old-format path can decide, for example when old-format JSON maps into the new class
            // with those fields absent.
            if (chatMessageAttachmentNew != null && chatMessageAttachmentNew.getTo() == null
                    && chatMessageAttachmentNew.getUidList() == null) {
                chatMessageAttachmentNew = null;
            }
            ChatAttachment chatMessageAttachment = parseOldChatMessageAttachment(strAttachment);
            if (chatMessageAttachmentNew != null) {
                List<ChatAttachmentNew.UidUser> idList = chatMessageAttachmentNew.getUidList();
                List<Integer> toList = chatMessageAttachmentNew.getTo();
                // True when the target list holds 2 and the status counts as a waiting room, holds
                // 1 during a grouping meeting, or holds 0 outside a waiting room. For example,
                // to=[0] outside a waiting room gives true, while to=[2] outside a waiting room
                // and outside a grouping meeting gives false.
                boolean contains = (MtgEngineMgr.getInstance().isWaitingRoom(mRoomStatus) && toList != null && toList.contains(2))
                        || (MtgEngineMgr.getInstance().isGroupingMeeting() && toList != null && toList.contains(1))
                        || (!MtgEngineMgr.getInstance().isWaitingRoom(mRoomStatus) && toList != null && toList.contains(0));
                boolean isNeedDisplay = false;
                // With no uid list, a matching target is enough; otherwise one listed priviteId
                // must equal the local video uid as a string, e.g. priviteId 1005 against "1005".
                if (idList == null || idList.isEmpty()) {
                    isNeedDisplay = contains;
                } else {
                    for (ChatAttachmentNew.UidUser userId : idList) {
                        if (contains && (Jupiter.get().getVideoUid().equals("" + userId.getPriviteId()))) {
                            isNeedDisplay = true;
                        }
                    }
                }
                // Messages sent by the local user are shown whatever their targeting.
                if (!isNeedDisplay && !data.getIsSend()) {
                    setViewGone(holder, data, position);
                    return;
                }
            } else if (chatMessageAttachment != null) {
                // The old format shows a message only when it is addressed to the local video uid
                // or was sent locally, and even then content containing the fixed phrase is
                // hidden.
                if (Jupiter.get().getVideoUid().equals("" + chatMessageAttachment.priviteId) || data.getIsSend()) {
                    if (data.getMessage().getContent().contains("移动端暂不支持查看文件")) {
                        setViewGone(holder, data, position);
                        return;
                    }
                } else {
                    setViewGone(holder, data, position);
                    return;
                }
            }
            // Only rows that pass filtering reach here, so a hidden row's timestamp view is not
            // updated.
            setTime(holder, data, position);
            if (data.getMessage().getType() == MsgType.TYPE_TXT.getValue()) {
                setTextView(holder, data, chatMessageAttachmentNew, chatMessageAttachment);
            }
        } else {
            // In IM mode no attachment filtering is done, and setTextView derives labels from the
            // message gid instead.
            setTime(holder, data, position);
            if (data.getMessage().getType() == MsgType.TYPE_TXT.getValue()) {
                setTextView(holder, data, null, null);
            }
        }
    }

    /**
     * Returns null for a null or empty string or for any exception from Gson; a new Gson instance
     * is created on each call.
     */
    private ChatAttachmentNew parseNewChatMessageAttachment(String strAttachment) {
        ChatAttachmentNew chatMessageAttachmentNew = null;
        if (TextUtils.isEmpty(strAttachment)) {
            return null;
        }
        try {
            chatMessageAttachmentNew = new Gson().fromJson(strAttachment, ChatAttachmentNew.class);
        } catch (Exception e) {
            chatMessageAttachmentNew = null;

        }
        return chatMessageAttachmentNew;
    }

    /**
     * Same contract as the new-format parser, using the old attachment class.
     */
    private ChatAttachment parseOldChatMessageAttachment(String strAttachment) {
        ChatAttachment chatAttachment = null;
        if (TextUtils.isEmpty(strAttachment)) {
            return null;
        }
        try {
            chatAttachment = new Gson().fromJson(strAttachment, ChatAttachment.class);
        } catch (Exception e) {
            chatAttachment = null;
        }
        return chatAttachment;
    }

    /**
     * Sent and received text messages use different layouts; every other type gets the placeholder
     * layout.
     */
    @Override
    public int getItemViewType(int position) {
        ChatMessage data = mData.get(position);
        if (data.getMessage().getType() == MsgType.TYPE_TXT.getValue()) {
            return data.getIsSend() ? SEND_TEXT : RECEIVE_TEXT;
        } else {
            return NO_SUPPORT;
        }
    }

    /**
     * The timestamp is shown on the first row and on any row whose ts exceeds the previous item's
     * by more than 60000 ms. For example, a previous ts of 10:00:00 and this one at 10:01:30 gives
     * 90000, so it is shown; 10:00:59 hides it. The previous item counts even when its own row is
     * hidden.
     */
    private void setTime(ChatViewHolder holder, ChatMessage data, int position) {
        long time = data.getMessage().getTs();
        if (position > 0) {
            long lastTime = mData.get(position - 1).getMessage().getTs();
            // The comparison is strict, so a gap of exactly 60 s, or a negative gap, hides the
            // timestamp.
            if (time - lastTime > 60 * 1000) {
                holder.setViewVisibility(R.id.chat_tv_timestamp, View.VISIBLE);
                holder.setText(R.id.chat_tv_timestamp, TimeUtils.getMsgFormatTime(time));
            } else {
                holder.setViewVisibility(R.id.chat_tv_timestamp, View.GONE);
            }
        } else {
            holder.setViewVisibility(R.id.chat_tv_timestamp, View.VISIBLE);
            holder.setText(R.id.chat_tv_timestamp, TimeUtils.getMsgFormatTime(time));
        }
    }

    /**
     * Sets the from/to, room-status and "say" labels for each combination of attachment format,
     * direction and mode, then the body and a copy-on-long-press handler; the parameter named
     * context is the message itself.
     */
    private void setTextView(final ChatViewHolder holder, final ChatMessage context, ChatAttachmentNew chatMessageAttachmentNew,
                             ChatAttachment chatMessageAttachment) {
        // The row must be made visible again because a recycled holder may have been hidden by
        // setViewGone.
        holder.setRelativeLayoutItemVisibility(true);
        if (chatMessageAttachmentNew != null) {
            // An empty uid list means a broadcast, and a from value of 2 selects the waiting-room
            // label.
            if (chatMessageAttachmentNew.getUidList() == null || chatMessageAttachmentNew.getUidList().isEmpty()) {
                String roomStatus = mContext.getString(chatMessageAttachmentNew.getFrom() == 2 ? R.string.mtgui_room_status_waiting : R.string.mtgui_room_status_meeting);
                if (context.getIsSend()) {
                    holder.setText(R.id.chat_tv_room_status, null);
                    holder.setText(R.id.chat_tv_name_from_to, mContext.getString(R.string.mtgui_meeting_chat_me_to_everyone));
                } else {
                    // For a received broadcast, the sender's room is shown only when the local
                    // user is in the waiting room or is the meeting controller.
                    if (MtgEngineMgr.getInstance().isWaitingRoom(mRoomStatus) || MtgEngineMgr.getInstance().isSelfMeetingController()) {
                        holder.setText(R.id.chat_tv_room_status, roomStatus);
                    } else {
                        holder.setText(R.id.chat_tv_room_status, null);
                    }
                    holder.setText(R.id.chat_tv_name_from_to, context.getSendName());
                }
                holder.setText(R.id.chat_tv_name_say, null);
            } else {
                if (context.getIsSend()) {
                    // A sent message from the waiting room to more than one uid is labelled as
                    // sent to everyone.
                    if (MtgEngineMgr.getInstance().isWaitingRoom(mRoomStatus) && chatMessageAttachmentNew.getUidList().size() > 1) {
                        holder.setText(R.id.chat_tv_name_from_to, mContext.getString(R.string.mtgui_meeting_chat_me_to_everyone));
                        holder.setText(R.id.chat_tv_room_status, null);
                        holder.setText(R.id.chat_tv_name_say, null);
                    } else {
                        // The room label for a sent private message comes from whether its target
                        // list holds 2.
                        String roomStatus = mContext.getString(chatMessageAttachmentNew.getTo().contains(2) ? R.string.mtgui_room_status_waiting
                                : R.string.mtgui_room_status_meeting);
                        holder.setText(R.id.chat_tv_name_from_to, mContext.getString(R.string.mtgui_meeting_chat_from_me) + chatMessageAttachmentNew.getReceivePrivateName());
                        holder.setText(R.id.chat_tv_room_status, roomStatus);
                        holder.setText(R.id.chat_tv_name_say, mContext.getString(R.string.mtgui_meeting_chat_say));
                    }
                } else {
                    String roomStatus = mContext.getString(chatMessageAttachmentNew.getFrom() == 2 ? R.string.mtgui_room_status_waiting : R.string.mtgui_room_status_meeting);
                    // A received private message gets labels only when its uid list contains the
                    // local video uid.
                    if (chatMessageAttachmentNew.isContainsPrivateId(Jupiter.get().getVideoUid())) {
                        holder.setText(R.id.chat_tv_name_from_to, context.getSendName());
                        holder.setText(R.id.chat_tv_room_status, roomStatus);
                        holder.setText(R.id.chat_tv_name_say, mContext.getString(R.string.mtgui_meeting_chat_to_me));
                    }
                }
            }
        } else {
            // Old-format attachments always use the meeting room label.
            if (chatMessageAttachment != null) {
                String roomStatus = mContext.getString(R.string.mtgui_room_status_meeting);
                if (context.getIsSend()) {
                    holder.setText(R.id.chat_tv_name_from_to, mContext.getString(R.string.mtgui_meeting_chat_from_me) + chatMessageAttachment.priviteName);
                    holder.setText(R.id.chat_tv_room_status, roomStatus);
                    holder.setText(R.id.chat_tv_name_say, mContext.getString(R.string.mtgui_meeting_chat_say));
                } else {
                    if (Jupiter.get().getVideoUid().equals("" + chatMessageAttachment.priviteId)) {
                        holder.setText(R.id.chat_tv_name_from_to, context.getSendName());
                        holder.setText(R.id.chat_tv_room_status, roomStatus);
                        holder.setText(R.id.chat_tv_name_say, mContext.getString(R.string.mtgui_meeting_chat_to_me));
                    }
                }
            } else {
                String roomStatus = mContext.getString(R.string.mtgui_room_status_meeting);
                // In IM mode a non-zero gid is treated as a directed message ("from me ... say" or
                // "to me"), and gid 0 as a message to everyone.
                if (MtgEngineMgr.getInstance().getMtgToken().isMeetingImMode()) {
                    if (context.getIsSend()) {
                        holder.setText(R.id.chat_tv_room_status, null);
                        holder.setText(R.id.chat_tv_name_from_to, mContext.getString(R.string.mtgui_meeting_chat_me_to_everyone));
                        // When gid is non-zero, this replaces the room-status and from/to texts
                        // set just above.
                        if (context.getMessage().getGid() != 0) {
                            holder.setText(R.id.chat_tv_room_status, roomStatus);
                            holder.setText(R.id.chat_tv_name_from_to, mContext.getString(R.string.mtgui_meeting_chat_from_me) + context.getSendName());
                            holder.setText(R.id.chat_tv_name_say, mContext.getString(R.string.mtgui_meeting_chat_say));
                        } else {
                            holder.setText(R.id.chat_tv_name_say, null);
                        }
                    } else {
                        if (context.getMessage().getGid() != 0) {
                            holder.setText(R.id.chat_tv_room_status, roomStatus);
                            holder.setText(R.id.chat_tv_name_from_to, context.getSendName());
                            holder.setText(R.id.chat_tv_name_say, mContext.getString(R.string.mtgui_meeting_chat_to_me));
                        } else {
                            holder.setText(R.id.chat_tv_name_from_to, context.getSendName());
                            holder.setText(R.id.chat_tv_name_say, null);
                        }
                    }
                } else {
                    // A message outside IM mode without a usable attachment is labelled like a
                    // new-format broadcast, but its room label is always the meeting label.
                    if (context.getIsSend()) {
                        holder.setText(R.id.chat_tv_room_status, null);
                        holder.setText(R.id.chat_tv_name_from_to, mContext.getString(R.string.mtgui_meeting_chat_me_to_everyone));
                    } else {
                        if (MtgEngineMgr.getInstance().isWaitingRoom(mRoomStatus) || MtgEngineMgr.getInstance().isSelfMeetingController()) {
                            holder.setText(R.id.chat_tv_room_status, roomStatus);
                        } else {
                            holder.setText(R.id.chat_tv_room_status, null);
                        }
                        holder.setText(R.id.chat_tv_name_from_to, context.getSendName());
                    }
                    holder.setText(R.id.chat_tv_name_say, null);
                }
            }
        }
        holder.setText(R.id.chat_tv_message, context.getMessage().getContent());
        // Setting the listener on every bind replaces the previous one. The text is read from the
        // view at press time, and returning false leaves the long click unconsumed.
        holder.getView(R.id.chat_tv_message).setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(((TextView) holder.getView(R.id.chat_tv_message)).getText().toString());
                MtgUIToastUtils.showShort(mContext, mContext.getResources().getString(R.string.mtgui_meeting_chat_copy_success));
                return false;
            }
        });
    }

    /**
     * Hides the whole row through the holder; data and position are not read.
     */
    private void setViewGone(final ChatViewHolder holder, final ChatMessage context, int position) {
        holder.setRelativeLayoutItemVisibility(false);
    }

}
