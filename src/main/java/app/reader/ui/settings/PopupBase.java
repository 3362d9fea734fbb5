package app.reader.ui.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.PopupWindow;

/**
 * Base of the reader's popups: a popup window over the document view.
 */
public class PopupBase extends PopupWindow {
    public PopupBase(Context context) {
        super(context);
    }

    public PopupBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
