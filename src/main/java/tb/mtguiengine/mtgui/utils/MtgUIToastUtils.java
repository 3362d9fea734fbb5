package tb.mtguiengine.mtgui.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short texts of the meeting chat.
 */
public class MtgUIToastUtils {
    public static void showShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
