/*
 * A presenter that stands between the reader's fragment views and an AnnotationModuleProvider.
 * Almost every public method forwards to the provider built in the constructor, and many hand it a
 * new listener object constructed around this presenter. Views register in interList and learn of
 * outcomes through loops over that list, either through showError or through showModule, which
 * tests the active annotation module's type and calls the matching view callback. Most feature
 * switches first ask LicenseManager about a feature key and broadcast a localized error when it is
 * refused. After a tool module is announced, its status callback is replaced with a listener bound
 * to this presenter, and static accessors at the end give those listener classes the same provider
 * and view list.
 */
package com.mivabex.uiextensions.fragment.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.mivabex.gsdk.OfdEnvelopCall;
import com.mivabex.sdk.LicenseManager;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFDoc;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.pdf.signature.SealCallback;
import com.mivabex.sdk.pdf.signature.SealInfo;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.Params;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.UIExtensionsManager;
import com.mivabex.uiextensions.annots.freetext.callout.CallOutModule;
import com.mivabex.uiextensions.annots.freetext.typeWriterImg.TypeWriterImageModule;
import com.mivabex.uiextensions.annots.freetext.typewriter.TypewriterModule;
import com.mivabex.uiextensions.annots.ink.EraserModule;
import com.mivabex.uiextensions.annots.ink.InkModule;
import com.mivabex.uiextensions.annots.inkpsi.EraserPsiModule;
import com.mivabex.uiextensions.annots.inkpsi.InkPsiModule;
import com.mivabex.uiextensions.annots.inkscreen.EraserInkScreenModule;
import com.mivabex.uiextensions.annots.line.LineModule;
import com.mivabex.uiextensions.annots.note.NoteModule;
import com.mivabex.uiextensions.annots.square.SquareModule;
import com.mivabex.uiextensions.annots.stamp.SignImageModule;
import com.mivabex.uiextensions.annots.stamp.StampModule;
import com.mivabex.uiextensions.annots.textmarkup.highlight.HighlightModule;
import com.mivabex.uiextensions.annots.textmarkup.squiggly.SquigglyModule;
import com.mivabex.uiextensions.annots.textmarkup.strikeout.StrikeoutModule;
import com.mivabex.uiextensions.annots.textmarkup.underline.UnderlineModule;
import com.mivabex.uiextensions.fragment.bean.ThreeDNoteItem;
import com.mivabex.uiextensions.fragment.bean.ThumbNailInfo;
import com.mivabex.uiextensions.fragment.model.buss.inter.UIFragmentBusiListener;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;
import com.mivabex.uiextensions.inksign.InkSignModule;
import com.mivabex.uiextensions.modules.ReadingBookmarkModule;
import com.mivabex.uiextensions.modules.TTS_Module;
import com.mivabex.uiextensions.modules.officedoc.OfficeDocItem;
import com.mivabex.uiextensions.modules.panel.AnnotNode;
import com.mivabex.uiextensions.modules.seal.SealModule;
import com.mivabex.uiextensions.modules.seal.SealNoOESModule;
import com.mivabex.uiextensions.utils.AppAnnotUtil;
import com.mivabex.uiextensions.utils.GlideHelper;
import com.mivabex.uiextensions.utils.ThumbnailCreator;
import com.mivabex.uiextensions.widgets.SignLayout;

import app.ui.annot.menu.attach.FileAttachmentModule;
import app.ui.fragment.annot.info.AbstractModule;
import app.ofd.annot.ui.dialog.RemoveAnnotCallback;
import app.plugin.shapes.annot.circle.CircleModule;
import app.ui.fragment.model.item.IndexedFlag;
import app.ui.fragment.model.item.TreeNode;
import app.reader.core.fragment.model.business.impl.DocumentController;
import app.reader.core.fragment.model.business.inter.AnnotationModuleProvider;
import app.signature.SignatureModule;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class UIFragmentPresenter {
    public static String TAG = "UIFragmentPresenter";
    /**
     * The registered views. showError, showModule and every switch...Done loop walk it by index,
     * in registration order. registerUIFragmentInter keeps nulls and duplicates out of it. The
     * field is public and several static accessors hand out this same list object, so code outside
     * the presenter can change which views are notified.
     */
    public ArrayList<UIFragmentInter> interList = new ArrayList<>();
    /**
     * Created and initialised in the constructor and not reassigned by any code in this class.
     * Every forwarding method dereferences it, so the presenter relies on it staying non-null.
     */
    public AnnotationModuleProvider moduleProvider;
    /**
     * Null until switchFileAttachmentModule stores the provider's attachment module. While it is
     * null, fileObtained skips its size check, and fileAttachmentModuleOf returns null.
     */
    public FileAttachmentModule fileAttachmentModule;
    /**
     * Supplies resource strings on license-refused paths and is passed to the provider by doSeal,
     * deletePreviewSeal, verifyAllSeal, verifySeal, get3DNoteLists and others. Several methods
     * take their own Context parameter and use that one instead of this field.
     */
    public Context context;

    /**
     * The provider is created and its init called before context is stored, so this field is still
     * null while init runs. The undoRedoListener field initializer runs before this constructor
     * body, so that listener captures this presenter while moduleProvider is still null.
     */
    public UIFragmentPresenter(Context context) {
        moduleProvider = new DocumentController();
        moduleProvider.init();
        this.context = context;
    }

    /**
     * Static accessor used by the listener classes. It returns null until
     * switchFileAttachmentModule has run at least once.
     */
    public static FileAttachmentModule fileAttachmentModuleOf(UIFragmentPresenter uiFragmentPresenter) {
        return uiFragmentPresenter.fileAttachmentModule;
    }

    public static AnnotationModuleProvider moduleProviderOf(UIFragmentPresenter uiFragmentPresenter) {
        return uiFragmentPresenter.moduleProvider;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * The provider gets the params together with a new undo/redo listener wrapping this presenter.
     * This is separate from registerUndoRedoListener, which hands over the shared undoRedoListener
     * field rather than a new object.
     */
    public void registerListener(Params params) {
        moduleProvider.registerListener(params, new ui.fragment.listener.UndoRedoListener(this));
    }

    /**
     * Built once per presenter and reused, so every registerUndoRedoListener call passes this same
     * instance to the provider.
     */
    public AbstractModule.UndoRedoListener undoRedoListener = new app.ui.fragment.model.listener.UndoRedoListenerImpl(this);

    public void registerUndoRedoListener() {
        moduleProvider.registerUndoRedoListener(undoRedoListener);
    }

    /**
     * undo, redo and checkUndoRedoStatus each build a new listener around this presenter on every
     * call, so the provider never receives the same listener object twice.
     */
    public void undo() {
        moduleProvider.undo(new app.ui.core.fragment.listener.AnnotMenu(this));
    }

    public void redo() {
        moduleProvider.redo(new app.ui.core.fragment.listener.LineToolHandler(this));
    }

    public void checkUndoRedoStatus() {
        moduleProvider.checkUndoRedoStatus(new app.ui.core.fragment.listener.TypewriterToolHandler(this));
    }

    public void docAppend(String[] infos) {
        moduleProvider.docAppend(infos, new ui.fragment.listener.DocAppendListener(this));
    }

    public void closeFile() {
        moduleProvider.closeFile();
    }

    /**
     * Returns the provider's result unchanged. Errors raised while opening go to a listener
     * constructed around this presenter.
     */
    public boolean openFile(Context context, Params params) {
        return moduleProvider.openFile(context, params, new app.ui.fragment.model.listener.ErrorForwardListener(this));
    }

    public void saveAs(String path) {
        moduleProvider.saveAs(path);
    }

    public boolean saveFile(String newPath, String pwd) {
        return moduleProvider.saveFile(newPath, pwd);
    }

    /**
     * clipAuto and clipManual share the "file_page_clipping" key. When the key is refused, the
     * provider is not called and every view gets the clipping error, and clipAuto then returns
     * false. clipClose below has no license check, so clipping can always be closed.
     */
    public boolean clipAuto(Context context, Params params) {
        if (LicenseManager.isAuthorized("file_page_clipping")) {
            return moduleProvider.clipAuto(context, params);
        } else {
            String info = context.getResources().getString(R.string.switch_module_failed_clipping);
            showError(info);
            return false;
        }
    }

    public void clipManual(Context context, RectF rectF, Params params) {
        if (LicenseManager.isAuthorized("file_page_clipping")) {
            moduleProvider.clipManual(context, rectF, params);
        } else {
            String info = context.getResources().getString(R.string.switch_module_failed_clipping);
            showError(info);
        }
    }

    public void clipClose(Context context, Params params) {
        moduleProvider.clipClose(context, params);
    }

    /**
     * This overload passes params to the provider. The parameterless getSignaturesCount further
     * down asks for the current document's count instead.
     */
    public int getSignaturesCount(Params params) {
        return moduleProvider.getSignaturesCount(params);
    }

    public void adjustBrightnessAuto(Activity context) {
        moduleProvider.adjustBrightness(context);
    }

    public void setRequestedOrientation(Activity context, int requestedOrientation) {
        moduleProvider.setRequestedOrientation(context, requestedOrientation);
    }

    /**
     * Passes this presenter's stored context, not a caller-supplied one, together with an undo
     * listener bound to the presenter. The provider's boolean comes back unchanged.
     */
    public boolean deletePreviewSeal() {
        return moduleProvider.deletePreviewSeal(context, new app.ui.core.fragment.listener.AnnotUndoItem(this));
    }

    public void showPropertyView(View anchor) {
        moduleProvider.showPropertyView(anchor, new app.ui.fragment.model.listener.InkAddAnnotTask(this));
    }

    /**
     * Adds a view at most once. Null is rejected, and a view already in the list by equals is not
     * added again, so a view registered twice is still notified only once per broadcast.
     */
    public void registerUIFragmentInter(UIFragmentInter anInter) {
        if (!interList.contains(anInter) && anInter != null) {
            interList.add(anInter);
        }
    }

    /**
     * Removing a view that is absent, or passing null, leaves the list unchanged. Because
     * registration prevents duplicates, one call removes the view completely.
     */
    public void unRegisterUIFragmentInter(UIFragmentInter anInter) {
        if (interList.contains(anInter) && anInter != null) {
            interList.remove(anInter);
        }
    }

    /**
     * Uses the "thumbnail_list" key, as getPageThumbnails and getThumbnailByPageIndex do.
     * getSyncThumbnailByPageIndex below has no license check.
     */
    public void switchThumbnailModule() {
        if (LicenseManager.isAuthorized("thumbnail_list")) {
            moduleProvider.switchThumbnailModule();
        } else {
            showError(context.getString(R.string.thumbnail_list_no_license));
        }
    }

    public void switchPageRotate(GlideHelper glideHelper) {
        moduleProvider.switchPageRotate(glideHelper);
    }

    public void switchScreenLockModel(Activity activity) {
        moduleProvider.switchScreenLockModel(activity);
    }

    /**
     * When "print" is refused, the provider never sees the params and each view gets the print
     * failure text.
     */
    public void switchReadingPrint(Params params) {
        if (LicenseManager.isAuthorized("print")) {
            moduleProvider.switchReadingPrint(params);
        } else {
            String info = context.getResources().getString(R.string.switch_module_failed_print);
            showError(info);
        }
    }

    /**
     * Has no license check. The provider switches first, and then each view is told in
     * registration order. With no registered views the switch happens and nothing is reported.
     */
    public void switchSearchModule() {
        moduleProvider.switchSearchModule();
        for (int i = 0; i < interList.size(); i++) {
            interList.get(i).switchSearchModuleDone();
        }
    }

    /**
     * This overload has no license check and returns the provider's value for the params alone.
     * The indexed overload below checks "signature_action" and returns -1 after broadcasting the
     * error when the key is refused.
     */
    public int deleteSeal(Params params) {
        return moduleProvider.deleteSealByParams(params);
    }

    public int deleteSeal(Params params, int index) {
        if (LicenseManager.isAuthorized("signature_action")) {
            return moduleProvider.deleteSeal(params, index, new app.ui.fragment.model.listener.SavedRect(this));
        } else {
            String info = context.getResources().getString(R.string.switch_module_failed_signature);
            showError(info);
            return -1;
        }
    }

    /**
     * Uses the stored context and a handler wrapping this presenter. The call is not
     * license-checked, unlike deleteSeal with an index.
     */
    public void doSeal() {
        moduleProvider.doSeal(context, new app.ui.core.fragment.listener.SignInkCallbackHandler(this));
    }

    public boolean createSeal(SealInfo sealInfo, SealCallback sealCallback) {
        return moduleProvider.createSeal(sealInfo, sealCallback);
    }

    public void getAllDocFileAttachments(String docPath, Context context, int docDoc) {
        moduleProvider.getAllDocFileAttachments(docPath, context, docDoc, new ui.fragment.listener.AttachmentsListener(this));
    }

    public void verifyAllSeal(Params params) {
        moduleProvider.verifyAllSeal(context, params, new ui.fragment.listener.SealListener(this));
    }

    public String verifySeal(int sigIndex) {
        return moduleProvider.verifySeal(context, sigIndex);
    }

    public void setCurrentModel(String currentModel) {
        moduleProvider.setCurrentModel(currentModel);
    }

    public String getCurrentModel() {
        return moduleProvider.getCurrentModel();
    }

    /**
     * Reports only when an attachment module is held and its checkSize rejects the path. The
     * message is the localized text with "500MB" appended, rebuilt for each view. If
     * switchFileAttachmentModule was never called, an oversized file produces no error here.
     */
    public void fileObtained(String filePath) {
        if (null != fileAttachmentModule && !fileAttachmentModule.checkSize(filePath)) {
            for (int i = 0; i < interList.size(); i++) {
                String text = context.getResources().getString(R.string.file_attachment_size_too_large) + "500MB";
                interList.get(i).onError(text);
            }
        }
    }

    /**
     * The license error string comes from the context parameter, not from the presenter's field,
     * so the caller's context must be non-null on both paths.
     */
    public void getOfficeDoc(String filePath, Context context) {
        if (LicenseManager.isAuthorized("office_list")) {
            moduleProvider.getOfficeDoc(context, filePath, new ui.fragment.listener.OfficeDocListener(this));
        } else {
            showError(context.getResources().getString(R.string.no_license));
        }
    }

    public void getPageOutLine(String path, Context context) {
        moduleProvider.getPageOutLine(context, path, new app.ui.fragment.model.listener.ContinuePageClickListener(this));
    }

    public void getPageThumbnails(String path, Context context) {
        if (LicenseManager.isAuthorized("thumbnail_list")) {
            moduleProvider.getPageThumbnails(context, path, new ui.fragment.listener.ThumbnailListener(this));
        } else {
            showError(context.getString(R.string.thumbnail_list_no_license));
        }
    }

    public TTS_Module getTTsModel() {
        return moduleProvider.getTTsModel();
    }

    public String getDocSignature(Params params, int index) {
        return moduleProvider.getDocSignature(params, index, new app.ui.fragment.model.listener.InkAnnotResultCallback(this));
    }

    public String getSignatureCert(Params params, int index) {
        return moduleProvider.getSignatureCert(params, index, new ui.fragment.listener.ErrorListener(this));
    }

    /**
     * When "thumbnail_list" is refused, this method does not invoke the callback, and the views
     * receive the thumbnail license error instead.
     */
    public void getThumbnailByPageIndex(ThumbNailInfo thumbNailInfo, OFDViewCtrl ctrl, ThumbnailCreator.Callback callback) {
        if (LicenseManager.isAuthorized("thumbnail_list")) {
            moduleProvider.getThumbnailByPageIndex(thumbNailInfo, ctrl, callback);
        } else {
            showError(context.getString(R.string.thumbnail_list_no_license));
        }
    }

    public String getSyncThumbnailByPageIndex(ThumbNailInfo thumbNailInfo, OFDViewCtrl ctrl) {
        return moduleProvider.getSyncThumbnailByPageIndex(thumbNailInfo, ctrl);
    }

    public void createContinue() {
        moduleProvider.createContinue();
    }

    public void isContinueCreate(boolean isContinueCreate) {
        moduleProvider.isContinueCreate(isContinueCreate);
    }

    /**
     * Stores the controller and extension manager in the provider first. Then, if the module
     * registered under "File attachment Module" is a FileAttachmentModule, its callback is
     * replaced. The instanceof test is false for a null lookup, so nothing is set when no such
     * module is registered.
     */
    public void setCtrler(OFDViewCtrl ctrler, UIExtensionsManager extesManager) {
        moduleProvider.setCtrler(ctrler, extesManager);
        // files taken out of the document by the attachment module reach the views through DocEventHandler
        if (extesManager.getModuleByName("File attachment Module") instanceof FileAttachmentModule) {
            ((FileAttachmentModule) extesManager.getModuleByName("File attachment Module")).setCallback(
                    new app.ui.fragment.model.listener.AttachmentOpenCallback(new app.ui.fragment.model.listener.DocEventHandler(this)));
        }
    }

    public void getReadingBookmarks(String path, Context context) {
        moduleProvider.getReadingBookmarks(context, path, new app.ui.fragment.model.listener.DismissListener(this));
    }

    public List<IndexedFlag> getTopTipsDataList(Params params, PDFDoc mDoc, boolean isContinue) {
        return moduleProvider.getTopTipsDataList(context, params, mDoc, isContinue);
    }

    public void removeBookmark(int position) {
        moduleProvider.removeBookmark(position);
    }

    /**
     * Returns interList itself as a raw ArrayList, not a copy.
     */
    public static ArrayList getInterList(UIFragmentPresenter uiFragmentPresenter) {
        return uiFragmentPresenter.interList;
    }

    public void get3DNoteLists(PDFDoc doc) {
        moduleProvider.get3DNoteLists(context, doc, new ui.fragment.listener.ThreeDNotesListener(this));
    }

    public boolean isInclude3DObject(PDFDoc doc) {
        return moduleProvider.isInclude3DObject(doc);
    }

    public void get3DObjectLists(PDFDoc doc) {
        moduleProvider.get3DObjectLists(context, doc, new app.ui.fragment.model.listener.LockScreenClickListener(this));
    }

    public void getDocAllAnnotList(OFDViewCtrl ctrler) {
        moduleProvider.getDocAllAnnotList(ctrler, new app.ui.fragment.model.listener.paths(this));
    }

    public void getDocAnnotList(OFDViewCtrl ctrler, int loadDestination) {
        moduleProvider.getDocAnnotList(ctrler, loadDestination, new app.ui.fragment.model.listener.PresenterAnnotListListener(this));
    }

    /**
     * The screen string passes straight to the provider, and panel results go to a listener built
     * around this presenter.
     */
    public void getAnnotPanels(String screen, Context context) {
        moduleProvider.getAnnotPanels(context, screen, new app.ui.core.fragment.listener.doubleTapListener(this));
    }

    public ArrayList<ThreeDNoteItem> getAsync3DNoteLists(PDFDoc doc) {
        return moduleProvider.getAsync3DNoteLists(context, doc);
    }

    /**
     * Speech is paused only for non-null params whose isBackgroundSpeak is false. Null params, or
     * params asking for background speech, leave playback running.
     */
    public void pauseSpeak(Params params) {
        if (null == params) {
            return;
        } else if (params.isBackgroundSpeak()) {
            return;
        }
        moduleProvider.pauseSpeak();
    }

    public void saveTmpFile(Context context, String screen) {
        moduleProvider.saveTmpFile(context, screen);
    }

    public File getBackgroundFileDirectory(Context appCtx, String tempName) {
        return moduleProvider.getBackgroundFileDirectory(appCtx, tempName);
    }

    public void updateBackgroundCache(Context appCtx, File filePath, String pwd) {
        moduleProvider.updateBackgroundCache(appCtx, filePath, pwd);
    }

    public void clearCache(Context appCtx, String tempName) {
        moduleProvider.clearCache(appCtx, tempName);
    }

    public void clearBackgroundCache(Context appCtx, Params params) {
        moduleProvider.clearBackgroundCache(appCtx, params);
    }

    /**
     * Re-announces the provider's current module through showModule. When no module is current,
     * nothing is sent, so views do not get the "baseModule is null!" error that showModule would
     * otherwise produce.
     */
    public void resetCurrentModel() {
        final AbstractModule info = moduleProvider.getCurrentModule();
        if (null != info) {
            showModule(info);
        }
    }

    public void setCommendWord(String word) {
        moduleProvider.setCommendWord(word);
    }

    /**
     * The Boolean is unboxed before the provider call, so passing null throws NullPointerException
     * and the provider is never reached.
     */
    public void savedUserIsContinueCreate(Context context, String key, Boolean isContinueCreate) {
        moduleProvider.savedUserIsContinueCreate(context, key, isContinueCreate.booleanValue());
    }

    public void clearEditData() {
        moduleProvider.clearEditData();
    }

    public void checkParams(Context context, Params params) {
        moduleProvider.checkParams(context, params);
    }

    public int checkSignatureClick(Params params, MotionEvent event) {
        return moduleProvider.checkSignatureClick(params, event);
    }

    /**
     * On the authorized path params must be non-null because it is dereferenced. The provider's
     * TTS module gets the page control list and the auto-page flag before views receive it through
     * switchTTSModelDone, so each view sees it already configured. Returns true after notifying
     * and false when "speaker" is refused.
     */
    public boolean switchTTSModel(Context context, Params params) {
        if (LicenseManager.isAuthorized("speaker")) {
            TTS_Module module = moduleProvider.getTTSModule(context);
            module.setPageControlList(params.getPageControlList());
            module.setAutoPageWhenSpeak(params.isAutoPageWhenSpeak());
            for (int i = 0; i < interList.size(); i++) {
                interList.get(i).switchTTSModelDone(module);
            }
            return true;
        } else {
            showError(context.getResources().getString(R.string.switch_module_failed_speaker));
            return false;
        }
    }

    /**
     * This is the common pattern for the annotation switches below: check a license key, fetch the
     * module from the provider, announce it with showModule, then replace its status callback with
     * a listener that holds this presenter and the module. Because the callback is set after
     * showModule, view callbacks run before the new status callback is installed.
     */
    public void switchSquareModule() {
        if (LicenseManager.isAuthorized("annotation_square")) {
            SquareModule module = moduleProvider.getSquareModule();
            showModule(module);
            module.setStatusCallback(new ui.fragment.listener.SquareDeactivateListener(this, module));
        } else {
            showError(context.getString(R.string.switch_module_failed_square));
        }
    }

    /**
     * Same as the square switch, with key "annotation_circle" and a CircleModule. showModule
     * routes it to switchCircleModuleDone.
     */
    public void switchCircleModule() {
        if (LicenseManager.isAuthorized("annotation_circle")) {
            CircleModule circleModule = moduleProvider.getCircleModule();
            showModule(circleModule);
            circleModule.setStatusCallback(new app.ui.core.fragment.listener.InkMenuClickListener(this, circleModule));
        } else {
            showError(context.getString(R.string.switch_module_failed_circle));
        }

    }

    /**
     * The provider builds the callout module from params. showModule reads its colour through
     * getmCurrentColor rather than getCurrentColor.
     */
    public void switchCallOutModel(Params params) {
        if (LicenseManager.isAuthorized("annotation_callout")) {
            CallOutModule module = moduleProvider.getCallOutModule(params);
            showModule(module);
            module.setStatusCallback(new ui.fragment.listener.CallOutDeactivateListener(this, module));
        } else {
            String info = context.getResources().getString(R.string.switch_module_failed_freetext_callout);
            showError(info);
        }
    }

    /**
     * Passes the string "inkScreenModel" as showModule's params. What matters is only that it is
     * non-null: that skips the eraser branch, which requires null params, and lets the ink-screen
     * branch, which requires non-null params, match. This switch has no license check.
     */
    public void switchEraserInkScreenModel() {
        final AbstractModule module = moduleProvider.getEraserInkScreenModule();
        showModule(module, "inkScreenModel");
        module.setStatusCallback(new ui.fragment.listener.DocDeactivateListener(this));
    }

    /**
     * showModule is called without params, so an EraserModule from the provider reaches
     * switchEraserModelDone.
     */
    public void switchEraserModel() {
        if (LicenseManager.isAuthorized("annotation_eraser")) {
            final AbstractModule module = moduleProvider.getEraserModule();
            showModule(module);
            module.setStatusCallback(new ui.fragment.listener.PresenterDeactivateListener(this));
        } else {
            String info = context.getString(R.string.switch_module_failed_eraser);
            showError(info);
        }
    }

    /**
     * The PSI eraser is gated by "annotation_ink", the same key as switchInkPsiModel and
     * switchPencilModel, and reuses the ink PSI failure message.
     */
    public void switchEraserPsiModel() {
        if (LicenseManager.isAuthorized("annotation_ink")) {
            final AbstractModule module = moduleProvider.getEraserPsiModule();
            showModule(module);
            module.setStatusCallback(new ui.fragment.listener.DeactivateRunnableListener(this));
        } else {
            String info = context.getString(R.string.switch_module_failed_ink_psi);
            showError(info);
        }
    }

    public void switchInkPsiModel() {
        if (LicenseManager.isAuthorized("annotation_ink")) {
            final AbstractModule module = moduleProvider.getInkPsiModule();
            showModule(module);
            module.setStatusCallback(new app.ui.fragment.model.listener.PresenterDeactivateListener(this));
        } else {
            String info = context.getString(R.string.switch_module_failed_ink_psi);
            showError(info);
        }
    }

    /**
     * Squiggly, strikeout and underline follow the square pattern. Each gets its own license key
     * and is routed by showModule to its own ...Done callback with colour and continuous-create
     * flag.
     */
    public void switchSquigglyModule() {
        if (LicenseManager.isAuthorized("annotation_squiggly")) {
            SquigglyModule module = moduleProvider.getSquigglyModule();
            showModule(module);
            module.setStatusCallback(new app.ui.core.fragment.listener.FlagUndoRedoManager(this, module));
        } else {
            showError(context.getString(R.string.switch_module_failed_squiggly));
        }
    }

    public void switchStrikeoutModule() {
        if (LicenseManager.isAuthorized("annotation_strikeout")) {
            StrikeoutModule module = moduleProvider.getStrikeoutModule();
            showModule(module);
            module.setStatusCallback(new ui.fragment.listener.StrikeoutDeactivateListener(this, module));
        } else {
            showError(context.getString(R.string.switch_module_failed_strikeout));
        }
    }

    public void switchLineModule() {
        if (LicenseManager.isAuthorized("annotation_line")) {
            final LineModule module = moduleProvider.getLineModule();
            showModule(module);
            module.setStatusCallback(new ui.fragment.listener.LineDeactivateListener(this, module));
        } else {
            String info = context.getString(R.string.switch_module_failed_line);
            showError(info);
        }
    }

    /**
     * Arrows are LineModule instances too. showModule tells them apart from plain lines by
     * comparing getIntent to "LineArrow".
     */
    public void switchArrowModule() {
        if (LicenseManager.isAuthorized("annotation_arrow")) {
            LineModule module = moduleProvider.getArrowModule();
            showModule(module);
            module.setStatusCallback(new ui.fragment.listener.LineDeactivateListener2(this, module));
        } else {
            String info = context.getString(R.string.switch_module_failed_arrow);
            showError(info);
        }
    }

    public void switchHighlightModule() {
        if (LicenseManager.isAuthorized("annotation_highlight")) {
            HighlightModule module = moduleProvider.getHighlightModule();
            showModule(module);
            module.setStatusCallback(new app.ui.fragment.model.listener.DeleteAnnotCallback(this, module));
        } else {
            String info = context.getString(R.string.switch_module_failed_text_highlight);
            showError(info);
        }
    }

    /**
     * Area highlight shares the "annotation_highlight" key and the HighlightModule type with text
     * highlight. showModule uses isIsArea to choose switchAreaHighlightModuleDone over
     * switchHighlightModuleDone.
     */
    public void switchAreaHighLightModule() {
        if (LicenseManager.isAuthorized("annotation_highlight")) {
            HighlightModule module = moduleProvider.getAreaHighlightModule();
            showModule(module);
            app.ui.core.fragment.listener.AddAnnotCallback deactivateRunnableListener = new app.ui.core.fragment.listener.AddAnnotCallback(this, module);
            module.setStatusCallback(deactivateRunnableListener);
        } else {
            String info = context.getString(R.string.switch_module_failed_area_highlight);
            showError(info);
        }
    }

    public void switchUnderlineModule() {
        if (LicenseManager.isAuthorized("annotation_underline")) {
            UnderlineModule module = moduleProvider.getUnderlineModule();
            showModule(module);
            module.setStatusCallback(new app.ui.fragment.model.listener.UnderlineDeactivateListener(this, module));
        } else {
            String info = context.getString(R.string.switch_module_failed_underline);
            showError(info);
        }
    }

    /**
     * The form module is not announced through showModule and gets no status callback here. The
     * provider reports through a FormListener built around this presenter.
     */
    public void switchFormModule() {
        if (LicenseManager.isAuthorized("form_template")) {
            moduleProvider.getFormModule(new ui.fragment.listener.FormListener(this));
        } else {
            String info = context.getResources().getString(R.string.switch_module_file_form_failed);
            showError(info);
        }
    }

    /**
     * The signature module is handed to views with the layout through switchSignModelDone rather
     * than through showModule, and no status callback is set on it here.
     */
    public void switchSign(SignLayout extSignLayout, boolean needRsaNewSign) {
        if (LicenseManager.isAuthorized("sign_name")) {
            SignatureModule signatureModule = moduleProvider.getSignatureModule(needRsaNewSign);
            for (int i = 0; i < interList.size(); i++) {
                interList.get(i).switchSignModelDone(signatureModule, extSignLayout);
            }
        } else {
            String info = context.getResources().getString(R.string.switch_sign_name_fail);
            showError(info);
        }
    }

    public int getSignaturesCount() {
        return moduleProvider.getCurrentSignaturesCount();
    }

    /**
     * Delegates with null params, so the note dialog keeps whatever title the module already has.
     */
    public void switchNoteModule() {
        switchNoteModule(null);
    }

    /**
     * The title is replaced only when params is non-null and its title is non-empty.
     * TextUtils.isEmpty treats both null and "" as empty. The title is set before showModule, so
     * the module is configured by the time views are told.
     */
    public void switchNoteModule(Params params) {
        if (LicenseManager.isAuthorized("annotation_note")) {
            NoteModule module = moduleProvider.getNoteModule();
            if (params != null && !TextUtils.isEmpty(params.getNoteDialogTitle())) {
                module.setDialogTitle(params.getNoteDialogTitle());
            }
            showModule(module);
            module.setStatusCallback(new ui.fragment.listener.NoteDeactivateListener(this, module));
        } else {
            String info = context.getResources().getString(R.string.switch_module_failed_note);
            showError(info);
        }
    }

    /**
     * The module is stored in the field before the views are notified, so fileObtained can check
     * sizes from then on. Views get its colour and continuous-create flag directly instead of
     * going through showModule, and the status callback is set last.
     */
    public void switchFileAttachmentModule() {
        if (LicenseManager.isAuthorized("annotation_attachment")) {
            fileAttachmentModule = moduleProvider.getFileAttachmentModule();
            for (int i = 0; i < interList.size(); i++) {
                interList.get(i).switchFileAttachmentModuleDone(fileAttachmentModule.getCurrentColor(), fileAttachmentModule.isContinuousCreate());
            }
            fileAttachmentModule.setStatusCallback(new ui.fragment.listener.ContinuousDeactivateListener(this));
        } else {
            String info = context.getString(R.string.switch_module_failed_file_attachment);
            showError(info);
        }
    }

    public void switchStampModule() {
        if (LicenseManager.isAuthorized("annotation_stamp")) {
            StampModule module = moduleProvider.getStampModule();
            showModule(module);
            module.setStatusCallback(new ui.fragment.listener.StampDeactivateListener(this, module));
        } else {
            String info = context.getResources().getString(R.string.switch_module_failed_stamp);
            showError(info);
        }
    }

    /**
     * The provider returns a Pair whose first element is an Integer code. For example, -1 sends
     * file_path_not_exit to every view, -2 sends file_not_exit, and 0 does nothing. Any other
     * code, such as 1, calls switchSignPicModelDone on each view and, when the second element is
     * non-null, casts it to SignImageModule and installs a status callback. The unboxing cast
     * assumes first is a non-null Integer.
     */
    public void switchSignPicModel(Params params) {
        if (LicenseManager.isAuthorized("annotation_stamp")) {
            Pair result = moduleProvider.getSignPicModule(params);
            final int code_picker_result = (Integer) result.first;
            LogUtil.d(TAG, "result==" + code_picker_result);
            if (code_picker_result == -1) {
                for (int i = 0; i < interList.size(); i++) {
                    interList.get(i).onError(R.string.file_path_not_exit);
                }
            } else if (code_picker_result == -2) {
                for (int i = 0; i < interList.size(); i++) {
                    interList.get(i).onError(R.string.file_not_exit);
                }
            } else if (code_picker_result != 0) {
                for (int i = 0; i < interList.size(); i++) {
                    interList.get(i).switchSignPicModelDone();
                }
                if (null != result.second) {
                    final SignImageModule module = (SignImageModule) result.second;
                    module.setStatusCallback(new app.ui.core.fragment.listener.GotoPagePanel(this));
                }
            }
        } else {
            String info = context.getResources().getString(R.string.switch_module_failed_sign_pic);
            showError(info);
        }
    }

    /**
     * showModule is called without params, so contentHasParams is false for the plain typewriter.
     * The image variant below passes params, so its command list is counted.
     */
    public void switchTypeWriterModel(Params params) {
        if (LicenseManager.isAuthorized("annotation_type_writer")) {
            TypewriterModule module = moduleProvider.getTypewriterModule(params);
            showModule(module);
            module.setStatusCallback(new ui.fragment.listener.TypewriterDeactivateListener(this, module));
        } else {
            String info = context.getResources().getString(R.string.switch_module_failed_typewriter);
            showError(info);
        }
    }

    /**
     * Shares the "annotation_type_writer" key with the plain typewriter. Because params is
     * forwarded to showModule, a Params whose typeWriterCommendList holds one entry makes
     * contentHasParams true.
     */
    public void switchTypeWriterImgModel(Params params) {
        if (LicenseManager.isAuthorized("annotation_type_writer")) {
            TypeWriterImageModule module = moduleProvider.getTypeWriterImageModule(params);
            showModule(module, params);
            module.setStatusCallback(new app.ui.core.fragment.listener.BrightnessSeekBarListener(this, module));
        } else {
            String info = context.getResources().getString(R.string.switch_module_failed_typewriter);
            showError(info);
        }
    }

    /**
     * Insert and replace caret are gated by different keys, "annotation_insert_text" and
     * "annotation_replace_text", but share the RemoveAnnotCallback type.
     */
    public void switchInsertCaretModule() {
        if (LicenseManager.isAuthorized("annotation_insert_text")) {
            RemoveAnnotCallback module = moduleProvider.getInsertCaretModule();
            showModule(module);
            module.setStatusCallback(new ui.fragment.listener.ContinuousCreateDeactivateListener(this, module));
        } else {
            String info = context.getString(R.string.switch_module_failed_insert_caret);
            showError(info);
        }
    }

    public void switchReplaceCaretModule() {
        if (LicenseManager.isAuthorized("annotation_replace_text")) {
            RemoveAnnotCallback module = moduleProvider.getReplaceCaretModule();
            showModule(module);
            ui.fragment.listener.ModelDeactivateListener deactivateRunnableListener = new ui.fragment.listener.ModelDeactivateListener(this, module);
            module.setStatusCallback(deactivateRunnableListener);
        } else {
            String info = context.getString(R.string.switch_module_failed_replace_caret);
            showError(info);
        }
    }

    /**
     * Here the status callback is installed before showModule, the reverse of the other switches.
     * The feature uses the "annotation_stamp" key and the sign-picture failure message, like
     * switchSignPicModel.
     */
    public void inkSign(Context context, Params params) {
        if (LicenseManager.isAuthorized("annotation_stamp")) {
            AbstractModule module = moduleProvider.inkSign(context, params, new app.ui.fragment.model.listener.InkPsiHost(this));
            module.setStatusCallback(new ui.fragment.listener.DeactivateTaskListener(this));
            showModule(module);
        } else {
            String info = context.getResources().getString(R.string.switch_module_failed_sign_pic);
            showError(info);
        }
    }

    /**
     * inkSignUndo and inkSignRedo each pass a new listener around this presenter and have no
     * license check.
     */
    public void inkSignUndo() {
        moduleProvider.inkSignUndo(new app.ui.core.fragment.listener.undoStrokes(this));
    }

    public void inkSignRedo() {
        moduleProvider.inkSignRedo(new app.ui.fragment.model.listener.DocumentHost(this));
    }

    /**
     * The pencil module is expected to be an InkModule, which showModule reports with its current
     * colour through switchPencilModelDone.
     */
    public void switchPencilModel() {
        if (LicenseManager.isAuthorized("annotation_ink")) {
            AbstractModule module = moduleProvider.getPencilModule();
            showModule(module);
            module.setStatusCallback(new ui.fragment.listener.PresenterDeactivateListener2(this));
        } else {
            String info = context.getString(R.string.switch_module_failed_ink);
            showError(info);
        }
    }

    // Tells every registered view which module has just become active.
    public final void showModule(final AbstractModule baseModule) {
        // Null params means the eraser branch can match and a typewriter reports contentHasParams
        // as false.
        showModule(baseModule, null);
    }

    /**
     * Each view receives the same text in registration order. With no views registered the error
     * is dropped without being logged.
     */
    public final void showError(String error) {
        for (int i = 0; i < interList.size(); i++) {
            interList.get(i).onError(error);
        }
    }

    /**
     * The first matching instanceof branch wins, so a module that is an instance of several listed
     * types gets only the earliest callback. Every view is handled separately, so module getters
     * are called once per view.
     */
    public final void showModule(final AbstractModule baseModule, Object params) {
        for (int i = 0; i < interList.size(); i++) {
            UIFragmentInter uiFragmentInter = interList.get(i);
            // A null module sends the error to each view and logs it once per view. With no views
            // registered, nothing is logged at all.
            if (baseModule == null) {
                String error = "baseModule is null!";
                uiFragmentInter.onError(error);
                LogUtil.e(TAG, error);
            } else if (baseModule instanceof InkSignModule) {
                uiFragmentInter.inkSignDone(((InkSignModule) baseModule).getCurrentColor());
            } else if (baseModule instanceof EraserModule && params == null) {
                uiFragmentInter.switchEraserModelDone();
            } else if (baseModule instanceof EraserInkScreenModule && params != null) {
                uiFragmentInter.switchEraserInkScreenModelDone();
            } else if (baseModule instanceof InkModule) {
                InkModule inkModule = (InkModule) baseModule;
                uiFragmentInter.switchPencilModelDone(inkModule.getCurrentColor());
            } else if (baseModule instanceof InkPsiModule) {
                InkPsiModule inkPsiModule = (InkPsiModule) baseModule;
                uiFragmentInter.switchInkPsiModelDone(inkPsiModule.getCurrentColor());
            } else if (baseModule instanceof EraserPsiModule) {
                uiFragmentInter.switchEraserPsiModelDone();
            } else if (baseModule instanceof NoteModule) {
                NoteModule module = (NoteModule) baseModule;
                uiFragmentInter.switchNoteModuleDone(module.getCurrentColor(), module.getIsContinuousCreate());
            } else if (baseModule instanceof HighlightModule) {
                HighlightModule module = (HighlightModule) baseModule;
                if (module.isIsArea()) {
                    uiFragmentInter.switchAreaHighlightModuleDone(module.getCurrentColor(), module.getIsContinuousCreate());
                } else {
                    uiFragmentInter.switchHighlightModuleDone(module.getCurrentColor(), module.getIsContinuousCreate());
                }
            } else if (baseModule instanceof StrikeoutModule) {
                StrikeoutModule module = (StrikeoutModule) baseModule;
                uiFragmentInter.switchStrikeoutModuleDone(module.getCurrentColor(), module.getIsContinuousCreate());
            } else if (baseModule instanceof UnderlineModule) {
                UnderlineModule module = (UnderlineModule) baseModule;
                uiFragmentInter.switchUnderlineModuleDone(module.getCurrentColor(), module.getIsContinuousCreate());
            } else if (baseModule instanceof SquigglyModule) {
                SquigglyModule module = (SquigglyModule) baseModule;
                uiFragmentInter.switchSquigglyModuleDone(module.getCurrentColor(), module.getIsContinuousCreate());
            } else if (baseModule instanceof RemoveAnnotCallback) {
                final RemoveAnnotCallback module = (RemoveAnnotCallback) baseModule;
                // Insert and replace caret share RemoveAnnotCallback, and isInsertTextMode decides which
                // callback the view receives.
                if (module.isInsertTextMode()) {
                    uiFragmentInter.switchInsertCaretModuleDone(module.getCurrentColor(), module.getIsContinuousCreate());
                } else {
                    uiFragmentInter.switchReplaceCaretModuleDone(module.getCurrentColor(), module.getIsContinuousCreate());
                }
            } else if (baseModule instanceof LineModule) {
                LineModule module = (LineModule) baseModule;
                if ("LineArrow".equals(module.getIntent())) {
                    uiFragmentInter.switchArrowModuleDone(module.getCurrentColor(), module.getIsContinuousCreate());
                } else {
                    uiFragmentInter.switchLineModuleDone(module.getCurrentColor(), module.getIsContinuousCreate());
                }
            } else if (baseModule instanceof SquareModule) {
                SquareModule module = (SquareModule) baseModule;
                uiFragmentInter.switchSquareModuleDone(module.getCurrentColor(), module.getIsContinuousCreate());
            } else if (baseModule instanceof CircleModule) {
                CircleModule module = (CircleModule) baseModule;
                uiFragmentInter.switchCircleModuleDone(module.getCurrentColor(), module.getIsContinuousCreate());
            } else if (baseModule instanceof CallOutModule) {
                CallOutModule module = (CallOutModule) baseModule;
                uiFragmentInter.switchCallOutModelDone(module.getmCurrentColor(), module.isContinuousCreate());
            } else if (baseModule instanceof TypewriterModule) {
                // When the module is a TypewriterModule, params must be null or a Params, because
                // it is cast without a check. contentHasParams is true only for a non-null and
                // non-empty typeWriterCommendList.
                boolean contentHasParams = false;
                if (null != params) {
                    Params typeParams = (Params) params;
                    if (typeParams.getTypeWriterCommendList() != null
                            && typeParams.getTypeWriterCommendList().size() > 0) {
                        contentHasParams = true;
                    }
                }
                // This nested test only sees TypeWriterImageModule instances that are also
                // TypewriterModule instances, since the outer branch has already required that
                // type.
                if (baseModule instanceof TypeWriterImageModule) {
                    TypeWriterImageModule module = (TypeWriterImageModule) baseModule;
                    uiFragmentInter.switchTypeWriterImgModelDone(module.getmCurrentColor(), module.isContinuousCreate(), contentHasParams);
                } else {
                    TypewriterModule module = (TypewriterModule) baseModule;
                    uiFragmentInter.switchTypeWriterModelDone(module.getmCurrentColor(), module.isContinuousCreate(), contentHasParams);
                    uiFragmentInter.switchTypeWriterModelDone(module.getmCurrentColor(), module.isContinuousCreate());
                }

            } else if (baseModule instanceof StampModule) {
                // The stamp view callback also receives the module itself, unlike the other
                // branches, which pass only colour and flag.
                StampModule module = (StampModule) baseModule;
                uiFragmentInter.switchStampModuleDone(module, module.getCurrentColor(), module.getIsContinuousCreate());
            } else {
                // Modules that match no branch, including SignatureModule, cause no view callback.
                boolean isSignatureModule = baseModule instanceof SignatureModule;
            }
        }
    }

    /**
     * A null result sends switchSealModuleFail to each view and installs no callback. Otherwise
     * each view gets switchSealModuleDone with the module, and then its status callback is
     * replaced.
     */
    public void switchSealModule(Params params) {
        if (LicenseManager.isAuthorized("signature_action")) {
            final SealModule result = moduleProvider.getSealModule(params);
            LogUtil.d(TAG, "sealModule=" + result);
            if (result == null) {
                for (int i = 0; i < interList.size(); i++) {
                    interList.get(i).switchSealModuleFail();
                }
            } else {
                for (int i = 0; i < interList.size(); i++) {
                    interList.get(i).switchSealModuleDone(result);
                }
                result.setStatusCallback(new ui.fragment.listener.SealDeactivateListener(this, result));
            }
        } else {
            String info = context.getResources().getString(R.string.switch_module_failed_signature);
            showError(info);
        }
    }


    /**
     * Follows the same shape as switchSealModule but has no license check.
     */
    public void switchSealNoOESModule(Params params) {
        LogUtil.d(TAG, "switchSealNoOESModule is called!");
        final SealNoOESModule sealModule = moduleProvider.getSealNoOESModule(params);
        if (sealModule == null) {
            for (int i = 0; i < interList.size(); i++) {
                interList.get(i).switchSealNoOESModuleFail();
            }
        } else {

            for (int i = 0; i < interList.size(); i++) {
                interList.get(i).switchSealNoOESModuleDone(sealModule);
            }
            sealModule.setStatusCallback(new app.ui.fragment.model.listener.SealDeactivateListener(this, sealModule));
        }
    }

    public String doSodfDecrypted(OfdEnvelopCall call, String uniqID, String filePath) {
        return moduleProvider.doSodfDecrypted(call, uniqID, filePath);
    }

    public void switchDocInfo(Params params, long pageCount) {
        moduleProvider.switchDocInfo(params, pageCount);
    }

    public String getSofdEnvelopProperty(OfdEnvelopCall seal, int sigIndex) {
        return moduleProvider.getSofdEnvelopProperty(seal, sigIndex);
    }

    /**
     * Unlike verifySeal(int), this overload passes params and a listener wrapping the presenter
     * along with the stored context.
     */
    public String verifySeal(Params params, int sigIndex) {
        return moduleProvider.verifySealWithParams(context, params, sigIndex, new app.ui.fragment.model.listener.InkPsiHost(this));
    }

    /**
     * The page is looked up first. If it is null, false is returned before the annotation tree is
     * touched. Otherwise the node is detached from its parent, the annotation is found on the page
     * by UID, and it is deleted through the DocumentManager singleton with a null callback. Any
     * OFDException raised in this block is printed and results in false.
     */
    public boolean deleteDocAnnot(OFDViewCtrl ofdViewCtrl, AnnotNode annotNode) {
        try {
            PDFPage page = ofdViewCtrl.getDoc().getPage(annotNode.getPageIndex());
            // False is returned when the page lookup yields null or an OFDException is thrown.
            if (page == null) {
                return false;
            }
            if (annotNode.getParent() != null) {
                annotNode.getParent().removeChild(annotNode);
            }
            Annot annot = AppAnnotUtil.getAnnot(page, annotNode.getUID());
            DocumentManager.getInstance().deleteAnnot(ofdViewCtrl, annot, null);
            return true;
        } catch (OFDException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean sofdEnvelopPwdEncrypt(OfdEnvelopCall seal, String pwd, String userID) {
        return moduleProvider.sofdEnvelopPwdEncrypt(seal, pwd, userID);
    }

    public void textReflow(Context context, String path) {
        if (LicenseManager.isAuthorized("text_reflow")) {
            moduleProvider.textReflow(context, path, new app.ui.fragment.model.listener.InkAnnotData(this));
        } else {
            String info = context.getResources().getString(R.string.text_reflow_failed);
            showError(info);
        }
    }

    /**
     * In this overload a refusal is reported only to the given listener, not to the registered
     * views, so the listener must be non-null.
     */
    public void textReflow(Context context, String path, UIFragmentBusiListener listener) {
        if (LicenseManager.isAuthorized("text_reflow")) {
            moduleProvider.textReflow(context, path, listener);
        } else {
            String info = context.getResources().getString(R.string.text_reflow_failed);
            listener.onError(info);
        }
    }

    public ReadingBookmarkModule switchCustomReadingBookmarkModule() {
        return moduleProvider.switchCustomReadingBookmarkModule();
    }

    public void setCurrentPageLayoutModeTabState(Context context, int clickPos) {
        moduleProvider.setCurrentPageLayoutModeTabState(context, clickPos);
    }

    public OfdEnvelopCall createSofdEnvelopObject() {
        return moduleProvider.createSofdEnvelopObject();
    }

    public void releaseSofdEnvelopObject(OfdEnvelopCall seal) {
        moduleProvider.releaseSofdEnvelopObject(seal);
    }

    public boolean doSofdParse(OfdEnvelopCall seal, String sofdOriPath) {
        return moduleProvider.doSofdParse(seal, sofdOriPath);
    }

    public boolean doSofdPasswordVerify(OfdEnvelopCall seal, String password) {
        return moduleProvider.doSofdPasswordVerify(seal, password);
    }

    /**
     * The provider fills the tree from the office items with a host object wrapping this
     * presenter.
     */
    public void initTreeLinkedData(LinkedList<TreeNode> nodes, ArrayList<OfficeDocItem> items) {
        moduleProvider.initTreeLinkedData(nodes, items, new app.ui.core.fragment.listener.SignImageHost(this));
    }

    /**
     * OFDException from the provider propagates to the caller unchanged.
     */
    public void initMRSDK(Context context, Params params) throws OFDException {
        moduleProvider.initMRSDK(context, params);
    }

    // ----- pdffrag: accessors that the presenter's listener classes call
    public static AnnotationModuleProvider getBusiModel(UIFragmentPresenter presenter) {
        // The four provider accessors all return the same moduleProvider object.
        return presenter.moduleProvider;
    }

    public static AnnotationModuleProvider getFragmentModel(UIFragmentPresenter presenter) {
        return presenter.moduleProvider;
    }

    public static AnnotationModuleProvider getModel(UIFragmentPresenter presenter) {
        return presenter.moduleProvider;
    }

    public static AnnotationModuleProvider getToolHandler(UIFragmentPresenter presenter) {
        return presenter.moduleProvider;
    }

    /**
     * The view-list accessors all return interList itself, so adding to or removing from the
     * result changes which views the broadcasts reach.
     */
    public static ArrayList<UIFragmentInter> getUiFragmentInters(UIFragmentPresenter presenter) {
        return presenter.interList;
    }

    public static ArrayList<UIFragmentInter> getViewList(UIFragmentPresenter presenter) {
        return presenter.interList;
    }

    public static ArrayList<UIFragmentInter> getViews(UIFragmentPresenter presenter) {
        return presenter.interList;
    }

    public static ArrayList<UIFragmentInter> getFragmentViews(UIFragmentPresenter presenter) {
        return presenter.interList;
    }

    /**
     * Returns interList itself, like the other view-list accessors.
     */
    public static ArrayList<UIFragmentInter> i1llllllllllllliJllllllJ(UIFragmentPresenter presenter) {
        return presenter.interList;
    }
}
