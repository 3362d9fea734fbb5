/*
 * Builds the ordered map of font labels to font names that the property bar offers, with each key
 * equal to its value. loadFonts fills it in three steps: the built-in names, then matching files
 * in the extension folder, then the single final font file. addFontFile does the filtering and
 * naming for both file sources. A repeated name keeps its first position in the map.
 */
package app.reader.ui.font.loader;

import android.content.Context;
import android.text.TextUtils;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashMap;

/**
 * Fonts the property bar offers, label to font name: the built-in names first, then each font
 * file (.ttf, .otf, .ttc) in the extension folder, then the final font file, each by its file name
 * without extension.
 */
public class FontLoader {
    public final Context context;
    public final OFDViewCtrl viewCtrl;
    public final String extendFontPath;
    public final String finalFontFile;

    public FontLoader(Context context, OFDViewCtrl viewCtrl, String extendFontPath, String finalFontFile) {
        this.context = context;
        this.viewCtrl = viewCtrl;
        this.extendFontPath = extendFontPath;
        this.finalFontFile = finalFontFile;
    }

    public LinkedHashMap<String, String> loadFonts() {
        LinkedHashMap<String, String> fonts = new LinkedHashMap<>();
        for (String name : PropertyBar.PB_FONTNAMES) {
            fonts.put(name, name);
        }
        if (!TextUtils.isEmpty(extendFontPath)) {
            File[] files = new File(extendFontPath).listFiles();
            // listFiles returns null when the path is not a readable directory, so a missing
            // folder adds nothing.
            if (files != null) {
                // Sorting by path gives a stable order, since listFiles guarantees none.
                Arrays.sort(files);
                for (File file : files) {
                    addFontFile(fonts, file);
                }
            }
        }
        if (!TextUtils.isEmpty(finalFontFile)) {
            addFontFile(fonts, new File(finalFontFile));
        }
        return fonts;
    }

    public static void addFontFile(LinkedHashMap<String, String> fonts, File file) {
        String fileName = file.getName();
        String lower = fileName.toLowerCase();
        // The extension check ignores case, so FONT.TTF matches. Directories are skipped.
        if (file.isFile() && (lower.endsWith(".ttf") || lower.endsWith(".otf") || lower.endsWith(".ttc"))) {
            // The name is cut at the last dot, so Noto.Sans.ttf becomes Noto.Sans.
            String name = fileName.substring(0, fileName.lastIndexOf('.'));
            fonts.put(name, name);
        }
    }
}
