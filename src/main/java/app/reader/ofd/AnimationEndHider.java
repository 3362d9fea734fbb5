/*
 * Hides a view once an animation ends, so the view stops taking layout space after it has played;
 * start and repeat events are ignored.
 */
package app.reader.ofd;

import android.view.View;
import android.view.animation.Animation;

import com.mivabex.uiextensions.fragment.MainPageFragment;

public class AnimationEndHider implements Animation.AnimationListener {

    public final MainPageFragment fragment;
    public final View view;

    public AnimationEndHider(MainPageFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the view also gives up its layout space.
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
