/*
 * Binds notice entries to RecyclerView rows that all use one layout, each showing a message text
 * and an optional timestamp. convert sets the timestamp first and then the text. The first row
 * always shows its time; every other row follows its own entry's show flag instead of comparing
 * times with a neighbour.
 */
package tb.mtguiengine.mtgui.view.chat.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

import tb.mtguiengine.mtgui.R;
import tb.mtguiengine.mtgui.view.chat.base.BaseRecyclerAdapter;
import tb.mtguiengine.mtgui.view.chat.base.ChatViewHolder;
import tb.mtguiengine.mtgui.view.chat.model.ReceiveChatData;
import tb.mtguiengine.mtgui.view.chat.utils.TimeUtils;

public class NoticeContentAdapter extends BaseRecyclerAdapter<ReceiveChatData> {
    /**
     * The same list reference passed to the base class; setTime reads it by position.
     */
    private List<ReceiveChatData> mData;

    public NoticeContentAdapter(Context context, List<ReceiveChatData> data) {
        super(context, data);
        mData = data;
    }

    @Override
    public void convert(final ChatViewHolder holder, ReceiveChatData data, int position) {
        setTime(holder, data, position);
        setTextView(holder, data, position);
    }

    /**
     * Every item uses the single notice layout.
     */
    @Override
    public int getItemViewType(int position) {
        return R.layout.mtgui_adapter_notice;
    }

    /**
     * lastData is the entry at this position, the same one passed as data. When the timestamp is
     * hidden its text is also cleared, so a recycled row keeps no stale time.
     */
    private void setTime(ChatViewHolder holder, ReceiveChatData data, int position) {

        ReceiveChatData lastData = mData.get(position);
        if (position == 0) {
            holder.setViewVisibility(R.id.notice_tv_timestamp, View.VISIBLE);
            holder.setText(R.id.notice_tv_timestamp, TimeUtils.getMsgFormatTime(lastData.getTimeStamp()));
        } else {
            if (lastData.getbShowTimeStamp()) {
                holder.setViewVisibility(R.id.notice_tv_timestamp, View.VISIBLE);
                holder.setText(R.id.notice_tv_timestamp, TimeUtils.getMsgFormatTime(lastData.getTimeStamp()));
            } else {
                holder.setViewVisibility(R.id.notice_tv_timestamp, View.GONE);
                holder.setText(R.id.notice_tv_timestamp, "");
            }
        }
    }

    /**
     * Only the message text is set; position is not read.
     */
    private void setTextView(ChatViewHolder holder, ReceiveChatData data, int position) {
        holder.setText(R.id.notice_tv_message, data.getMsg());
    }

}
