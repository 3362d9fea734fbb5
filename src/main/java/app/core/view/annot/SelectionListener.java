/*
 * Adds a selection callback on top of IndexListener's index callback.
 */
package app.core.view.annot;

public interface SelectionListener extends IndexListener{
    void onSelectionChanged(int paramInt);
}
