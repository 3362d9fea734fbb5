/*
 * Runs the reader's navigation panel, a radio group of tabs (contents, bookmarks, annotations,
 * semantics, attachments, page thumbnails, 3D objects and 3D notes) that share one RecyclerView,
 * one outline ListView and one thumbnail container. Choosing a tab in onCheckedChanged empties
 * every adapter, swaps which view is visible, paints the chosen button and asks the presenter to
 * load that tab's data for the current file path. The presenter is given uiFragmentInter in
 * onUIShow and has it taken away when the fragment is hidden, while the double-tap and draw
 * handlers are registered on the view control in onCreate and removed in onDestroy. The outline
 * tree lives as a flat treeNodes list that toggleNode and collapse edit in place, and locateAnnot
 * jumps to an annotation and either selects it or flashes an overlay frame. The many static
 * accessors let helper classes read and write the fragment's views, adapters and flags.
 */
package com.mivabex.uiextensions.fragment;

import android.content.res.Configuration;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivabex.sdk.LicenseManager;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.ThumbListView;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFDoc;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.pdf.annots.Markup;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.Params;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.filebrowser.FileBrowser;
import com.mivabex.uiextensions.filebrowser.MyStyle;
import com.mivabex.uiextensions.fragment.adapter.FunListAdapter;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;
import com.mivabex.uiextensions.modules.ReadingBookmarkModule;
import com.mivabex.uiextensions.modules.officedoc.OfficeDocItem;
import com.mivabex.uiextensions.modules.panel.AnnotNode;
import com.mivabex.uiextensions.utils.AppAnnotUtil;
import com.mivabex.uiextensions.widgets.GridAutofitLayoutManager;
import com.mivabex.uiextensions.widgets.GridSpacesItemDecoration;

import app.reader.ofd.AttachmentFileCallback;
import app.reader.ofd.DoubleTapHandler;
import app.reader.ofd.ToolAnnotHandler;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;
import app.reader.ofd.LineToolHandler;
import app.reader.ofd.FunListAnimationListener;
import app.reader.ofd.FunListItemClickListener;
import app.reader.ofd.ThumbPageClickListener;
import app.ui.fragment.adapter.OutlineAdapter;
import app.ui.fragment.adapter.TreeListAdapter;
import app.ui.fragment.model.item.TreeNode;
import app.ofd.freetext.util.ToastUtil;
import app.ofd.freetext.util.DisplayUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FunListFragment extends PlaceholderFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Log tag for every Log and LogUtil call here; it is public, static and not final, so any code
     * can reassign it.
     */
    public static String TAG = "FunListFragment";
    public TextView titleTV;
    public RelativeLayout menuTopLayout;
    public ImageView backButton;
    public TextView addAttachmentTV;
    public RadioGroup subTitleGroup;
    public LinearLayout thumbnailContainer;
    /**
     * One radio button per tab; each showXxxTab method paints exactly one of these white and the
     * other seven with the navigation bar color.
     */
    public RadioButton tableContentsRB, bookmarksRB, annotationRB, semanticsRB, fileAttachmentRB, thumbnailRB,
            threeDThumbnailRB, threeDNoteRB;

    public View rootView;

    /**
     * Empty-state layout; the thumbnail tab shows it when the thumbnail license is missing and
     * hides it before embedding the live thumbnail view. getNoDataLayout, getLoadingView,
     * getEmptyView and one more accessor all return this same layout.
     */
    public RelativeLayout noDataLayout;
    public ListView outlineListView;
    public RecyclerView funListView;
    public FunListAdapter funListAdapter;
    /**
     * Created in onCreateView; the same reference is passed to FunListAdapter and returned by
     * getItemStates and getSelections.
     */
    public ArrayList<Boolean> itemStates;

    /**
     * Set and read only through the static accessors setThumbnailReady and isThumbnailReady.
     */
    public boolean thumbnailReady;
    /**
     * Overlay frame that showSelectedFrame adds to the content layout; locateAnnot removes and
     * nulls it before a new jump, onDestroyView drops the reference, and the static getters and
     * setters let other classes read or replace it.
     */
    public volatile FrameLayout annotSelectedView;
    public TreeListAdapter treeAdapter;
    public OutlineAdapter outlineAdapter;
    /**
     * Entry last passed to openOfficeDocItem or setOfficeDocItem; openOfficeDocItem also
     * invalidates the view control so drawing picks it up.
     */
    public OfficeDocItem officeDocItem;
    public ThumbListView thumbListView;


    /**
     * Written only through setPendingValue.
     */
    public int pendingValue;
    public ImageView bookmarkIcon;
    /**
     * Flat, display-order list of the visible outline nodes: each expanded node is followed
     * directly by its visible descendants. toggleNode and collapse rely on that order when they
     * insert or remove at index + 1.
     */
    public LinkedList<TreeNode> treeNodes = new LinkedList<>();
    /**
     * Copied from Params.isCache on each tab change; when true the thumbnail tab asks the
     * presenter for thumbnails instead of embedding the view control's thumbnail view.
     */
    public boolean cacheEnabled = false;
    /**
     * Read by isSelectable, isFragmentSelectable, isSelectMode and isDrawEnabled; changed by
     * setSelectable and setSelectMode.
     */
    public boolean selectable = false;
    /**
     * All three handlers receive this fragment at construction; the first two are registered with
     * the view control in onCreate and removed in onDestroy, the third is registered with the
     * presenter in onUIShow and removed when the fragment becomes invisible.
     */
    public OFDViewCtrl.IDoubleTapEventListener doubleTapListener = new DoubleTapHandler(this);
    public OFDViewCtrl.IDrawEventListener drawEventListener = new ToolAnnotHandler(this);
    public UIFragmentInter uiFragmentInter = new LineToolHandler(this);

    /**
     * Id of the checked tab button, 0 until the first check; onCheckedChanged stores it before
     * updateLayoutManager reads it, and it becomes -1 when the group is cleared.
     */
    public int checkedId = 0;

    /**
     * One-shot flag: onUIShow consumes it to open on the thumbnail tab with the tab bar hidden,
     * then resets it.
     */
    public boolean switchToThumbnail = false;

    /**
     * Static accessors from here on let other classes reach the fragment's state; most read or
     * write one field, a few forward to an instance method, and the setters return the value they
     * stored.
     */
    public static FrameLayout getAnnotSelectedView(FunListFragment fragment) {
        return fragment.annotSelectedView;
    }

    public static LinkedList<TreeNode> getTreeNodes(FunListFragment fragment) {
        return fragment.treeNodes;
    }

    public static int getCheckedId(FunListFragment fragment) {
        return fragment.checkedId;
    }

    public static OutlineAdapter getOutlineAdapter(FunListFragment fragment) {
        return fragment.outlineAdapter;
    }

    public static String getLogTag() {
        return TAG;
    }

    public static RelativeLayout getNoDataLayout(FunListFragment fragment) {
        return fragment.noDataLayout;
    }

    public static ArrayList getItemStates(FunListFragment fragment) {
        return fragment.itemStates;
    }

    public static ListView getOutlineListView(FunListFragment fragment) {
        return fragment.outlineListView;
    }

    public static LinearLayout getThumbnailContainer(FunListFragment fragment) {
        return fragment.thumbnailContainer;
    }

    public static OfficeDocItem getOfficeDocItem(FunListFragment fragment) {
        return fragment.officeDocItem;
    }

    /**
     * Goes through isSelectable, so it returns the same value as isSelectMode and isDrawEnabled.
     */
    public static boolean isFragmentSelectable(FunListFragment fragment) {
        return fragment.isSelectable();
    }

    public static ThumbListView getThumbListView(FunListFragment fragment) {
        return fragment.thumbListView;
    }

    public static TreeListAdapter getTreeAdapter(FunListFragment fragment) {
        return fragment.treeAdapter;
    }

    public static RecyclerView getFunListView(FunListFragment fragment) {
        return fragment.funListView;
    }

    public static void refreshBookmarkIcon(FunListFragment fragment) {
        fragment.updateBookmarkIcon();
    }

    public static boolean isThumbnailReady(FunListFragment fragment) {
        return fragment.thumbnailReady;
    }

    public static FunListAdapter getFunListAdapter(FunListFragment fragment) {
        return fragment.funListAdapter;
    }

    public static int setPendingValue(FunListFragment fragment, int pendingValue) {
        fragment.pendingValue = pendingValue;
        return pendingValue;
    }

    public static OfficeDocItem setOfficeDocItem(FunListFragment fragment, OfficeDocItem item) {
        fragment.officeDocItem = item;
        return item;
    }

    public static TreeListAdapter setTreeAdapter(FunListFragment fragment, TreeListAdapter adapter) {
        fragment.treeAdapter = adapter;
        return adapter;
    }

    /**
     * The index is a position in treeNodes, not a node id.
     */
    public static void toggleNodeAt(FunListFragment fragment, int index) {
        fragment.toggleNode(index);
    }

    public static FrameLayout setAnnotSelectedView(FunListFragment fragment, FrameLayout view) {
        fragment.annotSelectedView = view;
        return view;
    }

    public static void showSelectedFrameFor(FunListFragment fragment, int translateX, int translateY, int pageIndex,
            RectF pageRectF, OFDViewCtrl pdfViewCtrl) {
        fragment.showSelectedFrame(translateX, translateY, pageIndex, pageRectF, pdfViewCtrl);
    }

    public static boolean setThumbnailReady(FunListFragment fragment, boolean ready) {
        fragment.thumbnailReady = ready;
        return ready;
    }

    public static ThumbListView setThumbListView(FunListFragment fragment, ThumbListView view) {
        fragment.thumbListView = view;
        return view;
    }

    public static void locateAnnotFor(FunListFragment fragment, int value, int value1, AnnotNode node)
            throws OFDException {
        // The two ints reach showSelectedFrame as translateX and translateY only when locateAnnot
        // decides to flash the overlay.
        fragment.locateAnnot(value, value1, node);
    }

    public static OutlineAdapter setOutlineAdapter(FunListFragment fragment, OutlineAdapter adapter) {
        fragment.outlineAdapter = adapter;
        return adapter;
    }

    /**
     * Semantics content uses the outline ListView, as the table of contents does, so the
     * RecyclerView and the thumbnail container are hidden.
     */
    public final void showSemanticsTab() {
        outlineListView.setVisibility(View.VISIBLE);
        funListView.setVisibility(View.GONE);
        thumbnailContainer.setVisibility(View.GONE);
        addAttachmentTV.setVisibility(View.GONE);
        // Only one button gets ux_color_white to mark it active; this pattern repeats in every
        // showXxxTab method, so adding a tab means adding a line to each of them.
        tableContentsRB.setBackgroundColor(getContext().getResources().getColor(R.color.navigation_bar_color));
        bookmarksRB.setBackgroundColor(getContext().getResources().getColor(R.color.navigation_bar_color));
        annotationRB.setBackgroundColor(getContext().getResources().getColor(R.color.navigation_bar_color));
        semanticsRB.setBackgroundColor(getContext().getResources().getColor(R.color.ux_color_white));
        fileAttachmentRB.setBackgroundColor(getContext().getResources().getColor(R.color.navigation_bar_color));
        thumbnailRB.setBackgroundColor(getContext().getResources().getColor(R.color.navigation_bar_color));
        threeDThumbnailRB.setBackgroundColor(getContext().getResources().getColor(R.color.navigation_bar_color));
        threeDNoteRB.setBackgroundColor(getContext().getResources().getColor(R.color.navigation_bar_color));
    }

    public final boolean isSelectable() {
        return selectable;
    }

    /**
     * Needs funListAdapter to exist already; onCreateView calls it right after constructing the
     * adapter.
     */
    public final void initItemClickListener() {
        funListAdapter.setOnItemClickListener(new FunListItemClickListener(this));
    }


    /**
     * The only tab that shows the add-attachment button; onClick handles its taps.
     */
    public final void showFileAttachmentTab() {
        outlineListView.setVisibility(View.GONE);
        funListView.setVisibility(View.VISIBLE);
        thumbnailContainer.setVisibility(View.GONE);
        addAttachmentTV.setVisibility(View.VISIBLE);
        tableContentsRB.setBackgroundColor(getContext().getResources().getColor(R.color.navigation_bar_color));
        bookmarksRB.setBackgroundColor(getContext().getResources().getColor(R.color.navigation_bar_color));
        annotationRB.setBackgroundColor(getContext().getResources().getColor(R.color.navigation_bar_color));
        semanticsRB.setBackgroundColor(getContext().getResources().getColor(R.color.navigation_bar_color));
        fileAttachmentRB.setBackgroundColor(getContext().getResources().getColor(R.color.ux_color_white));
        thumbnailRB.setBackgroundColor(getContext().getResources().getColor(R.color.navigation_bar_color));
        threeDThumbnailRB.setBackgroundColor(getContext().getResources().getColor(R.color.navigation_bar_color));
        threeDNoteRB.setBackgroundColor(getContext().getResources().getColor(R.color.navigation_bar_color));
    }

    public final void showBookmarksTab() {
        outlineListView.setVisibility(View.GONE);
        funListView.setVisibility(View.VISIBLE);
        thumbnailContainer.setVisibility(View.GONE);
        addAttachmentTV.setVisibility(View.GONE);
        tableContentsRB.setBackgroundColor(getContext().getResources().getColor(R.color.navigation_bar_color));
        bookmarksRB.setBackgroundColor(getContext().getResources().getColor(R.color.ux_color_white));
        annotationRB.setBackgroundColor(getContext().getResources().getColor(R.color.navigation_bar_color));
        semanticsRB.setBackgroundColor(getContext().getResources().getColor(R.color.navigation_bar_color));
        fileAttachmentRB.setBackgroundColor(getContext().getResources().getColor(R.color.navigation_bar_color));
        thumbnailRB.setBackgroundColor(getContext().getResources().getColor(R.color.navigation_bar_color));
        threeDThumbnailRB.setBackgroundColor(getContext().getResources().getColor(R.color.navigation_bar_color));
        threeDNoteRB.setBackgroundColor(getContext().getResources().getColor(R.color.navigation_bar_color));
    }


    /**
     * Unlike the other tab methods, this one leaves thumbnailContainer's visibility as it was;
     * onCheckedChanged empties that container before calling it.
     */
    public final void showAnnotationsTab() {
        outlineListView.setVisibility(View.GONE);
        funListView.setVisibility(View.VISIBLE);
        addAttachmentTV.setVisibility(View.GONE);
        tableContentsRB.setBackgroundColor(getContext().getResources().getColor(R.color.navigation_bar_color));
        bookmarksRB.setBackgroundColor(getContext().getResources().getColor(R.color.navigation_bar_color));
        annotationRB.setBackgroundColor(getContext().getResources().getColor(R.color.ux_color_white));
        semanticsRB.setBackgroundColor(getContext().getResources().getColor(R.color.navigation_bar_color));
        fileAttachmentRB.setBackgroundColor(getContext().getResources().getColor(R.color.navigation_bar_color));
        thumbnailRB.setBackgroundColor(getContext().getResources().getColor(R.color.navigation_bar_color));
        threeDThumbnailRB.setBackgroundColor(getContext().getResources().getColor(R.color.navigation_bar_color));
        threeDNoteRB.setBackgroundColor(getContext().getResources().getColor(R.color.navigation_bar_color));
    }


    /**
     * Both 3D tabs list their items in the shared RecyclerView, like bookmarks and attachments.
     */
    public final void showThreeDNoteTab() {
        outlineListView.setVisibility(View.GONE);
        thumbnailContainer.setVisibility(View.GONE);
        funListView.setVisibility(View.VISIBLE);
        addAttachmentTV.setVisibility(View.GONE);
        tableContentsRB.setBackgroundColor(getContext().getResources().getColor(R.color.navigation_bar_color));
        bookmarksRB.setBackgroundColor(getContext().getResources().getColor(R.color.navigation_bar_color));
        annotationRB.setBackgroundColor(getContext().getResources().getColor(R.color.navigation_bar_color));
        semanticsRB.setBackgroundColor(getContext().getResources().getColor(R.color.navigation_bar_color));
        fileAttachmentRB.setBackgroundColor(getContext().getResources().getColor(R.color.navigation_bar_color));
        thumbnailRB.setBackgroundColor(getContext().getResources().getColor(R.color.navigation_bar_color));
        threeDThumbnailRB.setBackgroundColor(getContext().getResources().getColor(R.color.navigation_bar_color));
        threeDNoteRB.setBackgroundColor(getContext().getResources().getColor(R.color.ux_color_white));
    }

    /**
     * The container is hidden here; onCheckedChanged makes it visible again when it embeds the
     * live thumbnail view.
     */
    public final void showThumbnailTab() {
        outlineListView.setVisibility(View.GONE);
        thumbnailContainer.setVisibility(View.GONE);
        funListView.setVisibility(View.VISIBLE);
        addAttachmentTV.setVisibility(View.GONE);
        tableContentsRB.setBackgroundColor(getContext().getResources().getColor(R.color.navigation_bar_color));
        bookmarksRB.setBackgroundColor(getContext().getResources().getColor(R.color.navigation_bar_color));
        annotationRB.setBackgroundColor(getContext().getResources().getColor(R.color.navigation_bar_color));
        semanticsRB.setBackgroundColor(getContext().getResources().getColor(R.color.navigation_bar_color));
        fileAttachmentRB.setBackgroundColor(getContext().getResources().getColor(R.color.navigation_bar_color));
        thumbnailRB.setBackgroundColor(getContext().getResources().getColor(R.color.ux_color_white));
        threeDThumbnailRB.setBackgroundColor(getContext().getResources().getColor(R.color.navigation_bar_color));
        threeDNoteRB.setBackgroundColor(getContext().getResources().getColor(R.color.navigation_bar_color));
    }

    public final void showThreeDThumbnailTab() {
        outlineListView.setVisibility(View.GONE);
        thumbnailContainer.setVisibility(View.GONE);
        funListView.setVisibility(View.VISIBLE);
        addAttachmentTV.setVisibility(View.GONE);
        tableContentsRB.setBackgroundColor(getContext().getResources().getColor(R.color.navigation_bar_color));
        bookmarksRB.setBackgroundColor(getContext().getResources().getColor(R.color.navigation_bar_color));
        annotationRB.setBackgroundColor(getContext().getResources().getColor(R.color.navigation_bar_color));
        semanticsRB.setBackgroundColor(getContext().getResources().getColor(R.color.navigation_bar_color));
        fileAttachmentRB.setBackgroundColor(getContext().getResources().getColor(R.color.navigation_bar_color));
        thumbnailRB.setBackgroundColor(getContext().getResources().getColor(R.color.navigation_bar_color));
        threeDThumbnailRB.setBackgroundColor(getContext().getResources().getColor(R.color.ux_color_white));
        threeDNoteRB.setBackgroundColor(getContext().getResources().getColor(R.color.navigation_bar_color));
    }

    public final void showTableContentsTab() {
        outlineListView.setVisibility(View.VISIBLE);
        funListView.setVisibility(View.GONE);
        thumbnailContainer.setVisibility(View.GONE);
        addAttachmentTV.setVisibility(View.GONE);
        tableContentsRB.setBackgroundColor(getContext().getResources().getColor(R.color.ux_color_white));
        bookmarksRB.setBackgroundColor(getContext().getResources().getColor(R.color.navigation_bar_color));
        annotationRB.setBackgroundColor(getContext().getResources().getColor(R.color.navigation_bar_color));
        semanticsRB.setBackgroundColor(getContext().getResources().getColor(R.color.navigation_bar_color));
        fileAttachmentRB.setBackgroundColor(getContext().getResources().getColor(R.color.navigation_bar_color));
        thumbnailRB.setBackgroundColor(getContext().getResources().getColor(R.color.navigation_bar_color));
        threeDThumbnailRB.setBackgroundColor(getContext().getResources().getColor(R.color.navigation_bar_color));
        threeDNoteRB.setBackgroundColor(getContext().getResources().getColor(R.color.navigation_bar_color));
    }

    /**
     * Runs on every tab change and configuration change, because switching between grid and list
     * needs a new RecyclerView.LayoutManager.
     */
    public final void updateLayoutManager() {
        LinearLayoutManager layoutManager;
        if (checkedId == R.id.thumbnailRB) {
            // The grid gets a column width of 120 dp converted to pixels; the logged value is this
            // pixel width.
            int w = DisplayUtils.dpToPx(getActivity(), 120.0F);
            LogUtil.d(TAG, "spanCount==" + w);
            layoutManager = new GridAutofitLayoutManager(getActivity(), w, GridLayoutManager.VERTICAL, false);
        } else {
            // Every other tab, including a cleared group with checkedId -1, uses a plain vertical
            // list.
            layoutManager = new LinearLayoutManager(getActivity());
        }
        funListView.setLayoutManager(layoutManager);
    }

    public final void updateBookmarkIcon() {

        // The icon view is fetched from the host on each call rather than kept from onCreateView.
        bookmarkIcon = (ImageView) uiFragment.getBookmarkIconView();
        // The module is looked up by its registered name, and the cast expects that name to map to
        // a ReadingBookmarkModule.
        ReadingBookmarkModule readingBookmarkModule = (ReadingBookmarkModule) uiFragment
                .getUiExtensionsManager().getModuleByName("Bookmark Module");
        int currentPage = uiFragment.getOfdViewCtrl().getCurrentPage();
        boolean isExist = readingBookmarkModule.isReadingBookmarkPage(currentPage);
        // The selected state shows whether the page now displayed already carries a reading
        // bookmark.
        bookmarkIcon.setSelected(isExist ? true : false);
    }

    public final void updateThreeDTabs() {
        // The 3D tabs appear only for a non-null OFD document that the presenter reports as
        // holding 3D objects; this method only ever shows them and never hides them.
        PDFDoc pdfDoc = uiFragment.getOfdViewCtrl().getDoc();
        if (pdfDoc != null && pdfDoc.isOFD() && uiFragment.getUIFragmentPresenter().isInclude3DObject(pdfDoc)) {
            threeDThumbnailRB.setVisibility(View.VISIBLE);
            threeDNoteRB.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Always consumes the back press and leaves navigation to the host fragment.
        getUIFragment().onBack();
        return true;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Emptied first so the live thumbnail view, or leftovers from the previous tab, never stay
        // attached under another tab.
        thumbnailContainer.removeAllViews();
        this.checkedId = checkedId;
        LogUtil.d(TAG, "================ checkedId =============");
        // Must follow the checkedId assignment, since updateLayoutManager picks grid or list from
        // the field.
        updateLayoutManager();
        // All three adapters are emptied before loading so old rows do not linger while the
        // presenter fetches; the null checks cover adapters not yet created or set through the
        // static setters.
        if (funListAdapter != null) {
            funListAdapter.clearItems();
        }
        if (outlineAdapter != null) {
            outlineAdapter.clear();
        }
        if (treeAdapter != null) {
            treeAdapter.clear();
        }
        // Params are read on every change, so a new isCache value takes effect at the next tab
        // switch.
        Params param = uiFragment.getParams();
        cacheEnabled = param.isCache();
        if (checkedId == R.id.tableContentsRB) {
            showTableContentsTab();
            // Each branch pairs one show method with one presenter request keyed by the document's
            // file path.
            presenter.getPageOutLine(param.getFilePath(), getContext());
        } else if (checkedId == R.id.bookmarksRB) {
            showBookmarksTab();
            presenter.getReadingBookmarks(param.getFilePath(), getContext());
        } else if (checkedId == R.id.annotationRB) {
            showAnnotationsTab();
            presenter.getAnnotPanels(param.getFilePath(), getContext());
        } else if (checkedId == R.id.semanticsRB) {
            showSemanticsTab();
            presenter.getOfficeDoc(param.getFilePath(), getContext());
        } else if (checkedId == R.id.fileAttachmentRB) {
            showFileAttachmentTab();
            presenter.getAllDocFileAttachments(param.getFilePath(), getContext(), 100);
        } else if (checkedId == R.id.thumbnailRB) {
            showThumbnailTab();
            // Without cache the tab embeds the view control's own thumbnail view; with cache it
            // hides the container and asks the presenter for page thumbnails instead.
            if (!cacheEnabled) {
                // The license check comes first; when it fails, the empty-state layout is shown
                // and the method returns without attaching anything.
                if (!LicenseManager.isAuthorized("thumbnail_list")) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    ToastUtil.showToastText(getActivity(), getActivity().getString(R.string.thumbnail_list_no_license));
                    return;
                }
                thumbListView = uiFragment.getOfdViewCtrl().getThumbnailView();
                noDataLayout.setVisibility(View.GONE);
                thumbnailContainer.setVisibility(View.VISIBLE);
                // A View may have only one parent, and addView throws IllegalStateException if the
                // child still has one, so it is detached from this container first.
                thumbnailContainer.removeView(thumbListView);
                // MATCH_PARENT in both directions with weight 1 makes the thumbnail view fill the
                // container.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        1.0F);
                thumbnailContainer.addView(thumbListView, layoutParams);
                // Page taps go to ThumbPageClickListener, which holds this fragment.
                thumbListView.setPageClickedListener(new ThumbPageClickListener(this));
            } else {
                thumbnailContainer.setVisibility(View.GONE);
                presenter.getPageThumbnails(param.getFilePath(), getContext());
            }
        } else if (checkedId == R.id.threeDThumbnailRB) {
            showThreeDThumbnailTab();
            // Any exception while fetching the document or the 3D list is printed and swallowed,
            // leaving the tab with the emptied list from above.
            try {
                PDFDoc pdfDoc = uiFragment.getOfdViewCtrl().getDoc();
                presenter.get3DObjectLists(pdfDoc);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (checkedId == R.id.threeDNoteRB) {
            showThreeDNoteTab();
            try {
                PDFDoc pdfDoc = uiFragment.getOfdViewCtrl().getDoc();
                presenter.get3DNoteLists(pdfDoc);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The back button goes through onBackPressed so both paths behave the same.
        if (v.getId() == R.id.backBtn) {
            onBackPressed();
        } else if (v.getId() == R.id.tv_addattachment) {
            // Adding an attachment needs the annotation_attachment license; without it only a
            // toast appears.
            if (!LicenseManager.isAuthorized("annotation_attachment")) {
                ToastUtil.showToastText(getActivity(), getResources().getString(R.string.no_license));
                return;
            }
            // Configures the full-screen single-file picker; the chosen file is handed to
            // AttachmentFileCallback, which holds this fragment.
            MyStyle style = new MyStyle();
            style.setLoadThumbnail(false);
            style.setStyle(2);
            style.setDivider(new ColorDrawable(getResources().getColor(R.color.navigation_bar_yellow)));
            style.setDividerHeight(DisplayUtils.dpToPx(getActivity(), 1.0F));
            style.setTitle("选择文件");
            style.setShowSaveBtn(true);
            style.setSaveBtnName("选取");
            style.setShowPathViewBottomLine(false);
            style.setCheckBoxShowPosition(MyStyle.check_box_show_right);
            FileBrowser.showSingleFileSelectDialogFullScreen(getContext(), 1,
                    style ,new AttachmentFileCallback(this));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the layout manager after a configuration change such as rotation, so the list
        // is laid out again for the current checked tab.
        updateLayoutManager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs uiFragment set before onCreate runs; the listeners live in fields so onDestroy can
        // unregister the very same instances.
        uiFragment.getOfdViewCtrl().registerDoubleTapEventListener(doubleTapListener);
        uiFragment.getOfdViewCtrl().registerDrawEventListener(drawEventListener);
        Log.d(TAG, "---------- onCreate() is called!");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "---------- onCreateView() is called!");

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_fun_list, container, false);
        noDataLayout = rootView.findViewById(R.id.rel_fun_null_data);
        // A fresh list on every view creation; the adapter built below receives this same
        // reference.
        itemStates = new ArrayList<>();

        backButton = (ImageView) rootView.findViewById(R.id.backBtn);
        backButton.setOnClickListener(this);
        titleTV = (TextView) rootView.findViewById(R.id.titleTV);
        menuTopLayout = (RelativeLayout) rootView.findViewById(R.id.menuTopRL);
        addAttachmentTV = (TextView) rootView.findViewById(R.id.tv_addattachment);
        addAttachmentTV.setOnClickListener(this);
        subTitleGroup = (RadioGroup) rootView.findViewById(R.id.naviSubTitleRG);
        subTitleGroup.setOnCheckedChangeListener(this);
        funListView = (RecyclerView) rootView.findViewById(R.id.funListRV);
        thumbnailContainer = (LinearLayout) rootView.findViewById(R.id.thumbnaiList);
        tableContentsRB = (RadioButton) rootView.findViewById(R.id.tableContentsRB);
        bookmarksRB = (RadioButton) rootView.findViewById(R.id.bookmarksRB);
        annotationRB = (RadioButton) rootView.findViewById(R.id.annotationRB);
        semanticsRB = rootView.findViewById(R.id.semanticsRB);
        threeDThumbnailRB = rootView.findViewById(R.id.threeDThumbnailRB);
        threeDNoteRB = rootView.findViewById(R.id.threeDNoteRB);
        // The semantics tab appears only when the host supports it; the 3D tabs keep their layout
        // visibility until updateThreeDTabs runs.
        if (uiFragment.isSemanticsSupported()) {
            semanticsRB.setVisibility(View.VISIBLE);
        } else {
            semanticsRB.setVisibility(View.GONE);
        }
        fileAttachmentRB = (RadioButton) rootView.findViewById(R.id.fileAttachmentRB);
        thumbnailRB = (RadioButton) rootView.findViewById(R.id.thumbnailRB);
        outlineListView = (ListView) rootView.findViewById(R.id.outline_listview);
        // Item spacing of 5 dp, converted to pixels for the item decoration.
        int recyclerItemSpaceWidth = DisplayUtils.dpToPx(getActivity(), 5.0F);
        funListView.addItemDecoration(new GridSpacesItemDecoration(
                recyclerItemSpaceWidth,
                true));
        // The adapter gets the shared itemStates list; initItemClickListener needs the adapter, so
        // it runs between construction and setAdapter.
        funListAdapter = new FunListAdapter(6, getActivity(), uiFragment, itemStates);
        initItemClickListener();
        funListView.setAdapter(funListAdapter);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the exact instances registered in onCreate, detaching listeners that hold this
        // fragment.
        uiFragment.getOfdViewCtrl().unregisterDoubleTapEventListener(doubleTapListener);
        uiFragment.getOfdViewCtrl().unregisterDrawEventListener(drawEventListener);
        LogUtil.d(TAG, "---------- onDestroy() is called!");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the reference to the overlay frame when the view goes away; removing the frame
        // from the content layout happens in locateAnnot.
        if (annotSelectedView != null) {
            annotSelectedView = null;
        }
        LogUtil.d(TAG, "---------- onDestroyView() is called!");
    }

    @Override
    public void onPause() {
        Log.d(TAG, "---------- onPause() is called!");
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "---------- onResume() is called!");
        super.onResume();
    }

    @Override
    public void onStop() {
        LogUtil.d(TAG, "---------- onStop() is called!");

        super.onStop();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When hidden, the list is emptied and the group unchecked; RadioGroup.clearCheck reports
        // -1 to onCheckedChanged, which sets checkedId to -1, empties the thumbnail container and
        // adapters, and matches no tab branch.
        if (!isVisibleToUser) {
            //清理掉一些数据
            if (funListAdapter != null) {
                funListAdapter.clearItems();
            }
            if (subTitleGroup != null) {
                subTitleGroup.clearCheck();
            }
            // The presenter stops using this fragment's interface while it is not visible;
            // onUIShow registers it again.
            presenter.unRegisterUIFragmentInter(uiFragmentInter);
        } else {
            // On becoming visible, checks again whether the 3D tabs apply to the current document.
            updateThreeDTabs();
        }
    }

    /**
     * Standard fragment factory: the section number goes into the arguments bundle so the
     * framework keeps it when it re-creates the fragment.
     */
    public static FunListFragment newInstance(int sectionNumber) {
        Bundle args = new Bundle();
        FunListFragment fragment = new FunListFragment();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Collapses the given node and removes all of its descendants that follow the position in the list.
     */
    public final void collapse(TreeNode parent, int position) {
        // Precondition: position is the index of parent in treeNodes and its visible descendants
        // follow it directly. Each child is removed at position + 1, and an expanded child is
        // collapsed first so its own descendants, right after it, go before it does.
        parent.setExpanded(false);
        // Under that precondition treeNodes.get(position) is parent itself, so this writes the
        // parent's item ids back onto it.
        ArrayList<Integer> itemId = treeNodes.get(position).getItemIds();
        parent.setItemIds(itemId);
        List<TreeNode> children = parent.getChildren();
        int size = children.size();
        // Example: parent P at 3 with children A (expanded, showing a1, a2) and B gives [P 3, A 4,
        // a1 5, a2 6, B 7]; collapse(A, 4) removes index 5 twice, then remove(4) drops A, then
        // remove(4) drops B, leaving nothing under P.
        for (int i = 0; i < size; i++) {
            TreeNode node = children.get(i);
            if (node.isExpanded()) {
                collapse(node, position + 1);
            }
            treeNodes.remove(position + 1);
        }
    }

    /**
     * Expands or collapses the tree node at the given list index.
     */
    public final void toggleNode(int index) {
        // treeNodes is a LinkedList, so indexed get and remove walk the list; an index out of
        // range throws IndexOutOfBoundsException before the null check is reached.
        TreeNode node = treeNodes.get(index);
        if (node == null || node.isLeaf()) {
            return;
        }
        boolean expanded = node.isExpanded();
        // The collapse path uses the same removal scheme as collapse, starting right below index.
        if (expanded) {
            List<TreeNode> children = node.getChildren();
            int size = children.size();
            for (int i = 0; i < size; i++) {
                TreeNode n = children.get(i);
                if (n.isExpanded()) {
                    collapse(n, index + 1);
                }
                treeNodes.remove(index + 1);
            }
        } else {
            List<TreeNode> child = node.getChildren();
            // Only direct children are inserted; collapse clears the expanded flag of every node
            // it collapses, so children come back collapsed.
            treeNodes.addAll(index + 1, child);
        }
        // The flag flips only after the list edit, since the branch above reads the old value.
        node.setExpanded(!expanded);
        // treeNodes.get(index) is node itself, so its item ids are written back unchanged; the
        // whole tree is then redrawn, which needs treeAdapter already set through setTreeAdapter.
        ArrayList<Integer> itemId = treeNodes.get(index).getItemIds();
        node.setItemIds(itemId);
        treeAdapter.notifyDataSetChanged();
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public final void locateAnnot(int value, int value1, AnnotNode node) throws OFDException {
        // Finds the annotation by page index and UID; a missing annotation ends the call with no
        // message.
        int pageNum = node.getPageIndex();
        Annot annot = AppAnnotUtil.getAnnot(uiFragment.getOfdViewCtrl().getDoc().getPage(pageNum), node.getUID());
        if (annot == null) {
            return;
        }
        // Each annotation maps to its own license key; an unlicensed one shows a toast and nothing
        // else happens.
        String licenseID = DocumentManager.getAnnotLicenseKey(annot);
        if (!LicenseManager.isAuthorized(licenseID)) {
            ToastUtil.showToastById(getActivity(), R.string.no_license);
            return;
        }
        // Any earlier overlay is stopped and removed first, so this path leaves at most one frame
        // on screen.
        if (annotSelectedView != null) {
            annotSelectedView.clearAnimation();
            getUIFragment().getContentLayout().removeView(annotSelectedView);
            annotSelectedView = null;
        }
        RectF annotRectF = annot.getRect();
        RectF pageRectF = new RectF();
        OFDViewCtrl pdfViewCtrl = getUIFragment().getOfdViewCtrl();
        // Converts the annotation rect from PDF to page-view space; on success the offsets center
        // it, e.g. a control 1080 wide and a rect at left 500, width 200 give 500 - (1080 - 200) /
        // 2 = 60. On failure it jumps to the raw PDF corner instead.
        if (pdfViewCtrl.convertPdfRectToPageViewRect(annotRectF, pageRectF, pageNum)) {
            float left = pageRectF.left - (pdfViewCtrl.getWidth() - pageRectF.width()) / 2;
            float top = pageRectF.top - (pdfViewCtrl.getHeight() - pageRectF.height()) / 2;
            pdfViewCtrl.gotoPage(node.getPageIndex(), left, top);
        } else {
            pdfViewCtrl.gotoPage(node.getPageIndex(), new PointF(annotRectF.left, annotRectF.top));
        }
        // The cast needs a Markup annotation and throws ClassCastException otherwise. A non-empty
        // title that differs from the Params id gets the animated overlay; an empty or matching
        // title selects the annotation through DocumentManager.
        String groupID = ((Markup) annot).getTitle();
        if (!TextUtils.isEmpty(groupID) && !groupID.equals(uiFragment.getParams().getId())) {
            showSelectedFrame(value, value1, pageNum, pageRectF, pdfViewCtrl);
        } else {
            DocumentManager.getInstance().setCurrentAnnot(pdfViewCtrl, annot);
        }

    }

    public void setSwitchToThumbnail(boolean switchToThumbnail) {
        this.switchToThumbnail = switchToThumbnail;
    }

    public final void showSelectedFrame(int translateX, int translateY, final int pageIndex, RectF pageRectF, OFDViewCtrl pdfViewCtrl) {
        // A new frame is created and the field overwritten on each call; locateAnnot removes the
        // previous frame before calling.
        annotSelectedView = new FrameLayout(getActivity());
        annotSelectedView.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.annot_selected_corner));
        RectF abRectF = new RectF();
        // Page-view coordinates become display coordinates so the frame can be placed in the
        // content layout.
        pdfViewCtrl.convertPageViewRectToDisplayViewRect(pageRectF, abRectF, pageIndex);
        // Small rects get padded: if either side is under 80 px, every side grows by 40, so a 30 x
        // 100 rect becomes 110 x 180; both sides grow even when only one was small.
        int annotMinWH = 80;
        if (abRectF.width() < annotMinWH || abRectF.height() < annotMinWH) {
            abRectF.left -= annotMinWH / 2;
            abRectF.right += annotMinWH / 2;
            abRectF.top -= annotMinWH / 2;
            abRectF.bottom += annotMinWH / 2;
        }
        // Position comes from setX and setY and size from the layout params, so the frame's corner
        // and size follow the padded rect.
        annotSelectedView.setX(abRectF.left);
        annotSelectedView.setY(abRectF.top);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) abRectF.width(), (int) abRectF.height());
        annotSelectedView.setLayoutParams(params);
        getUIFragment().getContentLayout().addView(annotSelectedView);
        // translateX, translateY and the padded rect go to AppAnnotUtil to build the animation;
        // FunListAnimationListener, holding this fragment, receives its callbacks.
        AnimationSet animationSet = AppAnnotUtil.getAnnotSelectedAnim(translateX, translateY, abRectF);
        animationSet.setAnimationListener(new FunListAnimationListener(this));
        annotSelectedView.startAnimation(animationSet);

    }

    @Override
    public void onUIShow(int pageIndex) {
        // The presenter is given uiFragmentInter here, matching the unregister in
        // setUserVisibleHint(false).
        LogUtil.d(TAG, "onPageSelected is called!");
        // The top bar color is read from Params each time the panel is shown.
        menuTopLayout.setBackgroundColor(uiFragment.getParams().getTopToolBarBgColor(getContext()));
        presenter.registerUIFragmentInter(uiFragmentInter);
        // Checking a button fires onCheckedChanged, which loads that tab; since hiding clears the
        // group, the check counts as a change on the next show.
        if (switchToThumbnail) {
            switchToThumbnail = false;
            RadioButton thumbnailRB = (RadioButton) subTitleGroup.findViewById(R.id.thumbnailRB);
            thumbnailRB.setChecked(true);
            // Thumbnail mode hides the tab bar, so no other tab can be chosen; the normal path
            // shows the bar and starts on the table of contents.
            subTitleGroup.setVisibility(View.GONE);
            titleTV.setText(getResources().getString(R.string.rv_page_present_thumbnail));
        } else {
            RadioButton tableContentsRB = (RadioButton) subTitleGroup.findViewById(R.id.tableContentsRB);
            tableContentsRB.setChecked(true);
            subTitleGroup.setVisibility(View.VISIBLE);
            titleTV.setText(getResources().getString(R.string.fun_navigation));
        }

    }

    // ----- pdffrag: accessors that the function list's helper classes call
    public static int getCheckedRadioId(FunListFragment fragment) {
        // Several accessors below repeat earlier ones under other names: this one, the method
        // after it and getCheckedId all return checkedId, and four methods in all return
        // noDataLayout.
        return fragment.checkedId;
    }

    public static int JJillllllllllllllllllJ1JJi11(FunListFragment fragment) {
        return fragment.checkedId;
    }

    public static RelativeLayout getLoadingView(FunListFragment fragment) {
        return fragment.noDataLayout;
    }

    public static RelativeLayout getEmptyView(FunListFragment fragment) {
        return fragment.noDataLayout;
    }

    public static RelativeLayout Jll1llllll1lJlllllli1(FunListFragment fragment) {
        return fragment.noDataLayout;
    }

    /** The annotation panel is shown in the container below the tabs. */
    public static LinearLayout getPanelLayout(FunListFragment fragment) {
        // Returns the same container in which the thumbnail tab embeds the live thumbnail view.
        return fragment.thumbnailContainer;
    }

    public static android.app.AlertDialog getProgressDialog(FunListFragment fragment) {
        // Reads the host fragment's progressDialog field directly.
        return fragment.uiFragment.progressDialog;
    }

    public void showError(String message) {
        // Forwards the message unchanged to the host fragment.
        uiFragment.i1llllllllllllliJllllllJ(message);
    }

    /**
     * This method, the next two and getFunListAdapter all return the same funListAdapter.
     */
    public static FunListAdapter getAdapter(FunListFragment fragment) {
        return fragment.funListAdapter;
    }

    public static FunListAdapter getBookmarkAdapter(FunListFragment fragment) {
        return fragment.funListAdapter;
    }

    public static FunListAdapter illllllllllllliJilJJl(FunListFragment fragment) {
        return fragment.funListAdapter;
    }

    public static void illllllJJllllll1Jillllll1i(FunListFragment fragment) {
        // Same as refreshBookmarkIcon: re-reads the bookmark state of the current page.
        fragment.updateBookmarkIcon();
    }

    public static void notifyAdapter(FunListFragment fragment, int itemCount) {
        // Rebinds the whole list with notifyDataSetChanged.
        fragment.funListAdapter.notifyDataSetChanged();
    }

    public static RecyclerView getListView(FunListFragment fragment) {
        // getListView and getAttachmentView both return the shared RecyclerView, like
        // getFunListView; every list-based tab uses that one view.
        return fragment.funListView;
    }

    public static RecyclerView getAttachmentView(FunListFragment fragment) {
        return fragment.funListView;
    }

    public static ThumbListView getThumbView(FunListFragment fragment) {
        // Same field as getThumbListView and setThumbListView.
        return fragment.thumbListView;
    }

    public static ThumbListView setThumbView(FunListFragment fragment, ThumbListView view) {
        fragment.thumbListView = view;
        return view;
    }

    public static void highlightAnnot(FunListFragment fragment, int translateX, int translateY, int pageIndex,
            RectF pageRectF, OFDViewCtrl pdfViewCtrl) {
        // Same as showSelectedFrameFor.
        fragment.showSelectedFrame(translateX, translateY, pageIndex, pageRectF, pdfViewCtrl);
    }

    public static FrameLayout getOverlayLayout(FunListFragment fragment) {
        // Same field as getAnnotSelectedView and setAnnotSelectedView; the setter only replaces
        // the reference and leaves any frame already in the layout in place.
        return fragment.annotSelectedView;
    }

    public static FrameLayout setOverlayLayout(FunListFragment fragment, FrameLayout view) {
        fragment.annotSelectedView = view;
        return view;
    }

    public static ArrayList<Boolean> getSelections(FunListFragment fragment) {
        // Same list as getItemStates, returned with its element type.
        return fragment.itemStates;
    }

    public static boolean isSelectMode(FunListFragment fragment) {
        // isSelectMode, setSelectMode and isDrawEnabled all work on the selectable field, as
        // isSelectable and setSelectable do.
        return fragment.selectable;
    }

    public static boolean setSelectMode(FunListFragment fragment, boolean selectMode) {
        fragment.selectable = selectMode;
        return selectMode;
    }

    /** The marked text of an outline or semantic entry is drawn while the list is selectable. */
    public static boolean isDrawEnabled(FunListFragment fragment) {
        return fragment.selectable;
    }

    public static OfficeDocItem getRectInfo(FunListFragment fragment) {
        // Same field as getOfficeDocItem.
        return fragment.officeDocItem;
    }

    /** Marks the text of the entry on its page. */
    public static void openOfficeDocItem(FunListFragment fragment, OfficeDocItem item) {
        // Storing the item and then invalidating the view control makes it redraw, so draw
        // listeners such as the one registered in onCreate see the new item.
        fragment.officeDocItem = item;
        fragment.uiFragment.getOfdViewCtrl().invalidate();
    }

    public static void selectItem(FunListFragment fragment, int position) {
        // Same as toggleNodeAt: position is an index in treeNodes.
        fragment.toggleNode(position);
    }

    /** After a jump from the list, the reader shows the document again. */
    public void menuHideDelay() {
        // Delegates to the host's refreshView; nothing in this method changes menu visibility.
        getUIFragment().refreshView();
    }

    public UIFragmentPresenter JllllllJi1llllll11J1l() {
        // Exposes the presenter held by the base fragment.
        return presenter;
    }

    public static LinkedList<TreeNode> JJJlllllllllllllJi1JilJ(FunListFragment fragment) {
        // Returns the live treeNodes list itself, so edits by a caller change what toggleNode
        // works on.
        return fragment.treeNodes;
    }

    public static TreeListAdapter i1llllllllllllliJllllllJ(FunListFragment fragment, TreeListAdapter adapter) {
        // Two overloads share this name and differ only by adapter type; each forwards to the
        // matching setter.
        return setTreeAdapter(fragment, adapter);
    }

    public static TreeListAdapter iillllllliJlllllli(FunListFragment fragment) {
        // Plain getter for treeAdapter.
        return fragment.treeAdapter;
    }

    public static OutlineAdapter i1llllllllllllliJllllllJ(FunListFragment fragment, OutlineAdapter adapter) {
        return setOutlineAdapter(fragment, adapter);
    }

    public static OutlineAdapter JJlllllliiJillllllJi1i(FunListFragment fragment) {
        // Plain getter for outlineAdapter.
        return fragment.outlineAdapter;
    }

    public static ListView Jlllllllllllll11iiiJlllllllllllll(FunListFragment fragment) {
        // Plain getter for outlineListView.
        return fragment.outlineListView;
    }

    public void setMenuVisible(boolean visible) {
        // The null check covers calls before onCreateView has inflated the top bar; GONE also
        // frees the bar's layout space.
        if (menuTopLayout != null) {
            menuTopLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
