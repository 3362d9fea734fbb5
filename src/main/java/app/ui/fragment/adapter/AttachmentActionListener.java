/*
 * Click handler for an attachment row that either ends a multi-selection or, when nothing is
 * selected, starts downloading the attachment. The selection flags live in the shared list,
 * indexed by adapter position. Clearing them and refreshing the adapter leaves selection mode
 * instead of acting on the row.
 */
package app.ui.fragment.adapter;

import android.content.Context;
import android.view.View;

import com.mivabex.uiextensions.UIFragment;
import com.mivabex.uiextensions.fragment.adapter.FunAttachmentViewHolder;
import com.mivabex.uiextensions.fragment.adapter.FunListAdapter;
import com.mivabex.uiextensions.modules.attachment.RD_AttachmentItem;

import java.util.ArrayList;

public class AttachmentActionListener implements View.OnClickListener {
    public final FunAttachmentViewHolder holder;
    public final ArrayList list;
    public final FunListAdapter adapter;
    public final RD_AttachmentItem item;
    public final Context context;
    public final UIFragment fragment;

    public AttachmentActionListener(FunAttachmentViewHolder holder,
                                    ArrayList list,
                                    FunListAdapter adapter,
                                    RD_AttachmentItem item,
                                    Context context,
                                    UIFragment fragment) {
        this.holder = holder;
        this.list = list;
        this.adapter = adapter;
        this.item = item;
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Any true flag means selection mode is active, so this click only clears it and skips the
        // download. Example: flags [false, true, false] become all false and the list redraws.
        if(list.contains(true)){
            // The loop runs to the adapter's item count, so the list must hold at least that many
            // entries or set throws IndexOutOfBoundsException.
            for(int i =0;i<adapter.getItemCount();i++){
                list.set(i,false);
            }
            adapter.notifyDataSetChanged();
        }else{
            FunAttachmentViewHolder.downloadAttachment(holder, item.mFileSpec, context, fragment);
        }
    }
}
