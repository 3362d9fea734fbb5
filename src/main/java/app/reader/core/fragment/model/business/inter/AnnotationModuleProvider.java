/*
 * Declares the operations the fragment layer calls on its business model, grouped under the
 * section markers: document, undo and redo, the current tool, viewer modules, clipping, side
 * lists, 3D, background cache, seals and the secure envelope. Many operations return nothing and
 * deliver their outcome to a UIFragmentBusiListener passed in. Others return a value, a boolean
 * success flag or a module directly. A few come in both forms, such as the thumbnail and 3D note
 * lookups. The envelope operations share one OfdEnvelopCall handle, which createSofdEnvelopObject
 * returns and releaseSofdEnvelopObject takes back.
 */
package app.reader.core.fragment.model.business.inter;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.mivabex.gsdk.OfdEnvelopCall;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.PDFDoc;
import com.mivabex.sdk.pdf.signature.SealCallback;
import com.mivabex.sdk.pdf.signature.SealInfo;
import com.mivabex.uiextensions.Params;
import com.mivabex.uiextensions.UIExtensionsManager;
import com.mivabex.uiextensions.annots.AbstractToolHandler;
import com.mivabex.uiextensions.annots.freetext.callout.CallOutModule;
import com.mivabex.uiextensions.annots.freetext.typeWriterImg.TypeWriterImageModule;
import com.mivabex.uiextensions.annots.freetext.typewriter.TypewriterModule;
import com.mivabex.uiextensions.annots.line.LineModule;
import com.mivabex.uiextensions.annots.note.NoteModule;
import com.mivabex.uiextensions.annots.square.SquareModule;
import com.mivabex.uiextensions.annots.stamp.StampModule;
import com.mivabex.uiextensions.annots.textmarkup.highlight.HighlightModule;
import com.mivabex.uiextensions.annots.textmarkup.squiggly.SquigglyModule;
import com.mivabex.uiextensions.annots.textmarkup.strikeout.StrikeoutModule;
import com.mivabex.uiextensions.annots.textmarkup.underline.UnderlineModule;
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

import app.ofd.annot.ui.dialog.RemoveAnnotCallback;
import app.plugin.shapes.annot.circle.CircleModule;
import app.ui.fragment.annot.info.AbstractModule;
import app.signature.SignatureModule;
import app.ui.annot.menu.attach.FileAttachmentModule;
import app.ui.fragment.model.item.IndexedFlag;
import app.ui.fragment.model.item.TreeNode;

/**
 * The reader's business model, behind UIFragmentPresenter: it opens, saves and closes the document
 * of an OFDViewCtrl, hands out the annotation modules of its UIExtensionsManager (making each the
 * current tool), and loads the side lists. Results that come later go to a UIFragmentBusiListener.
 */
public interface AnnotationModuleProvider {
    void init();

    /**
     * Receives the view control and extensions manager as one pair; only the thumbnail and
     * annotation-list methods below take an OFDViewCtrl of their own.
     */
    void setCtrler(OFDViewCtrl ctrler, UIExtensionsManager extensionsManager);

    /**
     * Declared to throw OFDException, so callers must handle a failed set-up; checkParams takes
     * the same Context and Params but declares no exception.
     */
    void initMRSDK(Context context, Params params) throws OFDException;

    void checkParams(Context context, Params params);

    /**
     * Takes Params alongside the listener, unlike setBusiListener.
     */
    void registerListener(Params params, UIFragmentBusiListener listener);

    /** Same as registerListener without params: the listener that gets undo/redo states. */
    void setBusiListener(UIFragmentBusiListener listener);

    /**
     * Takes AbstractModule's own UndoRedoListener type, separate from the UIFragmentBusiListener
     * that the undo and redo methods report to.
     */
    void registerUndoRedoListener(AbstractModule.UndoRedoListener listener);

    // ----- document
    boolean openFile(Context context, Params params, UIFragmentBusiListener listener);

    void closeFile();

    void saveAs(String path);

    /**
     * Unlike saveAs, reports its outcome as a boolean and takes a password together with the new
     * path.
     */
    boolean saveFile(String newPath, String pwd);

    void saveTmpFile(Context context, String screen);

    /**
     * Takes several paths in one call; the outcome reaches the listener instead of a return value.
     */
    void docAppend(String[] paths, UIFragmentBusiListener listener);

    // ----- undo / redo
    void undo(UIFragmentBusiListener listener);

    void redo(UIFragmentBusiListener listener);

    void checkUndoRedoStatus(UIFragmentBusiListener listener);

    /** Tells the listener once whether undo and redo are possible now. */
    void refreshUndoRedoState(UIFragmentBusiListener listener);

    /**
     * Ink-signing undo and redo are declared apart from the general undo and redo above.
     */
    void inkSignUndo(UIFragmentBusiListener listener);

    void inkSignRedo(UIFragmentBusiListener listener);

    // ----- the current tool
    void setCurrentModel(String currentModel);

    /**
     * String counterpart of setCurrentModel; getCurrentModule gives an AbstractModule instead.
     */
    String getCurrentModel();

    AbstractModule getCurrentModule();

    void createContinue();

    /**
     * Despite its form this takes the flag as an argument and returns nothing; isContinuousCreate
     * reads a boolean back.
     */
    void isContinueCreate(boolean isContinueCreate);

    boolean isContinuousCreate();

    /**
     * Takes a Context and a caller-given key beside the flag, unlike isContinueCreate.
     */
    void savedUserIsContinueCreate(Context context, String key, boolean isContinueCreate);

    void clearEditData();

    void setCommendWord(String word);

    /**
     * Colour changes come back through the AbstractToolHandler.ColorChangeListener passed in, not
     * through a return value.
     */
    void showPropertyView(View anchor, AbstractToolHandler.ColorChangeListener listener);

    /**
     * These ink and eraser getters return the general AbstractModule type, while the shape and
     * markup getters below return their concrete module classes.
     */
    AbstractModule getPencilModule();

    AbstractModule getEraserModule();

    AbstractModule getEraserPsiModule();

    AbstractModule getEraserInkScreenModule();

    AbstractModule getInkPsiModule();

    /**
     * Unlike the plain getters, needs Context, Params and a listener before it returns its module.
     */
    AbstractModule inkSign(Context context, Params params, UIFragmentBusiListener listener);

    SquareModule getSquareModule();

    CircleModule getCircleModule();

    LineModule getLineModule();

    /**
     * The arrow tool is typed as a LineModule, the same class getLineModule returns.
     */
    LineModule getArrowModule();

    HighlightModule getHighlightModule();

    /**
     * Area highlight is typed as HighlightModule, like getHighlightModule.
     */
    HighlightModule getAreaHighlightModule();

    UnderlineModule getUnderlineModule();

    StrikeoutModule getStrikeoutModule();

    SquigglyModule getSquigglyModule();

    /**
     * Both caret tools are typed only as RemoveAnnotCallback.
     */
    RemoveAnnotCallback getInsertCaretModule();

    RemoveAnnotCallback getReplaceCaretModule();

    NoteModule getNoteModule();

    StampModule getStampModule();

    FileAttachmentModule getFileAttachmentModule();

    /**
     * These three free-text tools need Params, unlike the markup getters above.
     */
    CallOutModule getCallOutModule(Params params);

    TypewriterModule getTypewriterModule(Params params);

    TypeWriterImageModule getTypeWriterImageModule(Params params);

    /** first: 1 when the picture tool is on, -1 no picture path set, -2 no such file; second: the module. */
    Pair getSignPicModule(Params params);

    /**
     * getCurrentSignaturesCount takes no arguments, while getSignaturesCount below takes Params.
     */
    SignatureModule getSignatureModule(boolean needRsaNewSign);

    int getCurrentSignaturesCount();

    /**
     * Despite the get prefix this returns nothing; the result reaches the listener.
     */
    void getFormModule(UIFragmentBusiListener listener);

    SealModule getSealModule(Params params);

    SealNoOESModule getSealNoOESModule(Params params);

    // ----- viewer modules
    void switchThumbnailModule();

    void switchPageRotate(GlideHelper glideHelper);

    void switchScreenLockModel(Activity activity);

    void switchReadingPrint(Params params);

    void switchSearchModule();

    void switchDocInfo(Params params, long pageCount);

    /**
     * The only switch method that returns its module.
     */
    ReadingBookmarkModule switchCustomReadingBookmarkModule();

    void removeBookmark(int position);

    TTS_Module getTTsModel();

    /**
     * getTTsModel takes no arguments, while this one needs a Context.
     */
    TTS_Module getTTSModule(Context context);

    void pauseSpeak();

    void setCurrentPageLayoutModeTabState(Context context, int clickPos);

    void adjustBrightness(Activity activity);

    void setRequestedOrientation(Activity activity, int requestedOrientation);

    // ----- page clipping
    boolean clipAuto(Context context, Params params);

    /**
     * Takes the clip rectangle from the caller as a RectF, whereas clipAuto takes none and returns
     * a boolean.
     */
    void clipManual(Context context, RectF rectF, Params params);

    void clipClose(Context context, Params params);

    // ----- side lists
    void getPageThumbnails(Context context, String path, UIFragmentBusiListener listener);

    /**
     * Asynchronous form answering through the ThumbnailCreator callback;
     * getSyncThumbnailByPageIndex returns a String directly.
     */
    void getThumbnailByPageIndex(ThumbNailInfo info, OFDViewCtrl ctrl, ThumbnailCreator.Callback callback);

    String getSyncThumbnailByPageIndex(ThumbNailInfo info, OFDViewCtrl ctrl);

    void getPageOutLine(Context context, String path, UIFragmentBusiListener listener);

    void getReadingBookmarks(Context context, String path, UIFragmentBusiListener listener);

    void getOfficeDoc(Context context, String path, UIFragmentBusiListener listener);

    /**
     * Both the TreeNode list and the OfficeDocItem list come from the caller; the result goes to
     * the listener.
     */
    void initTreeLinkedData(LinkedList<TreeNode> nodes, ArrayList<OfficeDocItem> items, UIFragmentBusiListener listener);

    void getAllDocFileAttachments(String docPath, Context context, int docMode, UIFragmentBusiListener listener);

    void getDocAllAnnotList(OFDViewCtrl ctrl, UIFragmentBusiListener listener);

    void getDocAnnotList(OFDViewCtrl ctrl, int loadDestination, UIFragmentBusiListener listener);

    void getAnnotPanels(Context context, String screen, UIFragmentBusiListener listener);

    /**
     * Returns its list directly; forceRefresh is the caller's flag to ask for fresh data.
     */
    List<IndexedFlag> getTopTipsDataList(Context context, Params params, PDFDoc doc, boolean forceRefresh);

    void textReflow(Context context, String path, UIFragmentBusiListener listener);

    // ----- 3D
    boolean isInclude3DObject(PDFDoc doc);

    void get3DNoteLists(Context context, PDFDoc doc, UIFragmentBusiListener listener);

    /**
     * Returns the list directly, where get3DNoteLists delivers it through the listener.
     */
    ArrayList<ThreeDNoteItem> getAsync3DNoteLists(Context context, PDFDoc doc);

    void get3DObjectLists(Context context, PDFDoc doc, UIFragmentBusiListener listener);

    // ----- background cache
    File getBackgroundFileDirectory(Context context, String tempName);

    void updateBackgroundCache(Context context, File file, String pwd);

    void clearCache(Context context, String tempName);

    void clearBackgroundCache(Context context, Params params);

    // ----- seals and signatures
    int getSignaturesCount(Params params);

    /**
     * Turns a MotionEvent into an int result.
     */
    int checkSignatureClick(Params params, MotionEvent event);

    /**
     * Reports a boolean at once and further results through the SealCallback.
     */
    boolean createSeal(SealInfo sealInfo, SealCallback callback);

    void doSeal(Context context, UIFragmentBusiListener listener);

    boolean deletePreviewSeal(Context context, UIFragmentBusiListener listener);

    int deleteSeal(Params params, int index, UIFragmentBusiListener listener);

    /**
     * Takes Params where deleteSeal takes an index and a listener; both return an int.
     */
    int deleteSealByParams(Params params);

    void verifyAllSeal(Context context, Params params, UIFragmentBusiListener listener);

    String verifySeal(Context context, int sigIndex);

    /**
     * Like verifySeal it returns a String, but also takes Params and a listener.
     */
    String verifySealWithParams(Context context, Params params, int sigIndex, UIFragmentBusiListener listener);

    String getDocSignature(Params params, int index, UIFragmentBusiListener listener);

    String getSignatureCert(Params params, int index, UIFragmentBusiListener listener);

    // ----- secure envelope (SOFD)
    OfdEnvelopCall createSofdEnvelopObject();

    void releaseSofdEnvelopObject(OfdEnvelopCall call);

    /**
     * Each envelope step takes the handle from createSofdEnvelopObject and reports a boolean,
     * except the decrypt and property calls, which return Strings.
     */
    boolean doSofdParse(OfdEnvelopCall call, String sofdPath);

    boolean doSofdPasswordVerify(OfdEnvelopCall call, String password);

    String doSodfDecrypted(OfdEnvelopCall call, String uniqID, String filePath);

    boolean sofdEnvelopPwdEncrypt(OfdEnvelopCall call, String pwd, String userID);

    String getSofdEnvelopProperty(OfdEnvelopCall call, int sigIndex);
}
