/*
 * Lets the user pick a file and embed it on a page as a file-attachment annotation. A touch
 * records the page index and touch point, and on ACTION_DOWN control passes to
 * FileAttachmentModule through commitAnnot. showFileBrowserAt builds the file browser dialog and
 * hands this handler to its filter, listener and key listener, which can reach its fields through
 * the static accessors at the end. createAnnotFromFile and attachFile read pageIndex (and
 * createAnnotFromFile also touchPoint) from the last touch, so a touch must come before them.
 * Every attachment path rejects files over largeFileLimit, and the icon name comes from the file's
 * extension.
 */
package app.ui.annot.menu.attach;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;

import app.filebrowser.ui.listener.FileBrowserDialog;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.DateTime;
import com.mivabex.sdk.common.FileSpec;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.pdf.annots.FileAttachment;
import com.mivabex.sdk.utils.MyDateUtils;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.UIExtensionsManager;
import com.mivabex.uiextensions.annots.AbstractToolHandler;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;
import com.mivabex.uiextensions.modules.attachment.RD_AttachmentItem;
import com.mivabex.uiextensions.modules.attachment.RD_AttachmentMode;
import com.mivabex.uiextensions.utils.AppAnnotUtil;
import com.mivabex.uiextensions.utils.AppUtil;
import com.mivabex.uiextensions.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**FileAttachment 文件附件工具处理器：管理选择附件文件、在PDF页放置文件附件图标。*/
public class FileAttachmentToolHandler extends AbstractToolHandler {
    /**
     * Module that activation, deactivation and commitAnnot are forwarded to; createAnnotFromFile
     * also adds its annotation through this module's annotation handler.
     */
    public FileAttachmentModule toolManager;
    /**
     * Dialog from the last showFileBrowserAt call, kept so that a second call while it is still
     * showing returns at once.
     */
    public FileBrowserDialog fileBrowser;
    /**
     * Not read by the instance methods here; it is reached only through the static getFilePath and
     * setFilePath accessors below.
     */
    public String filePath;
    /**
     * When non-empty, attachFile uses this as the embedded file's name instead of the file's own
     * name.
     */
    public String iconName;
    /**
     * Set by showFileBrowserAt to one of the two limits below and exposed through getMaxFileSize.
     */
    public int maxFileSize;
    /**
     * 10485760 is 10 * 1024 * 1024 bytes; largeFileLimit is 524288000 bytes, which still fits in
     * an int. The small limit applies only when the browser is opened with isAllowLargeSize false,
     * while attachFile, createAnnotFromFile and checkSize all test against the large one.
     */
    public final int smallFileLimit = 10485760/*10M*/, largeFileLimit = 500/*500M*/ * 1024 * 1024;/**不同场景下的大小限制。*/
    /**
     * Point from the last onTouchEvent in page-view coordinates; it is null until the first valid
     * touch, and createAnnotFromFile needs it set.
     */
    public PointF touchPoint;
    public int pageIndex;
    /**
     * Each row i is an icon class that maps to FILE_ATTACHMENT_ICON_NAMES_BY_CLASS[i + 1], so row
     * order matters. Paths are lowercased before matching, so entries must be lowercase.
     */
    public String[][] iconExtensions = new String[][]
            {
                    {"avi", "wmv", "mpg", "mpeg", "mov", "rm", "ram", "swf", "flv", "mp4"},
                    {"cda", "wav", "mp3", "aif", "aiff", "mid", "wma", "ra", "vqf", "vqf", "ape"},
                    {"pdf"},
                    {"ofd"},
                    {"txt"},
                    {"doc", "docx"},
                    {"xls", "xlsx", "xlsm"},
                    {"ppt", "pptx", "pps", "ppsx", "ppa", "ppam", "pot", "potx", "thmx"},
                    {"jpg", "jpeg", "png", "tif", "tiff", "bmp"},
                    {"html", "htm"},
                    {"cle"},
                    {"rar", "zip", "arj", "7z"}
            };
    public static String TAG = "FileAttachmentToolHandler";

    public FileAttachmentToolHandler(Context context, OFDViewCtrl docInfo, FileAttachmentModule toolManager, ViewGroup parent) {
        super(context,parent, docInfo,"Attachment file Tool","FileAttachment");
        this.toolManager = toolManager;
    }

    /**
     * Activation and deactivation do no work here beyond logging; the module handles them.
     */
    @Override
    public void onActivate() {
        LogUtil.d(TAG, "onActivate() is Called!");
        toolManager.onActive();
    }

    @Override
    public void onDeactivate() {
        LogUtil.d(TAG, "onDeactivate() is Called!");
        toolManager.onDeactivate();
    }

    /**
     * 附件工具“按下逻辑”
     *  1）pageIndex / touchPoint 记录页码和触点位置；
     *  2）ACTION_DOWN 时调用 commitAnnot()，交给 FileAttachmentModule 处理。
     */
    @Override
    public boolean onTouchEvent(int pageIndex, MotionEvent motionEvent) {
        LogUtil.d(TAG, "onTouchEvent is called!" + "pageIndex==" + pageIndex);
        // An out-of-range page consumes the event without recording anything, so pageIndex and
        // touchPoint keep their earlier values.
        if (!checkPageIndex(pageIndex)) {
            return true;
        }
        this.pageIndex = pageIndex;
        int action = motionEvent.getActionMasked();
        // Recomputed for every action, not just ACTION_DOWN, so a later move leaves the last
        // position in touchPoint.
        touchPoint = AppAnnotUtil.i1llllllllllllliJllllllJ(mOfdViewCtrl, pageIndex, motionEvent);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                commitAnnot();
                return true;
            // Other actions are not consumed and return false.
            default:
                break;
        }
        return false;
    }

    /** 长按事件：当前功能（文件附件工具）未使用，始终返回 false，不拦截事件。*/
    @Override
    public boolean onLongPress(int pageIndex, MotionEvent motionEvent) {
        return false;
    }

    /** 单击确认事件：当前实现中未处理该类型事件，直接返回 false。*/
    @Override
    public boolean onSingleTapConfirmed(int pageIndex, MotionEvent motionEvent) {
        return false;
    }

    /**onDraw：当前 FileAttachmentToolHandler 未额外绘制内容。*/
    @Override
    public void onDraw(int pageIndex, Canvas canvas) {

    }

    /**附件工具支持的属性，供属性栏展示和设置。*/
    @Override
    public long getSupportedProperties() {
        return 268435459L;
    }

    /**setPaintProperty：设置附件图标相关的绘制属性：颜色与不透明度。*/
    @Override
    public void setPaintProperty(OFDViewCtrl pdfViewCtrl, int type, Paint paint) {
            // Both pdfViewCtrl and type are ignored, so every call gets the same color and
            // opacity.
            paint.setColor(mColor);
            paint.setAlpha(AppDmUtil.opacity100To255(mOpacity));
    }

    /**clearDate：空实现。*/
    @Override
    public void clearDate() {
    }

    /**doSign：当前附件工具不涉及签名，始终返回 -1。*/
    @Override
    public int doSign() {
        return -1;
    }

    /**
     * The module decides what follows, such as whether the file browser is shown.
     */
    public final void commitAnnot() {
        toolManager.onCommit();
    }

    /**
     * The first row with a matching extension wins. For example, "Notes.TXT" lowercases to end in
     * ".txt", which is row 4, giving index 5. A null or empty path, or an unmatched extension,
     * falls back to index 13.
     */
    public String getIconForFile(String strFilePath) {
        if (TextUtils.isEmpty(strFilePath)) {
            return PropertyBar.FILE_ATTACHMENT_ICON_NAMES_BY_CLASS[13];
        }
        for (int i = 0; i < iconExtensions.length; ++i) {
            for (int j = 0; j < iconExtensions[i].length; ++j) {
                if (strFilePath.toLowerCase().endsWith("." + iconExtensions[i][j])) {
                    return PropertyBar.FILE_ATTACHMENT_ICON_NAMES_BY_CLASS[i + 1];
                }
            }
        }
        return PropertyBar.FILE_ATTACHMENT_ICON_NAMES_BY_CLASS[13];
    }

    /**
     * 根据选择的文件创建附件注释：设置图标类型，以触点为中心构造区域并交给注释处理器添加
     * @param filePath 选中的文件绝对路径
     * @return 是否创建成功
     */
    public boolean createAnnotFromFile(String filePath) {
        LogUtil.d(TAG, "filePath=" + filePath);
        File file = new File(filePath);
        // 大文件检测，单文件大小不能大于500M
        if (file.length() > largeFileLimit) return false;
        setIconType(getIconForFile(filePath));
        // Copying keeps the conversion from overwriting touchPoint; a NullPointerException follows
        // if no touch has been recorded.
        PointF pdfPoint = new PointF(touchPoint.x, touchPoint.y);
        mOfdViewCtrl.convertPageViewPtToPdfPt(pdfPoint, pdfPoint, pageIndex);
        // A 20-unit square centered on the point, with top at y + 10 and bottom at y - 10 as in
        // PDF space, where y grows upward.
        RectF bbox = new RectF(pdfPoint.x - 10.0F, pdfPoint.y + 10.0F, pdfPoint.x + 10.0F, pdfPoint.y - 10.0F);
        toolManager.getAnnotHandler().addAnnot(pageIndex, createAnnotHandler(file, bbox), new RemoveAnnotCallback(this));
        // True means only that the size check passed and the add was requested.
        return true;
    }
    // 创建附件注释信息
    public final ActionSwitchMap createAnnotHandler(final File file, final RectF bbox) {
        // Bundles this handler, the file and the box into the object that addAnnot receives.
        return new DeselectCallback(this, bbox, file);
    }
    // 显示文件浏览器
    public void showFileBrowser(ArrayList<RD_AttachmentItem> attachmentList, RD_AttachmentMode.ItemCallback callback) {
        // Opens with no view, a touch position of (0, 0) and large files allowed.
        showFileBrowserAt(null, null, true, attachmentList, callback);
    }
    // 按位置显示文件浏览器
    public final void showFileBrowserAt(OFDViewCtrl pdfViewCtrl, PointF touchPos, boolean isAllowLargeSize, ArrayList<RD_AttachmentItem> attachmentList, final RD_AttachmentMode.ItemCallback callback) {
        if (fileBrowser != null && fileBrowser.isShowing()) {
            return;
        }
        final PointF pos = new PointF();
        // With no touch position, pos stays at (0, 0).
        if (touchPos != null) {
            pos.set(touchPos.x, touchPos.y);
        }
        LogUtil.d("jdoe", "touch !! " + pos.x + ", " + pos.y);

        maxFileSize = largeFileLimit;
        // The small limit of 10485760 bytes replaces the default 524288000.
        if (!isAllowLargeSize) {
            maxFileSize = smallFileLimit;
        }
        LogUtil.d("jdoe", "Max file size: " + maxFileSize);
        fileBrowser = new FileBrowserDialog(mContext, AppUtil.getSDPath());
        // The filter, listener and key listener are each built on this handler; the listener also
        // receives the size choice, list, callback and position.
        fileBrowser.setFileFilter(new VisibleFileFilter(this), true);
        fileBrowser.setTitle(mContext.getResources().getString(R.string.rv_emailreview_filebrowser_title));
        fileBrowser.setMaxCount(5L);
        fileBrowser.setSelectionMode(false, 4L);
        fileBrowser.setListener(new DocumentController(this, isAllowLargeSize, attachmentList, callback, pos));
        fileBrowser.setOnKeyListener(new BackKeyDismissListener(this));
        fileBrowser.showDialog(false);
    }
    // 判断附件列表中是否已有同名文件
    public final boolean hasFileNamed(ArrayList<RD_AttachmentItem> attachmentList, String fileName) {
        // Names are compared exactly, case included, and an empty list gives false; the list and
        // each item's mFileName must be non-null.
        for (RD_AttachmentItem att : attachmentList) {
            if (att.mFileName.equals(fileName))
                return true;
        }
        return false;
    }

    // 把“用户选中的文件路径 filePath”附着为当前页上的一个附件注释
    public boolean attachFile(final RD_AttachmentMode.ItemCallback callback, String filePath) {
        LogUtil.d(TAG, "filePath=" + filePath);
        File file = new File(filePath);
        // 大文件检测，单文件大小不能大于500M
        if (file.length() > largeFileLimit) return false;
        try {
            // 1. 取当前页
            PDFPage ofdPage = mOfdViewCtrl.getDoc().getPage(pageIndex);
            // 6. 配置 FileAttachment 注释对象属性
            com.mivabex.sdk.pdf.annots.Annot annot = ofdPage.addAnnot(17, null);
            LogUtil.d(TAG, "annot==" + annot);
            if (annot == null) {
                // On failure the tool is dropped unless continuous creation is on.
                if (!mIsContinuousCreate) {
                    UIExtensionsManager extensionsManager = (UIExtensionsManager) mOfdViewCtrl.getUIExtensionsManager();
                    extensionsManager.setCurrentToolHandler(null);
                }
                return false;
            }
            // 6.1 作者、创建日期、唯一 ID 等元数据
            ((FileAttachment) annot).setTitle(mOfdViewCtrl.getAnnotAuthor());
            // The node name is set only when it is non-empty.
            if (!TextUtils.isEmpty(mOfdViewCtrl.getNodeName())) {
                ((FileAttachment) annot).setUserNameNodeName(mOfdViewCtrl.getAnnotAuthor(), mOfdViewCtrl.getNodeName());
            }
            ((FileAttachment) annot).setCreationDateTime(AppDmUtil.currentDateToDocumentDate());
            annot.setUniqueID(AppDmUtil.randomUUID(null));
            // 6.2 注释标志
            annot.setFlags(28L);
            // 6.3 边框颜色
            annot.setBorderColor(mColor);
            // 6.4 关联附件文件
            FileAttachment fileAttachment = (FileAttachment) annot;
            FileSpec fileSpec = FileSpec.create(mOfdViewCtrl.getDoc());
            fileSpec.embed(filePath);
            // the name the file browser made unique among the attachments, else the file's own
            fileSpec.setFileName(TextUtils.isEmpty(iconName) ? file.getName() : iconName);
            DateTime dateTime = new DateTime();
            Calendar calendar = MyDateUtils.calendar();
            // The creation time is only logged; the spec's date comes from lastModified below.
            long createTimeMillis = FileUtils.getCreateTime(file);
            LogUtil.d(TAG, "createTimeMillis==" + createTimeMillis);
            dateTime = new DateTime();
            calendar.setTimeInMillis(file.lastModified());
            dateTime.setYear(calendar.get(Calendar.YEAR));
            // Calendar months start at 0, so March gives 2 and is stored as 3. Only year, month
            // and day are set.
            dateTime.setMonth(calendar.get(Calendar.MONTH) + 1);
            dateTime.setDay(calendar.get(Calendar.DAY_OF_MONTH));
            fileSpec.setModifiedDateTime(dateTime);
            fileAttachment.setFileSpec(fileSpec);
            // 6.5 透明度、图标类型等
            fileAttachment.setOpacity((float) AppDmUtil.opacity100To255(mOpacity) / 255f);
            LogUtil.d(TAG, "getIconType()==" + getIconType());
            // The same icon name also becomes the annotation's content. It is whatever was last
            // set through setIconType, or null if nothing was.
            fileAttachment.setIconName(getIconType());
            fileAttachment.setContent(getIconType());
            // 6.6 生成外观
            fileAttachment.resetAppearanceStream();
            // 7. 交给 DocumentManager 处理新添加的注释
            DocumentManager.getInstance().i1llllllllllllliJllllllJ(ofdPage, annot);
            // Only a visible page is redrawn and reported to the callback.
            if (mOfdViewCtrl.isPageVisible(pageIndex)) {
                RectF rectF = annot.getRect();
                RectF viewRect = new RectF();
                mOfdViewCtrl.convertPdfRectToPageViewRect(rectF, viewRect, pageIndex);
                Rect rect = new Rect();
                viewRect.roundOut(rect);
                // Grows the rounded rectangle by 10 px on each side, so (100, 200, 120, 220)
                // becomes (90, 190, 130, 230).
                rect.inset(-10, -10);
                mOfdViewCtrl.refresh(pageIndex, rect);
                RD_AttachmentItem attachmentItem = new RD_AttachmentItem();
                attachmentItem.mFileSpec = fileSpec;
                attachmentItem.mFileName = fileSpec.getFileName();
                callback.onItemResult(true, attachmentItem, null);

            } else {
                // release the ofd memory.
                fileSpec.release();
            }
            // The tool is cleared by the same rule as the failure path above.
            if (!mIsContinuousCreate) {
                UIExtensionsManager extensionsManager = (UIExtensionsManager) mOfdViewCtrl.getUIExtensionsManager();
                extensionsManager.setCurrentToolHandler(null);
            }
            return true;
        } catch (OFDException e) {
            // Steps done before the exception, such as adding the annotation to the page, are not
            // undone; the method only returns false.
            e.printStackTrace();
            return false;
        }
    }

    // ----- the attachment's icon, and the accessors of the file browser's and annotation's helpers

    public String iconType;

    /**
     * Written by createAnnotFromFile from getIconForFile and read by attachFile.
     */
    public String getIconType() {
        return iconType;
    }

    public void setIconType(String iconType) {
        this.iconType = iconType;
    }

    /** Whether the document already holds an attachment of that name. */
    public boolean isFileNameUsed(String fileName) {
        // Names are compared exactly against each document attachment. A null document, or an
        // OFDException that is logged, gives false.
        try {
            com.mivabex.sdk.pdf.PDFDoc doc = mOfdViewCtrl.getDoc();
            for (int i = 0; doc != null && i < doc.getAttachmentCount(); i++) {
                if (doc.getAttachment(i, 100).getFileName().equals(fileName)) {
                    return true;
                }
            }
        } catch (OFDException e) {
            LogUtil.exception(TAG, e);
        }
        return false;
    }

    /** Whether the file may be attached (not over the large-file limit). */
    public boolean checkSize(String filePath) {
        // A size equal to the limit is accepted, and so is a missing file, whose length is 0.
        return new File(filePath).length() <= largeFileLimit;
    }

    /**
     * Static accessors let helper objects built on a handler reach its fields; several of them
     * return the same field under different names.
     */
    public static String getTag() {
        return TAG;
    }

    public static FileBrowserDialog getFileBrowser(FileAttachmentToolHandler handler) {
        return handler.fileBrowser;
    }

    public static String getFilePath(FileAttachmentToolHandler handler) {
        return handler.filePath;
    }

    /**
     * Setters return the value they assign.
     */
    public static String setFilePath(FileAttachmentToolHandler handler, String filePath) {
        return handler.filePath = filePath;
    }

    public static String getIconName(FileAttachmentToolHandler handler) {
        return handler.iconName;
    }

    public static String setIconName(FileAttachmentToolHandler handler, String iconName) {
        return handler.iconName = iconName;
    }

    public static int getMaxFileSize(FileAttachmentToolHandler handler) {
        return handler.maxFileSize;
    }

    public static boolean containsFileName(FileAttachmentToolHandler handler, ArrayList<RD_AttachmentItem> attachmentList, String fileName) {
        return handler.hasFileNamed(attachmentList, fileName);
    }

    public static Context getContext(FileAttachmentToolHandler handler) {
        return handler.mContext;
    }

    /**
     * The view's context, which can differ from mContext returned by getContext and getAppContext.
     */
    public static Context getViewContext(FileAttachmentToolHandler handler) {
        return handler.mOfdViewCtrl.getContext();
    }

    public static Context getAppContext(FileAttachmentToolHandler handler) {
        return handler.mContext;
    }

    public static FileAttachmentModule getToolManager(FileAttachmentToolHandler handler) {
        return handler.toolManager;
    }

    public static OFDViewCtrl getViewCtrl(FileAttachmentToolHandler handler) {
        return handler.mOfdViewCtrl;
    }

    public static OFDViewCtrl getDocCtrl(FileAttachmentToolHandler handler) {
        return handler.mOfdViewCtrl;
    }

    public static OFDViewCtrl getPdfViewCtrl(FileAttachmentToolHandler handler) {
        return handler.mOfdViewCtrl;
    }

    public static OFDViewCtrl getDocViewCtrl(FileAttachmentToolHandler handler) {
        return handler.mOfdViewCtrl;
    }

    public static boolean isContinuousCreate(FileAttachmentToolHandler handler) {
        return handler.mIsContinuousCreate;
    }

    public static boolean isContinuous(FileAttachmentToolHandler handler) {
        return handler.mIsContinuousCreate;
    }

    public static int getColor(FileAttachmentToolHandler handler) {
        return handler.mColor;
    }

    public static int getOpacity(FileAttachmentToolHandler handler) {
        return handler.mOpacity;
    }

    public static int getPageIndex(FileAttachmentToolHandler handler) {
        return handler.pageIndex;
    }
}
