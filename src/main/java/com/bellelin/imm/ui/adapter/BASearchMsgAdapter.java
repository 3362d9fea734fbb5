/*
 * Lists the search hits from a single conversation, reusing the conversation-list row layout for
 * sender, subject and time. The conversation ID and type are fixed at construction and shared by
 * every row. A tap builds an intent carrying that ID and the tapped message's ID, so the chat
 * screen can open at that message.
 */
package com.bellelin.imm.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.imm.R;
import com.bellelin.imm.data.BAContact;
import com.bellelin.imm.ui.view.BAChatToGroupActivity;
import com.bellelin.imm.ui.view.BAChatToPersonActivity;
import com.bellelin.imm.ui.viewholder.BARecentHolder;
import com.bellelin.imm.util.BADateUtil;
import com.bellelin.imm.util.BAImageUtil;

import java.util.List;

/**
 * The messages of one conversation that match a search: sender, text and time; a tap opens the
 * conversation at that message (type 1 one-to-one, 2 group).
 */
public class BASearchMsgAdapter extends RecyclerView.Adapter<BARecentHolder> {

    private final Context context;
    private final String chatID;
    /**
     * The list is held as given; a null list shows as empty through getItemCount.
     */
    private final List<BAMessage> list;
    private final int type;

    public BASearchMsgAdapter(Context context, String chatID, List<BAMessage> list, int type) {
        this.context = context;
        this.chatID = chatID;
        this.list = list;
        this.type = type;
    }

    @NonNull
    @Override
    public BARecentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BARecentHolder(LayoutInflater.from(context).inflate(R.layout.im_item_recent, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BARecentHolder holder, int position) {
        BAMessage msg = list.get(position);
        BAUser user = BADataHelper.getUserByID(context, msg.getFromID());
        // The local user's name is preferred, with the name stored in the message as the fallback
        // when the sender is unknown; the photo is set only for known users.
        holder.recentName.setText(user != null ? user.getName() : msg.getFromName());
        if (user != null) {
            BAImageUtil.getInstance().setMemberItemPhoto(context, user, holder.recentPhoto);
        }
        holder.recentSubName.setText(msg.getSubject());
        holder.recentTime.setText(BADateUtil.showLongTimeToString(msg.getDate(true)));
        holder.itemView.setOnClickListener(v -> {
            // Only type 2 opens the group screen; every other value opens the person screen.
            Intent intent = new Intent(context, type == 2 ? BAChatToGroupActivity.class : BAChatToPersonActivity.class);
            intent.putExtra(BAContact.INTENT_KEY_CONTACT_ID, chatID);
            // The anchor is the ID of this row's message, captured when the row was bound.
            intent.putExtra(BAContact.INTENT_KEY_ANCHOR_MSG_ID, msg.getId());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
