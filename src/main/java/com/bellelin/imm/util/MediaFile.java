/*
 * Treats a name as an image by its extension alone, without reading the file.
 */
package com.bellelin.imm.util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Kinds of files by their name's extension.
 */
public class MediaFile {

    private static final Set<String> IMAGES = new HashSet<>(Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp"));

    private MediaFile() {
    }

    public static boolean isImageFileType(String name) {
        if (name == null || name.lastIndexOf('.') < 0) {
            return false;
        }
        // Takes the text after the last dot and ignores case: "a.JPG" passes, while "a.tar.gz" and
        // "a." fail.
        return IMAGES.contains(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
    }
}
