/*
 * Recovery listener for the strikeout module. Before the view control recovers, it dismisses the
 * module handler's annotation menu and property bar if either is showing. It does nothing after
 * recovery.
 */
package app.ofd.editor.annotation.tools.strikeout;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.annots.textmarkup.strikeout.StrikeoutModule;

public class ActionSwitchMap implements OFDViewCtrl.IRecoveryEventListener {

    public ActionSwitchMap(StrikeoutModule module) {
        this.module = module;
    }

    @Override
    public void onWillRecover() {
        // Each getter is checked for null before isShowing is called, so a missing menu or bar is
        // skipped instead of failing.
        if (StrikeoutModule.i1illllll1Jlllllllll1lllllll(module).getAnnotMenu() != null && StrikeoutModule.i1illllll1Jlllllllll1lllllll(module).getAnnotMenu().isShowing())
            StrikeoutModule.i1illllll1Jlllllllll1lllllll(module).getAnnotMenu().dismiss();
        if (StrikeoutModule.i1illllll1Jlllllllll1lllllll(module).getPropertyBar() != null && StrikeoutModule.i1illllll1Jlllllllll1lllllll(module).getPropertyBar().isShowing())
            StrikeoutModule.i1illllll1Jlllllllll1lllllll(module).getPropertyBar().dismiss();
    }

    @Override
    public void onRecovered() {
    }

    public final StrikeoutModule module;
}
