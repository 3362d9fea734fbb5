package annot.menu;

import android.view.View;
import android.view.ViewGroup;

import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;

/**
 * Back arrow of the font name/size list: removes the list from the bar's body and shows the main
 * panel (the body's first child) again.
 */
public class ShowMainPanelListener implements View.OnClickListener {
    public final PropertyBarImpl propertyBar;

    public ShowMainPanelListener(PropertyBarImpl propertyBar) {
        this.propertyBar = propertyBar;
    }

    @Override
    public void onClick(View v) {
        ViewGroup body = propertyBar.popupBody;
        while (body.getChildCount() > 1) {
            body.removeViewAt(body.getChildCount() - 1);
        }
        body.getChildAt(0).setVisibility(View.VISIBLE);
    }
}
