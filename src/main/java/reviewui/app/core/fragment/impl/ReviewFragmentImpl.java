package reviewui.app.core.fragment.impl;

import android.view.View;

import com.mivabex.uiextensions.fragment.ReviewFragment;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;

/**
 * What the presenter tells the review page: undo/redo buttons follow the undo state, the property
 * bar goes when a tool is let go, and errors are shown as a tip.
 */
public class ReviewFragmentImpl extends UIFragmentInter {
    public final ReviewFragment fragment;

    public ReviewFragmentImpl(ReviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void undoEnable(boolean enable) {
        if (fragment.undoBtn != null) {
            fragment.undoBtn.setEnabled(enable);
        }
    }

    @Override
    public void redoEnable(boolean enable) {
        if (fragment.redoBtn != null) {
            fragment.redoBtn.setEnabled(enable);
        }
    }

    @Override
    public void onModelDeactivate(boolean isContinuousCreate) {
        if (!isContinuousCreate && fragment.propertyMenuView != null) {
            fragment.propertyMenuView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPropertyColorChange(int color) {
        if (fragment.propertyMenuView != null) {
            fragment.propertyMenuView.setCircleViewColor(color);
        }
    }

    @Override
    public void onError(String error) {
        if (fragment.getActivity() != null) {
            fragment.showTip(error);
        }
    }

    @Override
    public void onError(int msgId) {
        if (fragment.getActivity() != null) {
            fragment.showTip(fragment.getString(msgId));
        }
    }
}
