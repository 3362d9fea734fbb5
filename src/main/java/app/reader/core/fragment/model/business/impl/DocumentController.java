/*
 * Does the reader fragment's document work over one OFDViewCtrl and its UIExtensionsManager, which
 * setCtrler must set first since most methods use them without a null check. Tool switches go
 * through activate, which looks a module up by name, makes it current, hooks the undo/redo
 * listener and gives its tool handler the touches along with the continuous-create choice. Undo
 * and redo go to the annotation module the manager returns from peekUndoModule, and
 * refreshUndoRedoState tells a listener what remains possible. Long loads run as tasks on
 * ExecutorUtil's executor and report to the listener, seals and envelopes are passed to the
 * engine's call objects with the document's native handle, and viewer choices are kept through
 * PrefsHelper and LocalSettingsUtils.
 */
package app.reader.core.fragment.model.business.impl;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.mivabex.gsdk.OfdEnvelopCall;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.Library;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFDoc;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.pdf.signature.SealCallback;
import com.mivabex.sdk.pdf.signature.SealInfo;
import com.mivabex.sdk.utils.AppStorageManager;
import com.mivabex.sdk.utils.LocalSettingsUtils;
import com.mivabex.uiextensions.Module;
import com.mivabex.uiextensions.Params;
import com.mivabex.uiextensions.ToolHandler;
import com.mivabex.uiextensions.UIExtensionsManager;
import com.mivabex.uiextensions.annots.AbstractToolHandler;
import com.mivabex.uiextensions.annots.freetext.callout.CallOutModule;
import com.mivabex.uiextensions.annots.freetext.typeWriterImg.TypeWriterImageModule;
import com.mivabex.uiextensions.annots.freetext.typewriter.TypewriterModule;
import com.mivabex.uiextensions.annots.line.LineModule;
import com.mivabex.uiextensions.annots.note.NoteModule;
import com.mivabex.uiextensions.annots.square.SquareModule;
import com.mivabex.uiextensions.annots.stamp.SignImageModule;
import com.mivabex.uiextensions.annots.stamp.StampModule;
import com.mivabex.uiextensions.annots.textmarkup.highlight.HighlightModule;
import com.mivabex.uiextensions.annots.textmarkup.squiggly.SquigglyModule;
import com.mivabex.uiextensions.annots.textmarkup.strikeout.StrikeoutModule;
import com.mivabex.uiextensions.annots.textmarkup.underline.UnderlineModule;
import com.mivabex.uiextensions.fragment.bean.PageThumbnailItem;
import com.mivabex.uiextensions.fragment.bean.ThreeDNoteItem;
import com.mivabex.uiextensions.fragment.bean.ThumbNailInfo;
import com.mivabex.uiextensions.fragment.model.buss.inter.UIFragmentBusiListener;
import com.mivabex.uiextensions.modules.ReadingBookmarkModule;
import com.mivabex.uiextensions.modules.TTS_Module;
import com.mivabex.uiextensions.modules.officedoc.OfficeDocItem;
import com.mivabex.uiextensions.modules.seal.SealModule;
import com.mivabex.uiextensions.modules.seal.SealNoOESModule;
import com.mivabex.uiextensions.utils.GlideHelper;
import com.mivabex.uiextensions.utils.ThumbnailCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.annot.threed.collect.OfficeListTask;
import app.annot.threed.collect.OutlineLoadTask;
import app.annot.threed.collect.TextReflowTask;
import app.annot.threed.collect.ThumbnailLoadTask;
import app.ofd.annot.ui.dialog.RemoveAnnotCallback;
import app.ofd.freetext.util.ExecutorUtil;
import app.ofd.freetext.util.PrefsHelper;
import app.plugin.shapes.annot.circle.CircleModule;
import app.ui.fragment.annot.info.AbstractModule;
import app.reader.core.fragment.model.business.inter.AnnotationModuleProvider;
import app.signature.SignatureModule;
import app.ui.annot.menu.attach.FileAttachmentModule;
import app.ui.fragment.model.annot.threed.collect.AppendDocTask;
import app.ui.fragment.model.annot.threed.collect.DeselectCallback;
import app.ui.fragment.model.item.IndexedFlag;
import app.ui.fragment.model.item.TreeNode;
import app.ui.fragment.model.item.TextRangeNode;

/**
 * The presenter's business model over one document view: opens, saves and closes the document of
 * the OFDViewCtrl, makes the annotation modules of the UIExtensionsManager the current tool, keeps
 * the undo order of the modules and loads the side lists (in the background, reporting to the
 * given listener).
 */
public class DocumentController implements AnnotationModuleProvider {
    /**
     * Not final; getLogTag and getTag both return its current value.
     */
    public static String TAG = "DocumentController";

    /**
     * Set by setCtrler, initMRSDK, checkParams and openFile; the last call wins, and getContext
     * falls back to the view's context while it is null.
     */
    public Context context;
    public OFDViewCtrl viewCtrl;
    public UIExtensionsManager extensionsManager;
    public Params params;
    public UIFragmentBusiListener busiListener;
    /**
     * Registered on each module that activate makes current; modules made current before it is set
     * don't get it.
     */
    public AbstractModule.UndoRedoListener undoRedoListener;
    /**
     * The last AbstractModule made current; when activate meets a module of another type it
     * changes currentModel but leaves this one.
     */
    public AbstractModule currentModule;
    public String currentModel;
    /**
     * Handed to each AbstractToolHandler when activate makes it current and whenever
     * isContinueCreate changes it.
     */
    public boolean continueCreate;
    /**
     * Kept and passed to the Typewriter module by setCommendWord.
     */
    public String commendWord;
    public ArrayList<Integer> readingBookmarks = new ArrayList<>();

    public static String getLogTag() {
        return TAG;
    }

    public static String getTag() {
        return TAG;
    }

    public static OFDViewCtrl getViewCtrl(DocumentController controller) {
        return controller.viewCtrl;
    }

    public static UIExtensionsManager getModuleManager(DocumentController controller) {
        return controller.extensionsManager;
    }

    /**
     * Returns the controller itself.
     */
    public static DocumentController getDocumentModule(DocumentController controller) {
        return controller;
    }

    public Context getContext() {
        return context != null ? context : viewCtrl.getContext();
    }

    @Override
    public void init() {
        // Only the tool state is cleared; view, manager, params and listeners stay.
        currentModel = null;
        currentModule = null;
    }

    @Override
    public void setCtrler(OFDViewCtrl ctrler, UIExtensionsManager manager) {
        this.viewCtrl = ctrler;
        this.extensionsManager = manager;
        // The context always comes from the view here.
        this.context = ctrler.getContext();
    }

    /** Hands the library the features of params; the library keeps its own licence check. */
    @Override
    public void initMRSDK(Context context, Params params) throws OFDException {
        this.context = context;
        this.params = params;
        // The library is told only when params carries a feature.
        if (params.getLibFeature() != null) {
            Library.setFeature(params.getLibFeature());
        }
    }

    @Override
    public void checkParams(Context context, Params params) {
        this.context = context;
        this.params = params;
        // A missing source is only logged here; openFile reports it to the listener.
        if (params.getFilePath() == null && params.getFileBytes() == null) {
            LogUtil.e(TAG, "params has neither a file path nor file bytes");
        }
    }

    @Override
    public void registerListener(Params params, UIFragmentBusiListener listener) {
        this.params = params;
        this.busiListener = listener;
    }

    @Override
    public void setBusiListener(UIFragmentBusiListener listener) {
        this.busiListener = listener;
    }

    @Override
    public void registerUndoRedoListener(AbstractModule.UndoRedoListener listener) {
        this.undoRedoListener = listener;
    }

    // ---------------------------------------------------------------- document

    /**
     * Opens the document of params (its bytes, else its file) in the view. False when there is
     * nothing to open; the listener hears why.
     */
    @Override
    public boolean openFile(Context context, Params params, UIFragmentBusiListener listener) {
        this.context = context;
        this.params = params;
        // The listener must be non-null on the failure paths, since it is called without a check.
        if (viewCtrl == null) {
            listener.onError("OFDViewCtrl is null");
            return false;
        }
        // An empty or missing password becomes null; otherwise its bytes in the platform's default
        // charset are used.
        byte[] password = TextUtils.isEmpty(params.getPassword()) ? null : params.getPassword().getBytes();
        // Bytes take precedence: when params has both, the path is ignored; true means only that
        // the view was asked to open.
        if (params.getFileBytes() != null) {
            viewCtrl.openDocFromBytes(params.getFileBytes(), password, false);
            return true;
        }
        String path = params.getFilePath();
        // The path must name an existing file; with none given the listener hears "file not found:
        // null".
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            listener.onError("file not found: " + path);
            return false;
        }
        viewCtrl.openDoc(path, password);
        return true;
    }

    @Override
    public void closeFile() {
        // The tool handler is unregistered before the document is closed.
        clearEditData();
        if (viewCtrl != null) {
            viewCtrl.closeDocument();
        }
    }

    /** Saves the document to path; the document's listeners hear the path written. */
    @Override
    public void saveAs(String path) {
        // Nothing happens without an open document.
        if (viewCtrl != null && viewCtrl.getDoc() != null) {
            viewCtrl.saveDocument(path, PDFDoc.e_saveFlagNormal);
        }
    }

    /**
     * Puts the file written by a save (savedPath) in the place of the document's file (targetPath).
     * False when nothing was written or it can't be copied.
     */
    @Override
    public boolean saveFile(String targetPath, String savedPath) {
        if (TextUtils.isEmpty(targetPath) || TextUtils.isEmpty(savedPath)) {
            return false;
        }
        // When the save wrote straight to the target there is nothing to copy; the result is
        // whether that file exists.
        if (targetPath.equals(savedPath)) {
            return new File(targetPath).exists();
        }
        // Otherwise the result is the copy's own result.
        return com.mivabex.uiextensions.utils.FileUtils.copyFile(savedPath, targetPath);
    }

    /**
     * Writes the document as it is now to the temp folder (under the document's file name); the
     * document's listeners hear the path written, and put it in place with saveFile.
     */
    @Override
    public void saveTmpFile(Context context, String filePath) {
        if (viewCtrl == null || viewCtrl.getDoc() == null) {
            return;
        }
        // The temp name is the last part of filePath, "document.ofd" when it is empty:
        // "/sdcard/a/report.ofd" is written as the temp folder plus "/report.ofd".
        String name = TextUtils.isEmpty(filePath) ? "document.ofd" : new File(filePath).getName();
        viewCtrl.saveDocument(AppStorageManager.getTmpFileStr(context) + File.separator + name, PDFDoc.e_saveFlagNormal);
    }

    @Override
    public void docAppend(String[] paths, UIFragmentBusiListener listener) {
        // appendDoc runs in this task, off the calling thread.
        ExecutorUtil.getExecutor().execute(new AppendDocTask(this, paths, listener));
    }

    /** Merges the documents at the end of the opened one and shows the result. */
    public int appendDoc(String[] paths) throws OFDException {
        // The document is captured before the merge, so the posted step below can check that the
        // view still shows it.
        final PDFDoc doc = viewCtrl.getDoc();
        // Only a result of 0 leads to showing the merged document; any other value is returned as
        // it is.
        int result = doc.mergeDoc(paths);
        if (result == 0) {
            // the view shows the merged document before the caller hears of the merge, whose save may close it
            final java.util.concurrent.CountDownLatch shown = new java.util.concurrent.CountDownLatch(1);
            // posted to the main thread itself, which runs it even when the view has left its window
            new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The document is set again only if the view still shows the same one, so
                        // a document opened in the meantime isn't replaced.
                        if (viewCtrl.getDoc() == doc) {
                            viewCtrl.setDoc(doc);
                        }
                    } finally {
                        // Counting down in finally releases the waiting thread even when setDoc
                        // throws.
                        shown.countDown();
                    }
                }
            });
            try {
                // Blocks the caller until the main thread has run the step above, so appendDoc
                // must not be called on the main thread itself.
                shown.await();
            } catch (InterruptedException e) {
                // On interruption the flag is restored and the result is returned without waiting
                // further.
                Thread.currentThread().interrupt();
            }
        }
        return result;
    }

    // ---------------------------------------------------------------- undo / redo

    /** Undoes the last change of the module that made it. */
    @Override
    public void undo(UIFragmentBusiListener listener) {
        // The manager returns a module that annotation handlers register with addUndoModule when
        // they record a step, as CircleAnnotHandler does in endModify and performAction.
        annot.info.AbstractAnnotModule module = extensionsManager.peekUndoModule();
        // With no module, or nothing to undo, nothing happens, but the state is still reported.
        if (module != null && module.canUndo()) {
            module.undo(viewCtrl);
        }
        refreshUndoRedoState(listener);
    }

    @Override
    public void redo(UIFragmentBusiListener listener) {
        // Redo asks the same module, so it only reaches the module that registered most recently.
        annot.info.AbstractAnnotModule module = extensionsManager.peekUndoModule();
        if (module != null && module.canRedo()) {
            module.redo(viewCtrl);
        }
        refreshUndoRedoState(listener);
    }

    @Override
    public void checkUndoRedoStatus(UIFragmentBusiListener listener) {
        refreshUndoRedoState(listener);
    }

    @Override
    public void refreshUndoRedoState(UIFragmentBusiListener listener) {
        // Unlike undo and redo, this tolerates a missing manager and then reports both as false.
        annot.info.AbstractAnnotModule module = extensionsManager == null ? null : extensionsManager.peekUndoModule();
        boolean canUndo = module != null && module.canUndo();
        boolean canRedo = module != null && module.canRedo();
        // An explicit listener is preferred over busiListener; when both are null nothing is told.
        UIFragmentBusiListener target = listener != null ? listener : busiListener;
        if (target != null) {
            target.onUndoStateChanged(canUndo);
            target.onRedoStateChanged(canRedo);
        }
    }

    @Override
    public void inkSignUndo(UIFragmentBusiListener listener) {
        // Ink signing keeps its own undo chain: the module is found by name, not through
        // peekUndoModule.
        Module module = extensionsManager.getModuleByName("InkSign Module");
        if (module instanceof annot.info.AbstractAnnotModule && ((annot.info.AbstractAnnotModule) module).canUndo()) {
            ((annot.info.AbstractAnnotModule) module).undo(viewCtrl);
        }
        // A missing listener hears nothing; a module that is not an annotation module reports both
        // states as false.
        reportModuleUndoState(module, listener);
    }

    @Override
    public void inkSignRedo(UIFragmentBusiListener listener) {
        Module module = extensionsManager.getModuleByName("InkSign Module");
        if (module instanceof annot.info.AbstractAnnotModule && ((annot.info.AbstractAnnotModule) module).canRedo()) {
            ((annot.info.AbstractAnnotModule) module).redo(viewCtrl);
        }
        reportModuleUndoState(module, listener);
    }

    private void reportModuleUndoState(Module module, UIFragmentBusiListener listener) {
        if (listener == null) {
            return;
        }
        boolean annotModule = module instanceof annot.info.AbstractAnnotModule;
        listener.onUndoStateChanged(annotModule && ((annot.info.AbstractAnnotModule) module).canUndo());
        listener.onRedoStateChanged(annotModule && ((annot.info.AbstractAnnotModule) module).canRedo());
    }

    // ---------------------------------------------------------------- the current tool

    @Override
    public void setCurrentModel(String currentModel) {
        this.currentModel = currentModel;
    }

    @Override
    public String getCurrentModel() {
        return currentModel;
    }

    @Override
    public AbstractModule getCurrentModule() {
        return currentModule;
    }

    /** The module of the given name made the current tool (its tool handler gets the touches). */
    @SuppressWarnings("unchecked")
    public <T extends Module> T activate(String name) {
        Module module = extensionsManager.getModuleByName(name);
        // An unknown name leaves currentModel and currentModule as they were and returns null.
        if (module == null) {
            LogUtil.e(TAG, "module not registered: " + name);
            return null;
        }
        // The name is stored before the type check, so it changes even for modules that are not an
        // AbstractModule.
        currentModel = name;
        if (module instanceof AbstractModule) {
            currentModule = (AbstractModule) module;
            if (undoRedoListener != null) {
                // The listener is registered again on every activation of the module.
                currentModule.registerStatusRedoUndoCallback(undoRedoListener);
            }
            ToolHandler toolHandler = currentModule.getToolHandler();
            extensionsManager.setCurrentToolHandler(toolHandler);
            // Only an AbstractToolHandler takes the continuous-create setting.
            if (toolHandler instanceof AbstractToolHandler) {
                ((AbstractToolHandler) toolHandler).setIsContinuousCreate(continueCreate);
            }
        }
        // Unchecked: the cast is checked where the caller assigns the result, so getSquareModule
        // gets a ClassCastException there if "Square Module" is registered as another type.
        return (T) module;
    }

    @Override
    public void createContinue() {
        // Each call flips the stored choice and hands it to the current tool.
        isContinueCreate(!continueCreate);
    }

    @Override
    public void isContinueCreate(boolean isContinueCreate) {
        this.continueCreate = isContinueCreate;
        // The current tool handler is updated at once; the stored flag is used for later
        // activations.
        ToolHandler toolHandler = extensionsManager == null ? null : extensionsManager.getCurrentToolHandler();
        if (toolHandler instanceof AbstractToolHandler) {
            ((AbstractToolHandler) toolHandler).setIsContinuousCreate(isContinueCreate);
        }
    }

    @Override
    public boolean isContinuousCreate() {
        return continueCreate;
    }

    @Override
    public void savedUserIsContinueCreate(Context context, String key, boolean isContinueCreate) {
        // The choice is stored under the caller's key, then applied.
        PrefsHelper.setBoolean(context, key, isContinueCreate);
        isContinueCreate(isContinueCreate);
    }

    /** Leaves the current tool and drops the selected annotation. */
    @Override
    public void clearEditData() {
        // The manager drops its handler first; continueCreate is kept for the next tool.
        if (extensionsManager != null) {
            extensionsManager.unRegisterHandler();
        }
        currentModule = null;
        currentModel = null;
    }

    @Override
    public void setCommendWord(String word) {
        this.commendWord = word;
        // The word is stored even when no Typewriter module is registered.
        Module module = extensionsManager.getModuleByName("Typewriter Module");
        if (module instanceof TypewriterModule) {
            ((TypewriterModule) module).setSelectedCommendWord(word);
        }
    }

    /** The current tool's property bar at the anchor; its colour changes go to the listener. */
    @Override
    public void showPropertyView(View anchor, AbstractToolHandler.ColorChangeListener listener) {
        // Nothing happens with no current tool; the listener is set before the bar is shown.
        if (currentModule != null) {
            currentModule.setColorChangeListener(listener);
            currentModule.showPropertyBar(anchor);
        }
    }

    @Override
    public AbstractModule getPencilModule() {
        // Each of these getters makes its module the current tool as a side effect, and returns
        // null when the name isn't registered.
        return activate("Ink Module");
    }

    @Override
    public AbstractModule getEraserModule() {
        return activate("Eraser Module");
    }

    @Override
    public AbstractModule getEraserPsiModule() {
        return activate("Eraser PSI Module");
    }

    @Override
    public AbstractModule getEraserInkScreenModule() {
        return activate("Eraser Ink Screen Module");
    }

    @Override
    public AbstractModule getInkPsiModule() {
        return activate("Ink PSI Module");
    }

    @Override
    public AbstractModule inkSign(Context context, Params params, UIFragmentBusiListener listener) {
        AbstractModule module = activate("InkSign Module");
        // The error is reported, but null is still returned.
        if (module == null) {
            listener.onError("InkSign Module is not loaded");
        }
        return module;
    }

    @Override
    public SquareModule getSquareModule() {
        return activate("Square Module");
    }

    @Override
    public CircleModule getCircleModule() {
        return activate("Circle Module");
    }

    @Override
    public LineModule getLineModule() {
        // Line and arrow share "Line Module"; the intent set after activation tells them apart, so
        // the module must be registered.
        LineModule module = activate("Line Module");
        module.setIntent("LineLine");
        return module;
    }

    @Override
    public LineModule getArrowModule() {
        LineModule module = activate("Line Module");
        module.setIntent("LineArrow");
        return module;
    }

    @Override
    public HighlightModule getHighlightModule() {
        // Plain and area highlight share one module; the flag is set after activation.
        HighlightModule module = activate("Highlight Module");
        module.setAreaHighLighth(false);
        return module;
    }

    @Override
    public HighlightModule getAreaHighlightModule() {
        HighlightModule module = activate("Highlight Module");
        module.setAreaHighLighth(true);
        return module;
    }

    @Override
    public UnderlineModule getUnderlineModule() {
        return activate("Underline Module");
    }

    @Override
    public StrikeoutModule getStrikeoutModule() {
        return activate("Strikeout Module");
    }

    @Override
    public SquigglyModule getSquigglyModule() {
        return activate("Squiggly Module");
    }

    @Override
    public RemoveAnnotCallback getInsertCaretModule() {
        RemoveAnnotCallback module = activate("Caret Module");
        // Insert and replace share "Caret Module"; switchProperty(true) gives insert, false
        // replace.
        module.switchProperty(true);
        return module;
    }

    @Override
    public RemoveAnnotCallback getReplaceCaretModule() {
        RemoveAnnotCallback module = activate("Caret Module");
        module.switchProperty(false);
        return module;
    }

    @Override
    public NoteModule getNoteModule() {
        return activate("Note Module");
    }

    @Override
    public StampModule getStampModule() {
        return activate("Stamp Module");
    }

    @Override
    public FileAttachmentModule getFileAttachmentModule() {
        return activate("File attachment Module");
    }

    @Override
    public CallOutModule getCallOutModule(Params params) {
        return activate("Call out Module");
    }

    @Override
    public TypewriterModule getTypewriterModule(Params params) {
        return activate("Typewriter Module");
    }

    @Override
    public TypeWriterImageModule getTypeWriterImageModule(Params params) {
        return activate("Typewriter image Module");
    }

    /** The picture signature tool, with the picture of params; -1 no path set, -2 no such file. */
    @Override
    public Pair getSignPicModule(Params params) {
        String path = params == null ? null : params.getSignPicPath();
        if (TextUtils.isEmpty(path)) {
            return new Pair<>(-1, null);
        }
        if (!new File(path).exists()) {
            return new Pair<>(-2, null);
        }
        // With a path that exists but no "Sign Image Module" registered, the result is (0, null).
        SignImageModule module = activate("Sign Image Module");
        if (module == null) {
            return new Pair<>(0, null);
        }
        // Picture path and shown width and height from params go to the module after activation.
        module.setIconType(path);
        module.setWidth(params.getSignPicShowWidth());
        module.setHeight(params.getSignPicShowHeight());
        return new Pair<>(1, module);
    }

    @Override
    public SignatureModule getSignatureModule(boolean needRsaNewSign) {
        return activate("Signature Module");
    }

    @Override
    public int getCurrentSignaturesCount() {
        // Counts with the params stored by the last call that set them.
        return getSignaturesCount(params);
    }

    @Override
    public void getFormModule(UIFragmentBusiListener listener) {
        com.mivabex.uiextensions.annots.form.FormFillerModule module = activate("FormFiller Module");
        if (module != null) {
            // The module's tool handler is set once more after activation before the listener
            // hears that the switch is done; the listener must not be null.
            extensionsManager.setCurrentToolHandler(module.getToolHandler());
            listener.onSwitchFormModuleDone();
        } else {
            listener.onError("FormFiller Module is not loaded");
        }
    }

    @Override
    public SealModule getSealModule(Params params) {
        return activate("Seal Module");
    }

    @Override
    public SealNoOESModule getSealNoOESModule(Params params) {
        // the host's seal settings, seal and callback go to the module before its tool starts
        Module module = extensionsManager.getModuleByName("Seal Module No OES");
        // The settings reach the module only when it is that type and params is given; activation
        // follows in either case.
        if (module instanceof SealNoOESModule && params != null) {
            ((SealNoOESModule) module).exportJson(params.getSealJson());
            ((SealNoOESModule) module).setSeal(params.getSeal(), params.getSealCallback());
        }
        return activate("Seal Module No OES");
    }

    // ---------------------------------------------------------------- viewer modules

    @Override
    public void switchThumbnailModule() {
        // Shown only when the module is of that type; otherwise nothing happens.
        Module module = extensionsManager.getModuleByName("Thumbnail Module");
        if (module instanceof com.mivabex.uiextensions.modules.ThumbnailModule) {
            ((com.mivabex.uiextensions.modules.ThumbnailModule) module).show();
        }
    }

    @Override
    public void switchPageRotate(GlideHelper glideHelper) {
        Module module = extensionsManager.getModuleByName("Rotate Module");
        if (module instanceof app.ui.docinfo.rotate.dialog.RotateModule) {
            // The rotate helper is opened on the view's file before its dialog is shown.
            app.ui.docinfo.rotate.dialog.DocumentController pages = ((app.ui.docinfo.rotate.dialog.RotateModule) module).getRotateHelper(glideHelper);
            pages.open(viewCtrl.getFilePath());
            pages.showRotateDialog();
        }
    }

    /** Locks the screen in its present orientation, or unlocks it; the choice is kept. */
    @Override
    public void switchScreenLockModel(Activity activity) {
        // A stored -1 means unlocked: the screen is then locked to its present orientation. In
        // landscape that requests and stores SCREEN_ORIENTATION_LANDSCAPE; the next call finds
        // that value and unlocks with UNSPECIFIED, which setRequestedOrientation stores as -1.
        int stored = PrefsHelper.getInt(activity, "TTS_SCREEN_ORIENTATION_SETTING", -1);
        int orientation;
        if (stored == -1) {
            orientation = activity.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
            orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
        setRequestedOrientation(activity, orientation);
    }

    @Override
    public void switchReadingPrint(Params params) {
        Module module = extensionsManager.getModuleByName("Print Module");
        if (module instanceof app.viewer.controls.PrintModule) {
            ((app.viewer.controls.PrintModule) module).showPrintDialog();
        }
    }

    @Override
    public void switchSearchModule() {
        com.mivabex.uiextensions.modules.SearchModule module = activate("Search Module");
        if (module != null) {
            module.getSearchView().launchSearchView();
        }
    }

    @Override
    public void switchDocInfo(Params params, long pageCount) {
        Module module = extensionsManager.getModuleByName("DocumentInfo Module");
        if (module instanceof com.mivabex.uiextensions.modules.docinfo.DocInfoModule) {
            // the panel shows nothing until it is opened on the document
            ((com.mivabex.uiextensions.modules.docinfo.DocInfoModule) module).getView().openInfo(params.getFilePath());
            ((com.mivabex.uiextensions.modules.docinfo.DocInfoModule) module).getView().showInfo();
        }
    }

    @Override
    public ReadingBookmarkModule switchCustomReadingBookmarkModule() {
        return (ReadingBookmarkModule) extensionsManager.getModuleByName("Bookmark Module");
    }

    /** Takes the reading bookmark off the page. */
    @Override
    public void removeBookmark(int pageIndex) {
        PDFDoc doc = viewCtrl == null ? null : viewCtrl.getDoc();
        if (doc == null) {
            return;
        }
        try {
            for (int i = doc.getReadingBookmarkCount() - 1; i >= 0; i--) {
                com.mivabex.sdk.pdf.ReadingBookmark mark = doc.getReadingBookmark(i);
                if (mark.getPageIndex() == pageIndex) {
                    doc.removeReadingBookmark(mark);
                }
            }
        } catch (OFDException e) {
            LogUtil.exception(TAG, e);
        }
    }

    @Override
    public TTS_Module getTTsModel() {
        return (TTS_Module) extensionsManager.getModuleByName("TTS Module");
    }

    @Override
    public TTS_Module getTTSModule(Context context) {
        return getTTsModel();
    }

    @Override
    public void pauseSpeak() {
        TTS_Module module = getTTsModel();
        if (module != null && module.isSpeaking()) {
            // The odd-named static accessor gives the module's TextToSpeech; it is stopped when
            // present, and the module's status is set to false either way.
            android.speech.tts.TextToSpeech tts = TTS_Module.Jilllllllllllllillllll(module);
            if (tts != null) {
                tts.stop();
            }
            TTS_Module.setStatus(module, false);
        }
    }

    /** Page layout tabs: 0 single page, 1 continuous, 2 facing; the choice is kept. */
    @Override
    public void setCurrentPageLayoutModeTabState(Context context, int clickPos) {
        // Any position other than 0 or 2 gives continuous; the raw position is what is stored, so
        // 5 is kept as 5 and shown as continuous.
        int mode = clickPos == 0 ? OFDViewCtrl.PAGELAYOUTMODE_SINGLE
                : clickPos == 2 ? OFDViewCtrl.PAGELAYOUTMODE_FACING : OFDViewCtrl.PAGELAYOUTMODE_CONTINUOUS;
        PrefsHelper.setInt(context, "TTS_SINGLE_PAGE_OR_CONTINUE_SETTING", clickPos);
        viewCtrl.setPageLayoutMode(mode);
    }

    /** Screen brightness as the user left it (-1: the system's). */
    @Override
    public void adjustBrightness(Activity activity) {
        // -1 is the default when nothing has been stored; the value goes straight into the
        // window's attributes.
        float brightness = PrefsHelper.getFloat(activity, "READ_SCREEN_BRIGHTNESS_SETTING", -1f);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = brightness;
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public void setRequestedOrientation(Activity activity, int requestedOrientation) {
        // UNSPECIFIED is stored as -1, the value switchScreenLockModel reads as unlocked.
        PrefsHelper.setInt(activity, "TTS_SCREEN_ORIENTATION_SETTING",
                requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED ? -1 : requestedOrientation);
        activity.setRequestedOrientation(requestedOrientation);
    }

    // ---------------------------------------------------------------- page clipping

    /** Clips every page to the box around what it shows; kept per document. */
    @Override
    public boolean clipAuto(Context context, Params params) {
        if (viewCtrl == null || viewCtrl.getDoc() == null) {
            return false;
        }
        // The clip status is kept per file path; resetViews makes the view lay out again.
        LocalSettingsUtils.setDocClipStatus(context, viewCtrl.getFilePath(), 1001);
        viewCtrl.resetViews();
        return true;
    }

    @Override
    public void clipManual(Context context, RectF rectF, Params params) {
        if (viewCtrl == null || viewCtrl.getDoc() == null) {
            return;
        }
        // The manual rect is stored before the status that refers to it.
        LocalSettingsUtils.setDocClipRectF(context, viewCtrl.getFilePath(), rectF);
        LocalSettingsUtils.setDocClipStatus(context, viewCtrl.getFilePath(), 1002);
        viewCtrl.resetViews();
    }

    @Override
    public void clipClose(Context context, Params params) {
        // Closing the clip checks for a file path, not for an open document.
        if (viewCtrl == null || viewCtrl.getFilePath() == null) {
            return;
        }
        LocalSettingsUtils.setDocClipStatus(context, viewCtrl.getFilePath(), 1000);
        viewCtrl.resetViews();
    }

    // ---------------------------------------------------------------- side lists

    @Override
    public void getPageThumbnails(Context context, String path, UIFragmentBusiListener listener) {
        // Loaded on the executor; the task reports to the listener.
        ExecutorUtil.getExecutor().execute(new ThumbnailLoadTask(this, context, path, listener));
    }

    /** Renders the page's thumbnail into the thumbnail cache; the callback gets the item. */
    @Override
    public void getThumbnailByPageIndex(ThumbNailInfo info, OFDViewCtrl ctrl, ThumbnailCreator.Callback callback) {
        PageThumbnailItem item = thumbnailItem(info, ctrl);
        // execute hands the render to the creator, which reports through the callback.
        ThumbnailCreator creator = new ThumbnailCreator(item.getImagePath());
        creator.setCallback(callback);
        creator.execute(item);
    }

    @Override
    public String getSyncThumbnailByPageIndex(ThumbNailInfo info, OFDViewCtrl ctrl) {
        PageThumbnailItem item = thumbnailItem(info, ctrl);
        ThumbnailCreator creator = new ThumbnailCreator(item.getImagePath());
        // render is synchronous here; the result is the image path, or null when nothing was
        // rendered.
        return creator.render(item) != null ? item.getImagePath() : null;
    }

    private PageThumbnailItem thumbnailItem(ThumbNailInfo info, OFDViewCtrl ctrl) {
        PageThumbnailItem item = new PageThumbnailItem();
        item.setOfdViewCtrl(ctrl);
        item.setPageIndex(info.getPageIndex());
        item.setWith(info.getWith());
        item.setHeight(info.getHeight());
        // The caller's image path is used when given; otherwise the page's thumbnail path in the
        // cache for this file.
        String imagePath = !TextUtils.isEmpty(info.getImagePath()) ? info.getImagePath()
                : AppStorageManager.getThumbnailPathByIndex(ctrl.getContext(), ctrl.getFilePath(), info.getPageIndex());
        item.setImagePath(imagePath);
        return item;
    }

    @Override
    public void getPageOutLine(Context context, String path, UIFragmentBusiListener listener) {
        ExecutorUtil.getExecutor().execute(new OutlineLoadTask(this, listener));
    }

    @Override
    public void getReadingBookmarks(Context context, String path, UIFragmentBusiListener listener) {
        ExecutorUtil.getExecutor().execute(new app.annot.threed.collect.BookmarkListTask(this, listener));
    }

    @Override
    public void getOfficeDoc(Context context, String path, UIFragmentBusiListener listener) {
        ExecutorUtil.getExecutor().execute(new OfficeListTask(this, context, listener));
    }

    /**
     * The tree of the semantic (office or tagged) entries: one node an entry, under the entry
     * before it of a lower level; the top nodes go into nodes.
     */
    @Override
    public void initTreeLinkedData(LinkedList<TreeNode> nodes, ArrayList<OfficeDocItem> items, UIFragmentBusiListener listener) {
        // Any previous tree in nodes is cleared first.
        nodes.clear();
        // The stack holds the chain of ancestors for the entry being placed; its size is the
        // depth.
        ArrayList<TextRangeNode> stack = new ArrayList<>();
        for (OfficeDocItem item : items) {
            TextRangeNode node = new TextRangeNode();
            node.title = item.mTitle;
            // The node keeps the native pointer of the office node, else that of the tag node,
            // else 0.
            node.timestamp = item.mOfficeNode != null ? item.mOfficeNode.getSwigCPtr()
                    : item.mTagNode != null ? item.mTagNode.getSwigCPtr() : 0;
            ArrayList<Integer> pages = new ArrayList<>();
            // Only the entry's first page index is kept.
            if (item.mPageIndexArray != null && !item.mPageIndexArray.isEmpty()) {
                pages.add(item.mPageIndexArray.get(0));
            }
            node.setItemIds(pages);
            // Pops until the stack is shorter than the level (levels below 1 count as 1). Levels
            // 1,2,2,1 give: the first at the top, the second under it, the third popping the
            // second and going under the first, and the fourth popping all and going to the top.
            while (!stack.isEmpty() && stack.size() >= Math.max(1, item.mLevel)) {
                stack.remove(stack.size() - 1);
            }
            if (stack.isEmpty()) {
                nodes.add(node);
            } else {
                TextRangeNode parent = stack.get(stack.size() - 1);
                node.parent = parent;
                parent.children.add(node);
            }
            stack.add(node);
        }
        // The listener gets the top-level nodes through its odd-named method.
        listener.i1llllllllllllliJllllllJ(nodes);
    }

    @Override
    public void getAllDocFileAttachments(String docPath, Context context, int docMode, UIFragmentBusiListener listener) {
        Module module = extensionsManager.getModuleByName("Attachment Module");
        // The listener is always told: an empty list when the module is missing or the search
        // fails.
        ArrayList<com.mivabex.uiextensions.modules.attachment.RD_AttachmentItem> items = new ArrayList<>();
        if (module instanceof com.mivabex.uiextensions.modules.attachment.RD_AttachmentMode) {
            try {
                items = ((com.mivabex.uiextensions.modules.attachment.RD_AttachmentMode) module).searchAttachmentAnnots(docMode);
            } catch (OFDException e) {
                LogUtil.exception(TAG, e);
            }
        }
        listener.onFileAttachmentsObtained(items);
    }

    @Override
    public void getDocAllAnnotList(OFDViewCtrl ctrl, UIFragmentBusiListener listener) {
        // The panel loads asynchronously and answers through the callback; with no panel the
        // listener is never told.
        com.mivabex.uiextensions.modules.panel.AnnotPanel panel = annotPanel();
        if (panel != null) {
            panel.loadAllAnnots(new app.annot.threed.collect.OutlineNodeCallback(this, listener));
        }
    }

    @Override
    public void getDocAnnotList(OFDViewCtrl ctrl, int loadDestination, UIFragmentBusiListener listener) {
        com.mivabex.uiextensions.modules.panel.AnnotPanel panel = annotPanel();
        if (panel != null) {
            panel.loadAnnots(loadDestination, new app.annot.threed.collect.AnnotNodeCallback(this, listener));
        }
    }

    @Override
    public void getAnnotPanels(Context context, String screen, UIFragmentBusiListener listener) {
        com.mivabex.uiextensions.modules.panel.AnnotPanel panel = annotPanel();
        if (panel != null) {
            // The listener gets the panel's view and the panel itself.
            listener.i1llllllllllllliJllllllJ(panel.getContentView(), panel);
        }
    }

    private com.mivabex.uiextensions.modules.panel.AnnotPanel annotPanel() {
        Module module = extensionsManager.getModuleByName("AnnotPanel Module");
        // Null unless the registered module is an AnnotPanelModule.
        return module instanceof com.mivabex.uiextensions.modules.panel.AnnotPanelModule
                ? ((com.mivabex.uiextensions.modules.panel.AnnotPanelModule) module).getAnnotPanel() : null;
    }

    /** The top tips of the document: 2 when it holds 3D objects (until the user closes that tip). */
    @Override
    public List<IndexedFlag> getTopTipsDataList(Context context, Params params, PDFDoc doc, boolean forceRefresh) {
        List<IndexedFlag> tips = new ArrayList<>();
        // The tip needs a document holding 3D objects and either forceRefresh or the stored
        // setting allowing it.
        if (doc != null && isInclude3DObject(doc) && (forceRefresh || LocalSettingsUtils.getTopTipsInclude3DNotify(context))) {
            tips.add(new IndexedFlag(2));
        }
        return tips;
    }

    @Override
    public void textReflow(Context context, String path, UIFragmentBusiListener listener) {
        ExecutorUtil.getExecutor().execute(new TextReflowTask(this, context, path, listener));
    }

    // ---------------------------------------------------------------- 3D

    /** True when a page holds a 3D annotation (type 25). */
    @Override
    public boolean isInclude3DObject(PDFDoc doc) {
        try {
            // Pages are scanned in order and the first match ends the scan; an engine error gives
            // false.
            for (int i = 0; i < doc.getPageCount(); i++) {
                PDFPage page = doc.getPage(i);
                for (int j = 0; j < page.getAnnotCount(); j++) {
                    if (page.getAnnot(j).getType() == 25) {
                        return true;
                    }
                }
            }
        } catch (OFDException e) {
            LogUtil.exception(TAG, e);
        }
        return false;
    }

    @Override
    public void get3DNoteLists(Context context, PDFDoc doc, UIFragmentBusiListener listener) {
        ExecutorUtil.getExecutor().execute(new DeselectCallback(this, context, doc, listener));
    }

    @Override
    public ArrayList<ThreeDNoteItem> getAsync3DNoteLists(Context context, PDFDoc doc) {
        return getThreeDNoteItems(context, doc);
    }

    /** The notes of the 3D annotations, page by page. */
    public ArrayList<ThreeDNoteItem> getThreeDNoteItems(Context context, PDFDoc doc) {
        // One item per matching annotation, with its page and content; an engine error returns the
        // items collected before it.
        ArrayList<ThreeDNoteItem> items = new ArrayList<>();
        try {
            for (int i = 0; i < doc.getPageCount(); i++) {
                PDFPage page = doc.getPage(i);
                for (int j = 0; j < page.getAnnotCount(); j++) {
                    Annot annot = page.getAnnot(j);
                    if (annot.getType() == 25) {
                        ThreeDNoteItem item = new ThreeDNoteItem();
                        item.setPageIndex(i);
                        item.setText(annot.getContent());
                        items.add(item);
                    }
                }
            }
        } catch (OFDException e) {
            LogUtil.exception(TAG, e);
        }
        return items;
    }

    @Override
    public void get3DObjectLists(Context context, PDFDoc doc, UIFragmentBusiListener listener) {
        // Loaded on the executor; the task reports to the listener.
        ExecutorUtil.getExecutor().execute(new app.ui.fragment.model.annot.threed.collect.RemoveAnnotCallback(this, doc, listener));
    }

    // ---------------------------------------------------------------- background cache

    @Override
    public File getBackgroundFileDirectory(Context context, String tempName) {
        // A null tempName gives the cache root itself; the result of mkdirs is not checked.
        File dir = new File(AppStorageManager.getBackImgCacheRootPath(context), tempName == null ? "" : tempName);
        dir.mkdirs();
        return dir;
    }

    /** Drops the page images of the file so that they are drawn anew. */
    @Override
    public void updateBackgroundCache(Context context, File file, String pwd) {
        if (file == null || viewCtrl == null) {
            return;
        }
        // Every page index of the view's document loses its cached image for the file.
        for (int i = 0; i < viewCtrl.getPageCount(); i++) {
            AppStorageManager.deleteBackImgCache(context, file.getAbsolutePath(), i);
        }
    }

    @Override
    public void clearCache(Context context, String tempName) {
        // The folder is made by getBackgroundFileDirectory and then deleted with everything in it.
        deleteTree(getBackgroundFileDirectory(context, tempName));
    }

    @Override
    public void clearBackgroundCache(Context context, Params params) {
        // The cache is kept when params asks for it.
        if (params != null && params.isSaveBgImageCacheFile()) {
            return;
        }
        deleteTree(new File(AppStorageManager.getBackImgCacheRootPath(context)));
    }

    private static void deleteTree(File file) {
        // listFiles gives null for a plain file, which ends the recursion; children go first since
        // a folder must be empty to be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    // ---------------------------------------------------------------- seals and signatures

    /** The engine's seal service over the opened document (extData: the seal json of params). */
    public com.mivabex.gsdk.OfdSealCall sealCall = new com.mivabex.gsdk.OfdSealCall();

    private String sealExtData(Params params) {
        // The given params win; without them the stored params are used, and null when neither
        // exists.
        Params p = params != null ? params : this.params;
        return p == null ? null : p.getSealJson();
    }

    private long docHandle() {
        // 0 when no document is open.
        return viewCtrl == null || viewCtrl.getDoc() == null ? 0 : viewCtrl.getDoc().getSwigCPtr();
    }

    @Override
    public int getSignaturesCount(Params params) {
        try {
            // An engine failure counts as no signatures.
            return sealCall.getSignaturesCount(sealExtData(params), docHandle());
        } catch (OFDException e) {
            LogUtil.exception(TAG, e);
            return 0;
        }
    }

    /** The index of the signature under the touch, -1 when none. */
    @Override
    public int checkSignatureClick(Params params, MotionEvent event) {
        android.graphics.PointF point = new android.graphics.PointF(event.getX(), event.getY());
        // A point outside every page gives -1 at once.
        int pageIndex = viewCtrl.getPageIndex(point);
        if (pageIndex < 0) {
            return -1;
        }
        android.graphics.PointF pagePoint = new android.graphics.PointF();
        // Display point to page view to PDF, the coordinates the seal call is given.
        viewCtrl.convertDisplayViewPtToPageViewPt(point, pagePoint, pageIndex);
        viewCtrl.convertPageViewPtToPdfPt(pagePoint, pagePoint, pageIndex);
        try {
            return sealCall.checkSignatureClick(sealExtData(params), docHandle(), pageIndex, pagePoint.x, pagePoint.y);
        } catch (OFDException e) {
            LogUtil.exception(TAG, e);
            return -1;
        }
    }

    @Override
    public boolean createSeal(SealInfo sealInfo, SealCallback callback) {
        try {
            return sealCall.createSeal(docHandle(), sealInfo, callback);
        } catch (OFDException e) {
            LogUtil.exception(TAG, e);
            return false;
        }
    }

    @Override
    public void doSeal(Context context, UIFragmentBusiListener listener) {
        Module module = extensionsManager.getModuleByName("Seal Module");
        // The listener hears an error when no "Seal Module" is registered.
        if (!(module instanceof SealModule)) {
            listener.onError("Seal Module is not loaded");
            return;
        }
        ((SealModule) module).doSeal();
    }

    @Override
    public boolean deletePreviewSeal(Context context, UIFragmentBusiListener listener) {
        Module module = extensionsManager.getModuleByName("Seal Module");
        if (!(module instanceof SealModule)) {
            listener.onError("Seal Module is not loaded");
            return false;
        }
        ((SealModule) module).deletePreviewSeal();
        return true;
    }

    @Override
    public int deleteSeal(Params params, int index, UIFragmentBusiListener listener) {
        try {
            // The index is passed as a decimal string, as in the other signature calls.
            return sealCall.removeSignature(sealExtData(params), docHandle(), String.valueOf(index));
        } catch (OFDException e) {
            listener.onError(e.getMessage());
            return -1;
        }
    }

    /** Removes the signature whose index params holds (its page index). */
    @Override
    public int deleteSealByParams(Params params) {
        try {
            return sealCall.removeSignature(sealExtData(params), docHandle(), String.valueOf(params.getPageIndex()));
        } catch (OFDException e) {
            LogUtil.exception(TAG, e);
            return -1;
        }
    }

    @Override
    public void verifyAllSeal(Context context, Params params, UIFragmentBusiListener listener) {
        try {
            // Counted once, then each signature is verified in turn; an engine failure stops the
            // loop after the results already sent.
            int count = sealCall.getSignaturesCount(sealExtData(params), docHandle());
            for (int i = 0; i < count; i++) {
                String reason = sealCall.verifySealSign(sealExtData(params), docHandle(), String.valueOf(i), false);
                // the answer is the seal's JSON (as the seal list reads it): ret "success" when valid
                List<com.mivabex.uiextensions.fragment.bean.SealInfoDetailBean> beans = app.reader.ofd.util.SealInfoParser.parseSealInfo(context, reason);
                // A first bean whose ret is "success" gives 0; an empty list or any other ret
                // gives 1; the raw answer is passed along too.
                listener.onSealVerified2(i, !beans.isEmpty() && "success".equals(beans.get(0).getRet()) ? 0 : 1, reason);
            }
        } catch (OFDException e) {
            listener.onError(e.getMessage());
        }
    }

    @Override
    public String verifySeal(Context context, int sigIndex) {
        try {
            // null here means the stored params supply the seal json.
            return sealCall.verifySealSign(sealExtData(null), docHandle(), String.valueOf(sigIndex), false);
        } catch (OFDException e) {
            LogUtil.exception(TAG, e);
            return null;
        }
    }

    @Override
    public String verifySealWithParams(Context context, Params params, int sigIndex, UIFragmentBusiListener listener) {
        try {
            return sealCall.verifySealSign(sealExtData(params), docHandle(), String.valueOf(sigIndex), false);
        } catch (OFDException e) {
            listener.onError(e.getMessage());
            return null;
        }
    }

    @Override
    public String getDocSignature(Params params, int index, UIFragmentBusiListener listener) {
        try {
            return sealCall.getSignatures(sealExtData(params), docHandle(), String.valueOf(index));
        } catch (OFDException e) {
            listener.onError(e.getMessage());
            return null;
        }
    }

    @Override
    public String getSignatureCert(Params params, int index, UIFragmentBusiListener listener) {
        try {
            return sealCall.getCert(sealExtData(params), docHandle(), String.valueOf(index));
        } catch (OFDException e) {
            listener.onError(e.getMessage());
            return null;
        }
    }

    // ---------------------------------------------------------------- secure envelope (SOFD)

    @Override
    public OfdEnvelopCall createSofdEnvelopObject() {
        try {
            return OfdEnvelopCall.createOfdEnvelop();
        } catch (OFDException e) {
            LogUtil.exception(TAG, e);
            return null;
        }
    }

    @Override
    public void releaseSofdEnvelopObject(OfdEnvelopCall call) {
        if (call == null) {
            return;
        }
        try {
            call.release();
        } catch (OFDException e) {
            LogUtil.exception(TAG, e);
        }
    }

    @Override
    public boolean doSofdParse(OfdEnvelopCall call, String sofdPath) {
        try {
            // A null envelope gives false without calling the engine; the same holds for the other
            // envelope calls.
            return call != null && call.xmlFileParse(sofdPath);
        } catch (OFDException e) {
            LogUtil.exception(TAG, e);
            return false;
        }
    }

    @Override
    public boolean doSofdPasswordVerify(OfdEnvelopCall call, String password) {
        try {
            return call != null && call.pwdVerify(password);
        } catch (OFDException e) {
            LogUtil.exception(TAG, e);
            return false;
        }
    }

    /** Decrypts the envelope to a temp OFD file named by uniqID; its path, or null. */
    @Override
    public String doSodfDecrypted(OfdEnvelopCall call, String uniqID, String filePath) {
        if (call == null) {
            return null;
        }
        // The output is the temp folder plus uniqID and ".ofd"; uniqID "abc" gives tmp/abc.ofd.
        String output = AppStorageManager.getTmpFileStr(getContext()) + File.separator + uniqID + ".ofd";
        try {
            // The path is returned only when the engine reports success.
            return call.xmlFileDecrypt(filePath, output, uniqID) ? output : null;
        } catch (OFDException e) {
            LogUtil.exception(TAG, e);
            return null;
        }
    }

    @Override
    public boolean sofdEnvelopPwdEncrypt(OfdEnvelopCall call, String pwd, String userID) {
        try {
            return call != null && call.pwdEncrypt(pwd, userID);
        } catch (OFDException e) {
            LogUtil.exception(TAG, e);
            return false;
        }
    }

    @Override
    public String getSofdEnvelopProperty(OfdEnvelopCall call, int index) {
        try {
            return call == null ? null : call.getProperty(index);
        } catch (OFDException e) {
            LogUtil.exception(TAG, e);
            return null;
        }
    }
}
