/*
 * Finishes hiding a property menu once its hide animation ends. It collapses the menu's icons and
 * property layouts, then tells the caller that hiding is done.
 */
package app.reader.ui.settings;

import android.view.View;
import android.view.animation.Animation;

import com.mivabex.uiextensions.widgets.PropertyMenuView;

public class HideAnimationListener implements Animation.AnimationListener {
    public final PropertyMenuView menuView;
    public final PropertyMenuView.HideCallback callback;

    public HideAnimationListener(PropertyMenuView view, PropertyMenuView.HideCallback callback) {
        menuView = view;
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE also frees the layout space, unlike INVISIBLE.
        PropertyMenuView.getCreateContinueIcon(menuView).setVisibility(View.GONE);
        PropertyMenuView.getInkSignPenIcon(menuView).setVisibility(View.GONE);
        PropertyMenuView.getPropertyLayout(menuView).setVisibility(View.GONE);
        PropertyMenuView.getPropertyViewLayout(menuView).setVisibility(View.GONE);

        // Runs only after all four views are hidden, so the callback sees the final state.
        callback.onHideFinished();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
