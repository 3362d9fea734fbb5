/*
 * Maps taps on the shape and drawing tools list, by item position, to a callback on the popup's
 * listener and then to a matching analytics event. Positions 0 to 6 each trigger one tool
 * callback, from onSquare through onAreaHighlight, and anything else is ignored. Each of the two
 * calls is guarded separately, so analytics still fires when the popup has no listener, and the
 * tool still starts without analytics.
 */
package app.reader.ui.settings;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mivabex.uiextensions.utils.DataAnalyticsListener;
import com.mivabex.uiextensions.utils.adapter.MultiItemTypeAdapter;

public class ToolbarClickListener implements MultiItemTypeAdapter.OnItemClickListener {

    public final ReviewMoreToolsPopup popup;

    public ToolbarClickListener(ReviewMoreToolsPopup reviewmoretoolspopup) {
        popup = reviewmoretoolspopup;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder viewholder, int i) {
        // The position is the clicked row's index, so case order must match the item order in the
        // adapter's list; adding or reordering items needs a matching change here, or taps trigger
        // the wrong tool.
        switch (i) {
            case 0:
                if (ReviewMoreToolsPopup.getListener(popup) != null) {
                    ReviewMoreToolsPopup.getListener(popup).onSquare();
                }
                // The analytics event name need not match the callback name: onSquare reports
                // rectangleClick and onCircle reports ellipseClick.
                if (DataAnalyticsListener.getOnFunctionClickListener() != null) {
                    DataAnalyticsListener.getOnFunctionClickListener().rectangleClick();
                }
                return;
            case 1:
                if (ReviewMoreToolsPopup.getListener(popup) != null) {
                    ReviewMoreToolsPopup.getListener(popup).onCircle();
                }
                if (DataAnalyticsListener.getOnFunctionClickListener() != null) {
                    DataAnalyticsListener.getOnFunctionClickListener().ellipseClick();
                }
                return;
            case 2:
                if (ReviewMoreToolsPopup.getListener(popup) != null) {
                    ReviewMoreToolsPopup.getListener(popup).onLine();
                }
                if (DataAnalyticsListener.getOnFunctionClickListener() != null) {
                    DataAnalyticsListener.getOnFunctionClickListener().lineClick();
                }
                return;
            case 3:
                if (ReviewMoreToolsPopup.getListener(popup) != null) {
                    ReviewMoreToolsPopup.getListener(popup).onArrow();
                }
                if (DataAnalyticsListener.getOnFunctionClickListener() != null) {
                    DataAnalyticsListener.getOnFunctionClickListener().arrowClick();
                }
                return;
            case 4:
                if (ReviewMoreToolsPopup.getListener(popup) != null) {
                    ReviewMoreToolsPopup.getListener(popup).onPencil();
                }
                if (DataAnalyticsListener.getOnFunctionClickListener() != null) {
                    DataAnalyticsListener.getOnFunctionClickListener().pencilClick();
                }
                return;
            // Eraser and area highlight follow the same two-step pattern; unlike the annotation
            // menu, no case here passes the tapped view on.
            case 5:
                if (ReviewMoreToolsPopup.getListener(popup) != null) {
                    ReviewMoreToolsPopup.getListener(popup).onEraser();
                }
                if (DataAnalyticsListener.getOnFunctionClickListener() != null) {
                    DataAnalyticsListener.getOnFunctionClickListener().eraserClick();
                }
                return;
            case 6:
                if (ReviewMoreToolsPopup.getListener(popup) != null) {
                    ReviewMoreToolsPopup.getListener(popup).onAreaHighlight();
                }
                if (DataAnalyticsListener.getOnFunctionClickListener() != null) {
                    DataAnalyticsListener.getOnFunctionClickListener().areaHighlightClick();
                }
                return;
            // Positions above 6 end here with no callback and no analytics.
            default:
                return;
        }
    }

    /**
     * Returning false leaves long presses unconsumed.
     */
    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewholder, int i) {
        return false;
    }
}
