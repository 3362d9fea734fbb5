/*
 * Orders FileItem entries for a listing by one of six modes chosen through sortMode. Every mode
 * first separates items by their type field, and only items of equal type are compared by name,
 * modification time or length. Changing sortMode between sorts changes the order of the next sort.
 */
package app.filebrowser.ui;

import com.mivabex.uiextensions.filebrowser.imp.FileItem;

import java.util.Comparator;

public class FileItemComparator implements Comparator<FileItem> {
    // 0: name, 1: name descending, 2: modified ascending, 3: modified descending,
    // 4: size ascending, 5: size descending; items of different type are ordered by type
    public int sortMode = 0;

    /**
     * When types differ the result is o2.type - o1.type, so the higher type sorts first; for
     * example type 1 against type 0 gives -1, placing the type 1 item ahead.
     */
    @Override
    public int compare(FileItem o1, FileItem o2) {
        switch (sortMode) {
            // Name descending: the case-insensitive comparison is negated, so "b" sorts before
            // "A".
            case 1:
                if (o1.type == o2.type) {
                    return o1.name.compareToIgnoreCase(o2.name) * -1;
                } else {
                    return o2.type - o1.type;
                }
            // Modified ascending: only the sign of the time difference is returned, so older items
            // come first and equal times compare as 0.
            case 2:
                if (o1.type == o2.type) {
                    if (o1.lastModifyTime - o2.lastModifyTime > 0)
                        return 1;
                    if (o1.lastModifyTime - o2.lastModifyTime < 0)
                        return -1;
                    else
                        return 0;
                } else {
                    return o2.type - o1.type;
                }
            // Modified descending: the difference is taken as o2 minus o1, so an item changed at
            // time 200 sorts before one changed at 100.
            case 3:
                if (o1.type == o2.type) {
                    long c = o2.lastModifyTime - o1.lastModifyTime;
                    if (c > 0)
                        return 1;
                    if (c < 0)
                        return -1;
                    else
                        return 0;
                } else {
                    return o2.type - o1.type;
                }
            // Size ascending via Long.compare, giving -1, 0 or 1 without subtracting lengths.
            case 4:
                if (o1.type == o2.type) {
                    return Long.compare(o1.length, o2.length);
                } else {
                    return o2.type - o1.type;
                }
            case 5:
                if (o1.type == o2.type) {
                    return Long.compare(o2.length, o1.length);
                } else {
                    return o2.type - o1.type;
                }

            // Mode 0 and any value outside 1 to 5 fall back to case-insensitive ascending name
            // order.
            case 0:
            default:
                if (o1.type == o2.type) {
                    return o1.name.compareToIgnoreCase(o2.name);
                } else {
                    return o2.type - o1.type;
                }
        }
    }
}
