package app.ofd.reader.annots.highlight.ui;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.annots.textmarkup.highlight.HighlightModule;

public class ActionSwitchMap implements OFDViewCtrl.IRecoveryEventListener {

	public final HighlightModule module;

	public ActionSwitchMap(HighlightModule module) {
		this.module = module;
	}

	/**
	 * Before recovery, closes the annot menu and the property bar if they are showing, so neither
	 * stays open across it.
	 */
	@Override
	public void onWillRecover() {
		if (HighlightModule.i1illllll1Jlllllllll1lllllll(module).getAnnotMenu() != null && HighlightModule.i1illllll1Jlllllllll1lllllll(module).getAnnotMenu().isShowing())
			HighlightModule.i1illllll1Jlllllllll1lllllll(module).getAnnotMenu().dismiss();
		if (HighlightModule.i1illllll1Jlllllllll1lllllll(module).getPropertyBar() != null && HighlightModule.i1illllll1Jlllllllll1lllllll(module).getPropertyBar().isShowing())
			HighlightModule.i1illllll1Jlllllllll1lllllll(module).getPropertyBar().dismiss();
	}

	/**
	 * Nothing is reopened after recovery; the popups stay closed until shown again.
	 */
	@Override
	public void onRecovered() {
	}
}
