/*
 * Accepts every entry that is neither hidden nor unreadable, files and folders alike.
 */
package app.filebrowser.ui;

import java.io.File;
import java.io.FileFilter;

public class VisibleFileFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        if (file.isHidden() || !file.canRead())
            return false;
        return true;
    }
}
