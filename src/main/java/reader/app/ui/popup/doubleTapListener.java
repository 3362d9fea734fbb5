/*
 * Submit callback from the read-background dialog. It applies the chosen color index to the page
 * mode manager reached through the BookmarkController, refreshes the controller's adapter so the
 * selection redraws, and saves the index under RD_COLOR_INDEX_KEY.
 */
package reader.app.ui.popup;

import app.reader.ui.settings.BookmarkController;
import app.reader.ui.settings.PageModeManager;
import com.mivabex.sdk.utils.SpHelper;
import com.mivabex.uiextensions.widgets.readbackground.ReadBackgroundCustomDialog;

public class doubleTapListener implements ReadBackgroundCustomDialog.OnSubmitClickListener {
    public final int colorIndex;
    public final BookmarkController owner;

    public doubleTapListener(BookmarkController backgroundItemListener, int i) {
        this.owner = backgroundItemListener;
        this.colorIndex = i;
    }

    @Override
    public void onSubmit() {
        PageModeManager.setColorIndex(this.owner.owner, this.colorIndex);
        this.owner.adapter.notifyDataSetChanged();
        // The preference store is taken from the manager's activity. The value saved is the same
        // index applied above, so it matches the UI after the next load.
        SpHelper.getHelper(PageModeManager.getActivity(this.owner.owner)).writeIntToPreference("RD_COLOR_INDEX_KEY", this.colorIndex);
    }
}
