/*
 * Accepts only entries that are visible, readable and not regular files, so a directory listing
 * filtered by it keeps folders alone.
 */
package app.filebrowser.ui;

import java.io.File;
import java.io.FileFilter;

public class DirectoryFileFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        // Any regular file is rejected here, so every entry that gets past this check is not a
        // file.
        if (file.isHidden() || !file.canRead() || file.isFile())
            return false;
        if (file.isFile() && !file.getName().toLowerCase().endsWith(".pdf")) {
            return false;
        } else {
            return true;
        }
    }
}
