/*
 * Maps taps on the annotation tools menu, by item position, to a callback on the popup's listener
 * and then to a matching analytics event. Positions 0 to 4 each have one action, and any other
 * position is ignored. The two calls are guarded separately, so a missing popup listener still
 * lets the analytics event fire, and a missing analytics listener still lets the action run.
 */
package app.reader.ui.settings;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mivabex.uiextensions.utils.DataAnalyticsListener;
import com.mivabex.uiextensions.utils.adapter.MultiItemTypeAdapter;

public class AnnotationMenuClickListener implements MultiItemTypeAdapter.OnItemClickListener {

    public final ReviewMoreToolsPopup popup;

    public AnnotationMenuClickListener(ReviewMoreToolsPopup reviewmoretoolspopup) {
        popup = reviewmoretoolspopup;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder viewholder, int i) {
        // The position is the clicked row's index, so this switch must follow the order of items
        // in the menu's list; reordering one without the other fires the wrong tool.
        switch (i) {
            case 0:
                if (ReviewMoreToolsPopup.getListener(popup) != null) {
                    ReviewMoreToolsPopup.getListener(popup).onTypewriter();
                }
                if (DataAnalyticsListener.getOnFunctionClickListener() != null) {
                    DataAnalyticsListener.getOnFunctionClickListener().typewriterClick();
                }
                return;
            case 1:
                if (ReviewMoreToolsPopup.getListener(popup) != null) {
                    ReviewMoreToolsPopup.getListener(popup).onCallOut();
                }
                if (DataAnalyticsListener.getOnFunctionClickListener() != null) {
                    DataAnalyticsListener.getOnFunctionClickListener().annotationClick();
                }
                return;
            case 2:
                if (ReviewMoreToolsPopup.getListener(popup) != null) {
                    ReviewMoreToolsPopup.getListener(popup).onNote();
                }
                if (DataAnalyticsListener.getOnFunctionClickListener() != null) {
                    DataAnalyticsListener.getOnFunctionClickListener().remarkClick();
                }
                return;
            case 3:
                if (ReviewMoreToolsPopup.getListener(popup) != null) {
                    ReviewMoreToolsPopup.getListener(popup).onFileAttachment();
                }
                if (DataAnalyticsListener.getOnFunctionClickListener() != null) {
                    DataAnalyticsListener.getOnFunctionClickListener().annexClick();
                }
                return;
            // Only the stamp action receives the tapped view, which is passed on unchanged to the
            // listener.
            case 4:
                if (ReviewMoreToolsPopup.getListener(popup) != null) {
                    ReviewMoreToolsPopup.getListener(popup).onStamp(view);
                }
                if (DataAnalyticsListener.getOnFunctionClickListener() != null) {
                    DataAnalyticsListener.getOnFunctionClickListener().sealClick();
                }
                return;
            // Positions beyond 4 end here with no callback and no analytics.
            default:
                return;
        }
    }

    /**
     * Returning false leaves the long press unconsumed, so other handling still sees it.
     */
    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewholder, int i) {
        return false;
    }
}
