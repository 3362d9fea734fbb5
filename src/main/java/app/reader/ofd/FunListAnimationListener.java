/*
 * Removes the fragment's overlay layout from the UI root layout once an animation ends, then
 * clears the stored reference; the start and repeat callbacks do nothing.
 */
package app.reader.ofd;

import android.view.animation.Animation;

import com.mivabex.uiextensions.fragment.FunListFragment;

public class FunListAnimationListener implements Animation.AnimationListener {
    public final FunListFragment fragment;

    public FunListAnimationListener(FunListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The null check makes a second end callback a no-op, because the first one already set
        // the overlay to null.
        if (FunListFragment.getOverlayLayout(fragment) != null) {
            fragment.getUIFragment().getRootLayout().removeView(FunListFragment.getOverlayLayout(fragment));
            FunListFragment.setOverlayLayout(fragment, null);
        }
    }

}
