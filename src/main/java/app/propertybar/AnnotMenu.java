package app.propertybar;

import android.graphics.RectF;

import java.util.ArrayList;

/**
 * The popup menu shown over a selected annotation (copy, comment, reply, style, delete ...): it
 * shows the listed item ids beside a page-view rectangle, follows the rectangle when the page moves,
 * and tells the listener which item was tapped.
 */
public interface AnnotMenu {
    /** Told of the tapped item's id. */
    interface MenuActionListener {
        void onMenuItemClick(int itemId);
    }

    /** The item ids to show, in order. */
    void setItems(ArrayList<Integer> items);

    default void setMenuItems(ArrayList<Integer> items) {
        setItems(items);
    }

    void show(RectF rectF);

    void update(RectF rectF);

    void dismiss();

    boolean isShowing();

    void setListener(MenuActionListener listener);
}
