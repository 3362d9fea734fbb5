package net.quamebex.ar.activity.arhome;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The AR home carousel's pager: a ViewPager narrower than its parent whose side pages stay
 * visible (clipChildren off in the layouts).
 */
public class ViewPagerAllResponse extends ViewPager {

    public ViewPagerAllResponse(Context context) {
        super(context);
    }

    public ViewPagerAllResponse(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
