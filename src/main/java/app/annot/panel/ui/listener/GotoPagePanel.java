/*
 * Jumps the document to the page of a tapped list row and closes the popup. A fast repeat tap is
 * ignored, and the popup is only dismissed when the jump succeeds and the popup is still showing.
 */
package app.annot.panel.ui.listener;

import android.view.View;
import android.widget.AdapterView;

import com.mivabex.uiextensions.modules.panel.AnnotPanelModule;
import com.mivabex.uiextensions.utils.AppUtil;

public class GotoPagePanel implements AdapterView.OnItemClickListener {
    public final AnnotPanelModule module;

    public GotoPagePanel(AnnotPanelModule module) {
        this.module = module;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

        if (AppUtil.isFastDoubleClick()) {
            return;
        }

        // The adapter position is passed unchanged as the page index, so row 0 asks for page 0.
        final boolean isOk = AnnotPanelModule.Jlllllllllllll11iiiJlllllllllllll(module).jumpToPage(position);
        // When jumpToPage returns false the popup stays open.
        if (isOk) {
            if (AnnotPanelModule.i1llllllllllllliJllllllJ(module).isShowing()) {
                AnnotPanelModule.i1llllllllllllliJllllllJ(module).dismiss();
            }
        }
    }
}
