/*
 * Tells whether the primary locale, the first in the configuration's list, has language code zh,
 * whatever its region.
 */
package tb.mtguiengine.mtgui.utils;

import android.content.Context;

import java.util.Locale;

/**
 * Facts of the screen's configuration.
 */
public class MtgUIScreenUtils {
    public static boolean isLocalLanguageZh(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return "zh".equals(locale.getLanguage());
    }
}
