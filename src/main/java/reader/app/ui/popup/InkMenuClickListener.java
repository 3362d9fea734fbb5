/*
 * Runnable that sizes a ReviewCommendPopup to its content and moves it above its anchor view. It
 * measures the content view, saves the measured width and height on the popup, works out a screen
 * position from the anchor, and calls update with the saved sizes.
 */
package reader.app.ui.popup;

import app.reader.ui.settings.ReviewCommendPopup;

public class InkMenuClickListener implements Runnable {
    public final ReviewCommendPopup popup;

    public InkMenuClickListener(ReviewCommendPopup popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        // A spec of 0 means UNSPECIFIED, so the content reports its natural size. The measured
        // values read below are only valid after this call.
        ReviewCommendPopup.getContentView(this.popup).measure(0, 0);
        ReviewCommendPopup popupForWidth = this.popup;
        ReviewCommendPopup.setPopupWidth(popupForWidth, ReviewCommendPopup.getContentView(popupForWidth).getMeasuredWidth());
        ReviewCommendPopup popupForHeight = this.popup;
        ReviewCommendPopup.setPopupHeight(popupForHeight, ReviewCommendPopup.getContentView(popupForHeight).getMeasuredHeight());
        // Center the popup horizontally over the anchor and place it just above it.
        int[] location = new int[2];
        ReviewCommendPopup.getAnchorView(this.popup).getLocationOnScreen(location);
        // For example, an anchor at x=100 that is 80 wide, with a popup 60 wide, gives 100 + 40 -
        // 30 = 110.
        int width = (location[0] + (ReviewCommendPopup.getAnchorView(this.popup).getWidth() / 2)) - (ReviewCommendPopup.getPopupWidth(this.popup) / 2);
        int y = location[1] - ReviewCommendPopup.getPopupHeight(this.popup);
        ReviewCommendPopup popupToUpdate = this.popup;
        popupToUpdate.update(width, y, ReviewCommendPopup.getPopupWidth(popupToUpdate), ReviewCommendPopup.getPopupHeight(this.popup));
    }
}
