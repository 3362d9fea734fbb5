package com.mivabex.uiextensions.annots.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.pdf.annots.Markup;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.R;

/**
 * The comment and reply dialogs of an annotation, opened from its menu: "open" shows the
 * annotation's comment (its content) to read and change, "reply" adds a reply to it: a note on the
 * same page, written by the user, that answers the annotation.
 */
public class UIAnnotReply {
    private static final String TAG = "UIAnnotReply";
    /** The intent of a note that answers another annotation. */
    public static final String INTENT_REPLY = "ReplyTo";
    /** Size (page units) of the note a reply adds. */
    private static final float REPLY_NOTE_SIZE = 20f;

    /** Opens the annotation's comment to read and change it. */
    public static void i1illllll1Jlllllllll1lllllll(Context context, final OFDViewCtrl viewCtrl, ViewGroup parent, final Annot annot) {
        String content = "";
        try {
            content = annot.getContent();
        } catch (OFDException e) {
            LogUtil.e(TAG, "open: " + e.getMessage());
        }
        showTextDialog(context, context.getString(R.string.fx_string_open), content, new TextResult() {
            @Override
            public void onText(String text) {
                setContent(viewCtrl, annot, text);
            }
        });
    }

    /** Adds a reply to the annotation, written in a dialog. */
    public static void i1llllllllllllliJllllllJ(Context context, final OFDViewCtrl viewCtrl, ViewGroup parent, final Annot annot) {
        showTextDialog(context, context.getString(R.string.fx_string_reply), "", new TextResult() {
            @Override
            public void onText(String text) {
                if (!TextUtils.isEmpty(text)) {
                    addReply(viewCtrl, annot, text);
                }
            }
        });
    }

    public static void reply(Context context, OFDViewCtrl viewCtrl, ViewGroup parent, Annot annot) {
        i1illllll1Jlllllllll1lllllll(context, viewCtrl, parent, annot);
    }

    public static void replyAll(Context context, OFDViewCtrl viewCtrl, ViewGroup parent, Annot annot) {
        i1llllllllllllliJllllllJ(context, viewCtrl, parent, annot);
    }

    /** Gives the annotation a new comment; the listeners hear of the change. */
    public static void setContent(OFDViewCtrl viewCtrl, Annot annot, String text) {
        try {
            if (!annot.isAlive() || TextUtils.equals(text, annot.getContent())) {
                return;
            }
            annot.setContent(text);
            annot.setModifiedDateTime(AppDmUtil.currentDateToDocumentDate());
            DocumentManager.getInstance().JJJlllllllllllllJi1JilJ(annot.getPage(), annot);
            viewCtrl.refresh(annot.getPage().getIndex(), null);
        } catch (OFDException e) {
            LogUtil.e(TAG, "setContent: " + e.getMessage());
        }
    }

    /** Adds a reply note next to the annotation, answering it; returns it, or null. */
    public static Annot addReply(OFDViewCtrl viewCtrl, Annot annot, String text) {
        try {
            PDFPage page = annot.getPage();
            if (page == null) {
                return null;
            }
            if (annot.getUniqueID() == null) {
                annot.setUniqueID(AppDmUtil.randomUUID(null));
            }
            RectF rect = annot.getRect();
            RectF noteRect = new RectF(rect.left, rect.top, rect.left + REPLY_NOTE_SIZE, rect.top - REPLY_NOTE_SIZE);
            Annot note = page.addAnnot(Annot.e_annotNote, noteRect);
            note.setUniqueID(AppDmUtil.randomUUID(null));
            note.setContent(text);
            note.setIntent(INTENT_REPLY);
            note.setSubject(annot.getUniqueID());
            ((Markup) note).setTitle(viewCtrl.getAnnotAuthor());
            note.setCreationDateTime(AppDmUtil.currentDateToDocumentDate());
            note.setModifiedDateTime(AppDmUtil.currentDateToDocumentDate());
            DocumentManager.getInstance().i1llllllllllllliJllllllJ(page, note);
            viewCtrl.refresh(page.getIndex(), null);
            return note;
        } catch (OFDException e) {
            LogUtil.e(TAG, "addReply: " + e.getMessage());
            return null;
        }
    }

    /** Told of the text written in a dialog. */
    public interface TextResult {
        void onText(String text);
    }

    private static void showTextDialog(Context context, String title, String text, final TextResult result) {
        final EditText editText = new EditText(context);
        editText.setText(text == null ? "" : text);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(editText)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.onText(editText.getText().toString().trim());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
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

    /** Told of the reply note added. */
    public interface ReplyAddedCallback {
        void onReplyAdded(Annot reply);
    }

    /**
     * Opens the comment (type {@link #i1illllll1Jlllllllll1lllllll}) or reply
     * ({@link #i1llllllllllllliJllllllJ_4}) dialog; what is written goes to the callback when it
     * changed. Not editable: the text is only shown.
     */
    public static void i1llllllllllllliJllllllJ(Context context, OFDViewCtrl viewCtrl, boolean landscape, boolean editable,
                                                int type, final i1llllllllllllliJllllllJ_2 callback) {
        final String content = callback.getContent();
        String title = context.getString(type == i1llllllllllllliJllllllJ_4 ? R.string.fx_string_reply : R.string.fx_string_open);
        final EditText editText = new EditText(context);
        editText.setText(content == null ? "" : content);
        editText.setEnabled(editable);
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setView(editText)
                .setNegativeButton(android.R.string.cancel, null);
        if (editable) {
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String text = editText.getText().toString().trim();
                    if (!text.equals(content == null ? "" : content)) {
                        callback.i1llllllllllllliJllllllJ(text);
                    }
                }
            });
        }
        builder.show();
    }

    /** Adds the reply note (with the given unique id) answering the annotation of the page. */
    public static Annot i1llllllllllllliJllllllJ(OFDViewCtrl viewCtrl, Annot annot, PDFPage page, String uniqueId,
                                                String content, ReplyAddedCallback callback) {
        Annot reply = addReply(viewCtrl, annot, content);
        if (reply != null) {
            try {
                reply.setUniqueID(uniqueId);
            } catch (OFDException e) {
                LogUtil.e(TAG, "reply: " + e.getMessage());
            }
            if (callback != null) {
                callback.onReplyAdded(reply);
            }
        }
        return reply;
    }
}
