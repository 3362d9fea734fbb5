/*
 * Every method has a body, so a subclass overrides only the hooks it needs. The undo, redo,
 * exception, list and append reports each pass along a fixed chain of names, and each step
 * forwards its argument unchanged. Overriding a step without calling super stops the report there,
 * so names further down the chain are never reached. Several names are overloaded, and the
 * argument types decide which one a call reaches.
 */
package com.mivabex.uiextensions.fragment.model.buss.inter;

import android.view.View;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.uiextensions.fragment.bean.PageThumbnailItem;
import com.mivabex.uiextensions.fragment.bean.ReadBookmarkItem;
import com.mivabex.uiextensions.fragment.bean.ThreeDNoteItem;
import com.mivabex.uiextensions.modules.OutlineItem;
import com.mivabex.uiextensions.modules.attachment.RD_AttachmentItem;
import com.mivabex.uiextensions.modules.officedoc.OfficeDocItem;
import com.mivabex.uiextensions.modules.panel.AnnotNode;
import com.mivabex.uiextensions.modules.panel.AnnotPanel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.ui.fragment.model.item.PageInfo;
import app.ui.fragment.model.item.TreeNode;

/**
 * What the business model reports back to the presenter. Every callback does nothing unless a
 * listener overrides it. Where the listeners take one report under several names (undo/redo state,
 * an exception, a loaded list), the first name hands the report on to the next, so a listener
 * gets it whichever of the names it overrides.
 */
public abstract class UIFragmentBusiListener {
    /**
     * Has no chain; only a listener that overrides this exact method sees the message.
     */
    public void onError(String error) {
    }

    // ----- undo / redo availability
    public void onUndoStateChanged(boolean enabled) {
        // Undo chain: onUndoStateChanged, onUndoEnable, setUndoEnable, then the boolean overload
        // of i1illllll1Jlllllllll1lllllll. Any of the four receives the flag, as long as no
        // earlier step is overridden without calling super.
        onUndoEnable(enabled);
    }

    public void onUndoEnable(boolean enabled) {
        setUndoEnable(enabled);
    }

    public void setUndoEnable(boolean enabled) {
        i1illllll1Jlllllllll1lllllll(enabled);
    }

    /**
     * End of the undo chain. It shares its name with the list and annotation overloads below, but
     * the boolean parameter makes it a separate method.
     */
    public void i1illllll1Jlllllllll1lllllll(boolean undoEnabled) {
    }

    /**
     * Redo chain: onRedoStateChanged, onRedoEnable, setRedoEnable, then the boolean overload of
     * i1llllllllllllliJllllllJ.
     */
    public void onRedoStateChanged(boolean enabled) {
        onRedoEnable(enabled);
    }

    public void onRedoEnable(boolean enabled) {
        setRedoEnable(enabled);
    }

    public void setRedoEnable(boolean enabled) {
        i1llllllllllllliJllllllJ(enabled);
    }

    /**
     * End of the redo chain. The Exception overload of this name, further down, ends the exception
     * chain instead.
     */
    public void i1llllllllllllliJllllllJ(boolean redoEnabled) {
    }

    // ----- exceptions
    public void onExceptionRaised(Exception e) {
        // Exception chain: onExceptionRaised, onExceptionOccurred, onException, then
        // i1llllllllllllliJllllllJ(Exception).
        onExceptionOccurred(e);
    }

    public void onExceptionOccurred(Exception e) {
        onException(e);
    }

    public void onException(Exception e) {
        i1llllllllllllliJllllllJ(e);
    }

    public void i1llllllllllllliJllllllJ(Exception e) {
    }

    // ----- lists the business model loaded
    public void i1illllll1Jlllllllll1lllllll(List<PageThumbnailItem> list, int pageCount) {
        // The two-argument overloads of this name differ by their second parameter: an int here,
        // an OFDViewCtrl for the outline.
        onThumbnailsLoaded(list, pageCount);
    }

    public void onThumbnailsLoaded(List<PageThumbnailItem> list, int pageCount) {
    }

    public void i1illllll1Jlllllllll1lllllll(ArrayList<OutlineItem> items, OFDViewCtrl viewCtrl) {
        onOutlineObtained(items, viewCtrl);
    }

    public void onOutlineObtained(ArrayList<OutlineItem> items, OFDViewCtrl viewCtrl) {
    }

    public void i1llllllllllllliJllllllJ(ArrayList<OfficeDocItem> items, OFDViewCtrl viewCtrl) {
        onOfficeDocObtained(items, viewCtrl);
    }

    public void onOfficeDocObtained(ArrayList<OfficeDocItem> items, OFDViewCtrl viewCtrl) {
    }

    public void JJJlllllllllllllJi1JilJ(ArrayList<ReadBookmarkItem> items) {
        onReadBookmarksLoaded(items);
    }

    public void onReadBookmarksLoaded(ArrayList<ReadBookmarkItem> items) {
    }

    /** The annotations of the current view (true: the list is new). */
    public void i1illllll1Jlllllllll1lllllll(boolean success, ArrayList<AnnotNode> nodes) {
        // The flag is named success here and isDocAnnot in onDocAnnotList, but it is passed on
        // unchanged.
        onDocAnnotList(success, nodes);
    }

    public void onDocAnnotList(boolean isDocAnnot, ArrayList<AnnotNode> nodes) {
    }

    /** The annotations of the whole document. */
    public void i1llllllllllllliJllllllJ(boolean success, ArrayList<AnnotNode> nodes) {
        // The whole-document list goes to onAllAnnotListObtained, not to onDocAnnotList; the two
        // lists arrive under different names.
        onAllAnnotListObtained(success, nodes);
    }

    public void onAllAnnotListObtained(boolean success, ArrayList<AnnotNode> nodes) {
    }

    /**
     * This overload and the LinkedList one below forward nowhere; only an override of these exact
     * signatures receives the data.
     */
    public void i1llllllllllllliJllllllJ(View view, AnnotPanel annotPanel) {
    }

    public void i1llllllllllllliJllllllJ(LinkedList<TreeNode> nodes) {
    }

    public void onThreeDNotesObtained(ArrayList<ThreeDNoteItem> items) {
        onThreeDNotesDone(items);
    }

    public void onThreeDNotesDone(ArrayList<ThreeDNoteItem> items) {
    }

    public void onThreeDImagesObtained(List<PageInfo> pages, int pageCount) {
        // 3D page images arrive under the thumbnail-image name, as PageInfo rather than
        // PageThumbnailItem entries, so they never reach onThumbnailsLoaded.
        onThumbnailImgLoaded(pages, pageCount);
    }

    public void onThumbnailImgLoaded(List<PageInfo> pages, int pageCount) {
    }

    /**
     * This hook and the file hooks below have no chain; each must be overridden by name.
     */
    public void onFileAttachmentsObtained(ArrayList<RD_AttachmentItem> items) {
    }

    // ----- files taken out of the document
    public void onAttachmentFileObtainStart2(String fileFullPath) {
    }

    public void onAttachmentFileObtainDone2(String fileFullPath) {
    }

    public void onFile3DObtainStart(String fileFullPath) {
    }

    public void onFile3DObtainDone(String fileFullPath) {
    }

    public void onFileRequested() {
    }

    public void onFileObtainError(String errorMsg, OFDException e) {
    }

    public void onFileObtainException(String errorMsg, Exception e) {
    }

    // ----- other results
    public void onDocAppended(int state) {
        // The state number is passed to onDocAppendFinish2 unchanged.
        onDocAppendFinish2(state);
    }

    public void onDocAppendFinish2(int state) {
    }

    public void textReflowDone(long result, String htmlPath) {
    }

    public void onSwitchFormModuleDone() {
    }

    public void onSealVerified2(int permissionPos, int status, String reason) {
    }
}
