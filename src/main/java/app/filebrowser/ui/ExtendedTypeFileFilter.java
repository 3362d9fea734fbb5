/*
 * Decides which entries a file browser lists for a numeric type code. Hidden or unreadable entries
 * are always rejected, and code 64 rejects regular files so only directories remain. The other
 * codes match file extensions after lowercasing the name and let directories through, and an
 * unrecognised code accepts every readable entry.
 */
package app.filebrowser.ui;

import com.mivabex.uiextensions.filebrowser.FileBrowser;

import java.io.File;
import java.io.FileFilter;

public class ExtendedTypeFileFilter implements FileFilter {
    public final int fileType;

    public ExtendedTypeFileFilter(int fileType) {
        this.fileType = fileType;
    }

    @Override
    public boolean accept(File file) {
        if (file.isHidden() || !file.canRead()) {
            return false;
        }
        int i = this.fileType;
        if (i != 64) {
            if (i == 2) {
                if (file.isFile() && !file.getName().toLowerCase().endsWith(".ofd")) {
                    return false;
                }
            } else if (i == 4) {
                if (file.isFile() && !file.getName().toLowerCase().endsWith(".pdf")) {
                    return false;
                }
            } else if (i == 16) {
                return file.isDirectory() || FileBrowser.isImageFile(file);
            } else if (i == 8) {
                // Code 8 accepts directories and .ofd, .pdf or .sofd files; any other entry is
                // rejected.
                return file.isDirectory() || (file.isFile() && file.getName().toLowerCase().endsWith(".ofd")) || ((file.isFile() && file.getName().toLowerCase().endsWith(".pdf")) || (file.isFile() && file.getName().toLowerCase().endsWith(".sofd")));
            } else if (i == 32 && !file.isDirectory() && ((!file.isFile() || !file.getName().toLowerCase().endsWith(".sep")) && ((!file.isFile() || !file.getName().toLowerCase().endsWith(".ceb")) && (!file.isFile() || !file.getName().toLowerCase().endsWith(".gd"))))) {
                return false;
            }
        } else if (file.isFile()) {
            // type 64 lists directories only
            return false;
        }
        return true;
    }
}
