/*
 * When an animation ends, restarts the activity handler's message-2 timer by removing any pending
 * message 2 and posting a new one 3000 ms later. Repeated animations therefore keep pushing the
 * timeout back; start and repeat events are ignored.
 */
package app.ui.fragment;

import android.view.animation.Animation;

import com.mivabex.uiextensions.WebViewActivity;

public class WebViewAnimationListener implements Animation.AnimationListener{

    public final WebViewActivity activity;

    public WebViewAnimationListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        WebViewActivity.JJJlllllllllllllJi1JilJ(activity).removeMessages(2);

        WebViewActivity.JJJlllllllllllllJi1JilJ(activity).sendEmptyMessageDelayed(2, 3000);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
