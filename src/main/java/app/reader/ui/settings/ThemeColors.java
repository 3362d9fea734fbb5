package app.reader.ui.settings;

import android.graphics.Color;

public interface ThemeColors {
    /**
     * With alpha 0xff this is opaque, the same as #3f3f3f.
     */
    int darkGrey = Color.argb(0xff, 0x3f, 0x3f, 0x3f);
   int orange=Color.parseColor("#f1a841");
    /** Ring of the chosen reading background colour, and of the others. */
    int selectedColor = orange;
    int normalColor = Color.parseColor("#dddddd");
}
