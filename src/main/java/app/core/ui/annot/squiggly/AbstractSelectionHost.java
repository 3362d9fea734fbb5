/*
 * Supplies default annotation properties for a text selection: no icon, subject or contents, zero
 * rotation, line width and flags, and the current time as timestamp. Text and geometry come from
 * the TextSelector returned by the abstract getTextSelector, so a subclass only has to provide
 * that selector.
 */
package app.core.ui.annot.squiggly;

import android.graphics.RectF;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.common.DateTime;
import com.mivabex.sdk.common.OFDException;

import app.core.ui.annot.AnnotListener;

public abstract class AbstractSelectionHost implements AnnotListener {

	@Override
	public String getIconName() {
		return null;
	}

	@Override
	public DateTime getTimestamp() {
		// If creating the DateTime throws, the stack trace is printed and null is returned.
		DateTime currentDateTime = null;
		try{
			currentDateTime = new DateTime();
		} catch (OFDException e) {
			e.printStackTrace();
		}
		return currentDateTime;
	}

	@Override
	public String getSubject() {
		return null;
	}

	@Override
	public String getContents() {
		return null;
	}

	@Override
	public int getRotation() {
		return 0;
	}

	@Override
	public RectF getBoundingRect() {
		return getTextSelector().getBoundingRect();
	}

	// textselect: the annotation handlers place the markup on the content's bounds
	@Override
	public RectF getBounds() {
		// Returns the same RectF object as getBoundingRect, namely the selector's own field.
		return getTextSelector().getBoundingRect();
	}

	@Override
	public String getSelectedText() {
		return getTextSelector().getSelectedText();
	}

	@Override
	public float getLineWidth() {
		return 0f;
	}

	@Override
	public int getFlags() {
		return 0;
	}

	abstract public TextSelector getTextSelector();

	@Override
	public String generateUuid() {
		return AppDmUtil.randomUUID(null);
	}
}
