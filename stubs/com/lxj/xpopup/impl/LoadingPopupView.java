// Stand-in for XPopup (com.github.li-xiaojun:XPopup, not served): a spinner with a text.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;

public class LoadingPopupView extends BasePopupView {
    public LoadingPopupView(Context context, CharSequence title) {
        super(context);
        content.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(title);
        text.setTextColor(0xFF333333);
        content.addView(text);
    }
}
