/*
 * Renders a Q&A message list in three row layouts chosen by message type: answers (type 19), host
 * announcements, and everything else treated as questions. getItemViewType returns the matching
 * layout resource id and convert runs the same type test, so each binder writes only the view ids
 * of its own layout. Answer and notice rows start collapsed to two lines and expand on tap, with
 * the expanded state kept in a map so it survives rebinding. Question rows show an answer button
 * only when the local user is host, and report taps to an OnItemClickListener.
 */
package tb.mtguiengine.mtgui.view.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.guahao.jupiter.core.MsgType;
import com.guahao.jupiter.response.live.WDRoomMessage;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tb.mtguiengine.mtgui.R;
import tb.mtguiengine.mtgui.view.chat.base.BaseRecyclerAdapter;
import tb.mtguiengine.mtgui.view.chat.base.ChatViewHolder;
import tb.mtguiengine.mtgui.view.chat.base.OnItemClickListener;
import tb.mtguiengine.mtgui.view.chat.jupiter.message.AskAttachment;
import tb.mtguiengine.mtgui.view.chat.utils.TimeUtils;

public class AnswerContentAdapter extends BaseRecyclerAdapter<WDRoomMessage> {
    private static final int ASK_CONTENT = R.layout.mtgui_adapter_answer_txt_ask;
    private static final int ANSWER_CONTENT = R.layout.mtgui_adapter_answer_txt_answer;
    private static final int NOTICE_CONTENT = R.layout.mtgui_adapter_answer_txt_notice;//主持人发布的公告
    private List<WDRoomMessage> mData;
    /**
     * Keyed by each message's hashCode. Values are only ever set to true and an absent key means
     * collapsed, so once tapped a message stays expanded for the adapter's lifetime.
     */
    private HashMap<Integer,Boolean> mMessageExpanded = new HashMap<>();
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private boolean mIsSelfHost = false;

    public AnswerContentAdapter(Context context, List<WDRoomMessage> data) {
        super(context,data);
        mContext = context;
        // Same list object as given to the base class; getItemViewType reads it by position, so
        // both stay in step.
        mData = data;
    }

    public void setSelfHost(boolean isSelfHost){
        mIsSelfHost = isSelfHost;
        // Refreshes all rows so the answer button's visibility follows the new host state.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void convert(final ChatViewHolder holder, final WDRoomMessage messageContent, final int position) {
        // type 19 is an answer message
        if(messageContent.type == 19) {
            setAnswerTextView(holder,messageContent,position);
        }else if(messageContent.type == MsgType.TYPE_ANNOUNCE.getValue()){
            setNoticeTextView(holder,messageContent,position);
        }else {
            setAskTextView(holder,messageContent,position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        WDRoomMessage messageContent = mData.get(position);
        if(messageContent.type == 19) {
            return ANSWER_CONTENT;
        }else if(messageContent.type == MsgType.TYPE_ANNOUNCE.getValue()){
            return NOTICE_CONTENT;
        }else {
            return ASK_CONTENT;
        }
    }

    private void setAnswerTextView(final ChatViewHolder holder, final WDRoomMessage messageContent, final int position) {
        AskAttachment attachment = new AskAttachment();
        try {
            // An empty attachment leaves the AskAttachment with its default fields; malformed JSON
            // throws and skips every remaining text update in this row.
            if(!TextUtils.isEmpty(messageContent.attachment))
                attachment.parserByJson(new JSONObject(messageContent.attachment));
            holder.setText(R.id.answer_tv_item_name, messageContent.senderUserProfile.getNickName());
            holder.setText(R.id.answer_tv_item_time, TimeUtils.getMsgFormatTime(messageContent.ts));
            holder.setText(R.id.answer_tv_item_content, messageContent.content);
            holder.setText(R.id.answer_tv_item_ask_name, attachment.sendUser+":");
            // Max lines must be set on every bind because recycled text views keep the value from
            // the message they showed before. For example, a message tapped earlier finds true in
            // the map and gets Integer.MAX_VALUE, while an untouched one gets 2.
            if(mMessageExpanded.containsKey(messageContent.hashCode())){
                ((TextView)holder.getView(R.id.answer_tv_item_ask_content))
                        //如果在map中存在，并且为true，那么可以展开，如果false，从未展开，则隐藏
                        .setMaxLines(mMessageExpanded.get(messageContent.hashCode())?Integer.MAX_VALUE:2);
            }else {
                ((TextView) holder.getView(R.id.answer_tv_item_ask_content)).setMaxLines(2);
            }
            holder.setText(R.id.answer_tv_item_ask_content, attachment.content);
            holder.getView(R.id.answer_tv_item_ask_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((TextView)holder.getView(R.id.answer_tv_item_ask_content)).setMaxLines(Integer.MAX_VALUE);
                    // The tap expands the view at once and records it, so later binds of this
                    // message keep it expanded; there is no path back to collapsed.
                    mMessageExpanded.put(messageContent.hashCode(),true);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setAskTextView(ChatViewHolder holder, WDRoomMessage messageContent, final int position) {

        holder.setText(R.id.answer_tv_item_name, messageContent.senderUserProfile.getNickName());
        holder.setText(R.id.answer_tv_item_time, TimeUtils.getMsgFormatTime(messageContent.ts));
        holder.setText(R.id.answer_tv_item_content, messageContent.content);
        // Hidden with GONE for non-hosts, so the button takes no space in the row.
        holder.getView(R.id.answer_bt_item_ask).setVisibility(mIsSelfHost?View.VISIBLE:View.GONE);
        final WDRoomMessage finalMessageContent = messageContent;
        holder.getView(R.id.answer_bt_item_ask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener!=null) {
                    // Passes the position captured at bind time along with the message.
                    mOnItemClickListener.onItemClick(position, finalMessageContent);
                }
            }
        });
    }


    private void setNoticeTextView(final ChatViewHolder holder, final WDRoomMessage messageContent, final int position) {
        // The header wraps the sender's nickname in a fixed host label written as a literal rather
        // than a string resource.
        holder.setText(R.id.answer_notice_tv_item_name, "主持人（"+messageContent.senderUserProfile.getNickName()+"）");
        holder.setText(R.id.answer_notice_tv_item_time, TimeUtils.getMsgFormatTime(messageContent.ts));
        // Same two-line collapse and map lookup as answer rows, applied to the notice body.
        if(mMessageExpanded.containsKey(messageContent.hashCode())){
            ((TextView)holder.getView(R.id.answer_notice_tv_item_content))
                    //如果在map中存在，并且为true，那么可以展开，如果false，从未展开，则隐藏
                    .setMaxLines(mMessageExpanded.get(messageContent.hashCode())?Integer.MAX_VALUE:2);
        }else {
            ((TextView) holder.getView(R.id.answer_notice_tv_item_content)).setMaxLines(2);
        }
        holder.setText(R.id.answer_notice_tv_item_content, messageContent.content);
        holder.getView(R.id.answer_notice_tv_item_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TextView)holder.getView(R.id.answer_notice_tv_item_content)).setMaxLines(Integer.MAX_VALUE);
                mMessageExpanded.put(messageContent.hashCode(),true);
            }
        });
    }
}
