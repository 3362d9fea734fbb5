/*
 * Adds a display name, an integer sort key and a selected flag to the file item; each is read
 * through a getter.
 */
package app.ui.fragment.model.item;

public class FileListItem extends FileItem2 {
    public String displayName;
    public int sortKey;
    /**
     * Kept apart from the inherited isChecked flag. There is no setter, so the public field is
     * written directly.
     */
    public boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getSortKey() {
        return sortKey;
    }
}
