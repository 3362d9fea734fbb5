/*
 * Filters a directory listing by document type. Hidden or unreadable entries are always rejected;
 * after that the filterType code picks which file extensions pass. Extension checks lower-case the
 * name first, so "Report.PDF" matches ".pdf". Directories stay visible in every mode so the user
 * can keep browsing.
 */
package app.filebrowser.ui;

import com.mivabex.uiextensions.filebrowser.FileBrowser;

import java.io.File;
import java.io.FileFilter;

public class FileTypeFilter implements FileFilter {
    // 4: PDF, 2: OFD, 16: images, 8: OFD/PDF/SOFD, 32: SEP/CEB/GD, otherwise everything readable
    public final int filterType;

    public FileTypeFilter(int filterType) {
        this.filterType = filterType;
    }

    @Override
    public boolean accept(File file) {
        // This check runs before any type code, so a hidden folder is dropped even in the modes
        // that keep directories.
        if (file.isHidden() || !file.canRead())
            return false;
        else if (filterType == 4) {
            // Only regular files are tested, so directories and matching files fall through to the
            // final return true.
            if (file.isFile() && !file.getName().toLowerCase().endsWith(".pdf")) {
                return false;
            }

        } else if (filterType == 2) {
            if (file.isFile() && !file.getName().toLowerCase().endsWith(".ofd")) {
                return false;
            }
        } else if (filterType == 16) {
            // Images mode: directories pass and files are judged by FileBrowser.isImageFile rather
            // than by an extension list here.
            if (file.isDirectory()) {
                return true;
            } else {
                return FileBrowser.isImageFile(file);
            }
        } else if (filterType == 8) {
            // Mode 8 returns directly, keeping directories and files ending in .ofd, .pdf or
            // .sofd; for example "notes.txt" reaches return false.
            if (file.isDirectory()) {
                return true;
            } else {
                if ((file.isFile() && file.getName().toLowerCase().endsWith(".ofd"))
                        || (file.isFile() && file.getName().toLowerCase().endsWith(".pdf"))
                        || (file.isFile() && file.getName().toLowerCase().endsWith(".sofd"))) {
                    return true;
                }
            }
            return false;
        } else if (filterType == 32) {
            // Mode 32 works like mode 8 with the .sep, .ceb and .gd extensions.
            if (file.isDirectory()) {
                return true;
            } else {
                if ((file.isFile() && file.getName().toLowerCase().endsWith(".sep"))
                        || (file.isFile() && file.getName().toLowerCase().endsWith(".ceb"))
                        || (file.isFile() && file.getName().toLowerCase().endsWith(".gd"))) {
                    return true;
                }
            }
            return false;
        }

        // Reached by accepted entries in modes 4 and 2 and by every visible, readable entry when
        // filterType is any other value.
        return true;
    }
}
