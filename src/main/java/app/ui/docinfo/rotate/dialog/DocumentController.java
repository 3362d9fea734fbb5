/*
 * Builds and shows a dialog that lists every page of the open OFD document as a checkable
 * thumbnail with a pending rotation. open must run first: it stores the file path and creates the
 * RotateDialogState, without which showRotateDialog does nothing. showRotateDialog then rebuilds
 * the page items, wires a grid RecyclerView with its listeners and shows the layout in a
 * PageToolbar. hasRotationChanged compares each item's pending value with the document's page
 * rotation, and the static helpers pass the controller's fields and private methods to other
 * classes through an explicit controller argument.
 */
package app.ui.docinfo.rotate.dialog;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFDoc;
import com.mivabex.sdk.utils.AppStorageManager;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.fragment.bean.PageThumbnailItem;
import com.mivabex.uiextensions.modules.docinfo.PageRotateAdapter;
import com.mivabex.uiextensions.modules.docinfo.RotateViewHolder;
import com.mivabex.uiextensions.utils.GlideHelper;
import com.mivabex.uiextensions.widgets.GridAutofitLayoutManager;

import app.ofd.freetext.util.DisplayUtils;
import app.ofd.freetext.util.DimenUtil;
import app.reader.ui.settings.DialogUtils2;
import app.ui.dialog.PageToolbar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DocumentController {
    /**
     * Null until open creates it; showRotateDialog returns early while it is null.
     */
    private RotateDialogState rotatePage = null;
    private Context context = null;
    private OFDViewCtrl viewCtrl = null;
    private PageRotateAdapter adapter;
    /**
     * The same list object is refilled on every initView and handed to each new adapter, so
     * clearing it also empties what the adapter sees.
     */
    private List<PageThumbnailItem> thumbnailItems;
    /**
     * Set from the tablet check, not from orientation; it picks the wider 140dp grid column and
     * the toolbar's landscape mode.
     */
    private boolean isLandscape = false;
    private String filePath = null;
    private static String TAG = "RotateView";
    private RecyclerView.LayoutManager layoutManager = null;
    private RecyclerView recyRotate;
    private CheckBox checkboxAll;
    private LinearLayout llRotate;
    private ImageView ivRotate;
    /* the angle the rotate button has turned the checked pages to (90, 180, 270, 360) */
    public int rotateIndex = 0;
    /* reset whenever a page's check box is toggled */
    public int checkFlag = 0;
    private GlideHelper glideHelper;


    public static String getTag() {
        return TAG;
    }

    /**
     * Static helpers like this one take the controller as an argument and return its field as is;
     * fields set in initView stay null until the dialog has been built.
     */
    public static OFDViewCtrl getViewCtrl(DocumentController controller) {
        return controller.viewCtrl;
    }

    public static Context getContext(DocumentController controller) {
        return controller.context;
    }

    /** The pages of the dialog with their pending rotation. */
    public static List<PageThumbnailItem> rotatePage(DocumentController controller) {
        return controller.thumbnailItems;
    }

    /**
     * Returns the same list as rotatePage(controller), but as a raw List.
     */
    public static List getPageThumbnailItems(DocumentController controller) {
        return controller.thumbnailItems;
    }

    /** The document's file path (key of its thumbnails and clip settings). */
    public static String thumbnailItems(DocumentController controller) {
        return controller.filePath;
    }

    public static PageRotateAdapter layoutManager(DocumentController controller) {
        return controller.adapter;
    }

    public static CheckBox checkboxAll(DocumentController controller) {
        return controller.checkboxAll;
    }

    /** Whether a page's pending rotation differs from the document's. */
    public static boolean docId(DocumentController controller) {
        return controller.hasRotationChanged();
    }

    /**
     * Shows the confirm dialog: the continue button gets a RotateDialogClickListener, and the quit
     * button gets a CancelDialogListener holding this toolbar.
     */
    public static void confirmDiscard(DocumentController controller, PageToolbar toolbar) {
        controller.showQuitDialog(toolbar);
    }

    /**
     * The item list starts empty and is filled only when the dialog view is initialised.
     */
    public DocumentController(Context context, OFDViewCtrl viewCtrl, GlideHelper glideHelper) {
        this.context = context;
        this.viewCtrl = viewCtrl;
        isLandscape = DisplayUtils.isTablet(context);
        thumbnailItems = new ArrayList<>();
        this.glideHelper = glideHelper;
    }

    /**
     * set the file path and create the rotate page
     *
     * @param filePath file path
     */
    public void open(String filePath) {
        setFilePath(filePath);
        // A new state is made on each open, so its title is resolved again from the current
        // context.
        rotatePage = new RotateDialogState();
    }

    public void showRotateDialog() {
        if (rotatePage == null) {
            return;
        }
        // initView must come first, because showDialog sets the toolbar's content to the view that
        // initView inflates.
        rotatePage.initView();
        rotatePage.showDialog();
    }


    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    private void showQuitDialog(PageToolbar pageToolbar) {
        DialogUtils2.showConfirmDialog(context, context.getResources().getString(R.string.edit_quit_message),
                context.getResources().getString(R.string.edit_continue), new RotateDialogClickListener(this), context.getResources().getString(R.string.edit_quit), new CancelDialogListener(this, pageToolbar));
    }

    /**
     * 判断是否发生了改变
     */

    private boolean hasRotationChanged() {
        // Walks the items in order and stops at the first page whose pending value differs from
        // the document. For example, an item with tranFormNum 90 on a page with rotation 0 returns
        // true. An empty list returns false, and a page whose lookup throws OFDException is
        // skipped and treated as unchanged.
        boolean canPerformFileOperation = true;
        for (int i = 0; i < thumbnailItems.size(); i++) {
            PageThumbnailItem item = thumbnailItems.get(i);
            try {
                int pageIndex = item.getPageIndex();
                int tranFormNum = item.getTranFormNum();
                LogUtil.d(TAG, "tranFormNum=" + tranFormNum);
                int rotation = viewCtrl.getDoc().getPage(pageIndex).getRotation();
                LogUtil.d(TAG, "rotation=" + rotation);
                if (tranFormNum != rotation) {
                    canPerformFileOperation = false;
                    break;
                }
            } catch (OFDException e) {
                e.printStackTrace();
            }

        }


        return !canPerformFileOperation;
    }

    /**
     * Holds the inflated view, the toolbar that hosts it and the dialog title.
     */
    abstract class RotateDialogBase {
        public View view = null;
        public PageToolbar toolbar = null;

        public String title = null;
    }

    public class RotateDialogState extends RotateDialogBase {
        public final DocumentController controller = DocumentController.this;

        /**
         * Static entry point that lets other classes rotate a page's clip area through a given
         * state.
         */
        public static void adjustRotation(RotateDialogState state, int pageIndex) {
            state.rotateClipArea(pageIndex);
        }

        public RotateDialogState() {
            this.title = DimenUtil.getString(context, R.string.rv_doc_page_manager);
        }

        //初始化view
        public void initView() {
            // The layout is inflated before the document check, so with no document, showDialog
            // still has a view, but its list and buttons are never wired.
            this.view = View.inflate(context, R.layout.rotate_listview, null);

            PDFDoc doc = viewCtrl.getDoc();
            if (doc == null) {
                return;
            }
            // Clears earlier items so that reopening the dialog does not append a second set of
            // pages.
            if (thumbnailItems != null && thumbnailItems.size() > 0) {
                thumbnailItems.clear();
            }
            try {
                for (int i = 0; i < viewCtrl.getPageCount(); i++) {
                    String thumbnailCacheFilePath = AppStorageManager.getThumbnailCacheFilePath(context, filePath);
                    // Each page gets its own cache file, named by page index, under the document's
                    // thumbnail directory; any file already at that path is deleted.
                    String imagePath = thumbnailCacheFilePath + "/thumbnail_img_" + i + ".tmp";
                    File imgFile = new File(imagePath);
                    if (imgFile.exists()) {
                        imgFile.delete();
                    }
                    PageThumbnailItem pageThumbnailItem = new PageThumbnailItem();
                    pageThumbnailItem.setOfdViewCtrl(viewCtrl);
                    pageThumbnailItem.setImagePath(imagePath);
                    pageThumbnailItem.setPageIndex(i);
                    // The pending value starts equal to the page's current rotation, so
                    // hasRotationChanged returns false until some item's value is changed.
                    pageThumbnailItem.setTranFormNum(doc.getPage(i).getRotation());
                    pageThumbnailItem.setGlideHelper(glideHelper);
                    thumbnailItems.add(pageThumbnailItem);
                }

            } catch (Exception e) {
            }
            recyRotate = (RecyclerView) view.findViewById(R.id.recy_rotate);
            checkboxAll = (CheckBox) view.findViewById(R.id.checkbox_all);
            checkboxAll.setOnClickListener(new RotateToggleClickListener(this));
            adapter = new PageRotateAdapter(viewCtrl, context, thumbnailItems);
            int columnWidth;
            // The column width is passed to GridAutofitLayoutManager: 140dp on tablets and 120dp
            // otherwise.
            if (isLandscape) {
                columnWidth = DisplayUtils.dpToPx(context, 140);
            } else {
                columnWidth = DisplayUtils.dpToPx(context, 120);
            }
            LogUtil.d(TAG, "columnWidth==" + columnWidth);
            layoutManager = new GridAutofitLayoutManager(context, columnWidth, 1, false);
            recyRotate.setLayoutManager(layoutManager);
            recyRotate.setAdapter(adapter);
            adapter.setOnItemClickListener(new PageThumbnailCheckBinder(this));
            ivRotate = (ImageView) view.findViewById(R.id.iv_rotate);
            llRotate = (LinearLayout) view.findViewById(R.id.ll_rotate);
            llRotate.setOnClickListener(new Rotate90ClickListener(this));

        }

        /**
         * 将裁剪区域旋转90度
         *
         * @param pageIndex 页面索引
         */
        private void rotateClipArea(int pageIndex) {
            // Rotates the stored rect 90 degrees about the origin, where (x, y) becomes (-y, x),
            // and keeps its bounding box. For example, (10,20,30,60) becomes (-60,10,-20,30). The
            // rect is changed in place and then stored again under the same page index.
            RectF rectF = viewCtrl.getClippingAreas().get(pageIndex);
            Matrix matrix = new Matrix();
            matrix.setRotate(90);
            matrix.mapRect(rectF);
            viewCtrl.getClippingAreas().put(pageIndex, rectF);
        }

        public void showDialog() {
            // A new toolbar is created on each showDialog call, and the dismiss listener is
            // attached to it before it is shown.
            toolbar = new PageToolbar(context);
            toolbar.getActionBar();
            toolbar.setDisplayOptions(3);
            toolbar.setViewCtrl(viewCtrl);
            toolbar.setContentView(view);
            toolbar.setStyle(1);
            if (isLandscape) {
                toolbar.setLandscape(true);
            } else {
                toolbar.setLandscape(false);
            }
            toolbar.setDismissListener(new PageRotateDialogListener(this));
            toolbar.show(true);
        }

        public void selectAll() {
            // Only pages that pass canChecked are checked; each one also has its transform set to
            // 0. A holder that is laid out is updated directly, and otherwise notifyItemChanged
            // makes the adapter rebind that position.
            for (int i = 0; i < thumbnailItems.size(); i++) {
                PageThumbnailItem pageThumbnailItem = thumbnailItems.get(i);
                if (pageThumbnailItem.canChecked(viewCtrl)) {
                    pageThumbnailItem.setChecked(true);
                    pageThumbnailItem.setTranForm(0);
                    RecyclerView.ViewHolder holder = recyRotate.findViewHolderForAdapterPosition(i);
                    if (holder != null) {
                        RotateViewHolder childViewHolder = (RotateViewHolder) holder;
                        childViewHolder.checkBox.setChecked(true);
                    } else {
                        adapter.notifyItemChanged(i);
                    }
                }

            }
        }


        public void unselectAll() {
            // Unchecks every item, with no canChecked filter. The view used is the attached child
            // at index i, and when there is none, the position is rebound through
            // notifyItemChanged.
            for (int i = 0; i < thumbnailItems.size(); i++) {
                PageThumbnailItem pageThumbnailItem = thumbnailItems.get(i);
                pageThumbnailItem.setChecked(false);
                View childAt = recyRotate.getChildAt(i);
                if (childAt != null) {
                    RotateViewHolder childViewHolder = (RotateViewHolder) recyRotate.getChildViewHolder(childAt);
                    childViewHolder.checkBox.setChecked(false);
                } else {
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

}
