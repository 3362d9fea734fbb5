/*
 * Adds reply notes to an annotation and lists an annotation with its replies for reading,
 * replying, editing and deleting. A reply is a note annotation placed at the target's top-left
 * corner, marked with the reply intent and holding the target's unique id as its subject; addReply
 * builds it, hands it to the document manager and redraws the page. CommentsFragment keeps its
 * rows in its adapter: loadComments searches the page breadth-first from the annotation to collect
 * replies and replies to replies, and the adapter's ordering method rebuilds the list so each
 * reply follows the row it answers, with every menu bar closed. Deleting works from the fragment's
 * selection list and removes each selected reply only after all replies beneath it. Static
 * accessors on the fragment, its adapter and its rows expose their private state to code outside
 * these classes.
 */
package com.mivabex.uiextensions.annots.common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.pdf.annots.Markup;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.utils.AppAnnotUtil;
import com.mivabex.uiextensions.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.DialogFragment;

import app.annots.reply.comments.listeners.AnnotMenu;
import app.annots.reply.comments.listeners.FlagUndoRedoManager;
import app.annots.reply.comments.listeners.GotoPagePanel;
import app.annots.reply.comments.listeners.InkMenuClickListener;
import app.annots.reply.comments.listeners.SavedRect;
import app.annots.reply.listeners.DeleteActionListener;
import app.annots.reply.listeners.DeleteReplyClickListener;
import app.annots.reply.listeners.ReplyCreateCallback;
import app.annots.reply.listeners.ReplyItemClickListener;
import app.annots.reply.listeners.ReplyItemClickListener2;
import app.annots.reply.listeners.ReplyPanelClickListener;
import app.annots.reply.listeners.SelectReplyClickListener;
import app.annots.reply.listeners.SelectionTouchListener;
import app.annots.reply.listeners.TouchConsumeListener;
import app.ofd.freetext.util.AnnotEvent;
import app.ui.dialog.TextEditDialog;

/**
 * The comments of an annotation, opened from its menu: "open" lists the annotation and its replies
 * (CommentsFragment), "reply" adds a reply to it in a dialog: a note on the same page, written by
 * the user, that answers the annotation, then lists the comments.
 */
public class UIAnnotReply {
    private static final String TAG = "UIAnnotReply";
    /** The intent of a note that answers another annotation. */
    public static final String INTENT_REPLY = "ReplyTo";
    /** Size (page units) of the note a reply adds. */
    private static final float REPLY_NOTE_SIZE = 20f;

    /** Shows the annotation's comments: the annotation and its replies, listed to reply, edit and delete. */
    public static void i1illllll1Jlllllllll1lllllll(Context context, final OFDViewCtrl viewCtrl, ViewGroup parent, final Annot annot) {
        // init has to run before the fragment is passed on, because it stores the viewer, parent
        // and annotation and creates the adapter that onCreateView later attaches to the list.
        CommentsFragment fragment = new CommentsFragment();
        fragment.init(context, viewCtrl, parent, annot);
        new InkMenuClickListener(fragment).onClick(parent);
    }

    /** Adds a reply to the annotation, written in a dialog; the comments then show it. */
    public static void i1llllllllllllliJllllllJ(Context context, final OFDViewCtrl viewCtrl, ViewGroup parent, final Annot annot) {
        // Opens the editable reply dialog; the ReplyCreateCallback is the dialog's callback, so
        // its getContent supplies the text the edit field starts with.
        i1llllllllllllliJllllllJ(context, viewCtrl, false, true, i1llllllllllllliJllllllJ_4,
                new ReplyCreateCallback(annot, viewCtrl, context, parent));
    }

    /**
     * reply goes to the comments list, not to the reply dialog.
     */
    public static void reply(Context context, OFDViewCtrl viewCtrl, ViewGroup parent, Annot annot) {
        i1illllll1Jlllllllll1lllllll(context, viewCtrl, parent, annot);
    }

    /**
     * replyAll opens the reply dialog for the annotation itself.
     */
    public static void replyAll(Context context, OFDViewCtrl viewCtrl, ViewGroup parent, Annot annot) {
        i1llllllllllllliJllllllJ(context, viewCtrl, parent, annot);
    }

    /** Adds a reply note next to the annotation, answering it; returns it, or null. */
    public static Annot addReply(OFDViewCtrl viewCtrl, Annot annot, String text, String uniqueId) {
        // An OFDException from any SDK call is logged and turned into null, so a caller gets null
        // both when the page is missing and when a call fails partway.
        try {
            PDFPage page = annot.getPage();
            if (page == null) {
                return null;
            }
            // The target needs an id because the reply stores it as its subject; an annotation
            // without one gets a random UUID, which changes the target itself.
            if (annot.getUniqueID() == null) {
                annot.setUniqueID(AppDmUtil.randomUUID(null));
            }
            RectF rect = annot.getRect();
            // The note is REPLY_NOTE_SIZE square, anchored at the target's left and top and
            // extending right and down in page space where y grows upward. Example: a target with
            // left 100 and top 700 gives a note from x 100 to 120 and y 680 to 700.
            RectF noteRect = new RectF(rect.left, rect.top, rect.left + REPLY_NOTE_SIZE, rect.top - REPLY_NOTE_SIZE);
            // A note annotation is a markup annotation, which lets the cast below set its author
            // title.
            Annot note = page.addAnnot(Annot.e_annotNote, noteRect);
            note.setUniqueID(uniqueId);
            note.setContent(text);
            note.setIntent(INTENT_REPLY);
            // The subject carries the target's id and the intent marks the note as a reply;
            // together they link the note to what it answers.
            note.setSubject(annot.getUniqueID());
            ((Markup) note).setTitle(viewCtrl.getAnnotAuthor());
            // Both dates come from the current time in the document's date format, so a new reply
            // shows its creation time as its modified time.
            note.setCreationDateTime(AppDmUtil.currentDateToDocumentDate());
            note.setModifiedDateTime(AppDmUtil.currentDateToDocumentDate());
            // The page and the new note go to the document manager before the page is redrawn.
            DocumentManager.getInstance().i1llllllllllllliJllllllJ(page, note);
            // Redraws only the reply's page so the new note appears.
            viewCtrl.refresh(page.getIndex(), null);
            return note;
        } catch (OFDException e) {
            LogUtil.e(TAG, "addReply: " + e.getMessage());
            return null;
        }
    }

    // ----- pdfpanel: the comment and reply dialogs as the annotation panel's rows open them

    /** Kind of text dialog: the annotation's comment. */
    public static final int i1illllll1Jlllllllll1lllllll = 0;
    /** Kind of text dialog: a reply to write. */
    public static final int i1llllllllllllliJllllllJ_4 = 1;

    /** The text a dialog starts with, and where the text written in it goes. */
    public interface i1llllllllllllliJllllllJ_2 {
        String getContent();

        void i1llllllllllllliJllllllJ(String text);
    }

    /**
     * Opens the comment (type {@link #i1illllll1Jlllllllll1lllllll}) or reply
     * ({@link #i1llllllllllllliJllllllJ_4}) dialog; what is written goes to the callback when it
     * changed. Not editable: the text is only shown.
     */
    public static void i1llllllllllllliJllllllJ(Context context, OFDViewCtrl viewCtrl, boolean landscape, boolean editable,
                                                int type, final i1llllllllllllliJllllllJ_2 callback) {
        ReplyDialog dialog = new ReplyDialog(context, callback);
        // Any type other than the reply constant gets the open title, so the comment constant and
        // any unknown value look alike.
        dialog.setTitle(context.getString(type == i1llllllllllllliJllllllJ_4 ? R.string.fx_string_reply : R.string.fx_string_open));
        // A disabled edit field shows the text without letting it be changed.
        dialog.mEditText.setEnabled(editable);
        // A null listener is enough for cancel: AlertDialog closes itself after any of its buttons
        // is pressed.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
        if (editable) {
            // OK gets a null listener for now; its real handler is attached after show so that the
            // default close-on-press does not apply.
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok), (DialogInterface.OnClickListener) null);
        }
        // show must come before getButton: AlertDialog returns its buttons only once the dialog
        // has been created, which show does.
        dialog.show();
        if (editable) {
            // Setting the button's own click listener replaces the dialog's handler, so closing
            // the dialog is left to SavedRect, which is given the dialog.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new SavedRect(dialog));
        }
    }

    /** Adds the reply note (with the given unique id) answering the annotation of the page. */
    public static Annot i1llllllllllllliJllllllJ(OFDViewCtrl viewCtrl, Annot annot, PDFPage page, String uniqueId,
                                                String content, AnnotEvent.AnnotEventListener callback) {
        // Any failure inside addReply reaches here as null, and then no event is sent.
        Annot reply = addReply(viewCtrl, annot, content, uniqueId);
        if (reply != null && callback != null) {
            // Listeners hear of the reply only after it exists on the page; the event carries just
            // the new note.
            AnnotEvent event = new AnnotEvent();
            event.annot = reply;
            callback.onAnnotEvent(event, true);
        }
        return reply;
    }

    /** The comment or reply dialog: the text to show or write, saved through its callback. */
    public static class ReplyDialog extends AlertDialog {
        /**
         * Built in the constructor and never replaced, so the dialog setup and the static accessor
         * below work on the same field.
         */
        private final EditText mEditText;
        private final i1llllllllllllliJllllllJ_2 mCallback;

        public ReplyDialog(Context context, i1llllllllllllliJllllllJ_2 callback) {
            super(context);
            mCallback = callback;
            mEditText = new EditText(context);
            // getContent is read once here; a later change to the callback's content does not
            // reach a dialog already open.
            String content = callback.getContent();
            mEditText.setText(content == null ? "" : content);
            // The edit field is the dialog's whole body.
            setView(mEditText);
        }

        /**
         * These static accessors let code outside the class reach the dialog's text field and
         * callback.
         */
        public static EditText i1illllll1Jlllllllll1lllllll(ReplyDialog dialog) {
            return dialog.mEditText;
        }

        public static i1llllllllllllliJllllllJ_2 JJJlllllllllllllJi1JilJ(ReplyDialog dialog) {
            return dialog.mCallback;
        }
    }

    /**
     * The comments of one annotation: the annotation first, then the replies that answer it. A row's
     * "more" opens its menu bar (reply, comment, delete); tapping its text opens its comment to
     * read or change; "clear" deletes every reply once confirmed.
     */
    public static class CommentsFragment extends DialogFragment {
        public static final String TAG = "CommentsFragment";

        private Context mContext;
        private OFDViewCtrl mViewCtrl;
        private ViewGroup mParent;
        private Annot mAnnot;
        private i1illllll1Jlllllllll1lllllll mAdapter;
        private i1llllllllllllliJllllllJ_2 mRootNode;
        /** The rows to delete. */
        private final List<i1llllllllllllliJllllllJ_2> mSelected = new ArrayList<>();
        /**
         * Set through the static setter and dismissed by deleteSelected only when present and
         * showing.
         */
        private ProgressDialog mDeleteDialog;
        private TextEditDialog mClearDialog;
        private TextEditDialog mDeleteConfirmDialog;
        /** A touch closed a row's menu bar: the rest of that gesture is swallowed. */
        private boolean mTouchConsumed;
        private ListView mListView;

        public CommentsFragment() {
            // Called in the constructor because a DialogFragment's style must be set before its
            // dialog is created.
            setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Light_NoTitleBar);
        }

        /** The annotation whose comments are listed, in the reader's view. */
        public void init(Context context, OFDViewCtrl viewCtrl, ViewGroup parent, Annot annot) {
            mContext = context;
            mViewCtrl = viewCtrl;
            mParent = parent;
            mAnnot = annot;
            // onCreateView attaches this adapter to the list, so a fragment shown without init
            // would give the list no rows to read.
            mAdapter = new i1illllll1Jlllllllll1lllllll(this);
        }

        public Annot getAnnot() {
            return mAnnot;
        }

        public ListView getListView() {
            return mListView;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.rd_annot_reply_comments, container, false);
            view.setOnTouchListener(new TouchConsumeListener(this));
            view.findViewById(R.id.rd_annot_reply_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Allowing state loss lets the close button work even after the activity has
                    // saved its state.
                    dismissAllowingStateLoss();
                }
            });
            view.findViewById(R.id.rd_annot_reply_clear).setOnClickListener(new ReplyPanelClickListener(this));
            mListView = view.findViewById(R.id.rd_annot_reply_list);
            mListView.setAdapter(mAdapter);
            mListView.setOnTouchListener(new SelectionTouchListener(this));
            // the comments are read once the view is shown
            Looper.myQueue().addIdleHandler(new FlagUndoRedoManager(this));
            return view;
        }

        /** Reads the annotation and every reply that answers it (and the replies to those). */
        private void loadComments() {
            // The whole load sits in one try: a failure midway keeps the rows gathered so far,
            // which are still ordered and shown below.
            try {
                PDFPage page = mAnnot.getPage();
                // Replies are searched only on the annotation's own page, where addReply places
                // them.
                int pageIndex = page.getIndex();
                // The root row has no target (null) and level 0, and stays not deletable.
                mRootNode = new i1llllllllllllliJllllllJ_2(pageIndex, mAnnot, null);
                mRootNode.i1llllllllllllliJllllllJ(0);
                fill(mRootNode, mAnnot);
                // Clearing first makes a reload replace the rows instead of adding duplicates.
                mAdapter.clear();
                mAdapter.i1llllllllllllliJllllllJ(mRootNode);
                // answered is a queue that grows while it is read: each reply found is appended
                // and later scanned for its own replies, reaching any depth. Example: A, B
                // answering A, C answering B: pass 0 finds B, pass 1 finds C, pass 2 finds nothing
                // and the loop ends.
                List<Annot> answered = new ArrayList<>();
                answered.add(mAnnot);
                for (int n = 0; n < answered.size(); n++) {
                    Annot target = answered.get(n);
                    for (int i = 0; i < page.getAnnotCount(); i++) {
                        Annot annot = page.getAnnot(i);
                        // A page annotation becomes a row only when the AppAnnotUtil lookup on it
                        // returns this very target object, compared by reference.
                        if (annot == null || AppAnnotUtil.i1llllllllllllliJllllllJ(annot) != target) {
                            continue;
                        }
                        i1llllllllllllliJllllllJ_2 node = new i1llllllllllllliJllllllJ_2(pageIndex, annot, target);
                        fill(node, annot);
                        // Every reply gets level 1 however deep it sits, so all are indented one
                        // step, and every reply is deletable.
                        node.i1llllllllllllliJllllllJ(1);
                        node.i1illllll1Jlllllllll1lllllll(true);
                        mAdapter.i1llllllllllllliJllllllJ(node);
                        answered.add(annot);
                    }
                }
            } catch (OFDException e) {
                LogUtil.e(TAG, "load: " + e.getMessage());
            }
            // Runs even after a failure; with a null root the ordering keeps the rows in the order
            // they were added.
            mAdapter.JJJlllllllllllllJi1JilJ(mRootNode);
            mAdapter.notifyDataSetChanged();
        }

        private static void fill(i1llllllllllllliJllllllJ_2 node, Annot annot) throws OFDException {
            // Only markup annotations have an author title; other annotations get an empty author.
            node.i1llllllllllllliJllllllJ(annot.isMarkup() ? ((Markup) annot).getTitle() : "");
            node.i1illllll1Jlllllllll1lllllll(AppDmUtil.getLocalDateString(annot.getModifiedDateTime()));
            // The cast picks the CharSequence setter, which stores the content, instead of the
            // String setter, which stores the author.
            node.i1llllllllllllliJllllllJ((CharSequence) annot.getContent());
        }

        /** Asks whether the selected reply goes; its OK deletes it. */
        private void confirmDelete() {
            // A new dialog is built on each call; the field keeps it so the cancel handler and the
            // static accessor reach the current one.
            mDeleteConfirmDialog = new TextEditDialog(mContext);
            mDeleteConfirmDialog.setTitle(mContext.getString(R.string.fx_string_delete));
            mDeleteConfirmDialog.getMessageView().setText(mContext.getString(R.string.rv_panel_annot_delete_tips));
            // Hiding the input turns the text-edit dialog into a plain yes-or-no question.
            mDeleteConfirmDialog.getInputView().setVisibility(View.GONE);
            mDeleteConfirmDialog.getOkButton().setOnClickListener(new DeleteActionListener(this));
            mDeleteConfirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDeleteConfirmDialog.i1llllllllllllliJllllllJ();
                }
            });
            mDeleteConfirmDialog.show();
        }

        /** Deletes the selected replies (each with the replies to it), then closes the spinner. */
        private void deleteSelected() {
            // Working on a copy and clearing the selection first keeps the loop apart from
            // mSelected and leaves nothing selected afterward.
            List<i1llllllllllllliJllllllJ_2> nodes = new ArrayList<>(mSelected);
            mSelected.clear();
            for (i1llllllllllllliJllllllJ_2 node : nodes) {
                // The root is never deleted here, and a row already removed as a reply of an
                // earlier selected row is skipped, so no annotation is deleted twice.
                if (node == mRootNode || !mAdapter.mNodes.contains(node)) {
                    continue;
                }
                // answersTo lists deeper replies before their parents, so each reply goes after
                // the replies beneath it. Example: A, B answering A, C answering B, with B
                // selected: C is deleted, then B.
                for (i1llllllllllllliJllllllJ_2 answer : mAdapter.answersTo(node)) {
                    DocumentManager.getInstance().deleteAnnot(mViewCtrl, answer.mAnnot, null);
                    mAdapter.mNodes.remove(answer);
                }
                DocumentManager.getInstance().deleteAnnot(mViewCtrl, node.mAnnot, null);
                mAdapter.mNodes.remove(node);
            }
            // Reordering also closes every menu bar and sizes mCheckedList to the remaining rows.
            mAdapter.JJJlllllllllllllJi1JilJ(mRootNode);
            mAdapter.notifyDataSetChanged();
            if (mDeleteDialog != null && mDeleteDialog.isShowing()) {
                mDeleteDialog.dismiss();
            }
        }

        /**
         * The static methods below give code outside the fragment its private fields and methods;
         * they read or write the same state the fragment itself uses.
         */
        public static Context iJllllllllllllJJllllllii(CommentsFragment fragment) {
            return fragment.mContext;
        }

        public static OFDViewCtrl Jlllllllllllll11iiiJlllllllllllll(CommentsFragment fragment) {
            return fragment.mViewCtrl;
        }

        /**
         * True when the fragment's context is in landscape orientation at the time of the call.
         */
        public static boolean illlllllll1lJJllllll(CommentsFragment fragment) {
            return fragment.mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        }

        public static i1illllll1Jlllllllll1lllllll Jll1llllll1lJlllllli1(CommentsFragment fragment) {
            return fragment.mAdapter;
        }

        public static i1llllllllllllliJllllllJ_2 JJ1Jllllllli1illllll(CommentsFragment fragment) {
            return fragment.mRootNode;
        }

        public static List<i1llllllllllllliJllllllJ_2> illllllllllllliJilJJl(CommentsFragment fragment) {
            return fragment.mSelected;
        }

        public static TextEditDialog JJJlllllllllllllJi1JilJ(CommentsFragment fragment) {
            return fragment.mDeleteConfirmDialog;
        }

        public static void i1llllllllllllliJllllllJ(CommentsFragment fragment, ProgressDialog dialog) {
            fragment.mDeleteDialog = dialog;
        }

        public static ProgressDialog Jlllllllllllll1Jllllllilllllll(CommentsFragment fragment) {
            return fragment.mDeleteDialog;
        }

        public static void i1llllllllllllliJllllllJ(CommentsFragment fragment, TextEditDialog dialog) {
            fragment.mClearDialog = dialog;
        }

        public static TextEditDialog JJillllllllllllllllllJ1JJi11(CommentsFragment fragment) {
            return fragment.mClearDialog;
        }

        public static void JJlllllliiJillllllJi1i(CommentsFragment fragment) {
            fragment.deleteSelected();
        }

        /**
         * Returns the adapter's own list of open-menu flags, not a copy, so changes made through
         * it show on the next bind.
         */
        public static List<Boolean> i1llllllllllllliJllllllJ(CommentsFragment fragment) {
            return fragment.mAdapter.mCheckedList;
        }

        public static void i1llllllllllllliJllllllJ(CommentsFragment fragment, boolean consumed) {
            fragment.mTouchConsumed = consumed;
        }

        public static boolean i1illllll1Jlllllllll1lllllll(CommentsFragment fragment) {
            return fragment.mTouchConsumed;
        }

        /**
         * A reload clears and refills the rows, then reorders them and closes every menu bar.
         */
        public static void illllllJJllllll1Jillllll1i(CommentsFragment fragment) {
            fragment.loadComments();
        }

        public static void illllllJJJJilJ1ilJ(CommentsFragment fragment) {
            fragment.confirmDelete();
        }

        /** One row: the annotation or a reply, with its author, date and text. */
        public class i1llllllllllllliJllllllJ_2 implements Comparable<i1llllllllllllliJllllllJ_2> {
            private final int mPageIndex;
            private final Annot mAnnot;
            /**
             * The annotation this row answers, null for the root; directAnswers compares it by
             * reference with other rows' annotations.
             */
            private final Annot mReplyTo;
            private String mAuthor;
            private String mDate;
            private CharSequence mContent;
            /** 0 the annotation, 1 a reply (shown indented). */
            private int mLevel;
            /**
             * Set only for replies in loadComments; getView shows the delete button just for
             * deletable rows when the document may be changed.
             */
            private boolean mDeletable;
            /** No reply answers it yet. */
            private boolean mLeaf = true;

            public i1llllllllllllliJllllllJ_2(int pageIndex, Annot annot, Annot replyTo) {
                mPageIndex = pageIndex;
                mAnnot = annot;
                mReplyTo = replyTo;
            }

            public static Annot i1llllllllllllliJllllllJ(i1llllllllllllliJllllllJ_2 node) {
                return node.mAnnot;
            }

            public int Jllllllill1111llllllJJi() {
                return mPageIndex;
            }

            public CharSequence Jlllllllllllll11iiiJlllllllllllll() {
                return mContent;
            }

            /**
             * The setters share names and differ by parameter type: String sets the author,
             * CharSequence the content and int the level; the two boolean setters differ by name,
             * one for deletable, one for leaf.
             */
            public void i1llllllllllllliJllllllJ(String author) {
                mAuthor = author;
            }

            public void i1illllll1Jlllllllll1lllllll(String date) {
                mDate = date;
            }

            public void i1llllllllllllliJllllllJ(CharSequence content) {
                mContent = content;
            }

            public void i1llllllllllllliJllllllJ(int level) {
                mLevel = level;
            }

            public void i1illllll1Jlllllllll1lllllll(boolean deletable) {
                mDeletable = deletable;
            }

            public void i1llllllllllllliJllllllJ(boolean leaf) {
                mLeaf = leaf;
            }

            public String getAuthor() {
                return mAuthor;
            }

            /** Deleted first: replies before the annotation they answer, later rows before earlier. */
            @Override
            public int compareTo(i1llllllllllllliJllllllJ_2 other) {
                // The higher level sorts first, so a reply (1) comes before the root (0).
                if (mLevel != other.mLevel) {
                    return other.mLevel - mLevel;
                }
                // Within a level the row later in the adapter sorts first; a row no longer listed
                // has index -1 and sorts after every listed row.
                return mAdapter.mNodes.indexOf(other) - mAdapter.mNodes.indexOf(this);
            }
        }

        /** The rows: the annotation, then its replies in the order they were written. */
        public static class i1illllll1Jlllllllll1lllllll extends BaseAdapter {
            /**
             * The owning fragment, reached for its context, viewer, selection list and root row.
             */
            public final CommentsFragment this$0;
            private final List<i1llllllllllllliJllllllJ_2> mNodes = new ArrayList<>();
            /** One entry a row: its menu bar is open. */
            private final List<Boolean> mCheckedList = new ArrayList<>();

            public i1illllll1Jlllllllll1lllllll(CommentsFragment fragment) {
                this$0 = fragment;
            }

            public static List<Boolean> i1llllllllllllliJllllllJ(i1illllll1Jlllllllll1lllllll adapter) {
                return adapter.mCheckedList;
            }

            public static OFDViewCtrl i1illllll1Jlllllllll1lllllll(i1illllll1Jlllllllll1lllllll adapter) {
                return adapter.this$0.mViewCtrl;
            }

            void clear() {
                // Leaves mCheckedList as it is; the ordering method rebuilds it after rows are
                // added.
                mNodes.clear();
            }

            /** Adds a row. */
            public void i1llllllllllllliJllllllJ(i1llllllllllllliJllllllJ_2 node) {
                mNodes.add(node);
            }

            /** Puts the root first and each reply after the row it answers; every menu bar closed. */
            public void JJJlllllllllllllJi1JilJ(i1llllllllllllliJllllllJ_2 root) {
                // Rows reachable from the root are placed by inserting each row's direct answers
                // right after it, ahead of rows queued earlier, so a reply and its subtree stay
                // together. Example: A with replies B and D, C answering B: after A the list is A,
                // B, D; handling B inserts C at index 2, giving A, B, C, D.
                List<i1llllllllllllliJllllllJ_2> ordered = new ArrayList<>();
                if (root != null && mNodes.contains(root)) {
                    ordered.add(root);
                    for (int n = 0; n < ordered.size(); n++) {
                        int at = n + 1;
                        for (i1llllllllllllliJllllllJ_2 answer : directAnswers(ordered.get(n))) {
                            // The contains check keeps a row already placed from being added
                            // again, so each row appears once and the walk ends.
                            if (!ordered.contains(answer)) {
                                ordered.add(at++, answer);
                            }
                        }
                    }
                }
                // Rows not reachable from the root, or all rows when the root is null or absent,
                // follow in their earlier order.
                for (i1llllllllllllliJllllllJ_2 node : mNodes) {
                    if (!ordered.contains(node)) {
                        ordered.add(node);
                    }
                }
                mNodes.clear();
                mNodes.addAll(ordered);
                // The flags list matches mNodes in size and position, which getView relies on when
                // it reads the flag of a position.
                mCheckedList.clear();
                for (int i = 0; i < mNodes.size(); i++) {
                    mCheckedList.add(false);
                }
            }

            /** Selects every reply (to be deleted). */
            public void i1illllll1Jlllllllll1lllllll() {
                // Replaces any earlier selection with every row but the root, so a following
                // delete removes all replies.
                this$0.mSelected.clear();
                for (i1llllllllllllliJllllllJ_2 node : mNodes) {
                    if (node != this$0.mRootNode) {
                        this$0.mSelected.add(node);
                    }
                }
            }

            /**
             * Scans every row on each call and matches by reference the annotation a row answers;
             * the result follows the order of mNodes.
             */
            private List<i1llllllllllllliJllllllJ_2> directAnswers(i1llllllllllllliJllllllJ_2 node) {
                List<i1llllllllllllliJllllllJ_2> answers = new ArrayList<>();
                for (i1llllllllllllliJllllllJ_2 other : mNodes) {
                    if (other.mReplyTo != null && other.mReplyTo == node.mAnnot) {
                        answers.add(other);
                    }
                }
                return answers;
            }

            /** Every reply under the row, the replies to replies first. */
            List<i1llllllllllllliJllllllJ_2> answersTo(i1llllllllllllliJllllllJ_2 node) {
                List<i1llllllllllllliJllllllJ_2> all = new ArrayList<>();
                for (i1llllllllllllliJllllllJ_2 answer : directAnswers(node)) {
                    // Each answer's own subtree is added before the answer, so the deepest replies
                    // come first.
                    all.addAll(answersTo(answer));
                    all.add(answer);
                }
                return all;
            }

            @Override
            public int getCount() {
                return mNodes.size();
            }

            @Override
            public i1llllllllllllliJllllllJ_2 getItem(int position) {
                return mNodes.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Context context = this$0.mContext;
                // Reuses convertView when given; every view below is set again, so a recycled row
                // shows nothing of its earlier node.
                View view = convertView != null ? convertView : View.inflate(context, R.layout.panel_annot_item, null);
                i1llllllllllllliJllllllJ_2 node = mNodes.get(position);
                // The page label is hidden since every row lies on the same page.
                view.findViewById(R.id.rv_panel_annot_item_page_tv).setVisibility(View.GONE);
                View mainView = view.findViewById(R.id.rv_panel_annot_item_main_layout);
                // The indent grows with the level: none for the root, one pdfpanel_reply_indent
                // for each reply.
                mainView.setPadding(node.mLevel * context.getResources().getDimensionPixelSize(R.dimen.pdfpanel_reply_indent), 0, 0, 0);
                ImageView iconView = view.findViewById(R.id.rv_panel_annot_item_icon_iv);
                String type = "";
                // If the type lookup fails, the empty string is passed on to getIconId.
                try {
                    type = AppAnnotUtil.i1illllll1Jlllllllll1lllllll(true, node.mAnnot);
                } catch (OFDException e) {
                    LogUtil.e(TAG, "type: " + e.getMessage());
                }
                iconView.setImageResource(AppAnnotUtil.getIconId(type));
                ((TextView) view.findViewById(R.id.rv_panel_annot_item_author_tv)).setText(AppUtil.parseAuthorName(node.mAuthor));
                ((TextView) view.findViewById(R.id.rv_panel_annot_item_date_tv)).setText(node.mDate);
                TextView contentView = view.findViewById(R.id.rv_panel_annot_item_contents_tv);
                contentView.setText(node.mContent);
                // Position tags tie the clickable views to the row and are set on every bind
                // because views are recycled.
                contentView.setTag(position);
                contentView.setOnClickListener(new ReplyItemClickListener(this, node));
                View moreView = view.findViewById(R.id.iv_more_item);
                moreView.setTag(position);
                moreView.setOnClickListener(new SelectReplyClickListener(this));

                // Whether the document may be changed is asked on every bind; when it may not,
                // reply and delete are hidden and the comment button gets a different listener.
                boolean canModify = DocumentManager.getInstance().i1llllllllllllliJllllllJ(this$0.mViewCtrl);
                LinearLayout menuBar = view.findViewById(R.id.ll_more_item);
                // Each row's menu bar shows or hides from the flag at its position in
                // mCheckedList.
                menuBar.setVisibility(mCheckedList.get(position) ? View.VISIBLE : View.GONE);
                View replyView = view.findViewById(R.id.rv_panel_annot_item_reply);
                replyView.setTag(position);
                replyView.setVisibility(canModify ? View.VISIBLE : View.GONE);
                replyView.setOnClickListener(new DeleteReplyClickListener(this, node));
                View commentView = view.findViewById(R.id.rv_panel_annot_item_comment);
                commentView.setTag(position);
                commentView.setOnClickListener(canModify ? new GotoPagePanel(this, node) : new AnnotMenu(this, node));
                View deleteView = view.findViewById(R.id.rv_panel_annot_item_delete);
                deleteView.setTag(position);
                // Delete needs both a changeable document and a deletable row, so the root row
                // never shows it.
                deleteView.setVisibility(canModify && node.mDeletable ? View.VISIBLE : View.GONE);
                deleteView.setOnClickListener(new ReplyItemClickListener2(this, node));
                return view;
            }
        }
    }
}
