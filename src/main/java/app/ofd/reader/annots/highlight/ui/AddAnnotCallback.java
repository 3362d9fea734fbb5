/*
 * Draw listener that, on every page draw, hands the canvas to the highlight annotation handler to
 * paint its controls; the page index is not used.
 */
package app.ofd.reader.annots.highlight.ui;

import android.graphics.Canvas;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.annots.textmarkup.highlight.HighlightModule;

public class AddAnnotCallback implements OFDViewCtrl.IDrawEventListener {
	public final HighlightModule module;

	public AddAnnotCallback(HighlightModule module) {
		this.module = module;
	}

	@Override
	public void onDraw(int pageIndex, Canvas canvas) {
		HighlightModule.annotHandlerOf(module).onDrawForControls(canvas);
	}
}
