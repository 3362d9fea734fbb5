/*
 * Runnable that sets the bottom offset on the object from Jililli1lJ to the value of
 * Jl1llllllllllll1lllllllllllllJl.
 */
package annot.menu;

import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;

public class TypewriterToolHandler implements Runnable {
    public final PropertyBarImpl propertyBar;

    public TypewriterToolHandler(PropertyBarImpl tool) {
        this.propertyBar = tool;
    }

    @Override
    public void run() {
        // The int cast drops any fraction, so 12.7 becomes 12.
        PropertyBarImpl.Jililli1lJ(this.propertyBar).setBottomOffset((int) PropertyBarImpl.Jl1llllllllllll1lllllllllllllJl(this.propertyBar));
    }
}
