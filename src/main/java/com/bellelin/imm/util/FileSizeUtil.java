/*
 * Adds up file lengths, walking into folders recursively, then converts the total to the requested
 * unit, rounded to two decimals.
 */
package com.bellelin.imm.util;

import java.io.File;

/**
 * The size of a file or folder in a unit: 1 B, 2 KB, 3 MB, 4 GB.
 */
public class FileSizeUtil {

    private FileSizeUtil() {
    }

    private static long size(File f) {
        if (f.isDirectory()) {
            long s = 0;
            File[] children = f.listFiles();
            if (children != null) {
                for (File c : children) {
                    s += size(c);
                }
            }
            return s;
        }
        return f.length();
    }

    public static double getFileOrFilesSize(String path, int unit) {
        double s = size(new File(path));
        // Unit 1 keeps bytes, and each higher unit divides once more by 1024: 1536 bytes at unit 2
        // give 1.5.
        for (int i = 1; i < unit; i++) {
            s /= 1024;
        }
        return Math.round(s * 100) / 100.0;
    }
}
