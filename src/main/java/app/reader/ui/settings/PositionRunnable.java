package app.reader.ui.settings;

import android.view.View;

/**
 * Re-centres the popup above its anchor using the content's current size.
 */
public class PositionRunnable implements Runnable {
    public final ReviewMoreToolsPopup popup;

    public PositionRunnable(ReviewMoreToolsPopup popup) {this.popup = popup;}

    @Override
    public void run() {
        // Measures again because the content may have changed since it was shown. The new size
        // drives the position below.
        ReviewMoreToolsPopup.getContentView(popup).measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        ReviewMoreToolsPopup.setPopupWidth(popup, ReviewMoreToolsPopup.getContentView(popup).getMeasuredWidth());
        ReviewMoreToolsPopup.setPopupHeight(popup, ReviewMoreToolsPopup.getContentView(popup).getMeasuredHeight());

        int[] location = new int[2];
        ReviewMoreToolsPopup.getAnchorView(popup).getLocationOnScreen(location);
        int x = location[0] + ReviewMoreToolsPopup.getAnchorView(popup).getWidth() / 2 - ReviewMoreToolsPopup.getPopupWidth(popup) / 2;
        int y = location[1] - ReviewMoreToolsPopup.getPopupHeight(popup);

        // Moves and resizes the popup in place while it is showing.
        popup.update(x, y, ReviewMoreToolsPopup.getPopupWidth(popup), ReviewMoreToolsPopup.getPopupHeight(popup));
    }
}
