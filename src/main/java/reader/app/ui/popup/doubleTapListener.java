package reader.app.ui.popup;

import com.mivabex.sdk.utils.SpHelper;
import com.mivabex.uiextensions.widgets.readbackground.ReadBackgroundCustomDialog;

public class doubleTapListener implements ReadBackgroundCustomDialog.OnSubmitClickListener {
    public final int colorIndex;
    public final BackgroundItemListener owner;

    public doubleTapListener(BackgroundItemListener backgroundItemListener, int i) {
        this.owner = backgroundItemListener;
        this.colorIndex = i;
    }

    /**
     * Applies the chosen background color index and redraws the list so the selection shows. It
     * then stores the index so it can be restored later.
     */
    @Override
    public void onSubmit() {
        PageModeManager.setColorIndex(this.owner.pageModeManager, this.colorIndex);
        this.owner.adapter.notifyDataSetChanged();
        SpHelper.getHelper(PageModeManager.getActivity(this.owner.pageModeManager)).writeIntToPreference("RD_COLOR_INDEX_KEY", this.colorIndex);
    }
}
