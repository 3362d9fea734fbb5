/*
 * Handles touches on the annotation panel module through its static accessors. On a press, it
 * scans the boolean list from iillllllliJlllllli for the first set entry. If it finds one, it
 * clears that entry, refreshes the adapter, calls i1llllllllllllliJllllllJ with true and consumes
 * the event. Otherwise the press goes on to the release and cancel handling. That handling calls
 * i1llllllllllllliJllllllJ with false only when JJ1Jllllllli1illllll returns true.
 */
package app.annot.panel.ui;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.MotionEventCompat;

import com.mivabex.uiextensions.modules.panel.AnnotPanelModule;

public class PanelTouchListener implements View.OnTouchListener {
    public final AnnotPanelModule module;

    public PanelTouchListener(AnnotPanelModule module) {
        this.module = module;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The masked action drops the pointer index, so multi-touch variants still match the cases
        // below.
        int action = MotionEventCompat.getActionMasked(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                int selectedIndex = -1;
                boolean found = false;
                // The scan runs to the adapter's count, so the boolean list must hold at least
                // that many entries.
                for (int i = 0; i < AnnotPanelModule.Jlllllllllllll11iiiJlllllllllllll(module).getAdapter().getCount(); i++) {
                    if (AnnotPanelModule.iillllllliJlllllli(module).get(i)) {
                        found = true;
                        selectedIndex = i;
                        break;
                    }
                }
                if (found) {
                    AnnotPanelModule.iillllllliJlllllli(module).set(selectedIndex, false);
                    AnnotPanelModule.Jlllllllllllll11iiiJlllllllllllll(module).getAdapter().notifyDataSetChanged();
                    AnnotPanelModule.i1llllllllllllliJllllllJ(
                            module,
                            true
                    );
                    return true;
                }
                // fall through
            }
            // A press with no set entry arrives here through the missing break and gets the same
            // check as a release or cancel.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (AnnotPanelModule.JJ1Jllllllli1illllll(module)) {
                    AnnotPanelModule.i1llllllllllllliJllllllJ(
                            module,
                            false
                    );
                    return true;
                }
                return false;
            }
        }
        // Other actions, such as moves, are never consumed.
        return false;
    }
}
