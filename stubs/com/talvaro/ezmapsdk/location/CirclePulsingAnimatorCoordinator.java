/* Stand-in for the vector-map SDK com.talvaro.ezmapsdk (a renamed map engine, not served): only the
 * members the project calls, with no rendering; see EZMapEngine. */
package com.talvaro.ezmapsdk.location;

import android.animation.ValueAnimator;

import com.talvaro.ezmapsdk.geojson.Feature;

/** Drives a repeating pulse (radius grows, opacity fades) and reports each frame to the callback. */
public class CirclePulsingAnimatorCoordinator {
    private static final float MAX_RADIUS = 30f;

    private final CirclePulsingCallback callback;
    private ValueAnimator animator;

    public interface CirclePulsingCallback {
        void updatePulsingUi(Feature feature, boolean showLoading, float circleRadius, Float circleOpacity);
    }

    public CirclePulsingAnimatorCoordinator(CirclePulsingCallback callback) {
        this.callback = callback;
    }

    public void startCirclePulsingAnimation(final Feature feature) {
        stopPulsingCircleAnimation();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            callback.updatePulsingUi(feature, true, fraction * MAX_RADIUS, 1f - fraction);
        });
        animator.start();
    }

    public void stopPulsingCircleAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
