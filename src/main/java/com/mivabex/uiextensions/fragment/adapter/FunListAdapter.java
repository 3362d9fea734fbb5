/*
 * Feeds a RecyclerView a mixed list, choosing a row layout and holder class from each item's
 * runtime type. getItemViewType maps the item to a view-type constant, and onCreateViewHolder
 * inflates the layout for that constant. onBindViewHolder then dispatches by holder class to that
 * holder's bind. The expandStates list comes in through the constructor and is handed to
 * attachment rows, which pad it and read it per position. The last four methods forward to the
 * inherited addItem, removeItem and notifyDataSetChanged.
 */
package com.mivabex.uiextensions.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.UIFragment;
import com.mivabex.uiextensions.fragment.bean.PageThumbnailItem;
import com.mivabex.uiextensions.fragment.bean.ReadBookmarkItem;
import com.mivabex.uiextensions.fragment.bean.ThreeDNoteItem;
import com.mivabex.uiextensions.modules.attachment.RD_AttachmentItem;

import app.ui.fragment.model.item.FileListItem;
import app.ui.fragment.model.item.FileItem2;
import app.ui.fragment.model.item.PageInfo;

import java.util.ArrayList;

public class FunListAdapter extends BaseAdapter {

    /**
     * Each constant must be distinct and match a branch in onCreateViewHolder. Zero is not among
     * them, so it reaches the default branch.
     */
    static final int TYPE_ATTACHMENT = 14;
    static final int TYPE_LIST_ITEM = 10;
    static final int TYPE_READING_BOOKMARK_ITEM = 11;
    static final int TYPE_THUMBNAIL_ITEM = 15;
    static final int TYPE_THREED_THUMBNAIL_ITEM = 16;
    static final int TYPE_THREED_NOTE_ITEM = 17;

    public final ArrayList<Boolean> expandStates;
    /**
     * This takes the inherited context's value when instance initializers run, which happens after
     * the super constructor returns.
     */
    public Context context2 = context;
    public UIFragment fragment;

    public FunListAdapter(int layoutId, Context context, UIFragment fragment, ArrayList<Boolean> expandStates) {
        super(layoutId, context);
        this.fragment = fragment;
        this.expandStates = expandStates;
    }

    @Override
    public int getItemViewType(int position) {
        // Every item must be a FileItem2 or the cast throws. The instanceof tests run in order and
        // the first match wins. Any other type returns 0, which onCreateViewHolder sends to the
        // generic FunListViewHolder.
        FileItem2 item = (FileItem2) items.get(position);
        if (item instanceof PageThumbnailItem) {
            return TYPE_THUMBNAIL_ITEM;
        } else if (item instanceof FileListItem) {
            return TYPE_LIST_ITEM;
        } else if (item instanceof ReadBookmarkItem) {
            return TYPE_READING_BOOKMARK_ITEM;
        } else if (item instanceof RD_AttachmentItem) {
            return TYPE_ATTACHMENT;
        } else if (item instanceof PageInfo) {
            return TYPE_THREED_THUMBNAIL_ITEM;
        } else if (item instanceof ThreeDNoteItem) {
            return TYPE_THREED_NOTE_ITEM;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // This check stands apart from the chain below, which is still evaluated for the same
        // holder afterwards. Each cast relies on the holder having been created for this
        // position's view type, so the item class matches it.
        if (holder instanceof FunThumbnailViewHolder) {
            ((FunThumbnailViewHolder) holder).bind((PageThumbnailItem) items.get(position));
        }
        if (holder instanceof Fun3DThumbnailViewHolder) {
            ((Fun3DThumbnailViewHolder) holder).bind((PageInfo) items.get(position));
        } else if (holder instanceof FunListViewHolder) {
            ((FunListViewHolder) holder).bind((FileItem2) items.get(position));
        } else if (holder instanceof FunOutLineViewHolder) {
            ((FunOutLineViewHolder) holder).bind((FileListItem) items.get(position));
        } else if (holder instanceof FunReadBookmarkViewHolder) {
            ((FunReadBookmarkViewHolder) holder).bind((ReadBookmarkItem) items.get(position), context2);
        } else if (holder instanceof FunAttachmentViewHolder) {
            ((FunAttachmentViewHolder) holder).bind((RD_AttachmentItem) items.get(position), position, context2, this, fragment, expandStates);
        } else if (holder instanceof Fun3DNoteViewHolder) {
            ((Fun3DNoteViewHolder) holder).bind((ThreeDNoteItem) items.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every layout is inflated with attachToRoot false because RecyclerView attaches the row
        // itself. The two 3D holders also receive the adapter's context, and any unmatched type,
        // such as 0, falls to the generic list layout.
        if (viewType == TYPE_THUMBNAIL_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fun_list_item_thumbnail, parent, false);
            return new FunThumbnailViewHolder(view);
        } else if (viewType == TYPE_LIST_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fun_list_item_outline, parent, false);
            return new FunOutLineViewHolder(view);
        } else if (viewType == TYPE_READING_BOOKMARK_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fun_list_item_bookmark, parent, false);
            return new FunReadBookmarkViewHolder(view);
        } else if (viewType == TYPE_ATTACHMENT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.panel_attachment_item, parent, false);
            return new FunAttachmentViewHolder(view);
        } else if (viewType == TYPE_THREED_THUMBNAIL_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fun_list_item_3d_thumbnail, parent, false);
            return new Fun3DThumbnailViewHolder(view, context);
        } else if (viewType == TYPE_THREED_NOTE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fun_list_item_3d_note, parent, false);
            return new Fun3DNoteViewHolder(view, context);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fun_list_item, parent, false);
            return new FunListViewHolder(view);
        }
    }

    // ----- pdffrag: list changes under the names the function list's helpers call
    public void add(Object item) {
        addItem(item);
    }

    /**
     * add and this Object overload both append through addItem. The int overload removes by
     * position, and the no-argument one redraws the whole list.
     */
    public void i1llllllllllllliJllllllJ(Object item) {
        addItem(item);
    }

    public void i1llllllllllllliJllllllJ(int position) {
        removeItem(position);
    }

    public void i1llllllllllllliJllllllJ() {
        notifyDataSetChanged();
    }
}
