package annot.menu;

import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;

/**
 * Passes the bar's shift offset to setBottomOffset on the document view.
 */
public class BottomOffsetTask implements Runnable {
    public final PropertyBarImpl propertyBar;

    public BottomOffsetTask(PropertyBarImpl propertyBar) {
        this.propertyBar = propertyBar;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The cast to int drops any fraction, so 12.9 becomes 12.
        PropertyBarImpl.getPdfViewCtrl(this.propertyBar).setBottomOffset((int) PropertyBarImpl.getShiftOffset(this.propertyBar));
    }
}
