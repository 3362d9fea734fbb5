/*
 * Creates the annotation panel, wires its list, clear and close controls and its full-screen popup
 * to listener objects that reach this module's state through the static accessors at the end, and
 * registers for document and annotation events. Every annotation event funnels into one reload
 * that is posted to the main thread, so a burst of changes costs a single reload. Unloading
 * unregisters both listeners and drops any reload still queued. A document already open when the
 * module loads is handed to the document listener at once.
 */
package com.mivabex.uiextensions.modules.panel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.Module;
import com.mivabex.uiextensions.R;

import java.util.List;

import app.annot.panel.ui.PanelTouchListener;
import app.annot.panel.ui.listener.AnnotMenu;
import app.annot.panel.ui.listener.DocEventHandler;
import app.annot.panel.ui.listener.GotoPagePanel;
import app.annot.panel.ui.listener.InkAddAnnotTask;
import app.annot.panel.ui.listener.SealDeactivateListener;
import app.ui.dialog.TextEditDialog;

/**
 * The annotation panel module ("AnnotPanel Module"): holds the {@link AnnotPanel} of the document
 * view, loads it when a document opens and again when an annotation is added, changed or removed,
 * and shows how far loading is.
 */
public class AnnotPanelModule implements Module {
    private final Context mContext;
    private final ViewGroup mParent;
    private final OFDViewCtrl mOfdViewCtrl;
    private AnnotPanel mPanel;
    private PopupWindow mPopupWindow;
    private TextView mLoadingView;
    private TextEditDialog mClearDialog;
    /** A row's menu bar was just closed by a touch, which is then consumed. */
    private boolean mMenuClosed;

    private final OFDViewCtrl.IDocEventListener mDocEventListener = new SealDeactivateListener(this);
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs on the main looper. It does nothing when the panel is not yet created, no document is
     * open, or the panel is busy (loading pages or showing the clear progress dialog), so a load
     * or clear in progress is never restarted.
     */
    private final Runnable mReloadTask = new Runnable() {
        @Override
        public void run() {
            if (mPanel != null && mOfdViewCtrl.getDoc() != null && !mPanel.isBusy()) {
                mPanel.reload();
            }
        }
    };
    /**
     * Added, deleted, modified and replaced annotations all take the same path, because the list
     * is rebuilt from the pages rather than patched.
     */
    private final DocumentManager.AnnotEventListener mAnnotEventListener = new DocumentManager.AnnotEventListener() {
        @Override
        public void onAnnotAdded(PDFPage page, Annot annot) {
            annotsChanged();
        }

        @Override
        public void onAnnotDeleted(PDFPage page, Annot annot) {
            annotsChanged();
        }

        @Override
        public void onAnnotModified(PDFPage page, Annot annot) {
            annotsChanged();
        }

        @Override
        public void onAnnotChanged(Annot oldAnnot, Annot newAnnot, boolean isSigned) {
            annotsChanged();
        }
    };

    public AnnotPanelModule(Context context, ViewGroup parent, OFDViewCtrl viewCtrl) {
        mContext = context;
        mParent = parent;
        mOfdViewCtrl = viewCtrl;
    }

    @Override
    public String getName() {
        return "AnnotPanel Module";
    }

    @Override
    public boolean loadModule() {
        // The panel must exist before its views are looked up below. Each listener receives this
        // module rather than the panel, and reaches the panel through the static accessors.
        mPanel = new AnnotPanel(this, mContext, mOfdViewCtrl);
        View contentView = mPanel.getContentView();
        mLoadingView = contentView.findViewById(R.id.rv_panel_annot_loading);
        mPanel.getListView().setOnItemClickListener(new GotoPagePanel(this));
        mPanel.getListView().setOnTouchListener(new PanelTouchListener(this));
        mPanel.getClearView().setOnClickListener(new InkAddAnnotTask(this));
        contentView.findViewById(R.id.rv_panel_annot_close).setOnClickListener(new AnnotMenu(this));
        // The final argument makes the popup focusable, so it takes touches and the back key while
        // it is shown.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setOnDismissListener(new DocEventHandler(this));
        // The adapter is given the popup, and AnnotPanel.hide reaches a popup through the adapter
        // to dismiss it.
        mPanel.getAdapter().setPopup(mPopupWindow);
        mOfdViewCtrl.registerDocEventListener(mDocEventListener);
        DocumentManager.getInstance().registerAnnotEventListener(mAnnotEventListener);
        // The open event has already passed when the module loads after the document, so the
        // listener is called directly to start the first load.
        if (mOfdViewCtrl.getDoc() != null) {
            mDocEventListener.onDocOpened(mOfdViewCtrl.getDoc(), 0);
        }
        return true;
    }

    @Override
    public boolean unloadModule() {
        mOfdViewCtrl.unregisterDocEventListener(mDocEventListener);
        DocumentManager.getInstance().unregisterAnnotEventListener(mAnnotEventListener);
        // Without this, a reload already queued could still run on the panel after the module is
        // unloaded.
        mHandler.removeCallbacks(mReloadTask);
        return true;
    }

    public AnnotPanel getAnnotPanel() {
        return mPanel;
    }

    /** The document's annotations changed: the list is loaded anew once the change is done. */
    private void annotsChanged() {
        // Removing first and then posting keeps at most one reload pending. For example, an add
        // and a modify in the same main-thread turn queue only one task, which then runs after
        // that turn ends.
        mHandler.removeCallbacks(mReloadTask);
        mHandler.post(mReloadTask);
    }

    /** Shows how many of the pages are loaded; 0 of 0 when loading is over. */
    public void updateLoadedPage(int loaded, int total) {
        // A total of zero or less hides the counter, as when loading ends. For example, (3, 10)
        // shows the loading string filled with 3 and 10.
        if (total <= 0) {
            mLoadingView.setVisibility(View.GONE);
            return;
        }
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.setText(mContext.getString(R.string.rv_panel_annot_loading, loaded, total));
    }

    /** Loading stopped at the page. */
    public void pauseSearch(int pageIndex) {
        mLoadingView.setVisibility(View.GONE);
    }

    // ----- the names the panel's listeners reach the module's state by

    public static AnnotPanel Jlllllllllllll11iiiJlllllllllllll(AnnotPanelModule module) {
        return module.mPanel;
    }

    public static List<Boolean> iillllllliJlllllli(AnnotPanelModule module) {
        // The panel is created in loadModule, so this accessor must only be called after the
        // module has loaded.
        return app.annot.panel.ui.DocumentController.getCheckStates(module.mPanel.getAdapter());
    }

    public static PopupWindow i1llllllllllllliJllllllJ(AnnotPanelModule module) {
        return module.mPopupWindow;
    }

    public static void i1llllllllllllliJllllllJ(AnnotPanelModule module, boolean menuClosed) {
        module.mMenuClosed = menuClosed;
    }

    public static boolean JJ1Jllllllli1illllll(AnnotPanelModule module) {
        return module.mMenuClosed;
    }

    public static Context i1illllll1Jlllllllll1lllllll(AnnotPanelModule module) {
        return module.mContext;
    }

    public static void i1llllllllllllliJllllllJ(AnnotPanelModule module, TextEditDialog dialog) {
        module.mClearDialog = dialog;
    }

    public static TextEditDialog JJJlllllllllllllJi1JilJ(AnnotPanelModule module) {
        return module.mClearDialog;
    }

    public static View Jllllllill1111llllllJJi(AnnotPanelModule module) {
        return module.mPanel.getContentView();
    }
}
