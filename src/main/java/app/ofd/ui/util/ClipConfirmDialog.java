package app.ofd.ui.util;

import android.content.Context;

/**
 * Dialog text helpers: the title a dialog shows for a string resource.
 */
public class ClipConfirmDialog {
    public static String getTitle(Context context, int resId) {
        return context.getString(resId);
    }
}
