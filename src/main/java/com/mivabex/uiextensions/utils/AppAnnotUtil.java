package com.mivabex.uiextensions.utils;

import android.content.Context;
import android.graphics.DashPathEffect;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.annots.common.UIAnnotReply;

import app.ofd.freetext.util.DisplayUtils;
import app.ofd.freetext.util.PrefsHelper;

/**
 * Helpers the annotation tools share: the dashed frame drawn round a selected annotation, the
 * room kept round it when its page area is redrawn, touch points on a page, finding an
 * annotation by its id, and storing a tool setting.
 */
public class AppAnnotUtil {
    /** Page-view pixels kept round a selected annotation's frame. */
    private static final int ANNOT_SELECT_INSET = 5;
    /** Width of the selection frame, in dp. */
    private static final float ANNOT_SELECT_BORDER_DP = 1f;

    /** The dash of the frame round a selected annotation. */
    public static PathEffect i1llllllllllllliJllllllJ() {
        return new DashPathEffect(new float[]{6f, 2f}, 0f);
    }

    public static PathEffect getBorderPathEffect() {
        return i1llllllllllllliJllllllJ();
    }

    /** The line width of the selection frame in pixels. */
    public static float i1llllllllllllliJllllllJ(Context context) {
        return DisplayUtils.dpToPx(context, ANNOT_SELECT_BORDER_DP);
    }

    /** The room (page-view pixels) kept round a selected annotation. */
    public static int i1illllll1Jlllllllll1lllllll() {
        return ANNOT_SELECT_INSET;
    }

    /** The touch point in the page's view coordinates. */
    public static PointF i1llllllllllllliJllllllJ(OFDViewCtrl viewCtrl, int pageIndex, MotionEvent motionEvent) {
        PointF devPt = new PointF(motionEvent.getX(), motionEvent.getY());
        PointF pageViewPt = new PointF();
        viewCtrl.convertDisplayViewPtToPageViewPt(devPt, pageViewPt, pageIndex);
        return pageViewPt;
    }

    /** The touch point in the page's PDF coordinates. */
    public static PointF i1illllll1Jlllllllll1lllllll(OFDViewCtrl viewCtrl, int pageIndex, MotionEvent motionEvent) {
        PointF pageViewPt = i1llllllllllllliJllllllJ(viewCtrl, pageIndex, motionEvent);
        PointF pdfPt = new PointF();
        viewCtrl.convertPageViewPtToPdfPt(pageViewPt, pdfPt, pageIndex);
        return pdfPt;
    }

    /** The annotation of the page with this unique id, or null. */
    public static Annot getAnnot(PDFPage page, String uniqueId) throws OFDException {
        if (page == null || uniqueId == null) {
            return null;
        }
        for (int i = 0; i < page.getAnnotCount(); i++) {
            Annot annot = page.getAnnot(i);
            if (annot != null && uniqueId.equals(annot.getUniqueID())) {
                return annot;
            }
        }
        return null;
    }

    /** Stores an integer tool setting (colour ...). */
    public static void i1illllll1Jlllllllll1lllllll(Context context, String key, int value) {
        PrefsHelper.setInt(context, key, value);
    }

    /** Stores a decimal tool setting (line width ...). */
    public static void i1illllll1Jlllllllll1lllllll(Context context, String key, float value) {
        PrefsHelper.setFloat(context, key, value);
    }

    /** The annotation a reply note answers (same page), or null when it answers none. */
    public static Annot i1llllllllllllliJllllllJ(Annot annot) throws OFDException {
        if (annot == null || !UIAnnotReply.INTENT_REPLY.equals(annot.getIntent())) {
            return null;
        }
        return getAnnot(annot.getPage(), annot.getSubject());
    }

    /** Whether the reader shows and edits this kind of annotation (the panel lists only these). */
    public static boolean Jlllllllllllll11iiiJlllllllllllll(boolean isOFD, Annot annot) {
        return annot != null && !DocumentManager.getAnnotLicenseKey(annot).isEmpty();
    }

    /** Whether the annotation can be replied to: a markup the reader edits. */
    public static boolean Jllllllill1111llllllJJi(boolean isOFD, Annot annot) throws OFDException {
        return Jlllllllllllll11iiiJlllllllllllll(isOFD, annot) && annot.isMarkup();
    }

    /** Whether a caret stands for replaced text (it has a strikeout beside it). */
    public static boolean JJJlllllllllllllJi1JilJ(boolean isOFD, Annot annot) throws OFDException {
        return annot != null && annot.getType() == Annot.e_annotCaret && "Replace".equals(annot.getIntent());
    }

    /** The name of the annotation's kind, as the annotation list shows it. */
    public static String i1illllll1Jlllllllll1lllllll(boolean isOFD, Annot annot) throws OFDException {
        switch (annot.getType()) {
            case Annot.e_annotNote: return UIAnnotReply.INTENT_REPLY.equals(annot.getIntent()) ? "Reply" : "Note";
            case Annot.e_annotFreeText: return "FreeText";
            case Annot.e_annotLine: return "LineArrow".equals(annot.getIntent()) ? "LineArrow" : "Line";
            case Annot.e_annotSquare: return "Square";
            case Annot.e_annotCircle: return "Circle";
            case Annot.e_annotHighlight: return "Highlight";
            case Annot.e_annotUnderline: return "Underline";
            case Annot.e_annotSquiggly: return "Squiggly";
            case Annot.e_annotStrikeOut: return "StrikeOut";
            case Annot.e_annotStamp: return "Stamp";
            case Annot.e_annotCaret: return JJJlllllllllllllJi1JilJ(isOFD, annot) ? "Replace" : "Caret";
            case Annot.e_annotInk: return "Ink";
            case Annot.e_annotFileAttachment: return "FileAttachment";
            default: return "Unknown";
        }
    }

    // ----- pdffrag: going to an annotation of the reader's lists, and the frame that marks it
    /** Shows the node's annotation: its page, with the annotation selected. False when it is gone. */
    public static boolean i1llllllllllllliJllllllJ(com.mivabex.uiextensions.modules.panel.AnnotNode node, OFDViewCtrl viewCtrl) throws OFDException {
        PDFPage page = viewCtrl.getDoc().getPage(node.getPageIndex());
        Annot annot = page == null ? null : getAnnot(page, node.getUID());
        if (annot == null) {
            return false;
        }
        android.graphics.RectF rect = annot.getRect();
        viewCtrl.gotoPage(node.getPageIndex(), new PointF(rect.left, rect.top));
        com.mivabex.uiextensions.DocumentManager.getInstance().setCurrentAnnot(viewCtrl, annot);
        return true;
    }

    /** The marking frame slides in from (fromX, fromY) over the annotation's rect and blinks twice. */
    public static android.view.animation.AnimationSet getAnnotSelectedAnim(int fromX, int fromY, android.graphics.RectF rect) {
        android.view.animation.AnimationSet set = new android.view.animation.AnimationSet(true);
        android.view.animation.TranslateAnimation move = new android.view.animation.TranslateAnimation(fromX - rect.left, 0, fromY - rect.top, 0);
        move.setDuration(300);
        android.view.animation.AlphaAnimation blink = new android.view.animation.AlphaAnimation(1f, 0.2f);
        blink.setDuration(300);
        blink.setStartOffset(300);
        blink.setRepeatCount(3);
        blink.setRepeatMode(android.view.animation.Animation.REVERSE);
        set.addAnimation(move);
        set.addAnimation(blink);
        return set;
    }

    // ----- pdfpanel: the icon of an annotation's row in the annotation lists

    /** The icon of a type name as {@link #i1illllll1Jlllllllll1lllllll(boolean, Annot)} gives it. */
    public static int getIconId(String type) {
        if ("Square".equals(type)) {
            return com.mivabex.uiextensions.R.drawable.annot_square_selector;
        } else if ("Circle".equals(type)) {
            return com.mivabex.uiextensions.R.drawable.annot_circle_selector;
        } else if ("FreeText".equals(type)) {
            return com.mivabex.uiextensions.R.drawable.annot_typewriter_selector;
        } else if ("Reply".equals(type)) {
            return com.mivabex.uiextensions.R.drawable.annot_reply_selector;
        }
        return com.mivabex.uiextensions.R.drawable.panel_annot_item_icon;
    }
}
