package com.mivabex.uiextensions.modules.panel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.utils.AppAnnotUtil;

import java.util.ArrayList;
import java.util.List;

import app.annot.loader.AllPagesAnnotLoader;
import app.annot.loader.PageAnnotLoader;
import app.annot.panel.ui.ConsumeTouchListener;
import app.annot.panel.ui.DocumentController;
import app.annot.panel.ui.listener.InkMenuClickListener;
import app.annot.panel.ui.listener.InkModulePageListener;
import app.annot.panel.ui.listener.PresenterDeactivateListener;

/**
 * The annotation panel: the list of the document's annotations and their replies, loaded page by
 * page when the document opens (or its annotations change); a row leads to its annotation, and
 * "clear" removes every annotation of the list.
 */
public class AnnotPanel {
    private static final String TAG = "AnnotPanel";

    /** Told whether a load succeeded, with what it loaded. */
    public interface i1illllll1Jlllllllll1lllllll<T> {
        void i1llllllllllllliJllllllJ(boolean success, T result);
    }

    /** Load states: nothing loaded, loading, stopped, paused, all pages loaded, a page failed. */
    public static final int STATE_NONE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_STOP = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_DONE = 4;
    public static final int STATE_FAILED = 5;

    private final AnnotPanelModule mModule;
    private final Context mContext;
    private final OFDViewCtrl mViewCtrl;
    private final View mContentView;
    private final ListView mListView;
    private final View mClearView;
    private final DocumentController mAdapter;
    /** The nodes still to be removed by "clear". */
    private final List<AnnotNode> mDeleteNodes = new ArrayList<>();
    private ProgressDialog mProgressDialog;
    private int mState = STATE_NONE;
    /** Loading is to stop where it is (the document closes). */
    private boolean mPause;

    public AnnotPanel(AnnotPanelModule module, Context context, OFDViewCtrl viewCtrl) {
        mModule = module;
        mContext = context;
        mViewCtrl = viewCtrl;
        mContentView = View.inflate(context, R.layout.panel_annot_content, null);
        mListView = mContentView.findViewById(R.id.rv_panel_annot_list);
        mListView.setEmptyView(mContentView.findViewById(R.id.rv_panel_annot_empty));
        mAdapter = new DocumentController(context, viewCtrl);
        mListView.setAdapter(mAdapter);
        mClearView = mContentView.findViewById(R.id.rv_panel_annot_clear);
        mContentView.findViewById(R.id.rv_panel_annot_loading).setOnTouchListener(new ConsumeTouchListener(this));
    }

    public View getContentView() {
        return mContentView;
    }

    public ListView getListView() {
        return mListView;
    }

    public DocumentController getAdapter() {
        return mAdapter;
    }

    public View getClearView() {
        return mClearView;
    }

    /** Loads every page's annotations into nodes; the callback hears of them. */
    public void loadAllAnnots(i1illllll1Jlllllllll1lllllll<ArrayList<AnnotNode>> callback) {
        new AllPagesAnnotLoader(mViewCtrl, callback).run();
    }

    /** Loads one page's annotations into nodes; the callback hears of them. */
    public void loadAnnots(int pageIndex, i1illllll1Jlllllllll1lllllll<ArrayList<AnnotNode>> callback) {
        new PageAnnotLoader(mViewCtrl, pageIndex, callback).run();
    }

    /** Loads the page's annotations into the list; each page done starts the next. */
    public void startSearch(int pageIndex) {
        mState = STATE_LOADING;
        loadAnnots(pageIndex, new PresenterDeactivateListener(this, pageIndex));
    }

    /** Loads the list anew from the first page. */
    public void reload() {
        mAdapter.clear();
        mPause = false;
        if (mViewCtrl.getDoc() == null || mViewCtrl.getPageCount() <= 0) {
            mState = STATE_DONE;
            updateClearView();
            return;
        }
        startSearch(0);
        updateClearView();
    }

    /** Whether the list is being loaded or cleared now. */
    public boolean isBusy() {
        return mState == STATE_LOADING || (mProgressDialog != null && mProgressDialog.isShowing());
    }

    public void onDocOpened() {
        mContentView.setVisibility(View.VISIBLE);
        reload();
    }

    public void onDocWillClose() {
        mState = STATE_STOP;
        mPause = true;
        mDeleteNodes.clear();
        mAdapter.clear();
    }

    /** A row (or every row of "clear") is marked for removal, or no more. */
    public void onChecked(boolean isChecked, AnnotNode node) {
        if (isChecked) {
            if (!mDeleteNodes.contains(node)) {
                mDeleteNodes.add(node);
            }
        } else {
            mDeleteNodes.remove(node);
        }
        updateClearView();
    }

    /** Removes every annotation of the list ("clear"). */
    public void i1illllll1Jlllllllll1lllllll() {
        new InkMenuClickListener(this, (Activity) mContext).onClick(mClearView);
    }

    /** Closes the rows' menu bars and the panel's popup. */
    public void hide() {
        mAdapter.i1llllllllllllliJllllllJ();
        if (DocumentController.rotatePage(mAdapter) != null && DocumentController.rotatePage(mAdapter).isShowing()) {
            DocumentController.rotatePage(mAdapter).dismiss();
        }
    }

    /** Takes the reader to the row's page (and selects its annotation); false when it can't. */
    public boolean jumpToPage(int position) {
        if (position < 0 || position >= mAdapter.getCount()) {
            return false;
        }
        AnnotNode node = mAdapter.getItem(position);
        if (node.isPageDivider()) {
            return mViewCtrl.gotoPage(node.getPageIndex());
        }
        try {
            return AppAnnotUtil.i1llllllllllllliJllllllJ(node, mViewCtrl);
        } catch (OFDException e) {
            LogUtil.e(TAG, "jumpToPage: " + e.getMessage());
            return false;
        }
    }

    private void updateClearView() {
        mClearView.setEnabled(!mAdapter.getNodes().isEmpty());
    }

    /** Removes the next node marked for removal; when none is left the removal ends. */
    private void deleteNext() {
        List<AnnotNode> loaded = mAdapter.getNodes();
        while (!mDeleteNodes.isEmpty() && !loaded.contains(mDeleteNodes.get(0))) {
            // went with the annotation it replied to
            mDeleteNodes.remove(0);
        }
        if (mDeleteNodes.isEmpty()) {
            endDelete();
            return;
        }
        mAdapter.removeNode(mDeleteNodes.get(0), new InkModulePageListener(this));
    }

    private void endDelete() {
        mDeleteNodes.clear();
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mAdapter.notifyDataSetChanged();
        updateClearView();
    }

    // ----- the names the panel's listeners reach its state by

    public static DocumentController i1llllllllllllliJllllllJ(AnnotPanel panel) {
        return panel.mAdapter;
    }

    public static void i1llllllllllllliJllllllJ(AnnotPanel panel, ProgressDialog dialog) {
        panel.mProgressDialog = dialog;
    }

    public static ProgressDialog i1illllll1Jlllllllll1lllllll(AnnotPanel panel) {
        return panel.mProgressDialog;
    }

    public static List<AnnotNode> JJ1Jllllllli1illllll(AnnotPanel panel) {
        return panel.mDeleteNodes;
    }

    public static List<AnnotNode> Jllllllill1111llllllJJi(AnnotPanel panel) {
        return panel.mAdapter.getNodes();
    }

    public static void illlllllll1lJJllllll(AnnotPanel panel) {
        panel.deleteNext();
    }

    public static void JJJlllllllllllllJi1JilJ(AnnotPanel panel) {
        panel.endDelete();
    }

    public static OFDViewCtrl illllllJJJJilJ1ilJ(AnnotPanel panel) {
        return panel.mViewCtrl;
    }

    public static void i1llllllllllllliJllllllJ(AnnotPanel panel, int state) {
        panel.mState = state;
        if (state == STATE_DONE || state == STATE_FAILED) {
            panel.updateClearView();
        }
    }

    public static int iJllllllllllllJJllllllii(AnnotPanel panel) {
        return panel.mState;
    }

    public static AnnotPanelModule JJillllllllllllllllllJ1JJi11(AnnotPanel panel) {
        return panel.mModule;
    }

    public static boolean Jlllllllllllll11iiiJlllllllllllll(AnnotPanel panel) {
        return panel.mPause;
    }

    public static DocumentController illllllJJllllll1Jillllll1i(AnnotPanel panel) {
        return panel.mAdapter;
    }
}
