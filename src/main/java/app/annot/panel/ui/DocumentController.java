/*
 * An adapter that turns loaded annotation nodes into the flat row list of a panel. Nodes collect
 * in mNodes. i1illllll1Jlllllllll1lllllll rebuilds the tree from them, flattens it depth first
 * into mRows with page rows between pages, and resets mCheckStates to one closed entry for each
 * row. getView reads both lists by position, so a rebuild must follow any change to the nodes
 * before the list redraws. removeNode deletes replies before their annotation, and after a
 * successful delete it drops the node and rebuilds. Static accessors hand the live state to the
 * row listeners.
 */
package app.annot.panel.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.modules.panel.AnnotNode;
import com.mivabex.uiextensions.utils.AppAnnotUtil;
import com.mivabex.uiextensions.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

import app.annot.panel.ui.listener.AbstractModule;
import app.annot.panel.ui.listener.InkAnnotResultCallback;
import app.ofd.freetext.util.AnnotEvent;

/**
 * The rows of the annotation panel: each page's annotations (a page row first), every reply under
 * the annotation it answers. A row's "more" button checks it and opens its menu bar (reply,
 * comment, delete); tapping its text opens its comment.
 */
public class DocumentController extends BaseAdapter {
    /** Told whether a row's annotation was removed. */
    public interface RotateDialogState {
        void onItemChanged(boolean changed, AnnotNode node);
    }

    /** Told whether a node's annotation was removed, when several are removed one after another. */
    public interface AnnotMenu2 {
        void onItemChecked(boolean isChecked, AnnotNode annotNode);
    }

    private final Context mContext;
    private final OFDViewCtrl mViewCtrl;
    /** Every node loaded, pages' annotations and replies, in load order. */
    private final List<AnnotNode> mNodes = new ArrayList<>();
    /** The rows shown: page rows, annotations and their replies. */
    private final List<AnnotNode> mRows = new ArrayList<>();
    /** One entry a row: its menu bar is open. */
    private final List<Boolean> mCheckStates = new ArrayList<>();
    /** The panel's popup, dismissed when a row takes the reader to its page. */
    private PopupWindow mPopup;

    public DocumentController(Context context, OFDViewCtrl viewCtrl) {
        mContext = context;
        mViewCtrl = viewCtrl;
    }

    /**
     * The static accessors serve the row listeners; they return the live lists and fields
     * themselves, so changes made through them show in the next getView.
     */
    public static List<Boolean> getCheckStates(DocumentController adapter) {
        return adapter.mCheckStates;
    }

    public static List<AnnotNode> getSelectionStates(DocumentController adapter) {
        return adapter.mRows;
    }

    public static Context getContext(DocumentController adapter) {
        return adapter.mContext;
    }

    /**
     * getPdfView and getViewCtrl return the same view control.
     */
    public static OFDViewCtrl getPdfView(DocumentController adapter) {
        return adapter.mViewCtrl;
    }

    public static OFDViewCtrl getViewCtrl(DocumentController adapter) {
        return adapter.mViewCtrl;
    }

    public static boolean isLandscape(DocumentController adapter) {
        return adapter.mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static PopupWindow rotatePage(DocumentController adapter) {
        return adapter.mPopup;
    }

    public void setPopup(PopupWindow popup) {
        mPopup = popup;
    }

    /** Every node loaded (not the page rows). */
    public List<AnnotNode> getNodes() {
        return mNodes;
    }

    /** Adds a loaded node; {@link #i1illllll1Jlllllllll1lllllll()} then shows it. */
    public void i1llllllllllllliJllllllJ(AnnotNode node) {
        mNodes.add(node);
    }

    /** Closes every row's menu bar. */
    public void i1llllllllllllliJllllllJ() {
        // Only the values change, so the list keeps one entry for each row and positions stay
        // valid.
        for (int i = 0; i < mCheckStates.size(); i++) {
            mCheckStates.set(i, false);
        }
        notifyDataSetChanged();
    }

    /** Hangs each reply under the node it answers and lays out the rows again, page by page. */
    public void i1illllll1Jlllllllll1lllllll() {
        // Each node is detached first, so running the rebuild again does not add the same child to
        // a parent twice.
        for (AnnotNode node : mNodes) {
            if (node.getParent() != null) {
                node.getParent().removeChild(node);
            }
        }
        List<AnnotNode> roots = new ArrayList<>();
        for (AnnotNode node : mNodes) {
            // A reply whose target is not loaded gets no parent and is listed as a root.
            AnnotNode parent = node.isRootNode() ? null : find(node);
            if (parent == null) {
                roots.add(node);
            } else {
                parent.addChildNode(node);
            }
        }
        mRows.clear();
        // -1 matches no page, so the first root always gets a page row. A new page row starts each
        // time a root's page differs from the previous root's, so nodes loaded page by page give
        // one page row for each page.
        int page = -1;
        for (AnnotNode root : roots) {
            if (root.getPageIndex() != page) {
                page = root.getPageIndex();
                AnnotNode pageRow = new AnnotNode(page, "", "");
                pageRow.setPageDivider(true);
                mRows.add(pageRow);
            }
            addRows(root);
        }
        // Check states are rebuilt to the new row count, all closed, because old positions no
        // longer match the rows.
        mCheckStates.clear();
        for (int i = 0; i < mRows.size(); i++) {
            mCheckStates.add(false);
        }
    }

    /**
     * Returns the first other node on the same page whose UID equals the reply's reply-to UID, or
     * null.
     */
    private AnnotNode find(AnnotNode reply) {
        for (AnnotNode node : mNodes) {
            if (node != reply && node.getPageIndex() == reply.getPageIndex() && reply.getReplyToUID().equals(node.getUID())) {
                return node;
            }
        }
        return null;
    }

    /**
     * Pre-order walk: a node's row comes before its replies, and replies come before its next
     * sibling.
     */
    private void addRows(AnnotNode node) {
        mRows.add(node);
        for (AnnotNode child : node.getChildren()) {
            addRows(child);
        }
    }

    /** Forgets every node (a document closes or the list is loaded anew). */
    public void clear() {
        mNodes.clear();
        mRows.clear();
        mCheckStates.clear();
        notifyDataSetChanged();
    }

    /** Removes the node's annotation (its replies with it) from its page and from the list. */
    public void removeNode(final AnnotNode node, final AnnotMenu2 callback) {
        Annot annot = null;
        // A failed lookup is only logged and is treated like a missing annotation.
        try {
            PDFPage page = mViewCtrl.getDoc().getPage(node.getPageIndex());
            annot = page == null ? null : AppAnnotUtil.getAnnot(page, node.getUID());
        } catch (OFDException e) {
            e.printStackTrace();
        }
        // Nothing was found to delete: the callback gets false and the lists stay as they are.
        if (annot == null) {
            callback.onItemChecked(false, node);
            return;
        }
        // The loop runs over a copy because a child's successful delete rebuilds the tree, which
        // removes children from this node's list. The children's own results are ignored.
        for (AnnotNode child : new ArrayList<>(node.getChildren())) {
            removeNode(child, new AnnotMenu2() {
                @Override
                public void onItemChecked(boolean isChecked, AnnotNode annotNode) {
                }
            });
        }
        DocumentManager.getInstance().deleteAnnot(mViewCtrl, annot, new AnnotEvent.AnnotEventListener() {
            @Override
            public void onAnnotEvent(AnnotEvent event, boolean success) {
                // The node leaves the lists only after a successful delete. The rebuild does not
                // notify the list itself.
                if (success) {
                    mNodes.remove(node);
                    i1illllll1Jlllllllll1lllllll();
                }
                callback.onItemChecked(success, node);
            }
        });
    }

    /** The delete button of a row: removes the node's annotation, and says whether it went. */
    public void refreshItem(AnnotNode node, final RotateDialogState callback) {
        // Adapts the delete result to the row-level callback; the flag and node pass through
        // unchanged.
        removeNode(node, new AnnotMenu2() {
            @Override
            public void onItemChecked(boolean isChecked, AnnotNode annotNode) {
                callback.onItemChanged(isChecked, annotNode);
            }
        });
    }

    @Override
    public int getCount() {
        return mRows.size();
    }

    @Override
    public AnnotNode getItem(int position) {
        return mRows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift whenever the rows are rebuilt.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Row views are reused between page rows and annotation rows, so each branch sets the
        // visibility of every part again.
        View view = convertView != null ? convertView : View.inflate(mContext, R.layout.panel_annot_item, null);
        AnnotNode node = mRows.get(position);
        TextView pageView = view.findViewById(R.id.rv_panel_annot_item_page_tv);
        View mainView = view.findViewById(R.id.rv_panel_annot_item_main_layout);
        LinearLayout menuBar = view.findViewById(R.id.ll_more_item);
        if (node.isPageDivider()) {
            pageView.setVisibility(View.VISIBLE);
            // Page indexes start at 0 and the label at 1; page index 2 shows page 3.
            pageView.setText(mContext.getString(R.string.rv_panel_annot_item_pagenum, node.getPageIndex() + 1));
            mainView.setVisibility(View.GONE);
            menuBar.setVisibility(View.GONE);
            return view;
        }
        pageView.setVisibility(View.GONE);
        mainView.setVisibility(View.VISIBLE);
        int depth = 0;
        // Depth counts ancestors: a reply to a reply has depth 2 and gets twice the indent.
        for (AnnotNode p = node.getParent(); p != null; p = p.getParent()) {
            depth++;
        }
        mainView.setPadding(depth * mContext.getResources().getDimensionPixelSize(R.dimen.pdfpanel_reply_indent), 0, 0, 0);
        ImageView iconView = view.findViewById(R.id.rv_panel_annot_item_icon_iv);
        // Roots show their type's icon; every reply shows the reply icon.
        iconView.setImageResource(node.isRootNode() ? AppAnnotUtil.getIconId(node.getType()) : R.drawable.annot_reply_selector);
        ((TextView) view.findViewById(R.id.rv_panel_annot_item_author_tv)).setText(AppUtil.parseAuthorName(node.getAuthor()));
        ((TextView) view.findViewById(R.id.rv_panel_annot_item_date_tv)).setText(node.getDate());
        TextView contentView = view.findViewById(R.id.rv_panel_annot_item_contents_tv);
        contentView.setText(node.getContent());
        contentView.setOnClickListener(new ReplyPageClickListener(this, node));
        View moreView = view.findViewById(R.id.iv_more_item);
        // The listener is built with only the adapter, so the position tag is how it finds the
        // row. It reads mRows and mCheckStates by that position.
        moreView.setTag(position);
        moreView.setOnClickListener(new InkAnnotResultCallback(this));

        // The menu bar follows the row's check state, set by the more button and cleared by
        // i1llllllllllllliJllllllJ().
        menuBar.setVisibility(mCheckStates.get(position) ? View.VISIBLE : View.GONE);
        View replyView = view.findViewById(R.id.rv_panel_annot_item_reply);
        replyView.setTag(position);
        replyView.setVisibility(node.canReply() ? View.VISIBLE : View.GONE);
        replyView.setOnClickListener(new ReplyItemClickListener(this, node));
        View commentView = view.findViewById(R.id.rv_panel_annot_item_comment);
        commentView.setTag(position);
        // When annotations can be added, the comment button gets AbstractModule; otherwise it gets
        // ReplyTagClickListener.
        commentView.setOnClickListener(DocumentManager.getInstance().canAddAnnot(mViewCtrl)
                ? new AbstractModule(this, node) : new ReplyTagClickListener(this, node));
        View deleteView = view.findViewById(R.id.rv_panel_annot_item_delete);
        deleteView.setTag(position);
        deleteView.setOnClickListener(new ReplyRefreshClickListener(this, node));
        return view;
    }
}
