package com.mivabex.uiextensions;

import android.graphics.RectF;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFDoc;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;

import java.util.ArrayList;

import app.ofd.freetext.util.AnnotEvent;

/**
 * The open document's annotation state: which annotation is selected, and who hears of
 * annotations added, modified and deleted.
 */
public class DocumentManager {
    private static final String TAG = "DocumentManager";
    private static DocumentManager instance;

    /** Hears of every annotation change on the open document. */
    public interface AnnotEventListener {
        void onAnnotAdded(PDFPage page, Annot annot);

        void onAnnotDeleted(PDFPage page, Annot annot);

        void onAnnotModified(PDFPage page, Annot annot);

        void onAnnotChanged(Annot oldAnnot, Annot newAnnot, boolean isSigned);
    }

    public PDFDoc currentDoc;
    private Annot currentAnnot;
    private float annotSelectTolerance = 3f;
    private final ArrayList<AnnotEventListener> listeners = new ArrayList<>();

    public static synchronized DocumentManager getInstance() {
        if (instance == null) {
            instance = new DocumentManager();
        }
        return instance;
    }

    public void registerAnnotEventListener(AnnotEventListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unregisterAnnotEventListener(AnnotEventListener listener) {
        listeners.remove(listener);
    }

    public Annot getCurrentAnnot() {
        return currentAnnot;
    }

    /** Selects an annotation (null clears the selection); its page and the old one's are redrawn. */
    public void setCurrentAnnot(OFDViewCtrl viewCtrl, Annot annot) {
        Annot old = currentAnnot;
        if (old == annot) {
            return;
        }
        currentAnnot = annot;
        app.reader.ui.annot.AnnotHandler oldHandler = handlerOf(viewCtrl, old);
        if (oldHandler != null) oldHandler.onAnnotDeselected(old, true);
        app.reader.ui.annot.AnnotHandler newHandler = handlerOf(viewCtrl, annot);
        if (newHandler != null) newHandler.onAnnotSelected(annot, true);
        Annot last = old;
        for (AnnotEventListener l : new ArrayList<>(listeners)) l.onAnnotChanged(last, annot, false);
        if (viewCtrl != null) {
            viewCtrl.invalidate();
        }
    }

    public void setAnnotSelectTolerance(float tolerance) {
        annotSelectTolerance = tolerance;
    }

    public float getAnnotSelectTolerance() {
        return annotSelectTolerance;
    }

    public boolean isDocumentOpen(OFDViewCtrl viewCtrl) {
        return viewCtrl != null && viewCtrl.getDoc() != null;
    }

    public boolean isReady(OFDViewCtrl viewCtrl) {
        return isDocumentOpen(viewCtrl);
    }

    /** Annotations can be added to an open document that the view lets annotate. */
    public boolean canAddAnnot(OFDViewCtrl viewCtrl) {
        return isDocumentOpen(viewCtrl) && viewCtrl.isAnnotateEnable();
    }

    /** An annotation was added to a page: the listeners hear of it. */
    public void addAnnot(PDFPage page, Annot annot) {
        for (AnnotEventListener l : new ArrayList<>(listeners)) l.onAnnotAdded(page, annot);
    }

    /** Removes an annotation from its page and tells the listeners and the caller. */
    public void deleteAnnot(OFDViewCtrl viewCtrl, Annot annot, AnnotEvent.AnnotEventListener result) {
        boolean removed = false;
        PDFPage page = null;
        try {
            page = annot.getPage();
            if (page != null) {
                if (annot == currentAnnot) {
                    setCurrentAnnot(viewCtrl, null);
                }
                for (AnnotEventListener l : new ArrayList<>(listeners)) l.onAnnotDeleted(page, annot);
                removed = page.removeAnnot(annot);
                if (viewCtrl != null) viewCtrl.refresh(page.getIndex(), null, true);
            }
        } catch (OFDException e) {
            LogUtil.e(TAG, "deleteAnnot: " + e.getMessage());
        }
        if (result != null) {
            AnnotEvent event = new AnnotEvent();
            event.annot = annot;
            result.onAnnotEvent(event, removed);
        }
    }

    /** An annotation's properties were changed: the listeners hear of it. */
    public void modifyAnnot(PDFPage page, Annot annot) {
        for (AnnotEventListener l : new ArrayList<>(listeners)) l.onAnnotModified(page, annot);
    }

    /** The licence feature that editing this kind of annotation needs. */
    public static String getAnnotLicenseKey(Annot annot) {
        int type;
        try {
            type = annot.getType();
        } catch (OFDException e) {
            return "";
        }
        switch (type) {
            case Annot.e_annotNote: return "annotation_note";
            case Annot.e_annotFreeText: return "annotation_type_writer";
            case Annot.e_annotLine: return "annotation_line";
            case Annot.e_annotSquare: return "annotation_square";
            case Annot.e_annotCircle: return "annotation_circle";
            case Annot.e_annotHighlight: return "annotation_highlight";
            case Annot.e_annotUnderline: return "annotation_underline";
            case Annot.e_annotSquiggly: return "annotation_squiggly";
            case Annot.e_annotStrikeOut: return "annotation_strikeout";
            case Annot.e_annotStamp: return "annotation_stamp";
            case Annot.e_annotCaret: return "annotation_insert_text";
            case Annot.e_annotInk: return "annotation_ink";
            case Annot.e_annotFileAttachment: return "annotation_attachment";
            default: return "";
        }
    }

    /** Forgets the document: selection and listeners are dropped. */
    public void destroy() {
        currentAnnot = null;
        currentDoc = null;
        listeners.clear();
    }

    // ----- pdfbase: the names the annotation tools call these by

    /** An annotation was added to the page (the listeners hear of it). */
    public void i1llllllllllllliJllllllJ(PDFPage page, Annot annot) {
        addAnnot(page, annot);
    }

    /** An annotation is about to be removed from the page (the listeners hear of it). */
    public void i1illllll1Jlllllllll1lllllll(PDFPage page, Annot annot) {
        for (AnnotEventListener l : new ArrayList<>(listeners)) l.onAnnotDeleted(page, annot);
    }

    /** An annotation of the page was changed (the listeners hear of it). */
    public void JJJlllllllllllllJi1JilJ(PDFPage page, Annot annot) {
        modifyAnnot(page, annot);
    }

    /** Whether annotations can be added to the view's document. */
    public boolean i1llllllllllllliJllllllJ(OFDViewCtrl viewCtrl) {
        return canAddAnnot(viewCtrl);
    }

    /** How far (page units) from an annotation a tap still selects it. */
    public float i1illllll1Jlllllllll1lllllll() {
        return annotSelectTolerance;
    }

    /** Removes an annotation from its page and tells the listeners and the caller. */
    public void i1llllllllllllliJllllllJ(OFDViewCtrl viewCtrl, Annot annot, AnnotEvent.AnnotEventListener result) {
        deleteAnnot(viewCtrl, annot, result);
    }

    /** The handler that edits an annotation of the view's document, or null. */
    private static app.reader.ui.annot.AnnotHandler handlerOf(OFDViewCtrl viewCtrl, Annot annot) {
        if (viewCtrl == null || annot == null || !(viewCtrl.getUIExtensionsManager() instanceof UIExtensionsManager)) {
            return null;
        }
        try {
            return ((UIExtensionsManager) viewCtrl.getUIExtensionsManager()).getAnnotHandlerByType(annot.getType());
        } catch (OFDException e) {
            return null;
        }
    }

    // ----- pdfshapes: the action handler handed to the engine once (the stamp tool makes it)

    private Object actionHandler;

    public Object getActionHandler() {
        return actionHandler;
    }

    public void setActionHandler(Object handler) {
        this.actionHandler = handler;
    }

    /** An annotation is about to be taken off its page by its handler: the listeners hear of it. */
    public void onAnnotDeleted(PDFPage page, Annot annot) {
        for (AnnotEventListener l : new ArrayList<>(listeners)) l.onAnnotDeleted(page, annot);
    }

    // ----- pdfpsi: stamps hidden while the pressure pen's eraser edits their pictures

    private final ArrayList<Annot> hiddenAnnots = new ArrayList<>();

    /** Hides the stamp (hidden flag, bit 1) until iillllllliJlllllli shows the hidden ones again. */
    public void i1llllllllllllliJllllllJ(com.mivabex.sdk.pdf.annots.Stamp stamp) {
        try {
            stamp.setFlags(stamp.getFlags() | 2L);
            if (!hiddenAnnots.contains(stamp)) hiddenAnnots.add(stamp);
        } catch (OFDException e) {
            LogUtil.e(TAG, "hide: " + e.getMessage());
        }
    }

    /** Shows again every stamp that was hidden. */
    public void iillllllliJlllllli() {
        for (Annot annot : new ArrayList<>(hiddenAnnots)) {
            try {
                annot.setFlags(annot.getFlags() & ~2L);
            } catch (OFDException e) {
                LogUtil.e(TAG, "show: " + e.getMessage());
            }
        }
        hiddenAnnots.clear();
    }

    // ----- textselect: the document checks of the selection menu, and its markups added

    /** Whether text of the view's document can be copied. */
    public boolean i1illllll1Jlllllllll1lllllll(OFDViewCtrl viewCtrl) {
        return isDocumentOpen(viewCtrl);
    }

    /** Whether the view's document can be changed. */
    public boolean JJJlllllllllllllJi1JilJ(OFDViewCtrl viewCtrl) {
        return canAddAnnot(viewCtrl);
    }

    /** Adds an annotation of the content's type to the page through that type's handler. */
    public void i1llllllllllllliJllllllJ(OFDViewCtrl viewCtrl, PDFPage page, app.ofd.ui.annots.PrintDialogHost content,
                                         AnnotEvent.AnnotEventListener result) {
        app.reader.ui.annot.AnnotHandler handler = viewCtrl.getUIExtensionsManager() instanceof UIExtensionsManager
                ? ((UIExtensionsManager) viewCtrl.getUIExtensionsManager()).getAnnotHandlerByType(content.getType()) : null;
        if (handler == null) {
            if (result != null) result.onAnnotEvent(new AnnotEvent(), false);
            return;
        }
        try {
            handler.addAnnot(page.getIndex(), content, result);
        } catch (OFDException e) {
            LogUtil.e(TAG, "addAnnot: " + e.getMessage());
            if (result != null) result.onAnnotEvent(new AnnotEvent(), false);
        }
    }

    /** The same for the properties of an annotation at a point (a note). */
    public void i1llllllllllllliJllllllJ(OFDViewCtrl viewCtrl, PDFPage page,
                                         final app.core.ui.annot.note.AnnotationModuleProvider content,
                                         AnnotEvent.AnnotEventListener result) {
        i1llllllllllllliJllllllJ(viewCtrl, page, new app.ofd.ui.annots.PrintDialogHost() {
            @Override
            public int getPageIndex() {
                return content.getPageIndex();
            }

            @Override
            public int getType() {
                return content.getType();
            }

            @Override
            public RectF getBounds() {
                return content.getBounds();
            }

            @Override
            public String getContent() {
                return content.getContents();
            }

            @Override
            public String getIntent() {
                return content.getIntent();
            }
        }, result);
    }
}
