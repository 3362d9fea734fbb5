package com.mivabex.uiextensions.filebrowser.imp;

/**
 * One entry the file browser shows: a file or a folder.
 */
public class FileItem {
    /** A plain file. */
    public static final int TYPE_FILE = 1;
    /** A folder; folders sort before files (FileItemComparator orders by type, higher first). */
    public static final int TYPE_FOLDER = 16;

    public int type;
    public String path;
    public String name;
    public String size;
    public String date;
    public long length;
    public long lastModifyTime;
    public int fileCount;
    public boolean checked;
    public boolean isFavorite;
    /** The search text matched in the name, if any. */
    public String pattern;
}
