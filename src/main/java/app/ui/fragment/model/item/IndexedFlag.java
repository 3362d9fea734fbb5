/*
 * Pairs an integer index with a selected flag. The one-argument constructor leaves selected false.
 */
package app.ui.fragment.model.item;

public class IndexedFlag {
    public int index;
    public boolean selected;


    public IndexedFlag(int index) {
        this.index = index;
    }

    public boolean isSelected() {
        return selected;
    }

    public int getIndex() {
        return index;
    }

    public IndexedFlag(int index, boolean selected) {
        this.index = index;
        this.selected = selected;
    }
}
