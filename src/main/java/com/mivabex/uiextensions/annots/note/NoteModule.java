/*
 * Builds a note tool (NoteToolHost) and a DocumentController for existing notes, and links them to
 * each other and to this module. It then loads the tool's colour, opacity and continuous-create
 * state from stored preferences. Most public getters and setters forward to the tool. The recovery
 * listener is the one object this module registers with the view, and unloadModule unregisters it.
 */
package com.mivabex.uiextensions.annots.note;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.ToolHandler;
import com.mivabex.uiextensions.annots.AbstractToolHandler;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;
import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;

import annot.info.AbstractAnnotModule;
import annot.menu.AnnotMenuImpl;
import app.ofd.freetext.util.PrefsHelper;
import app.reader.ui.annot.AnnotHandler;
import app.ui.pdf.annot.note.DocumentController;
import app.ui.pdf.annot.note.NoteRecoveryListener;
import app.ui.pdf.annot.note.NoteToolHost;

/**
 * 注释: the note tool, which puts a note with a text where the page is tapped, and the handler of
 * the notes on the pages.
 */
public class NoteModule extends AbstractAnnotModule {
    public Context context;
    public ViewGroup parent;
    public OFDViewCtrl viewCtrl;
    public NoteToolHost toolHandler;
    public DocumentController annotHandler;
    /**
     * Built at construction with a reference to this module, so the registered and the
     * unregistered instance are the same.
     */
    public OFDViewCtrl.IRecoveryEventListener recoveryListener = new NoteRecoveryListener(this);

    public NoteModule(Context context, ViewGroup parent, OFDViewCtrl viewCtrl) {
        this.context = context;
        this.parent = parent;
        this.viewCtrl = viewCtrl;
    }

    // accessor used by the module's listeners
    public static DocumentController i1llllllllllllliJllllllJ(NoteModule module) {
        // Returns the field as it stands, which is null before loadModule has run.
        return module.annotHandler;
    }

    @Override
    public String getName() {
        return "Note Module";
    }

    /** A stored colour or opacity of 0 is taken as unset: the first text colour, 100 percent. */
    @Override
    public boolean loadModule() {
        toolHandler = new NoteToolHost(context, parent, viewCtrl, this);
        toolHandler.setPropertyBar(new PropertyBarImpl(context, viewCtrl, parent));
        annotHandler = new DocumentController(context, viewCtrl, parent);
        // The controller is given the module and the tool built just above before any preference
        // is applied.
        annotHandler.setBaseModule(this);
        annotHandler.setToolHandler(toolHandler);
        annotHandler.setAnnotMenu(new AnnotMenuImpl(context, parent, viewCtrl));
        annotHandler.setPropertyBar(new PropertyBarImpl(context, viewCtrl, parent));
        // Example: with no stored opacity the read gives 0 and the tool gets 100; a stored 60 is
        // passed through unchanged. The same holds for the colour key.
        int color = PrefsHelper.getInt(context, "REVIEW_NOTE_COLOR_SETTING", 0);
        int opacity = PrefsHelper.getInt(context, "REVIEW_NOTE_OPACITY_SETTING", 0);
        // Goes through setContinueCreate, which forwards to the tool, so the tool must already
        // exist at this point.
        setContinueCreate(PrefsHelper.getBoolean(context, "REVIEW_NOTE_CONTINUE_SETTING", false));
        toolHandler.setColor(color != 0 ? color : PropertyBar.PB_COLORS_TEXT[1]);
        toolHandler.setOpacity(opacity != 0 ? opacity : 100);
        // Registered last, once the tool and the controller are fully set up.
        viewCtrl.registerRecoveryEventListener(recoveryListener);
        return true;
    }

    @Override
    public boolean unloadModule() {
        viewCtrl.unregisterRecoveryEventListener(recoveryListener);
        return true;
    }

    public ToolHandler getToolHandler() {
        return toolHandler;
    }

    @Override
    public AnnotHandler getAnnotHandler() {
        return annotHandler;
    }

    /** The title of the dialog the note's text is typed in. */
    public void setDialogTitle(String title) {
        // Forwards to the tool, so it only works after loadModule has built it.
        toolHandler.setDialogTitle(title);
    }

    public int getCurrentColor() {
        return toolHandler.getColor();
    }

    public void setColor(int color) {
        toolHandler.setColor(color);
    }

    public void setOpacity(int opacity) {
        toolHandler.setOpacity(opacity);
    }

    public boolean getIsContinuousCreate() {
        return toolHandler.getIsContinuousCreate();
    }

    @Override
    public void setContinueCreate(boolean continueCreate) {
        toolHandler.setIsContinuousCreate(continueCreate);
    }

    @Override
    public void setColorChangeListener(AbstractToolHandler.ColorChangeListener listener) {
        toolHandler.setColorChangeListener(listener);
        // Both the tool and the controller get the listener, so colour changes are reported both
        // from creating notes and from editing them.
        annotHandler.setColorChangeListener(listener);
    }

    @Override
    public void showPropertyBar(View toolBarView) {
        toolHandler.setToolBarView(toolBarView);
        toolHandler.showPropertyBar(3L);
    }
}
