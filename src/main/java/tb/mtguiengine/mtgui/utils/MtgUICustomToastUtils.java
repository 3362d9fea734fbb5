package tb.mtguiengine.mtgui.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short tips of the meeting screen.
 */
public class MtgUICustomToastUtils {
    public static void showCustomTips(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
