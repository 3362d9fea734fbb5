/*
 * Click listener that, on a tap, clears the state returned by getCallback for its
 * RemoveAnnotCallback and then installs that RemoveAnnotCallback as the UI extensions manager's
 * current tool handler.
 */
package app.ofd.reader.annots.highlight.ui;

import android.view.View;

import com.mivabex.uiextensions.UIExtensionsManager;

public class AbstractModule implements View.OnClickListener {
	public final RemoveAnnotCallback viewCtrl;

	public AbstractModule(RemoveAnnotCallback viewCtrl) {
		this.viewCtrl = viewCtrl;
	}

	/**
	 * Makes this tool handler the current one.
	 */
	@Override
	public void onClick(View v) {
		RemoveAnnotCallback.getCallback(viewCtrl).clear();
		((UIExtensionsManager) RemoveAnnotCallback.getDimensionHandler(viewCtrl).getUIExtensionsManager()).setCurrentToolHandler(viewCtrl);
	}
}
