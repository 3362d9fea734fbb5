/*
 * Animation listener that, when an animation ends, restarts a 3000 ms delay for message 2 on the
 * main page fragment's menu handler; start and repeat events do nothing.
 */
package app.reader.ofd;

import android.view.animation.Animation;

import com.mivabex.uiextensions.fragment.MainPageFragment;

public class AnnotUndoItem implements Animation.AnimationListener {

    public final MainPageFragment fragment;

    public AnnotUndoItem(MainPageFragment mainPageFragment) {
        this.fragment = mainPageFragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Removing the pending message first keeps only one copy queued, so it fires 3 seconds
        // after the latest end.
        MainPageFragment.getMenuHandler(this.fragment).removeMessages(2);
        MainPageFragment.getMenuHandler(this.fragment).sendEmptyMessageDelayed(2, 3000L);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }
}
