/*
 * Handles file attachments on the pages: it selects and deselects them, adds and removes them,
 * opens their files and changes their icons. Selecting an attachment stores it in current and
 * hooks the menu to an AnnotationModuleProvider; deselecting or removing it clears current again.
 * A tap inside the selected attachment goes through openAttachment, which writes the file to the
 * cache with a FileSaveTask and then passes the path to the module's callback through
 * OpenSavedFile. removeAnnot keeps each removed FileSpec in removedFiles under the attachment's
 * unique id, and addAnnot takes it back out when content that is not an ActionSwitchMap is
 * restored.
 */
package app.ui.annot.menu.attach;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.FileSpec;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.pdf.annots.FileAttachment;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.UIExtensionsManager;
import com.mivabex.uiextensions.annots.textmarkup.TextMarkupAnnotHandler;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;
import com.mivabex.uiextensions.modules.attachment.RD_AttachmentItem;
import com.mivabex.uiextensions.modules.attachment.RD_AttachmentMode;

import java.io.File;
import java.util.HashMap;

import annot.info.AnnotAction;
import app.ofd.freetext.util.AnnotEvent;
import app.ofd.ui.annots.PrintDialogHost;

/**
 * Edits the file attachments on the pages: a tapped attachment is selected with its frame and menu
 * (delete, style), a tap on the selected one opens its file, and undo/redo put an attachment back
 * with its embedded file or take it away.
 */
public class AnnotViewState extends TextMarkupAnnotHandler {
    /**
     * Log tag for every LogUtil call in this class; getTag returns it too.
     */
    private static final String TAG = "FileAttachmentAnnotHandler";

    public final FileAttachmentModule module;
    public final FileAttachmentPainter painter;
    public RD_AttachmentMode.ItemCallback itemCallback;
    public final PointF startPoint = new PointF();
    public final PointF movePoint = new PointF();
    /**
     * Slack in view pixels added on each side of the selected attachment's box when a tap is
     * tested, so a 20 by 20 box takes taps in a 30 by 30 area.
     */
    public int expand = 5;
    public boolean editing;
    /**
     * The selected attachment: it is set on selection and cleared on deselection or when that
     * attachment is removed.
     */
    public Annot current;
    /** The embedded files of removed attachments by unique id, so that undo puts them back. */
    private final HashMap<String, FileSpec> removedFiles = new HashMap<>();

    public AnnotViewState(Context context, OFDViewCtrl viewCtrl, FileAttachmentModule module, ViewGroup parent) {
        super(context, viewCtrl, parent, Annot.e_annotFileAttachment);
        this.module = module;
        painter = new FileAttachmentPainter(viewCtrl, this);
    }

    public static String getTag() {
        return TAG;
    }

    public void setItemCallback(RD_AttachmentMode.ItemCallback itemCallback) {
        this.itemCallback = itemCallback;
    }

    public Annot getAnnot() {
        return current;
    }

    public PointF getStartPoint() {
        return startPoint;
    }

    public PointF getMovePoint() {
        return movePoint;
    }

    public int getExpand() {
        return expand;
    }

    @Override
    public void onAnnotSelected(Annot annot, boolean reRender) {
        // current is set before the base selection runs, so it already holds the new attachment
        // while that code runs.
        current = annot;
        super.onAnnotSelected(annot, reRender);
        if (annotMenu != null) {
            annotMenu.setListener(new AnnotationModuleProvider(this, annot));
        }
    }

    @Override
    public void onAnnotDeselected(Annot annot, boolean reRender) {
        super.onAnnotDeselected(annot, reRender);
        current = null;
        editing = false;
    }

    /** Puts an attachment on the page: a new one from its file, or a removed one back with its file. */
    @Override
    public void addAnnot(int pageIndex, PrintDialogHost content, AnnotEvent.AnnotEventListener result) {
        // event and added are declared outside the try, so the listener below still gets a reply
        // when any step fails.
        AnnotEvent event = new AnnotEvent();
        boolean added = false;
        try {
            PDFPage page = viewCtrl.getDoc().getPage(pageIndex);
            FileSpec fileSpec;
            String iconName;
            String uniqueId;
            // An ActionSwitchMap brings a new file to embed; any other content restores a removed
            // attachment by its unique id.
            if (content instanceof ActionSwitchMap) {
                ActionSwitchMap info = (ActionSwitchMap) content;
                File file = new File(info.getFilePath2());
                // The file is embedded from its absolute path and keeps only its last path segment
                // as its name.
                fileSpec = FileSpec.create(viewCtrl.getDoc());
                fileSpec.embed(file.getAbsolutePath());
                fileSpec.setFileName(file.getName());
                fileSpec.setModifiedDateTime(info.getDate());
                iconName = info.getIconName2();
                uniqueId = info.getUuid();
            } else {
                uniqueId = content.getUniqueId();
                // remove rather than get, so each stored file is given back once; a second restore
                // with the same id finds null and fails below.
                fileSpec = removedFiles.remove(uniqueId);
                // the icon name is kept as the attachment's content
                iconName = content.getContent();
            }
            // A missing file throws, so no attachment is created and the listener is told added is
            // false.
            if (fileSpec == null) {
                throw new OFDException(OFDException.e_errParam);
            }
            FileAttachment annot = (FileAttachment) page.addAnnot(Annot.e_annotFileAttachment, new RectF(content.getRect()));
            annot.setUniqueID(uniqueId);
            annot.setTitle(viewCtrl.getAnnotAuthor());
            annot.setCreationDateTime(AppDmUtil.currentDateToDocumentDate());
            annot.setFlags(28L);
            annot.setBorderColor(content.getColor());
            // Opacity arrives as 0 to 255 and is scaled to 0 to 1; for example 128 becomes about
            // 0.502.
            annot.setOpacity(content.getOpacity() / 255f);
            annot.setIconName(iconName);
            // The icon name is also stored as content, because the restore path reads the icon
            // back from there.
            annot.setContent(iconName);
            annot.setFileSpec(fileSpec);
            // The appearance is rebuilt only after every property is set, so what is drawn matches
            // those properties.
            annot.resetAppearanceStream();
            DocumentManager.getInstance().addAnnot(page, annot);
            viewCtrl.refresh(pageIndex, null);
            event.annot = annot;
            added = true;
            // The attachment list gets an item for the new file on the page it went to.
            if (itemCallback != null) {
                RD_AttachmentItem item = new RD_AttachmentItem();
                item.mFileSpec = fileSpec;
                item.mFileName = fileSpec.getFileName();
                item.mPageIndex = pageIndex;
                itemCallback.onItemResult(true, item, null);
            }
            if (module.getCallback() != null) {
                module.getCallback().onAttachmentAdded(fileSpec.getFileName());
            }
        } catch (OFDException e) {
            LogUtil.exception(TAG, e);
        }
        // Called on success and on failure alike, with added telling the two apart.
        if (result != null) {
            result.onAnnotEvent(event, added);
        }
    }

    /** Removes the attachment; its file is kept for undo. */
    @Override
    public void removeAnnot(Annot annot, AnnotEvent.AnnotEventListener result) {
        try {
            FileSpec fileSpec = ((FileAttachment) annot).getFileSpec();
            // The file is stored under the unique id before the base removal runs, because that id
            // is the key addAnnot uses to restore it. A null FileSpec is stored as well, so
            // restoring that attachment fails.
            removedFiles.put(annot.getUniqueID(), fileSpec);
            if (module.getCallback() != null && fileSpec != null) {
                module.getCallback().onAttachmentRemoved(fileSpec.getFileName());
            }
        } catch (OFDException e) {
            LogUtil.exception(TAG, e);
        }
        // current is cleared first so the handler never points at a removed attachment.
        if (annot == current) {
            current = null;
        }
        super.removeAnnot(annot, result);
    }

    /** A tap on the selected attachment opens its file; a tap elsewhere lets it go. */
    @Override
    public boolean onSingleTapConfirmed(int pageIndex, MotionEvent motionEvent) {
        if (current != null) {
            try {
                PointF pt = new PointF(motionEvent.getX(), motionEvent.getY());
                // The tap and the attachment's box are both turned into page view coordinates
                // before they are compared.
                viewCtrl.convertDisplayViewPtToPageViewPt(pt, pt, pageIndex);
                RectF rect = current.getRect();
                viewCtrl.convertPdfRectToPageViewRect(rect, rect, pageIndex);
                // sort makes left not greater than right and top not greater than bottom, and the
                // negative inset then grows the box by expand on every side.
                rect.sort();
                rect.inset(-expand, -expand);
                // The page check is needed because boxes on different pages use the same
                // coordinates.
                if (current.getPage().getIndex() == pageIndex && rect.contains(pt.x, pt.y)) {
                    openAttachment(current);
                    return true;
                }
            } catch (OFDException e) {
                LogUtil.exception(TAG, e);
            }
        }
        return super.onSingleTapConfirmed(pageIndex, motionEvent);
    }

    @Override
    public void onDraw(int pageIndex, Canvas canvas) {
        // All drawing for this handler is left to the painter.
        painter.onDrawForControls(pageIndex, canvas);
    }

    /** The property bar's icon list changes the selected attachment's icon. */
    @Override
    public void onValueChanged(long property, String value) {
        // Only this one property key is handled; other keys, or a tap with nothing selected,
        // change nothing.
        if (current == null || property != 268435456L) {
            return;
        }
        try {
            ((FileAttachment) current).setIconName(value);
            // Content is kept equal to the icon name, as it is in addAnnot.
            current.setContent(value);
            current.setModifiedDateTime(AppDmUtil.currentDateToDocumentDate());
            current.resetAppearanceStream();
            // The change is reported to the document manager before the page is drawn again.
            DocumentManager.getInstance().modifyAnnot(current.getPage(), current);
            viewCtrl.refresh(current.getPage().getIndex(), null);
        } catch (OFDException e) {
            LogUtil.exception(TAG, e);
        }
    }

    /** Writes the attachment's file to the cache and hands its path to the module's callback. */
    public void openAttachment(Annot annot) {
        try {
            FileSpec fileSpec = ((FileAttachment) annot).getFileSpec();
            if (fileSpec == null) {
                return;
            }
            // The file goes to the cache at FileAttachments/<uniqueId>/<fileName>, so files with
            // the same name in different attachments do not overwrite each other.
            File dir = new File(context.getCacheDir(), "FileAttachments");
            File file = new File(dir, annot.getUniqueID() + "/" + fileSpec.getFileName());
            // The normalized path must stay inside the FileAttachments folder; a name whose ".."
            // parts lead out of it is refused and nothing is written.
            if (!file.toURI().normalize().getPath().startsWith(dir.getAbsolutePath() + File.separator)) {
                return;
            }
            String path = file.getAbsolutePath();
            // run() is called directly, so the save runs on the calling thread, and its result
            // goes to OpenSavedFile.
            new FileSaveTask(this, path, fileSpec, new OpenSavedFile(module)).run();
        } catch (OFDException e) {
            LogUtil.exception(TAG, e);
        }
    }

    /** Hands the saved file on to the module's callback, or tells it of the failure. */
    public static class OpenSavedFile implements FileAttachmentModule.callback {
        public final FileAttachmentModule module;

        public OpenSavedFile(FileAttachmentModule module) {
            this.module = module;
        }

        @Override
        public void onSuccess(String path) {
            // The module's callback may be unset; then the result is dropped.
            if (module.getCallback() != null) {
                module.getCallback().onFileDownloaded(path);
            }
        }

        @Override
        public void onFailure(String message, OFDException e) {
            if (module.getCallback() != null) {
                module.getCallback().onError(message, e);
            }
        }
    }

    // ----- accessors of the attachment's menu actions

    public static app.propertybar.AnnotMenu getPopupWindow(AnnotViewState state) {
        return state.annotMenu;
    }

    public static Annot getAnnot(AnnotViewState state) {
        return state.current;
    }

    public static OFDViewCtrl getViewCtrl(AnnotViewState state) {
        return state.viewCtrl;
    }

    public static FileAttachmentModule getUndoRedoManager(AnnotViewState state) {
        return state.module;
    }

    public static boolean setEditing(AnnotViewState state, boolean editing) {
        // Returns the value it assigned, so a caller can set the flag and test it in one
        // expression.
        return state.editing = editing;
    }

    public static PropertyBar getPropertyBar(AnnotViewState state) {
        return state.propertyBar;
    }

    /** The selected attachment's box on the screen, where the property bar shows. */
    public static RectF getPanelView(AnnotViewState state) {
        // Expects an attachment to be selected. The box is converted from PDF space to page view
        // space and then to display view space.
        RectF rect = new RectF();
        try {
            int pageIndex = state.current.getPage().getIndex();
            rect.set(state.current.getRect());
            state.viewCtrl.convertPdfRectToPageViewRect(rect, rect, pageIndex);
            state.viewCtrl.convertPageViewRectToDisplayViewRect(rect, rect, pageIndex);
        } catch (OFDException e) {
            LogUtil.exception(TAG, e);
        }
        return rect;
    }

    /** Records the change on the module's undo stack, before it is carried out. */
    public static void doAnnotAction(AnnotViewState state, Annot annot, AnnotAction.ActionCallback flag) {
        AnnotAction action = new AnnotAction(state.context, state.viewCtrl, annot, flag);
        action.prepare();
        // The module holds the undo stack and is also registered with the extensions manager as
        // the module that undoes it.
        state.module.addUndoAnnotate(action);
        ((UIExtensionsManager) state.viewCtrl.getUIExtensionsManager()).addUndoModule(state.module, true);
    }

    /** Removes the attachment (the selected one or the given one). */
    public static void performAnnotAction(AnnotViewState state, Annot selected, Annot annot, AnnotEvent.AnnotEventListener result) {
        // A given attachment wins over the selected one, and when no listener is given a
        // DeleteAnnotCallback for this state is used.
        state.removeAnnot(annot != null ? annot : selected, result != null ? result : new DeleteAnnotCallback(state));
    }

    /** Opens the selected attachment's file. */
    public static void showAnnotEditor(AnnotViewState state, OFDViewCtrl viewCtrl, FileAttachmentModule undoRedoManager) {
        // Does nothing when no attachment is selected.
        if (state.current != null) {
            state.openAttachment(state.current);
        }
    }
}
