package app.filebrowser.ui.listener;

import java.io.File;
import java.io.FileFilter;

/**
 * The file browser dialog's filter until one is set: every visible, readable entry.
 */
public class DefaultFileFilter implements FileFilter {
    public final FileBrowserDialog dialog;

    public DefaultFileFilter(FileBrowserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean accept(File file) {
        return !file.isHidden() && file.canRead();
    }
}
