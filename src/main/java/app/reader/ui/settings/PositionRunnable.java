/*
 * Re-measures a ReviewMoreToolsPopup's content at its natural size and stores that size in the
 * popup. It then moves the popup to sit just above its anchor, centred horizontally.
 */
package app.reader.ui.settings;

import android.view.View;

public class PositionRunnable implements Runnable {
    public final ReviewMoreToolsPopup popup;

    public PositionRunnable(ReviewMoreToolsPopup popup) {this.popup = popup;}

    @Override
    public void run() {
        ReviewMoreToolsPopup.contentViewOf(popup).measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        ReviewMoreToolsPopup.storePopupWidth(popup, ReviewMoreToolsPopup.contentViewOf(popup).getMeasuredWidth());
        ReviewMoreToolsPopup.storePopupHeight(popup, ReviewMoreToolsPopup.contentViewOf(popup).getMeasuredHeight());

        int[] location = new int[2];
        ReviewMoreToolsPopup.anchorViewOf(popup).getLocationOnScreen(location);
        // An anchor at screen x 200 and 100 px wide, with a 150 px popup, gives x = 200 + 50 - 75
        // = 175; y puts the popup's bottom edge at the anchor's top.
        int x = location[0] + ReviewMoreToolsPopup.anchorViewOf(popup).getWidth() / 2 - ReviewMoreToolsPopup.popupWidthOf(popup) / 2;
        int y = location[1] - ReviewMoreToolsPopup.popupHeightOf(popup);

        popup.update(x, y, ReviewMoreToolsPopup.popupWidthOf(popup), ReviewMoreToolsPopup.popupHeightOf(popup));
    }
}
