/*
 * Runs the attachment tab of a side panel, shown inside a popup window. loadModule creates the
 * adapter over annotItems and fileItems and builds the top bar and list in initViews, which adds
 * this tab to the panel host. It then creates the popup once and registers a document event
 * listener, which unloadModule removes again. onActivated calls initModule only while initState is
 * 0, and initModule passes the item callback to the file attachment module. searchAttachmentAnnots
 * reads every attachment into new items, and show sizes the popup and selects tab 4.
 */
package com.mivabex.uiextensions.modules.attachment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.DateTime;
import com.mivabex.sdk.common.FileSpec;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.annots.FileAttachment;
import com.mivabex.uiextensions.Module;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.UIExtensionsManager;

import ui.panel.content.TabItem;
import ui.panel.content.PanelTabController;
import app.ui.dialog.listener.PanelTabHost;
import app.attachment.ui.AttachmentDocListener;
import app.attachment.ui.AddAttachmentClickListener;
import app.attachment.ui.AttachmentItemClickListener;
import app.attachment.ui.AttachmentHandler;
import app.attachment.ui.AttachmentAddCallback;
import app.attachment.ui.DismissPopupClickListener;
import app.attachment.ui.AttachmentAdapter;
import app.attachment.ui.ModeActionBinder;
import app.attachment.ui.DismissListener;
import app.attachment.ui.ModeCallback;
import app.attachment.ui.TouchListener;
import app.ui.annot.menu.attach.FileAttachmentModule;
import app.ofd.freetext.util.DisplayUtils;

import java.util.ArrayList;

public class RD_AttachmentMode implements Module, TabItem
{
    /**
     * Fractions of the real screen width that the panel takes on tablets: H when the view is wider
     * than tall, V otherwise. show uses the same values written as literals.
     */
    public static final float RD_PANEL_WIDTH_SCALE_H = 0.338F;
    public static final float RD_PANEL_WIDTH_SCALE_V = 0.535F;
    public final int MODE_DELETE = 2;
    public final int MODE_NORMAL = 0;
    public final int MODE_SELECT = 1;
    public AttachmentAdapter adapter;
    public TextView addButton;
    /**
     * Item lists keyed by int; this class only creates it and hands it out through
     * getAttachmentsByPage.
     */
    public SparseArray<ArrayList<RD_AttachmentItem>> attachmentsByPage = new SparseArray();
    public ListView annotListView;
    public FrameLayout topBarLayout;
    public RelativeLayout topBarRoot;
    /**
     * One of the two lists the adapter shows, alongside annotItems; registerCallback also passes
     * it to the file browser.
     */
    public ArrayList<RD_AttachmentItem> fileItems;
    public View contentView;
    public Context context;
    public String docKey;
    /**
     * 0 until initModule first runs, then 1; onActivated reruns initModule only after setInitState
     * puts it back to 0.
     */
    public int initState;
    public Handler handler;
    public ItemCallback itemCallback;
    public AttachmentAdapter.ActionListener actionCallback;
    /**
     * Read and written here only through isLoaded and setLoaded.
     */
    public boolean loaded;
    public TextView noInfoText;
    public ArrayList<RD_AttachmentItem> annotItems;
    public ImageView closeButton;
    public PopupWindow popupWindow;
    public TextView titleText;
    public OFDViewCtrl ofdViewCtrl;
    public OFDViewCtrl.IDocEventListener docEventListener;
    /**
     * Separate from the adapter's lists; set and read only through setItems and getItems.
     */
    public ArrayList<RD_AttachmentItem> items;
    /**
     * Null until setPanelHost supplies one or loadModule creates a PanelTabHost.
     */
    public PanelTabController panelHost;
    public int panelState;

    /**
     * Result callback that ModeCallback implements; initModule hands it to the file attachment
     * module.
     */
    public interface ItemCallback {
        void onItemResult(boolean paramBoolean, RD_AttachmentItem paramPDFAttachmentItem, String paramString);
    }

    /**
     * Creates the three lists up front so that loadModule can hand them to the adapter, and builds
     * the handler and listeners around this instance. No views exist until loadModule runs.
     */
    public RD_AttachmentMode(Context context, OFDViewCtrl pdfViewCtrl) {
        this.popupWindow = null;
        this.fileItems = new ArrayList();
        this.annotItems = new ArrayList();
        this.items = new ArrayList();

        handler = new AttachmentHandler(this);
        itemCallback = new ModeCallback(this);
        this.actionCallback = new ModeActionBinder(this);
        this.docEventListener = new AttachmentDocListener(this);
        this.ofdViewCtrl = pdfViewCtrl;
        this.context = context;
        this.panelHost = null;
    }


    @Override
    public View getContentView() {
        return contentView;
    }


    /**
     * Tab id 4; show selects the tab with this same number, so the two must stay equal.
     */
    @Override
    public int getTag() {
        return 4;
    }

    @Override
    public int getIcon() {
        return R.drawable.panle_tabimg_attachment_seletor;
    }

    @Override
    public View getTopToolbar() {
        return topBarLayout;
    }

    /**
     * Order matters: the adapter must exist before initViews sets it on the list, and initViews
     * adds the tab to panelHost before the popup wraps panelHost's content view. Each call makes a
     * new adapter and new views, but the popup is built only once.
     */
    @Override
    public boolean loadModule() {
        if (panelHost == null) {
            panelHost = new PanelTabHost(context);
        }
        adapter = new AttachmentAdapter(context,actionCallback,ofdViewCtrl);
        adapter.setData(annotItems, fileItems);
        LogUtil.d("RD_AttachmentMode", "setDta:mAnnotItems.size()===" + annotItems.size());
        initViews();
        if (popupWindow == null) {
            // -1 is MATCH_PARENT for both sizes, and true makes the popup focusable; show later
            // sets the real size.
            popupWindow = new PopupWindow(panelHost.getContentView(), -1, -1, true);
            // 16777215 is 0x00FFFFFF, a color with zero alpha, so the background is transparent.
            popupWindow.setBackgroundDrawable(new ColorDrawable(16777215));
            popupWindow.setAnimationStyle(R.style.View_Animation_RtoL);
            popupWindow.setOnDismissListener(new DismissListener(this));
        }
        // unloadModule unregisters this same listener instance.
        ofdViewCtrl.registerDocEventListener(docEventListener);
        return true;
    }

    /**
     * Expects loadModule to have run first, since panelHost can otherwise be null here.
     */
    @Override
    public boolean unloadModule() {
        panelHost.removeTab(this);
        ofdViewCtrl.unregisterDocEventListener(docEventListener);
        return true;
    }

    @Override
    public void onActivated() {
        if (initState == 0) {
            initModule();
        }
    }

    @Override
    public void onDeactivated() {
    }

    @Override
    public String getName() {
        return "Attachment Module";
    }

    /**
     * Sets both states before any early return, so a call made with no document open still counts
     * as done, and onActivated will not retry it.
     */
    public final void initModule() {
        initState = 1;
        panelState = 1;

        String tempDocKey = docKey;
        if (!tempDocKey.equals(docKey)) {
            return;
        }

        if (ofdViewCtrl.getDoc() == null)
            return;

        ofdViewCtrl.getPageCount();

        // the document may have changed meanwhile
        if (!tempDocKey.equals(docKey)) {
            return;
        }

        // Looks the module up by name; when it is absent, the callback is not set and nothing else
        // changes.
        FileAttachmentModule fileAttachmentModule = (FileAttachmentModule) ((UIExtensionsManager) ofdViewCtrl.getUIExtensionsManager()).getModuleByName("File attachment Module");
        if (fileAttachmentModule != null) {
            fileAttachmentModule.setItemCallback(itemCallback);
        }
    }

    /**
     * Builds the top bar and the list content. The tablet branch hides the close button and uses
     * pad sizes; the phone branch keeps the button and moves the title.
     */
    public final void initViews() {
        topBarLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.panel_attachment_topbar, null, false);
        topBarRoot = (RelativeLayout) topBarLayout.findViewById(R.id.panel_attachment_topbar);
        titleText = (TextView) topBarLayout.findViewById(R.id.panel_attachment_topbar_title);
        closeButton = (ImageView) topBarLayout.findViewById(R.id.panel_attachment_topbar_close);
        addButton = (TextView) topBarLayout.findViewById(R.id.panel_attachment_topbar_add);
        addButton.setOnClickListener(new AddAttachmentClickListener(this));

        if (DisplayUtils.isTablet(context)) {
            closeButton.setVisibility(View.GONE);

            FrameLayout.LayoutParams topBarRootParams = (FrameLayout.LayoutParams) topBarRoot.getLayoutParams();
            topBarRootParams.height = (int) context.getResources().getDimension(R.dimen.ux_toolbar_height_pad);
            topBarRoot.setLayoutParams(topBarRootParams);

            RelativeLayout.LayoutParams btnCloseParams = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
            btnCloseParams.leftMargin = (int) context.getResources().getDimension(R.dimen.ux_horz_left_margin_pad);
            closeButton.setLayoutParams(btnCloseParams);
        } else {
            closeButton.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
            // A value of 0 removes the CENTER_IN_PARENT rule, so the title sits 70dp from the left
            // and is centered vertically only.
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.leftMargin = DisplayUtils.dpToPx(context, 70.0f);
            titleText.setLayoutParams(layoutParams);
        }

        closeButton.setOnClickListener(new DismissPopupClickListener(this));
        contentView = View.inflate(context, R.layout.attchment_annote_content, null);
        noInfoText = (TextView) contentView.findViewById(R.id.rv_attchment_annot_noinfo);
        annotListView = (ListView) contentView.findViewById(R.id.rv_attchment_annot_list);
        annotListView.setAdapter(adapter);
        annotListView.setOnItemClickListener(new AttachmentItemClickListener(this));
        annotListView.setOnTouchListener(new TouchListener(this));
        // Runs on each call to initViews, that is, on each loadModule.
        panelHost.addTab(this);
    }

    /**
     * Opens the file attachment module's file browser over fileItems, with an
     * AttachmentAddCallback bound to this mode; does nothing when that module is not found.
     */
    public final void registerCallback() {
        FileAttachmentModule fileAttachmentModule = (FileAttachmentModule) ((UIExtensionsManager) ofdViewCtrl.getUIExtensionsManager()).getModuleByName("File attachment Module");
        if (fileAttachmentModule != null) {
            fileAttachmentModule.showFileBrowser(fileItems, new AttachmentAddCallback(this));
        }
    }

    public void setPanelHost(PanelTabController panelTabHost) {
        this.panelHost = panelTabHost;
    }

    /**
     * On phones the popup takes the view's full width; on tablets it takes a fraction of the real
     * screen width. Example: a 1600x1000 view is wider than tall, so the scale is 0.338, and a
     * real width of 1600 gives (int)540.8 = 540. The height is always the view's height.
     */
    public void show()
    {
        int panelWidth = ofdViewCtrl.getWidth();
        int panelHeight = ofdViewCtrl.getHeight();

        if (DisplayUtils.isTablet(context)) {
            float panelWidthScale = panelWidth > panelHeight ? 0.338F : 0.535F;

            panelWidth = (int)(DisplayUtils.getRealWidth(context) * panelWidthScale);
        }


        popupWindow.setWidth(panelWidth);
        popupWindow.setHeight(panelHeight);
        // Each call replaces the mode, so only 48 stays set.
        popupWindow.setSoftInputMode(1);
        popupWindow.setSoftInputMode(48);
        panelHost.selectTab(4);
    }

    public ArrayList<RD_AttachmentItem> getItems() {
        return items;
    }
    /**
     * Builds a fresh list with one item per document attachment; an OFDException from the document
     * calls propagates to the caller. A count of -1 or 0 yields an empty list.
     */
    public ArrayList<RD_AttachmentItem> searchAttachmentAnnots(int pageIndex) throws OFDException {
        ArrayList<RD_AttachmentItem> searchResults = new ArrayList();

        int count = ofdViewCtrl.getDoc().getAttachmentCount();
        LogUtil.d("RD_AttachmentMode","count===="+count);
        if (count == -1) {
            return searchResults;
        }

        // The page of each row in turn, shared by the items: a row's page header shows only when
        // the row above is on another page.
        ArrayList<Integer> positionItem = new ArrayList<>();
        for(int i = 0;i < count;i++){
            FileSpec mFileSpec = ofdViewCtrl.getDoc().getAttachment(i, pageIndex);
            String fileName = mFileSpec.getFileName();
            long fileSize = mFileSpec.getFileSize();
            DateTime modifyDate = mFileSpec.getModifiedDateTime();

            RD_AttachmentItem item = new RD_AttachmentItem();
            // A nonzero annot handle means the attachment sits in an annotation: its page index is
            // written back into the spec and its title becomes the author. Otherwise the spec's
            // own page index is kept.
            if(mFileSpec.getFileSpceAnnot() != 0){
                FileAttachment annot = new FileAttachment(mFileSpec.getFileSpceAnnot(),false);
                int pageIndexA = annot.getPage().getIndex();
                mFileSpec.setPageIndex(pageIndexA);
                item.mAuthor = annot.getTitle();

            }

            item.mFileSpec = mFileSpec;
            item.mFileName = fileName;
            // Sizes above Integer.MAX_VALUE do not fit and wrap when cast.
            item.mFileSize = (int)fileSize;
            item.mModifyDate = modifyDate;
            item.mPageIndex = mFileSpec.getPageIndex();
            item.mIndex = i;
            // Every item holds the same list, so once the loop ends each item sees all rows.
            // Example: attachments on pages 0, 0 and 2 give items with mIndex 0, 1 and 2, all
            // sharing [0, 0, 2].
            item.mPositionItem = positionItem;
            positionItem.add(item.mPageIndex);
            searchResults.add(item);
        }

        return searchResults;
    }

    /**
     * Stores the caller's list itself, so later changes by the caller show through getItems.
     */
    public void setItems(ArrayList<RD_AttachmentItem> rd_attachmentItems) {
        items = rd_attachmentItems;
    }

    public void setPopupWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    /**
     * Static accessors over the fields, taking the mode as an argument, for the helper listener
     * classes; each setter returns the value it assigned.
     */
    public static AttachmentAdapter getAdapter(RD_AttachmentMode attachmentMode) {
        return attachmentMode.adapter;
    }

    public static boolean isLoaded(RD_AttachmentMode attachmentMode) {
        return attachmentMode.loaded;
    }

    public static boolean setLoaded(RD_AttachmentMode attachmentMode, boolean b) {
        return attachmentMode.loaded = b;
    }

    public static ArrayList getFileItems(RD_AttachmentMode attachmentMode) {
        return attachmentMode.fileItems;
    }

    public static OFDViewCtrl getViewCtrl(RD_AttachmentMode attachmentMode) {
        return attachmentMode.ofdViewCtrl;
    }

    public static ArrayList getAnnotItems(RD_AttachmentMode attachmentMode) {
        return attachmentMode.annotItems;
    }

    public static SparseArray getAttachmentsByPage(RD_AttachmentMode attachmentMode) {
        return attachmentMode.attachmentsByPage;
    }

    public static TextView getNoInfoText(RD_AttachmentMode attachmentMode) {
        return attachmentMode.noInfoText;
    }

    public static PopupWindow getPopupWindow(RD_AttachmentMode attachmentMode) {
        return attachmentMode.popupWindow;
    }

    public static String setDocKey(RD_AttachmentMode attachmentMode, String s) {
        return attachmentMode.docKey = s;
    }

    public static int setInitState(RD_AttachmentMode attachmentMode, int i) {
        return attachmentMode.initState = i;
    }

    public static int setPanelState(RD_AttachmentMode attachmentMode, int i) {
        return attachmentMode.panelState = i;
    }

    /**
     * Lets helpers open the file browser through registerCallback.
     */
    public static void triggerRegistration(RD_AttachmentMode attachmentMode) {
        attachmentMode.registerCallback();
    }
}
