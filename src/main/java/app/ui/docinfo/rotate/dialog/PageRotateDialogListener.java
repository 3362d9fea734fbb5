/*
 * Handles the page-rotate dialog's back, save and result callbacks through the shared
 * RotateDialogState, whose controller holds the thumbnail list and rotateIndex. Save writes each
 * checked item's chosen quarter-turn count into its PDF page, reloads that page and deletes its
 * stored thumbnail. Save does this only when the page_rotate license is granted. Save and result
 * finish by clearing the toolbar's canceled flag and dismissing it. Back does the same unless the
 * controller's docId reports true, in which case confirmDiscard takes over.
 */
package app.ui.docinfo.rotate.dialog;

import android.app.Activity;

import com.mivabex.sdk.LicenseManager;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.utils.AppStorageManager;
import com.mivabex.sdk.utils.LocalSettingsUtils;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.controls.dialog.IUIMatchDialog;
import com.mivabex.uiextensions.fragment.bean.PageThumbnailItem;

import app.ofd.freetext.util.ToastUtil;

public class PageRotateDialogListener implements IUIMatchDialog.AnnotationModuleProvider {
    public final DocumentController.RotateDialogState state;

    public PageRotateDialogListener(DocumentController.RotateDialogState state) {
        this.state = state;
    }

    @Override
    public boolean onBackClick() {
        LogUtil.d(DocumentController.getTag(), "onBackClick() is called!");
        // When docId returns true, confirmDiscard gets the toolbar instead of closing it here.
        if (DocumentController.docId(state.controller)) {
            DocumentController.confirmDiscard(state.controller, state.toolbar);
        } else {
            state.toolbar.setCanceled(false);
            state.toolbar.dismiss();
        }
        return true;
    }

    @Override
    public void onSaveClick() {
        LogUtil.d("Rotate", "onSaveClick is called");
        // Without the page_rotate license no page changes and a toast is shown; the toolbar still
        // closes below.
        if (LicenseManager.isAuthorized("page_rotate")) {
            int count;
            // The size and get calls both go through rotatePage on each pass, and unchecked items
            // are skipped.
            for (int i = 0; i < DocumentController.rotatePage(state.controller).size(); i++) {
                PageThumbnailItem item = DocumentController.rotatePage(state.controller).get(i);
                if (!item.isChecked()) continue;
                try {
                    int pageIndex = item.getPageIndex();
                    // tranFormNum is a quarter-turn count that Rotate90ClickListener keeps within
                    // 0 to 3, compared directly with the page's getRotation.
                    int tranFormNum = item.getTranFormNum();
                    LogUtil.d("Rotate", "tranFormNum=" + tranFormNum);
                    PDFPage currentPage = DocumentController.getViewCtrl(state.controller).getDoc().getPage(pageIndex);
                    count = currentPage.getRotation();
                    // Equal values skip the write, reload and thumbnail delete; e.g. a page at 1
                    // with tranFormNum 1 is only logged.
                    if (tranFormNum != count) {
                        currentPage.setRotation(tranFormNum);
                        boolean isReloadPage = true;
                        // A change between portrait (0/2) and landscape (1/3) rotation needs the page adjusted
                        if (LocalSettingsUtils.getDocClipStatus(DocumentController.getContext(state.controller), DocumentController.thumbnailItems(state.controller))
                                != 1000) {
                            // Switches on the old turn; e.g. old 0 and new 3 crosses from upright
                            // to sideways and calls adjustRotation, while old 0 and new 2 does
                            // not.
                            switch (count) {
                                case 0:
                                case 2:
                                    if (tranFormNum == 1 || tranFormNum == 3) {
                                        DocumentController.RotateDialogState.adjustRotation(state, pageIndex);
                                    }
                                    break;
                                case 1:
                                case 3:
                                    if (tranFormNum == 0 || tranFormNum == 2) {
                                        DocumentController.RotateDialogState.adjustRotation(state, pageIndex);
                                    }
                                    break;
                            }
                        } else {
                            // When the clip status is 1000, no adjustment runs and reloadPage
                            // receives false.
                            isReloadPage = false;
                        }
                        // rotateIndex is reset to 0 after each page whose turn changed.
                        state.controller.rotateIndex = 0;
                        DocumentController.getViewCtrl(state.controller).reloadPage(pageIndex, DocumentController.thumbnailItems(state.controller), isReloadPage);
                        // The stored thumbnail for this page shows the old turn, so it is deleted
                        // after the reload.
                        AppStorageManager.deleteThumbnailByIndex(DocumentController.getContext(state.controller), DocumentController.thumbnailItems(state.controller), pageIndex);
                    } else {
                        LogUtil.d(DocumentController.getTag(), "角度相同不再旋转pageIndex=" + pageIndex);
                    }

                } catch (OFDException e) {
                    // An OFDException on one page is logged and the loop continues with the next
                    // item.
                    LogUtil.exception(DocumentController.getTag(), e);
                }
            }
        } else {
            ToastUtil.showToastText((Activity) DocumentController.getContext(state.controller), DocumentController.getContext(state.controller)
                    .getString(R.string.switch_module_failed_page_rotate));
        }
        // Reached after both the licensed and the unlicensed path.
        state.toolbar.setCanceled(false);
        state.toolbar.dismiss();
    }

    @Override
    public void onResult(long btType) {
        LogUtil.d(DocumentController.getTag(), "btType==" + btType);
        // Every btType closes the toolbar the same way; its value is only logged.
        state.toolbar.setCanceled(false);
        state.toolbar.dismiss();

    }
}
