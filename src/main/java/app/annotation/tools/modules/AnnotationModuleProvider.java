/*
 * Declares the contract between the viewer's UI fragments and whatever class builds and manages
 * its annotation, search, reading-aloud, seal and signing modules. It only declares methods and
 * holds no state or logic itself. Setters and init methods take a Context, Params, a view control
 * or a UIFragmentBusiListener, while the getters return module types from the SDK's UI extensions.
 * Paired members such as setMode and getMode, or setEnvelop and getEnvelop, suggest values kept
 * between calls. Whether they are kept, and any order in which calls must happen, is decided by
 * the implementing class, since nothing here enforces it.
 */
package app.annotation.tools.modules;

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
import com.mivabex.uiextensions.annots.form.FormFillerModule;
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
import com.mivabex.uiextensions.inksign.InkSignModule;
import com.mivabex.uiextensions.modules.ReadingBookmarkModule;
import com.mivabex.uiextensions.modules.SearchModule;
import com.mivabex.uiextensions.modules.TTS_Module;
import com.mivabex.uiextensions.modules.officedoc.OfficeDocItem;
import com.mivabex.uiextensions.modules.seal.SealModule;
import com.mivabex.uiextensions.modules.seal.SealNoOESModule;
import com.mivabex.uiextensions.utils.GlideHelper;
import com.mivabex.uiextensions.utils.ThumbnailCreator;

import app.ui.fragment.model.item.IndexedFlag;
import app.ui.fragment.model.item.TreeNode;
import app.plugin.shapes.annot.circle.CircleModule;
import app.plugin.shapes.provider.ModuleProviderCallback;
import app.ui.annot.menu.attach.FileAttachmentModule;
import app.plugin.tools.RemoveAnnotCallback;
import app.signature.SignatureModule;
import annot.info.AbstractAnnotModule;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Every member is public and abstract by interface rules, so any implementation must supply all of
 * them, overloads included.
 */
public interface AnnotationModuleProvider  {
    /**
     * The mode is a bare int with no constants declared here, so the accepted range is whatever
     * the implementation and its callers agree on.
     */
    public int getMode() ;
    public void setMode(int mode);
    public void setParams(Context context, Params params);
    /**
     * This initViewCtrl is one of three overloads; only this one takes an index, and the other two
     * take either a listener alone or a UIExtensionsManager instead.
     */
    public void initViewCtrl(OFDViewCtrl ofdViewCtrl, int index, UIFragmentBusiListener provider);
    public void setProvider(ModuleProviderCallback provider);
    public void setTreeData(LinkedList<TreeNode> treeData, ArrayList<OfficeDocItem> officeDocItems, UIFragmentBusiListener listener);
    /**
     * updateParams has three overloads: this one, one with a long docId and one with a listener,
     * so implementations must keep them consistent.
     */
    public void updateParams(Params params);
    public void clearPath(String path);
    public void setGlideHelper(GlideHelper glideHelper);
    public void setFragmentListener(UIFragmentBusiListener listener);
    public TTS_Module createTtsModule(Context context);
    public void createThumbnail(ThumbNailInfo item, OFDViewCtrl ofdViewCtrl, ThumbnailCreator.Callback callback);
    public String getThumbnailPath(ThumbNailInfo item, OFDViewCtrl ofdViewCtrl);
    public void applyParams(Context context, Params params);
    /**
     * Same as the two-argument applyParams, with a listener added so the implementation can report
     * back to the fragment.
     */
    public void applyParams(Context context, Params params, UIFragmentBusiListener listener);

    public TTS_Module getTtsModule() ;
    public HighlightModule getHighlightModule();
    public StrikeoutModule getStrikeoutModule();
    public UnderlineModule getUnderlineModule();
    public SquigglyModule getSquigglyModule();
    public SquareModule getSquareModule();
    public CircleModule getCircleModule();
    public LineModule getLineModule();
    /**
     * Returns the same LineModule type as getLineModule, so callers can tell the two apart only by
     * which getter they call.
     */
    public LineModule getAltLineModule();
    public InkModule getInkModule();
    public InkPsiModule getInkPsiModule();
    public EraserModule getEraserModule();
    public EraserPsiModule getEraserPsiModule();
    public EraserInkScreenModule getEraserInkScreenModule();
    public void setEnabled(boolean enable);
    /**
     * Unlike the argument-free module getters above, this one takes Params, so the returned module
     * can depend on the current parameters.
     */
    public CallOutModule getCallOutModule(Params params) ;
    /**
     * The boolean is passed straight to the implementation, and the interface does not say how it
     * changes the returned SignatureModule.
     */
    public SignatureModule getSignatureModule(boolean miNeedSign);

    public FileAttachmentModule getFileAttachmentModule();

    public StampModule getStampModule() ;
    public void refreshView() ;

    public TypewriterModule getTypewriterModule(Params params);

    public TypeWriterImageModule getTypeWriterImageModule(Params params);

    public HighlightModule getMarkupHighlightModule() ;

    public void openPath(Context context, String filePath, UIFragmentBusiListener listener);
    /**
     * Has the same parameter types as the two-argument checkEnvelop, so implementations decide
     * whether the two checks differ.
     */
    public boolean isEnvelopValid(OfdEnvelopCall call, String path) ;
    public boolean checkPermission(Context context, UIFragmentBusiListener listener);
    public void initActivityPage(Activity mainActivity, int mLastPage);
    public void initActivity(Activity mainActivity);
    /**
     * Overloaded at the later initModule, which takes a path and a listener instead of Params.
     */
    public void initModule(Context mainActivity, Params params);

    public RemoveAnnotCallback getRemoveCallback();

    public void setColorChangeListener(View view, AbstractToolHandler.ColorChangeListener changeListener);
    public ReadingBookmarkModule getReadingBookmarkModule();
    public void openDocument(String path, Context context, int direction, UIFragmentBusiListener listener);

    public SearchModule getSearchModule();

    /**
     * This is the only method in the interface that declares the checked OFDException, so callers
     * of this overload must catch or rethrow it, while the later overload declares nothing.
     */
    public void openSearch(Context context, Params params) throws OFDException;

    public void setPath(String path);

    public void setPage(Context context, int mControllerStartPos);

    public void setActivity(Activity fragmentActivity);
    public NoteModule getNoteModule() ;
    public void saveFile(Context appContent, File outputPath, String fileName);
    public void deleteFiles(String[] fileList, UIFragmentBusiListener fragmentBusiListener);
    /**
     * The docId overload lets an implementation tie the parameter update to one document.
     */
    public void updateParams(Params params, long docId);

    public void reset();
    public void destroy();
    public void setSearchListener(UIFragmentBusiListener listener);

    /**
     * The parameter named contentView is still typed as a Context, not a View.
     */
    public void initModule(Context contentView, String path, UIFragmentBusiListener listener) ;

    public void setEnvelop(OfdEnvelopCall envelop) ;

    public void setCertPath(String path) ;

    public String getKeyword() ;
    public String getTempPath(Context context, int signType);
    public String getFilePath(Params params, int signType, UIFragmentBusiListener listener) ;

    /**
     * Returns the same AbstractAnnotModule type as getAnnotModule, and both may return any
     * subclass of it.
     */
    public AbstractAnnotModule resetModule() ;

    public boolean isSignAllowed(Context applicationContext, Params mainParams);
    /**
     * The two startSign overloads differ only by the listener, so the shorter one has no fragment
     * callback to report through.
     */
    public void startSign(Context applicationContext, String sameFileCancel, UIFragmentBusiListener listener);
    public void startSign(Context applicationContext, String sameFileCancel);
    public String getOutputPath(Params params, int signType, UIFragmentBusiListener listener) ;
    public File getFile(Context file, String path);
    /**
     * One of three getResultPath overloads; this one takes an int flag named isAttachmentSign,
     * while the envelope overload takes an int signType.
     */
    public String getResultPath(Context applicationContext, Params params, int isAttachmentSign, UIFragmentBusiListener listener);
    /**
     * The returned list holds IndexedFlag items built from the given PDFDoc, and the boolean is
     * handed to the implementation unchanged.
     */
    public List<IndexedFlag> getIndexedFlags(Context applicationContext, Params params, PDFDoc doc, boolean miNeedResign) ;
    public int getPageIndex(Params params, int isAttachmentSign, UIFragmentBusiListener listener) ;
    /**
     * The pair returns an Integer next to a SignImageModule, so callers must read both fields.
     */
    public Pair<Integer, SignImageModule> getSignImagePair(Params params) ;

    public void openSearch(Context context, String filePath, UIFragmentBusiListener listener) ;

    /**
     * Chooses the result path from the envelope and a sign type instead of Params and a listener.
     */
    public String getResultPath(OfdEnvelopCall envelopCall, int signType);

    public boolean isPathValid(String localPath, String temp) ;

    /**
     * Turns a touch event into an int whose meaning is set by the implementation, as no result
     * codes are declared here.
     */
    public int getTouchResult(Params params, MotionEvent event) ;

    public boolean checkEnvelop(OfdEnvelopCall ofdEnvelop, String path) ;
    /**
     * Adds a third String argument, named temp, to the two-argument checkEnvelop.
     */
    public boolean checkEnvelop(OfdEnvelopCall ofdEnvelop, String path, String temp) ;
    public void clearCache();
    public void loadDoc(Context context, PDFDoc doc, UIFragmentBusiListener listener);
    public void openModule(Context applicationContext, String sameFileCancel, UIFragmentBusiListener listener);
    public void setModuleListener(UIFragmentBusiListener listener);
    public void setupListener(UIFragmentBusiListener listener);
    public AbstractAnnotModule getAnnotModule() ;
    public int getPageMode(Params params) ;
    public void clearPageMode() ;
    public int getPageCount(Params params);
    public void setContextListener(Context context, UIFragmentBusiListener fragmentBusiListener);
    public OfdEnvelopCall getEnvelop();
    public void resetModules();
    public boolean checkParams(Context context, Params params, UIFragmentBusiListener listener);
    /**
     * Overload of the three-argument openPath without the listener.
     */
    public void openPath(Context context, String path);
    /**
     * Third getResultPath overload, which takes two path strings alongside the envelope.
     */
    public String getResultPath(OfdEnvelopCall envelopCall, String databaseFilePath, String path);
    public void loadDocument(Context context, PDFDoc doc, UIFragmentBusiListener listener);
    public boolean hasSignature(PDFDoc doc) ;
    public ArrayList<ThreeDNoteItem> getNoteItems(Context context, PDFDoc mPDFDoc2);
    public void showRect(Context context2, RectF rectF, Params params);
    public void initViewCtrl(OFDViewCtrl ofdViewCtrl, UIFragmentBusiListener fragmentBusiListener);
    /**
     * Accepts a UIExtensionsManager where the other overloads take a listener or an index and a
     * listener.
     */
    public void initViewCtrl(OFDViewCtrl ofdViewCtrl, UIExtensionsManager manager);
    public void updateParams(Params params, UIFragmentBusiListener listener);

    public void importFile(Context context, String path, UIFragmentBusiListener listener);

    /**
     * Checks a SealInfo against a SealCallback and returns the outcome as a boolean.
     */
    public boolean isSealValid(SealInfo mLastSealInfo, SealCallback callback);

    /**
     * Unlike the importFile overload above, this one takes a boolean flag instead of a listener.
     */
    public void importFile(Context context, String path, boolean miNeedSign);

    public void setBusiListener(UIFragmentBusiListener listener) ;
    public FormFillerModule getFormFillerModule(UIFragmentBusiListener listener);

    /**
     * The seal getter and the SealNoOESModule getter below both take Params and return different
     * module types.
     */
    public SealModule getSealModule(Params params);

    /**
     * Named create rather than get, and takes a Context along with Params and a listener.
     */
    public InkSignModule createInkSignModule(Context ctx, Params params, UIFragmentBusiListener uiFragmentBusiListener);

    public SealNoOESModule getSealNoOESModule(Params params);

}
