/*
 * Removes one bookmark row on click: it hides the row layout, clears that position's checked flag,
 * then asks the page mode manager to remove the item at the same position.
 */
package app.viewer.controls;

import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

public class ItemDismissListener implements View.OnClickListener {
    public final BookmarkAdapter.ItemCheckedState itemCheckedState;
    public final int position;
    public ItemDismissListener(BookmarkAdapter.ItemCheckedState itemCheckedState, int position) {
        this.itemCheckedState = itemCheckedState;
        this.position = position;
    }
    @Override
    public void onClick(View view) {
        // Assumes the clicked view sits two levels inside a LinearLayout row; any other nesting
        // makes this cast throw.
        LinearLayout parentLayout = (LinearLayout) view.getParent().getParent();
        parentLayout.setVisibility(View.GONE);
        List<Boolean> chcekedMap = itemCheckedState.getCheckedMap(itemCheckedState);
        chcekedMap.set(position, false);
        itemCheckedState.getPageModeManager(itemCheckedState).removeItem(position);
    }
}
