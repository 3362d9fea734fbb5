/*
 * Once the fragment's view is created, applies the page layout mode given at construction to the
 * view control; menu show and hide changes are ignored.
 */
package app.ui.fragment;

import com.mivabex.uiextensions.ReadOnlyActivity;
import com.mivabex.uiextensions.UIFragment;

public class ReadOnlyViewCallback extends UIFragment.UIFragmentCallback{

    public final ReadOnlyActivity activity;
    public final int pageLayoutMode;

    public ReadOnlyViewCallback(ReadOnlyActivity activity, int pageLayoutMode) {
        this.activity = activity;
        this.pageLayoutMode = pageLayoutMode;
    }

    @Override
    public void onViewCreated() {
        ReadOnlyActivity.i1llllllllllllliJllllllJ(activity).getOfdViewCtrl().setPageLayoutMode(pageLayoutMode);
    }

    @Override
    public void onMenuChange(boolean isShow) {

    }
}
