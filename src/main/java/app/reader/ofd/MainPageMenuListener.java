/*
 * Runs after the property menu finishes hiding: it hides the undo, redo and top bars, re-posts
 * message 1 on the fragment's menu handler and clears the presenter's current model.
 */
package app.reader.ofd;

import android.view.View;

import com.mivabex.uiextensions.fragment.MainPageFragment;
import com.mivabex.uiextensions.widgets.PropertyMenuView;

public class MainPageMenuListener extends PropertyMenuView.HideCallback {
    public final MainPageFragment fragment;

    public MainPageMenuListener(MainPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHideFinished() {
        MainPageFragment.getUndoButton(fragment).setVisibility(View.GONE);
        MainPageFragment.getRedoButton(fragment).setVisibility(View.GONE);
        MainPageFragment.getTopLayout(fragment).setVisibility(View.GONE);
        // Removing queued messages with what 1 before sending one means repeated hides leave at
        // most one such message pending from this path.
        MainPageFragment.getMenuHandler(fragment).removeMessages(1);
        MainPageFragment.getMenuHandler(fragment).sendEmptyMessage(1);
        fragment.presenter.setCurrentModel("");
    }
}
