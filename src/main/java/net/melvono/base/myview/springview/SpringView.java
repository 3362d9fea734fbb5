package net.melvono.base.myview.springview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The sub-app's pull-to-refresh container; callers end a refresh after a delay.
 */
public class SpringView extends com.liaoinstan.springview.widget.SpringView {

    public SpringView(Context context) {
        super(context);
    }

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Closes the header after delay ms.
     */
    public void onFinishFreshAndLoad(long delay) {
        postDelayed(this::onFinishFreshAndLoad, delay);
    }
}
