package annot.menu;

import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;

/**
 * Run 300 ms after the bar is shown over the bottom of its anchor: lifts the document by the
 * bar's shift offset so that the anchor stays visible.
 */
public class PropertyBarOffsetTask implements Runnable {
    public final PropertyBarImpl propertyBar;

    public PropertyBarOffsetTask(PropertyBarImpl propertyBar) {
        this.propertyBar = propertyBar;
    }

    @Override
    public void run() {
        PropertyBarImpl.getPdfViewCtrl(propertyBar).setBottomOffset((int) PropertyBarImpl.getShiftOffset(propertyBar));
    }
}
