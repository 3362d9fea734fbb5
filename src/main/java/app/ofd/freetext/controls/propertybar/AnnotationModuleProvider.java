package app.ofd.freetext.controls.propertybar;

import android.graphics.RectF;

import java.util.ArrayList;

/**
 * Popup list anchored to a rectangle; the chosen value is reported through SelectionListener.
 */
public interface AnnotationModuleProvider {
    /**
     *dismiss this list view
     */
    void dismiss();
    /**
     *is this list view showing
     */
    boolean isShowing();
    /**
     * Update with the given rectangle
     * @param anchor rectangle to update with
     */
    void update(RectF anchor);

    /**
     * Set the selection items
     * @param values  menu items
     */
    void setValues(ArrayList<Integer> values);

    /**
     * Receives the value picked from the list given to setValues.
     */
    void setSelectionListener(SelectionListener listener);

    /**
     * Set the bounds
     * @param bounds bounds rectangle
     */
    void setBounds(RectF bounds);
    interface SelectionListener{
        /**
         * Called when an item is selected
         * @param resIcon selected value
         */
         void onSelect(int resIcon);
    }

}
