package annot.menu;

import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;

/**
 * Passes JlJllllllJ1li's offset value to setBottomOffset on Jililli1lJ.
 */
public class BottomOffsetTask implements Runnable {
    public final PropertyBarImpl propertyBar;

    public BottomOffsetTask(PropertyBarImpl propertyBar) {
        this.propertyBar = propertyBar;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The cast to int drops any fraction, so 12.9 becomes 12.
        PropertyBarImpl.Jililli1lJ(this.propertyBar).setBottomOffset((int) PropertyBarImpl.Jl1llllllllllll1lllllllllllllJl(this.propertyBar));
    }
}
