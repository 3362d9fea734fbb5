package app.viewer.controls;

import com.mivabex.sdk.ThumbListView;
import com.mivabex.uiextensions.modules.ThumbnailModule;

/**
 * On a page click, closes the thumbnail view: it detaches the list view from its container, clears
 * the module's reference to it and dismisses the dialog.
 */
public class ThumbnailClickListener implements ThumbListView.IPageClickListener {
    public final ThumbnailModule module;

    public ThumbnailClickListener(ThumbnailModule module) {
        this.module = module;
    }

    @Override
    public void onClick(int page) {
        ThumbnailModule.getThumbnailList(module).removeView(ThumbnailModule.getThumbListView(module));
        // Clearing the reference after removal means the module no longer points at the detached
        // view.
        ThumbnailModule.setThumbListView(module, null);
        ThumbnailModule.getDialog(module).dismiss();
    }
}
