/*
 * Recovery listener for the highlight module: just before the view control recovers, it closes the
 * annotation handler's popups, and after recovery it does nothing.
 */
package app.ofd.reader.annots.highlight.ui;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.annots.textmarkup.highlight.HighlightModule;

public class ActionSwitchMap implements OFDViewCtrl.IRecoveryEventListener {

	public final HighlightModule module;

	public ActionSwitchMap(HighlightModule module) {
		this.module = module;
	}

	@Override
	public void onWillRecover() {
		// Each popup, the annotation menu and then the property bar, is checked for null and for
		// being shown before dismiss is called, so a missing or hidden popup is left alone.
		if (HighlightModule.annotHandlerOf(module).getAnnotMenu() != null && HighlightModule.annotHandlerOf(module).getAnnotMenu().isShowing())
			HighlightModule.annotHandlerOf(module).getAnnotMenu().dismiss();
		if (HighlightModule.annotHandlerOf(module).getPropertyBar() != null && HighlightModule.annotHandlerOf(module).getPropertyBar().isShowing())
			HighlightModule.annotHandlerOf(module).getPropertyBar().dismiss();
	}

	@Override
	public void onRecovered() {
	}
}
