/*
 * On click, animates a fragment view's horizontal offset, choosing between a 140 dp shift to the
 * left and its rest position.
 */
package app.ui.fragment;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.mivabex.uiextensions.UIFragment;

import app.ofd.freetext.util.DisplayUtils;

public class ToggleSlideClickListener implements android.view.View.OnClickListener {
    public final UIFragment fragment;

    public ToggleSlideClickListener(UIFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ViewPropertyAnimator animator = UIFragment.iillllllliJlllllli(fragment).animate();
        // The negated result of Jlllllllllllll11iiiJlllllllllllll(fragment) is passed to
        // i1llllllllllllliJllllllJ, and its boolean result picks the offset: true gives
        // -dpToPx(140), for example -420 px at density 3, while false gives 0.
        float translationX = UIFragment.i1llllllllllllliJllllllJ(fragment,!UIFragment.Jlllllllllllll11iiiJlllllllllllll(fragment)) ? -DisplayUtils.dpToPx(fragment.getActivity(),140.0F) : 0.0F;
        animator.translationX(translationX);
        // This check runs after the call above, so it sees whatever state that call left.
        if (UIFragment.Jlllllllllllll11iiiJlllllllllllll(fragment)) {
            UIFragment.JJ1Jllllllli1illllll(fragment);
        }
    }
}
