package tb.mtguiengine.mtgui.view.whiteboard.util;

import android.content.Context;

/**
 * dp to pixels on this screen.
 */
public class MtgUIScreenUtil {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
