/*
 * Attaches the reader's tools to a document view. The constructor creates each module and loads it
 * through registerModule, which indexes it by name and collects the annotation handler it offers,
 * keyed by annotation type. Touches, long presses, taps and drawing from the view go first to the
 * current tool, then to the handler of the annotation selected in DocumentManager, then to the
 * text selection tool. A tap none of them takes may select the annotation under it. A stack of
 * annotation modules records, for undo, which module made each change, with the newest last.
 */
package com.mivabex.uiextensions;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.uiextensions.annots.freetext.callout.CallOutModule;
import com.mivabex.uiextensions.annots.note.NoteModule;
import com.mivabex.uiextensions.annots.textmarkup.highlight.HighlightModule;
import com.mivabex.uiextensions.annots.textmarkup.squiggly.SquigglyModule;
import com.mivabex.uiextensions.annots.textmarkup.strikeout.StrikeoutModule;
import com.mivabex.uiextensions.annots.textmarkup.underline.UnderlineModule;
import com.mivabex.uiextensions.annots.ink.EraserModule;
import com.mivabex.uiextensions.annots.ink.InkModule;
import com.mivabex.uiextensions.annots.inkscreen.EraserInkScreenModule;
import com.mivabex.uiextensions.inksign.InkSignModule;
import com.mivabex.uiextensions.annots.freetext.typeWriterImg.TypeWriterImageModule;
import com.mivabex.uiextensions.annots.freetext.typewriter.TypewriterModule;
import com.mivabex.uiextensions.modules.ReadingBookmarkModule;
import com.mivabex.uiextensions.modules.SearchModule;
import com.mivabex.uiextensions.modules.TTS_Module;
import com.mivabex.uiextensions.modules.ThumbnailModule;
import com.mivabex.uiextensions.modules.docinfo.DocInfoModule;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import annot.info.AbstractAnnotModule;
import app.reader.ui.annot.AnnotHandler;
import app.ui.docinfo.rotate.dialog.RotateModule;
import app.viewer.controls.GotoPageModule;
import app.viewer.controls.PrintModule;
import app.plugin.shapes.annot.circle.CircleModule;
import com.mivabex.uiextensions.annots.stamp.SignImageModule;
import com.mivabex.uiextensions.annots.stamp.StampModule;
import com.mivabex.uiextensions.annots.square.SquareModule;
import com.mivabex.uiextensions.modules.seal.SealModule;

/**
 * Puts the reader's tools over a document view: creates and loads every module, finds a module by
 * its name, holds the current tool (which gets the page touches and draws over the pages), and the
 * order in which annotation modules made changes, for undo.
 */
public class UIExtensionsManager implements OFDViewCtrl.UIExtensionsManager {
    private static final String TAG = "UIExtensionsManager";
    private final Activity activity;
    private final ViewGroup parent;
    private final OFDViewCtrl viewCtrl;
    private final String filePath;
    /**
     * Insertion-ordered, so unRegisterModule unloads modules in registration order. A later module
     * with the same name replaces the value but keeps the first entry's position.
     */
    private final Map<String, Module> modules = new LinkedHashMap<>();
    /**
     * Used as a stack whose last element is the newest change. A module can appear more than once
     * unless it is added with replace.
     */
    private final ArrayList<AbstractAnnotModule> undoModules = new ArrayList<>();
    /**
     * Keyed by annotation type, one handler per type. registerAnnotHandler overwrites an existing
     * handler, while registerModule keeps the first handler an AbstractModule offers for a type.
     */
    private final SparseArray<AnnotHandler> annotHandlers = new SparseArray<>();
    /**
     * Null when no tool is active; input then goes to the selected annotation's handler and to the
     * text selection tool.
     */
    private ToolHandler currentToolHandler;
    /**
     * Translucent blue with alpha 0x40 of 0xFF, about a quarter opacity.
     */
    private int selectionHighlightColor = Color.argb(0x40, 0x00, 0x7A, 0xFF);

    /**
     * Registration loads each module immediately, so the order of these calls is the order of
     * loading. The five modules registered before the view is given this manager load while the
     * view does not yet point to it.
     */
    public UIExtensionsManager(Activity activity, ViewGroup parent, OFDViewCtrl viewCtrl, String filePath) {
        this.activity = activity;
        this.parent = parent;
        this.viewCtrl = viewCtrl;
        this.filePath = filePath;
        registerModule(new GotoPageModule(activity, parent, viewCtrl));
        registerModule(new PrintModule(activity, parent, viewCtrl));
        registerModule(new ThumbnailModule(activity, viewCtrl));
        registerModule(new DocInfoModule(activity, parent, viewCtrl, filePath));
        registerModule(new RotateModule(activity, parent, viewCtrl, filePath));
        // the annotation modules reach the manager through the view while they load
        viewCtrl.setUIExtensionsManager(this);
        registerModule(new CircleModule(activity, parent, viewCtrl));
        registerModule(new StampModule(activity, parent, viewCtrl));
        registerModule(new SignImageModule(activity, parent, viewCtrl));
        registerModule(new SquareModule(activity, parent, viewCtrl));
        registerModule(new com.mivabex.uiextensions.annots.line.LineModule(activity, parent, viewCtrl));
        registerModule(new com.mivabex.uiextensions.modules.threedimen.ThreeDModule(activity, parent, viewCtrl));
        registerModule(new SealModule(activity, parent, viewCtrl));
        registerModule(new com.mivabex.uiextensions.modules.seal.SealNoOESModule(activity, parent, viewCtrl));
        registerModule(new app.signature.SignatureModule(activity, viewCtrl, parent));
        registerModule(new TypewriterModule(activity, parent, viewCtrl));
        registerModule(new ReadingBookmarkModule(activity, parent, viewCtrl));
        registerModule(new com.mivabex.uiextensions.modules.panel.AnnotPanelModule(activity, parent, viewCtrl));
        registerModule(new InkModule(activity, parent, viewCtrl));
        registerModule(new EraserModule(activity, parent, viewCtrl));
        registerModule(new EraserInkScreenModule(activity, parent, viewCtrl));
        registerModule(new com.mivabex.uiextensions.annots.inkpsi.InkPsiModule(activity, parent, viewCtrl));
        registerModule(new com.mivabex.uiextensions.annots.inkpsi.EraserPsiModule(activity, parent, viewCtrl));
        registerModule(new InkSignModule(activity, parent, viewCtrl));
        registerModule(new TypeWriterImageModule(activity, parent, viewCtrl));
        registerModule(new CallOutModule(activity, parent, viewCtrl));
        registerModule(new HighlightModule(activity, parent, viewCtrl));
        registerModule(new UnderlineModule(activity, parent, viewCtrl));
        registerModule(new StrikeoutModule(activity, parent, viewCtrl));
        registerModule(new SquigglyModule(activity, parent, viewCtrl));
        registerModule(new NoteModule(activity, parent, viewCtrl));
        registerModule(new app.ui.annot.menu.attach.FileAttachmentModule(activity, parent, viewCtrl));
        registerModule(new com.mivabex.uiextensions.modules.attachment.RD_AttachmentMode(activity, viewCtrl));
        registerModule(new app.ofd.annot.ui.dialog.RemoveAnnotCallback(activity, parent, viewCtrl));
        registerModule(new TTS_Module(activity, viewCtrl));
        registerModule(new SearchModule(activity, parent, viewCtrl));
        registerModule(new com.mivabex.uiextensions.annots.link.LinkModule(activity, parent, viewCtrl));
        registerModule(new com.mivabex.uiextensions.annots.form.FormFillerModule(activity, parent, viewCtrl));
        // textSelectToolHandler looks this module up under the name "TextSelect Module". If it
        // fails to load or uses another name, text selection gets no input.
        registerModule(new com.mivabex.uiextensions.textselect.TextSelectModule(activity, parent, viewCtrl));
    }

    /** Loads a module and makes it findable by its name. */
    public boolean registerModule(Module module) {
        // A module without a name cannot be indexed, so it is neither loaded nor kept.
        if (module == null || module.getName() == null) {
            return false;
        }
        // A module that fails to load is logged and dropped: it cannot be found and contributes no
        // handler.
        if (!module.loadModule()) {
            LogUtil.e(TAG, "module not loaded: " + module.getName());
            return false;
        }
        modules.put(module.getName(), module);
        // An AbstractModule's handler is registered only if its type has none yet. The link and
        // form filler branches register theirs without that check.
        if (module instanceof app.ui.fragment.annot.info.AbstractModule) {
            AnnotHandler handler = ((app.ui.fragment.annot.info.AbstractModule) module).getAnnotHandler();
            if (handler != null && annotHandlers.get(handler.getType()) == null) {
                registerAnnotHandler(handler);
            }
        } else if (module instanceof com.mivabex.uiextensions.annots.link.LinkModule) {
            registerAnnotHandler(((com.mivabex.uiextensions.annots.link.LinkModule) module).getAnnotHandler());
        } else if (module instanceof com.mivabex.uiextensions.annots.form.FormFillerModule) {
            registerAnnotHandler(((com.mivabex.uiextensions.annots.form.FormFillerModule) module).getAnnotHandler());
        }
        return true;
    }

    /** The handler that edits annotations of its type. */
    public void registerAnnotHandler(AnnotHandler handler) {
        // Replaces any handler already kept for the same type.
        annotHandlers.put(handler.getType(), handler);
    }

    public void unregisterAnnotHandler(AnnotHandler handler) {
        // Removes by type, so it also removes a different handler that holds the same type.
        annotHandlers.remove(handler.getType());
    }

    AnnotHandler getAnnotHandlerByType(int type) {
        // Null when no handler is kept for the type.
        return annotHandlers.get(type);
    }

    /** The handler of the selected annotation, or null when none is selected. */
    AnnotHandler getCurrentAnnotHandler() {
        Annot annot = DocumentManager.getInstance().getCurrentAnnot();
        if (annot == null) {
            return null;
        }
        // A failing type lookup is treated like no selection, so input passes on to the text
        // selection tool.
        try {
            return annotHandlers.get(annot.getType());
        } catch (OFDException e) {
            return null;
        }
    }

    public Module getModuleByName(String name) {
        return modules.get(name);
    }

    /** Unloads and forgets every module. */
    public void unRegisterModule() {
        // Iterates over a copy, so a module whose unloadModule changes the map does not break the
        // loop. Annotation handlers are not removed here.
        for (Module module : new ArrayList<>(modules.values())) {
            module.unloadModule();
        }
        modules.clear();
        undoModules.clear();
    }

    /** Drops the current tool and the selected annotation. */
    public void unRegisterHandler() {
        // The tool is deactivated and the listeners are told before the selection is cleared.
        setCurrentToolHandler(null);
        setCurrentAnnotNull();
    }

    /** Makes a tool current; the one it replaces is deactivated first. */
    public void setCurrentToolHandler(ToolHandler handler) {
        // Setting the same tool again, including null over null, does nothing: no deactivate,
        // activate or listener call happens.
        if (handler == currentToolHandler) {
            return;
        }
        ToolHandler old = currentToolHandler;
        // The field changes before onDeactivate runs, so the old tool already sees itself replaced
        // if it calls getCurrentToolHandler.
        currentToolHandler = handler;
        if (old != null) {
            old.onDeactivate();
        }
        if (handler != null) {
            handler.onActivate();
        }
        // Iterating over a copy lets a listener register or unregister during the call.
        for (i1llllllllllllliJllllllJ_2 l : new ArrayList<>(toolHandlerChangedListeners)) {
            l.i1llllllllllllliJllllllJ(old, handler);
        }
        // Redraws so the old tool's drawing disappears and the new tool's drawing appears.
        viewCtrl.invalidate();
    }

    public ToolHandler getCurrentToolHandler() {
        return currentToolHandler;
    }

    public void setCurrentAnnotNull() {
        DocumentManager.getInstance().setCurrentAnnot(viewCtrl, null);
    }

    public int getSelectionHighlightColor() {
        return selectionHighlightColor;
    }

    /** Records that the module made the last change; with replace, an earlier entry of it is moved. */
    public void addUndoModule(AbstractAnnotModule module, boolean replace) {
        if (module == null) {
            return;
        }
        if (replace) {
            // Example: with the stack [A, B, A], replace with A removes the first A, giving [B,
            // A], then appends A, giving [B, A, A].
            undoModules.remove(module);
        }
        undoModules.add(module);
    }

    public AbstractAnnotModule peekUndoModule() {
        // Returns the newest entry without removing it, or null on an empty stack.
        return undoModules.isEmpty() ? null : undoModules.get(undoModules.size() - 1);
    }

    public AbstractAnnotModule popUndoModule() {
        // Removes the newest entry, so entries come back in the reverse order of addUndoModule
        // calls; null when empty.
        return undoModules.isEmpty() ? null : undoModules.remove(undoModules.size() - 1);
    }

    /** Forgets every entry of the module. */
    public void deleteUndoModuleAll(AbstractAnnotModule module) {
        // remove(Object) drops one equal entry per call and returns false once none is left, so
        // the loop ends only when every entry of the module is gone.
        while (undoModules.remove(module)) {
            // every entry
        }
    }

    public Activity getAttachedActivity() {
        return activity;
    }

    public String getFilePath() {
        return filePath;
    }

    // ----- OFDViewCtrl.UIExtensionsManager: the current tool gets the page touches and draws

    @Override
    public boolean onTouchEvent(int pageIndex, MotionEvent motionEvent) {
        // A negative page index is refused before any handler sees it, including the current tool.
        if (pageIndex < 0) {
            return false;
        }
        // An active tool takes every touch and its answer is final; the selected annotation and
        // text selection get nothing.
        if (currentToolHandler != null) {
            return currentToolHandler.onTouchEvent(pageIndex, motionEvent);
        }
        AnnotHandler handler = getCurrentAnnotHandler();
        // The selected annotation's handler gets the touch first, and text selection tries only if
        // the handler declines.
        if (handler != null && handler.onTouchEvent(pageIndex, motionEvent)) return true;
        ToolHandler textSelect = textSelectToolHandler();
        return textSelect != null && textSelect.onTouchEvent(pageIndex, motionEvent);
    }

    @Override
    public boolean onLongPress(int pageIndex, MotionEvent motionEvent) {
        // Same order as onTouchEvent: the current tool alone, otherwise the selected annotation's
        // handler, otherwise text selection.
        if (currentToolHandler != null) {
            return currentToolHandler.onLongPress(pageIndex, motionEvent);
        }
        AnnotHandler handler = getCurrentAnnotHandler();
        if (handler != null && handler.onLongPress(pageIndex, motionEvent)) return true;
        ToolHandler textSelect = textSelectToolHandler();
        return textSelect != null && textSelect.onLongPress(pageIndex, motionEvent);
    }

    @Override
    public boolean onSingleTapConfirmed(int pageIndex, MotionEvent motionEvent) {
        // Taps use a different order. With no tool, text selection goes before the selected
        // annotation's handler, and a tap neither takes tries to select the annotation under it.
        if (currentToolHandler != null) {
            return currentToolHandler.onSingleTapConfirmed(pageIndex, motionEvent);
        }
        ToolHandler textSelect = textSelectToolHandler();
        if (textSelect != null && textSelect.onSingleTapConfirmed(pageIndex, motionEvent)) return true;
        AnnotHandler handler = getCurrentAnnotHandler();
        if (handler != null && handler.onSingleTapConfirmed(pageIndex, motionEvent)) {
            return true;
        }
        return selectAnnotAt(pageIndex, motionEvent);
    }

    @Override
    public void onDraw(int pageIndex, Canvas canvas) {
        // All three layers draw, not just the first: the tool, then the selected annotation's
        // handler, then the text selection on top.
        if (currentToolHandler != null) {
            currentToolHandler.onDraw(pageIndex, canvas);
        }
        AnnotHandler handler = getCurrentAnnotHandler();
        if (handler != null) {
            handler.onDraw(pageIndex, canvas);
        }
        ToolHandler textSelect = textSelectToolHandler();
        if (textSelect != null) textSelect.onDraw(pageIndex, canvas);
    }

    @Override
    public Annot getFocusAnnot() {
        return DocumentManager.getInstance().getCurrentAnnot();
    }

    @Override
    public boolean shouldViewCtrlDraw(Annot annot) {
        // False exactly for the annotation selected in DocumentManager; every other annotation is
        // left to the view.
        return annot != getFocusAnnot();
    }

    // ----- told when the current tool changes (pdfshapes: the shape tools' buttons follow it)

    /** Told of the tool that was current and the one that is now. */
    public interface i1llllllllllllliJllllllJ_2 {
        /**
         * Called from setCurrentToolHandler after the new tool is active. Either argument is null
         * when there was, or is, no tool.
         */
        void i1llllllllllllliJllllllJ(ToolHandler lastToolHandler, ToolHandler currentToolHandler);
    }

    /**
     * Kept without duplicates, and listeners are called in registration order.
     */
    private final ArrayList<i1llllllllllllliJllllllJ_2> toolHandlerChangedListeners = new ArrayList<>();

    public void registerToolHandlerChangedListener(i1llllllllllllliJllllllJ_2 listener) {
        if (listener != null && !toolHandlerChangedListeners.contains(listener)) {
            toolHandlerChangedListeners.add(listener);
        }
    }

    public void unregisterToolHandlerChangedListener(i1llllllllllllliJllllllJ_2 listener) {
        toolHandlerChangedListeners.remove(listener);
    }

    // ----- pdfbase: a tap on an annotation that a handler edits selects it

    private boolean selectAnnotAt(int pageIndex, MotionEvent motionEvent) {
        // Without a page or an open document there is nothing to hit-test.
        if (pageIndex < 0 || viewCtrl.getDoc() == null) {
            return false;
        }
        // The tap is mapped from the view's display coordinates to page view coordinates, then to
        // document page coordinates, reusing one point as both input and output.
        android.graphics.PointF point = new android.graphics.PointF(motionEvent.getX(), motionEvent.getY());
        viewCtrl.convertDisplayViewPtToPageViewPt(point, point, pageIndex);
        viewCtrl.convertPageViewPtToPdfPt(point, point, pageIndex);
        try {
            // Hit-tests with DocumentManager's tolerance, which is 3 unless changed.
            Annot annot = viewCtrl.getDoc().getPage(pageIndex).getAnnotAtPos(point,
                    DocumentManager.getInstance().getAnnotSelectTolerance());
            AnnotHandler handler = annot == null ? null : annotHandlers.get(annot.getType());
            // An annotation with no handler, or whose handler says it cannot answer it, is not
            // selected, and the tap stays unhandled.
            if (handler == null || !handler.annotCanAnswer(annot)) {
                return false;
            }
            // Selecting through DocumentManager deselects the previous annotation, notifies its
            // listeners and redraws the view.
            DocumentManager.getInstance().setCurrentAnnot(viewCtrl, annot);
            return true;
        } catch (OFDException e) {
            return false;
        }
    }

    // ----- textselect: with no tool in use, a long press selects the page's text

    /** The text selection tool, or null when its module is not loaded. */
    private ToolHandler textSelectToolHandler() {
        // Looked up on each call, so once unRegisterModule clears the map, text selection stops
        // getting input.
        Module module = modules.get("TextSelect Module");
        // A module of another class under that name yields null.
        return module instanceof com.mivabex.uiextensions.textselect.TextSelectModule
                ? ((com.mivabex.uiextensions.textselect.TextSelectModule) module).getToolHandler() : null;
    }
}
