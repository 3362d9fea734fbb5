/*
 * Makes a text view scroll its single line endlessly, without needing real focus.
 */
package com.mivabex.uiextensions.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line text that scrolls when it is longer than the view.
 */
public class UIMarqueeTextView extends TextView {
    public UIMarqueeTextView(Context context) {
        this(context, null);
    }

    public UIMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without end.
        setMarqueeRepeatLimit(-1);
    }

    /**
     * A marquee only runs while its view is focused or selected, so claiming focus always lets
     * several of these scroll at once.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
