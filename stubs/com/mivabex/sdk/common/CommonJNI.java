// Stand-in for the document engine's native bridge of the common classes (outside renderer
// library): keeps each DefaultAppearance's flags, font, size and colour in Java.
package com.mivabex.sdk.common;

import java.util.HashMap;
import java.util.Map;

public class CommonJNI {
    private static final class DA {
        long flags;
        long font;
        float fontSize;
        long textColor;
    }

    private static final Map<Long, DA> APPEARANCES = new HashMap<>();
    private static long nextHandle = 1;

    public static synchronized long new_DefaultAppearance() {
        long h = nextHandle++;
        APPEARANCES.put(h, new DA());
        return h;
    }

    public static synchronized void delete_DefaultAppearance(long handle) {
        APPEARANCES.remove(handle);
    }

    private static DA get(long handle) {
        DA da = APPEARANCES.get(handle);
        if (da == null) {
            da = new DA();
            APPEARANCES.put(handle, da);
        }
        return da;
    }

    public static synchronized long DefaultAppearance_flags_get(long handle, DefaultAppearance self) {
        return get(handle).flags;
    }

    public static synchronized void DefaultAppearance_flags_set(long handle, DefaultAppearance self, long flags) {
        get(handle).flags = flags;
    }

    public static synchronized long DefaultAppearance_font_get(long handle, DefaultAppearance self) {
        return get(handle).font;
    }

    public static synchronized void DefaultAppearance_font_set(long handle, DefaultAppearance self, long font, Font f) {
        get(handle).font = font;
    }

    public static synchronized float DefaultAppearance_fontSize_get(long handle, DefaultAppearance self) {
        return get(handle).fontSize;
    }

    public static synchronized void DefaultAppearance_fontSize_set(long handle, DefaultAppearance self, float size) {
        get(handle).fontSize = size;
    }

    public static synchronized long DefaultAppearance_textColor_get(long handle, DefaultAppearance self) {
        return get(handle).textColor;
    }

    public static synchronized void DefaultAppearance_textColor_set(long handle, DefaultAppearance self, long color) {
        get(handle).textColor = color;
    }

    public static synchronized void DefaultAppearance_set(long handle, DefaultAppearance self, long flags, long font, Font f, float size, long color) {
        DA da = get(handle);
        da.flags = flags;
        da.font = font;
        da.fontSize = size;
        da.textColor = color;
    }
}
