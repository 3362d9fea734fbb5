/*
 * Closes the thumbnail browser. It detaches the current thumbnail list view from its container and
 * clears the module's reference to it. Then it dismisses the module's dialog.
 */
package app.viewer.controls;

import android.view.View;

import com.mivabex.uiextensions.modules.ThumbnailModule;

public class ThumbnailDismissListener implements View.OnClickListener {
    public final ThumbnailModule thumbnailModule;

    public ThumbnailDismissListener(ThumbnailModule thumbnailModule) {
        this.thumbnailModule = thumbnailModule;
    }

    @Override
    public void onClick(View v) {
        ThumbnailModule.getThumbnailList(thumbnailModule).removeView(ThumbnailModule.getThumbListView(thumbnailModule));
        // Nulling the stored view after removal keeps the module from holding a view that is no
        // longer in the layout.
        ThumbnailModule.setThumbListView(thumbnailModule, null);
        if (ThumbnailModule.getDialog(thumbnailModule).isShowing()) {
        }
        // The dialog is dismissed whether or not it is currently showing.
        ThumbnailModule.getDialog(thumbnailModule).dismiss();
    }
}
