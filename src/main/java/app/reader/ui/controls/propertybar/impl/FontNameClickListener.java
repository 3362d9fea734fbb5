package app.reader.ui.controls.propertybar.impl;

import android.view.View;
import android.view.ViewGroup;

import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;

/**
 * Tap on the font name field: the bar's body hides its main panel (its first child) and shows the
 * font name list (type 1) in its place; the list's back arrow returns.
 */
public class FontNameClickListener implements View.OnClickListener {
    public final PropertyBarImpl propertyBar;

    public FontNameClickListener(PropertyBarImpl propertyBar) {
        this.propertyBar = propertyBar;
    }

    @Override
    public void onClick(View v) {
        ViewGroup body = propertyBar.popupBody;
        body.getChildAt(0).setVisibility(View.GONE);
        body.addView(PropertyBarImpl.createFontListView(propertyBar, 1));
    }
}
