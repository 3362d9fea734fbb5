/*
 * Subclasses the Banner widget with its two view constructors and adds no behaviour of its own.
 */
package net.melvono.base.myview;

import android.content.Context;
import android.util.AttributeSet;

import com.ms.banner.Banner;

/**
 * The sub-app's image banner.
 */
public class MyBanner extends Banner {

    public MyBanner(Context context) {
        super(context);
    }

    public MyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
