// Stand-in for the helper library net.mutil (not in the repo, not served): only the members the project calls.
package net.mutil.util;

import android.view.View;
import android.view.animation.ScaleAnimation;

public class AnimationUtil {
    /** a short grow-in of the view */
    public static void aniZoomIn(View view) {
        if (view == null) {
            return;
        }
        ScaleAnimation zoom = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, view.getWidth() / 2f, view.getHeight() / 2f);
        zoom.setDuration(200);
        view.startAnimation(zoom);
    }
}
