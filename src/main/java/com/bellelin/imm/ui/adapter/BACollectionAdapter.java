/*
 * Binds stored favourites to rows that show the sender's photo and name, the time the item was
 * kept, and a one-line rendering of the message body. Callers hand in the list through setCollects
 * and set one optional listener. Each bind looks up the sender in the local database and parses
 * the stored body into items, so every row costs a query and a parse.
 */
package com.bellelin.imm.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelin.basdk.btf.IMBTFAT;
import com.bellelin.basdk.btf.IMBTFFile;
import com.bellelin.basdk.btf.IMBTFItem;
import com.bellelin.basdk.btf.IMBTFManager;
import com.bellelin.basdk.btf.IMBTFSharp;
import com.bellelin.basdk.data.BACollect;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.imm.R;
import com.bellelin.imm.component.BAChatMsgContentLayout;
import com.bellelin.imm.interfaces.BIItemClickListener;
import com.bellelin.imm.ui.viewholder.BACollectionViewHolder;
import com.bellelin.imm.util.BADateUtil;
import com.bellelin.imm.util.BAImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourites: who sent the kept message, when it was kept, and its text.
 */
public class BACollectionAdapter extends RecyclerView.Adapter<BACollectionViewHolder> {

    private final Context context;
    private List<BACollect> collects = new ArrayList<>();
    private BIItemClickListener listener;

    public BACollectionAdapter(Context context) {
        this.context = context;
    }

    public void setCollects(List<BACollect> collects) {
        // A null list becomes an empty one, so getItemCount and get never see null.
        this.collects = collects == null ? new ArrayList<>() : collects;
    }

    public void setOnItemClickListener(BIItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public BACollectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BACollectionViewHolder(LayoutInflater.from(context).inflate(R.layout.im_item_collection, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BACollectionViewHolder holder, int position) {
        BACollect c = collects.get(position);
        // The photo is set only when the sender is found in the local user table.
        BAUser user = BADataHelper.getUserByID(context, c.getSendID());
        if (user != null) {
            BAImageUtil.getInstance().setMemberItemPhoto(context, user, holder.photo);
        }
        holder.userName.setText(c.getSendName());
        try {
            // createDate is stored as a decimal string and divided by 1000 before formatting; for
            // example "5000" gives 5. Null or non-numeric text makes parseLong throw
            // NumberFormatException, which leaves the time blank.
            holder.time.setText(BADateUtil.showLongTimeToString(Long.parseLong(c.getCreateDate()) / 1000));
        } catch (NumberFormatException e) {
            holder.time.setText("");
        }
        // Holders are reused, so the previous row's TextView is removed first; without this each
        // rebind would stack one more text view.
        holder.layout.removeAllViews();
        TextView text = new TextView(context);
        StringBuilder shown = new StringBuilder();
        // what the body holds, read by the chat's reader of message bodies: a voice or a picture by its kind, a mention or
        // topic as the chat shows it (set apart by spaces), else its text or file name
        for (IMBTFItem item : IMBTFManager.parse(c.getContent())) {
            // The codes 10001 and 10002 let the single test type > 10000 send both mentions and
            // topics to shownAtSharp. A file whose type is neither 2 nor 3, or an item of another
            // class (-1), falls through to its raw content.
            int type = item instanceof IMBTFFile ? ((IMBTFFile) item).getType() : item instanceof IMBTFAT ? 10001 : item instanceof IMBTFSharp ? 10002 : -1;
            shown.append(type == 3 ? context.getString(R.string.im_text_voice) : type == 2 ? context.getString(R.string.im_text_image)
                    : type > 10000 ? " " + BAChatMsgContentLayout.shownAtSharp(type, item.getContent()) + " " : item.getContent());
        }
        text.setText(shown);
        holder.layout.addView(text);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at tap time, so it still matches the row after items have
                // moved since binding.
                listener.onItemClick(v, holder.getLayoutPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return collects.size();
    }
}
