package net.quamebex.glznqzd.myview.imagedot;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The layout of the picture-with-dots screen (activity_image_dot); nothing places dots on it yet.
 */
public class ImageDotLayout extends FrameLayout {

    public ImageDotLayout(Context context) {
        super(context);
    }

    public ImageDotLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
