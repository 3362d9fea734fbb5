/*
 * Extends ScrollView with the code and XML constructors only, so it scrolls exactly as ScrollView
 * does.
 */
package net.melvono.base.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scrolling root of the sub-app's pages.
 */
public class MyScrollView extends ScrollView {

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
