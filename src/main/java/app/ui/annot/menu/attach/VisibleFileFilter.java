/*
 * Accepts only files that are not hidden and can be read; the handler reference is not consulted.
 */
package app.ui.annot.menu.attach;

import java.io.File;
import java.io.FileFilter;

public class VisibleFileFilter implements FileFilter {
    public final FileAttachmentToolHandler handler;

    public VisibleFileFilter(FileAttachmentToolHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean accept(File pathname) {
        return !pathname.isHidden() && pathname.canRead();
    }
}
