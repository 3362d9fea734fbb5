/*
 * Shows page thumbnails of the OFDViewCtrl in a fullscreen dialog with a title bar holding a back
 * button and a title. loadModule builds the dialog; show first syncs singlePageMode from the view
 * control's layout mode, writes it back, and refreshes the page navigation buttons. If the dialog
 * is not already showing, show rebuilds it, puts the control's thumbnail view into the list
 * container with a page-click listener, and displays it. updateSinglePageMode must run before
 * applyLayoutMode because the latter acts only on the flag the former sets.
 */
package com.mivabex.uiextensions.modules;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.ThumbListView;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.UIExtensionsManager;

import app.core.view.annot.AnchorView;
import app.core.view.annot.BarItem;
import app.ofd.core.view.annot.property.AddAnnotCallback;
import app.core.view.annot.property.ToolbarPanel;
import app.ofd.freetext.util.DimenUtil;
import app.ofd.freetext.util.DisplayUtils;
import app.viewer.controls.GotoPageModule;
import app.viewer.controls.ThumbnailClickListener;
import app.viewer.controls.ThumbnailDismissListener;

public class ThumbnailModule implements com.mivabex.uiextensions.Module {
    public Context context;
    public OFDViewCtrl ofdViewCtrl;
    public Dialog dialog;
    public View dialogView;
    public LinearLayout thumbnailList;
    public ThumbListView thumbListView;
    public AnchorView positionLayout;
    public BarItem titleView;
    public BarItem backButton;
    /**
     * true stands for layout mode 1, false for mode 2.
     */
    public boolean singlePageMode = true;
    public ThumbnailModule(Context context, OFDViewCtrl ofdViewCtrl) {
        this.context = context;
        this.ofdViewCtrl =ofdViewCtrl;
    }

    public static Dialog getDialog(ThumbnailModule module) {
        return module.dialog;
    }

    public static LinearLayout getThumbnailList(ThumbnailModule module) {
        return module.thumbnailList;
    }

    public static ThumbListView getThumbListView(ThumbnailModule module) {
        return module.thumbListView;
    }

    /**
     * Returns the view it stored so the caller can keep using it.
     */
    public static ThumbListView setThumbListView(ThumbnailModule module, ThumbListView view) {
        module.thumbListView = view;
        return view;
    }

    @Override
    public String getName() {
        return "Thumbnail Module";
    }

    @Override
    public boolean loadModule() {
        createDialog();
        return true;

    }

    /**
     * Creates the thumbnail dialog using the fullscreen style
     */
    public final void createDialog() {
        // The context must be an Activity, or the cast throws ClassCastException.
        dialog = new Dialog((Activity) context, R.style.rd_dialog_fullscreen_style);

        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Android requires requestFeature before setContentView, so this must stay ahead of the
        // next steps.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        dialogView = View.inflate(context, R.layout.thumnail_dialog, null);

        dialog.setContentView(dialogView);

        thumbnailList = dialogView.findViewById(R.id.thumbnailist);
        // On tablets the list is pushed down by the tablet toolbar height.
        if (DisplayUtils.isTablet(context)) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) thumbnailList.getLayoutParams();
            params.topMargin = (int) DimenUtil.getDimension(context, R.dimen.ux_toolbar_height_pad);
        }
        positionLayout = new ToolbarPanel(context);
        positionLayout.setBackgroundColor(context.getResources().getColor(R.color.ux_color_white));

        titleView = new AddAnnotCallback(context);

        titleView.setText(DimenUtil.getString(context, R.string.rv_page_present_thumbnail));

        titleView.setTextColor(context.getResources().getColor(R.color.ux_color_black));

        float height = context.getResources().getDimension(R.dimen.ux_text_height_title);

        // getDimension yields pixels, so the size is converted with pxToDp before it is passed on.
        titleView.setTextSize(DisplayUtils.pxToDp(context, height));

        backButton = new AddAnnotCallback(context);

        backButton.setImageResource(R.drawable.cloud_back);

        backButton.setOnClickListener(new ThumbnailDismissListener(this));

        positionLayout.attachTo(backButton, AnchorView.Position2.Position_LT);

        positionLayout.attachTo(titleView, AnchorView.Position2.Position_CENTER);

        RelativeLayout titleLayout = dialogView.findViewById(R.id.rd_viewmode_dialog_title);
        // Clears whatever the inflated layout placed in the title area, so only the panel built
        // above is shown there.
        titleLayout.removeAllViews();
        titleLayout.addView(positionLayout.getContentView());

    }


    @Override
    public boolean unloadModule() {
        // dialog is still null if loadModule never ran, hence the null check.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        return true;
    }


    /**
     * Gets the thumbnail view from the view control
     * <p>
     * And sets the page click listener
     */
    public final void refreshThumbnails() {
        if (thumbListView != null) {
            // Must run before createDialog, which replaces thumbnailList with a new container;
            // afterwards the old view could no longer be detached through this field.
            thumbnailList.removeView(thumbListView);
            thumbListView = null;
        }
        createDialog();
        thumbListView = ofdViewCtrl.getThumbnailView();

        // Width fills the parent and weight 1.0 lets the list take the remaining height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);

        thumbnailList.addView(thumbListView, params);

        thumbListView.setPageClickedListener(new ThumbnailClickListener(this));

    }



    public void show() {
        updateSinglePageMode();
        applyLayoutMode();
        // Rebuilding only when hidden avoids recreating the dialog on repeated calls while it is
        // visible.
        if (!dialog.isShowing()) {
            refreshThumbnails();
            dialog.show();
        }
    }

    // sync with OFDViewCtrl PageLayoutMode
    public final void updateSinglePageMode() {
        if (getNormalizedLayoutMode() == 1) {
            singlePageMode = true;
        } else {
            singlePageMode = false;
        }
    }

    /**
     * Any mode other than 2 counts as 1, e.g. a mode of 0 or 3 yields 1.
     */
    public final int getNormalizedLayoutMode() {
        int layoutMode = ofdViewCtrl.getPageLayoutMode();
        switch (layoutMode) {
            case 2:
                return 2;
            case 1:
            default:
                return 1;
        }
    }

    // applies the layout mode and refreshes the page navigation module
    public final void applyLayoutMode() {
        // The mode is always written back, so a view in mode 3 is switched to mode 1 here.
        if (singlePageMode) {
            ofdViewCtrl.setPageLayoutMode(1);
        } else {
            ofdViewCtrl.setPageLayoutMode(2);
        }
        // Throws ClassCastException if the manager is not a UIExtensionsManager or the found
        // module is not a GotoPageModule; a missing module is skipped by the null check.
        GotoPageModule pageModule = (GotoPageModule) ((UIExtensionsManager) ofdViewCtrl.getUIExtensionsManager()).getModuleByName("Page Navigation Module");
        if (pageModule != null) {
            pageModule.updateNavButtons();
        }
    }
}
