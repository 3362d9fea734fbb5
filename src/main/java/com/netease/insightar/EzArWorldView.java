/*
 * Android view that forwards each of the three standard constructor forms unchanged to
 * EzArWorldView4Unity and adds nothing else.
 */
package com.netease.insightar;

import android.content.Context;
import android.util.AttributeSet;

public class EzArWorldView extends EzArWorldView4Unity {

    public EzArWorldView(Context context) {
        super(context);
    }

    public EzArWorldView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EzArWorldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
