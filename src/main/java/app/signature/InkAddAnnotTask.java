/*
 * Handles a tap that adds the given ink item as an annotation, then drops the item from the
 * owner's three lists. If items remain, it marks as selected only the one whose key equals the
 * handler's first stored ink path.
 */
package app.signature;

import android.view.View;

import com.mivabex.uiextensions.signature.SignInkItem;

import java.util.List;

public class InkAddAnnotTask implements View.OnClickListener {
    public final TypewriterToolHandler.InkListHolder holder;
    public final SignInkItem inkItem;

    public InkAddAnnotTask(TypewriterToolHandler.InkListHolder holder, SignInkItem inkItem) {
        this.holder = holder;
        this.inkItem = inkItem;
    }

    @Override
    public void onClick(View v) {
        // The annotation is keyed by the item's key, read before the item leaves the lists.
        AddAnnotCallback.getAnnotHandler(TypewriterToolHandler.getActivity(holder.owner)).addAnnot(SignTagProvider.getTag(), inkItem.key);
        TypewriterToolHandler.getInkItems(holder.owner).remove(inkItem);
        TypewriterToolHandler.getItemList(holder.owner).remove(inkItem);
        TypewriterToolHandler.getPageList(holder.owner).remove(inkItem);
        if (TypewriterToolHandler.getInkItems(holder.owner).size() != 0) {
            // Re-select the remaining item that matches the first stored key
            List<String> keys = AddAnnotCallback.getAnnotHandler(TypewriterToolHandler.getActivity(holder.owner)).getInkPaths();
            // With no key list, key stays null, ii.key.equals(null) is false, and every remaining
            // item ends up unselected.
            String key = keys == null ? null : keys.get(0);
            for (SignInkItem ii : TypewriterToolHandler.getInkItems(holder.owner)) {
                if (ii.key.equals(key)) {
                    ii.selected = true;
                } else {
                    ii.selected = false;
                }
            }
        }
        // The list view is refreshed after both removal and reselection so it shows the final
        // state once.
        holder.notifyDataSetChanged();
    }
}
