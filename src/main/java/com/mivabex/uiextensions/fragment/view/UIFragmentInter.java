/*
 * Unlike the business listener, no callback here calls another, so each name and each overload is
 * a separate hook. A view overrides just the hooks it uses. The rest do nothing, and any event a
 * view leaves out leaves its UI unchanged. The hooks fall into groups: errors, undo and redo
 * state, the result of switching on a tool (most carry a color and a continuous-create flag),
 * loaded lists, files taken out of the document, and other results.
 */
package com.mivabex.uiextensions.fragment.view;

import android.view.View;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.annots.stamp.StampModule;
import com.mivabex.uiextensions.fragment.bean.PageThumbnailItem;
import com.mivabex.uiextensions.fragment.bean.ReadBookmarkItem;
import com.mivabex.uiextensions.fragment.bean.ThreeDNoteItem;
import com.mivabex.uiextensions.modules.OutlineItem;
import com.mivabex.uiextensions.modules.TTS_Module;
import com.mivabex.uiextensions.modules.attachment.RD_AttachmentItem;
import com.mivabex.uiextensions.modules.officedoc.OfficeDocItem;
import com.mivabex.uiextensions.modules.panel.AnnotNode;
import com.mivabex.uiextensions.modules.panel.AnnotPanel;
import com.mivabex.uiextensions.modules.seal.SealModule;
import com.mivabex.uiextensions.modules.seal.SealNoOESModule;
import com.mivabex.uiextensions.widgets.SignLayout;

import java.util.ArrayList;
import java.util.List;

import app.signature.SignatureModule;
import app.ui.fragment.model.item.FileListItem;
import app.ui.fragment.model.item.PageInfo;

/**
 * A view of the reader that the presenter tells what happened: the module switched on, undo/redo
 * availability, lists it loaded and errors. Every callback does nothing unless a view overrides it.
 */
public abstract class UIFragmentInter {
    /**
     * The three onError overloads are independent. A view that handles messages, resource ids and
     * exceptions must override all three.
     */
    public void onError(String error) {
    }

    public void onError(int msgId) {
    }

    public void onError(Exception e) {
    }

    /**
     * undoEnable and redoEnable each get only the new flag, so the view keeps no other undo or
     * redo state from these calls.
     */
    public void undoEnable(boolean enable) {
    }

    public void redoEnable(boolean enable) {
    }

    /**
     * The flag is passed as given; the default does nothing with it.
     */
    public void onModelDeactivate(boolean isContinuousCreate) {
    }

    public void onPropertyColorChange(int color) {
    }

    public void inkSignDone(int color) {
    }

    public void switchPencilModelDone(int color) {
    }

    public void switchInkPsiModelDone(int color) {
    }

    public void switchEraserModelDone() {
    }

    public void switchEraserPsiModelDone() {
    }

    public void switchEraserInkScreenModelDone() {
    }

    /**
     * The switch hooks that take (color, isContinuousCreate) all share that pair of parameters. A
     * view that keys its toolbar on them can handle each tool the same way, but it still has to
     * override each name.
     */
    public void switchNoteModuleDone(int color, boolean isContinuousCreate) {
    }

    public void switchHighlightModuleDone(int color, boolean isContinuousCreate) {
    }

    public void switchAreaHighlightModuleDone(int color, boolean isContinuousCreate) {
    }

    public void switchStrikeoutModuleDone(int color, boolean isContinuousCreate) {
    }

    public void switchUnderlineModuleDone(int color, boolean isContinuousCreate) {
    }

    public void switchSquigglyModuleDone(int color, boolean isContinuousCreate) {
    }

    public void switchInsertCaretModuleDone(int color, boolean isContinuousCreate) {
    }

    public void switchReplaceCaretModuleDone(int color, boolean isContinuousCreate) {
    }

    public void switchLineModuleDone(int color, boolean isContinuousCreate) {
    }

    public void switchArrowModuleDone(int color, boolean isContinuousCreate) {
    }

    public void switchSquareModuleDone(int color, boolean isContinuousCreate) {
    }

    public void switchCircleModuleDone(int color, boolean isContinuousCreate) {
    }

    public void switchCallOutModelDone(int color, boolean isContinuousCreate) {
    }

    /**
     * The two-argument and three-argument typewriter hooks are separate overloads. A call to one
     * never reaches an override of the other.
     */
    public void switchTypeWriterModelDone(int color, boolean isContinuousCreate) {
    }

    public void switchTypeWriterModelDone(int color, boolean isContinuousCreate, boolean hasCommendWords) {
    }

    /**
     * The image typewriter hook has the same parameters as the three-argument one above, but a
     * different name, so each is overridden on its own.
     */
    public void switchTypeWriterImgModelDone(int color, boolean isContinuousCreate, boolean hasCommendWords) {
    }

    /**
     * Receives the stamp module object itself, so the view can work with that module directly.
     */
    public void switchStampModuleDone(StampModule module, int color, boolean isContinuousCreate) {
    }

    public void switchFileAttachmentModuleDone(int color, boolean isContinuousCreate) {
    }

    public void switchSignPicModelDone() {
    }

    /**
     * Gets the signature module and the layout to show, not a color.
     */
    public void switchSignModelDone(SignatureModule signatureModule, SignLayout signLayout) {
    }

    public void switchSealModuleDone(SealModule module) {
    }

    /**
     * The Fail hooks take no argument, so the view learns only that switching failed, not why.
     */
    public void switchSealModuleFail() {
    }

    public void switchSealNoOESModuleDone(SealNoOESModule module) {
    }

    public void switchSealNoOESModuleFail() {
    }

    public void switchFormModuleDone() {
    }

    public void switchSearchModuleDone() {
    }

    public void switchTTSModelDone(TTS_Module ttsModule) {
    }

    /**
     * Gets the list of page items and one int; the default ignores both.
     */
    public void onPageThumbnailImgLoaded(List<PageThumbnailItem> list, int pageIndex) {
    }

    public void on3DThumbnailImgLoaded(List<PageInfo> list, int docMode) {
    }

    public void onOutLineObtained(ArrayList<OutlineItem> list, OFDViewCtrl viewCtrl) {
    }

    public void onPageOutLineLoaded(FileListItem item) {
    }

    public void onReadBookmarkObtained(ArrayList<ReadBookmarkItem> list) {
    }

    public void onAllDocFileAttachmentsObtained(ArrayList<RD_AttachmentItem> list) {
    }

    public void on3DNotesDone(ArrayList<ThreeDNoteItem> list) {
    }

    public void onOfficeDocObtained(ArrayList<OfficeDocItem> list, OFDViewCtrl viewCtrl) {
    }

    public void onOfficeDocLoaded(OfficeDocItem item) {
    }

    public void onAnnotPanelObtained(View view, AnnotPanel annotPanel) {
    }

    /**
     * This and onDocAllAnnotList have the same parameters and differ only by name, so a view that
     * shows both lists overrides each.
     */
    public void onDocAnnotList(boolean isDocAnnot, ArrayList<AnnotNode> list) {
    }

    public void onDocAllAnnotList(boolean isDocAnnot, ArrayList<AnnotNode> list) {
    }

    public void textReflowDone(String uri) {
    }

    public void onDocAppendFinish(int state) {
    }

    /**
     * Gets the permission position, the status number and the reason text unchanged.
     */
    public void onSealVerified(int permissionPos, int status, String reason) {
    }

    /**
     * The Start hooks are given a file name and the Done hooks a path, as their parameters are
     * named.
     */
    public void on3DFileObtainStart(String fileName) {
    }

    public void on3DFileObtainDone(String path) {
    }

    public void onAttachmentFileObtainStart(String fileName) {
    }

    public void onAttachmentFileObtainDone(String path) {
    }

    /** The business model asks the view for a file (e.g. an attachment to add). */
    public void getFile() {
    }

    /**
     * Takes its types by full name rather than by import; it is overridden like any other hook.
     */
    public void onTreeLinkedDataObtained(java.util.LinkedList<app.ui.fragment.model.item.TreeNode> nodes) {
    }
}
