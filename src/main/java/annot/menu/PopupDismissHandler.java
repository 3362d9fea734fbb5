/*
 * Runs cleanup when the property bar's popup closes: it passes the dismissal on to the object from
 * i1llllllllllllliJllllllJ, clears the flag from i1illllll1Jlllllllll1lllllll when set, leaves
 * phone full-screen mode, resets a positive bottom offset to zero on phones, and finally deselects
 * the current annotation.
 */
package annot.menu;

import android.widget.PopupWindow;

import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.UIExtensionsManager;
import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;

import app.ofd.freetext.annot.AnnotHandler;
import app.ofd.freetext.util.AnnotHandlerUtil;
import app.ofd.freetext.util.DisplayUtils;

public class PopupDismissHandler implements PopupWindow.OnDismissListener{

    public final PropertyBarImpl propertyBar;

    public PopupDismissHandler(PropertyBarImpl propertyBar) {
        this.propertyBar = propertyBar;
    }

    @Override
    public void onDismiss() {
        if (PropertyBarImpl.i1llllllllllllliJllllllJ(propertyBar) != null) {
            PropertyBarImpl.i1llllllllllllliJllllllJ(propertyBar).onDismiss();
        }
        if (PropertyBarImpl.i1illllll1Jlllllllll1lllllll(propertyBar)) {
            PropertyBarImpl.i1llllllllllllliJllllllJ(propertyBar, false);
        }
        if (!DisplayUtils.isTablet(PropertyBarImpl.JJillllllllllllllllllJ1JJi11(propertyBar))) {
            propertyBar.setPhoneFullScreen(false);
        }
        UIExtensionsManager extensionsManager = (UIExtensionsManager) PropertyBarImpl.Jililli1lJ(propertyBar).getUIExtensionsManager();
        AnnotHandler annotHandler = AnnotHandlerUtil.findCurrentAnnotHandler(extensionsManager);
        // The offset is reset only on a phone, while an annotation handler is current and no tool
        // handler is active; both the view's bottom offset and the stored value go back to zero.
        if (!DisplayUtils.isTablet(PropertyBarImpl.JJillllllllllllllllllJ1JJi11(propertyBar)) && annotHandler != null
                && (extensionsManager.getCurrentToolHandler() == null)) {
            if ( PropertyBarImpl.Jl1llllllllllll1lllllllllllllJl(propertyBar)> 0.0F) {
                PropertyBarImpl.Jililli1lJ(propertyBar).setBottomOffset(0);
                PropertyBarImpl.JJJlllllllllllllJi1JilJ(propertyBar, 0.0F);
            }
        }
        // Runs on every dismissal, tablet or phone, but only when an annotation is selected.
        if (DocumentManager.getInstance().getCurrentAnnot() != null) {
            DocumentManager.getInstance().setCurrentAnnot(PropertyBarImpl.Jililli1lJ(propertyBar), null);
        }
    }
}
