/*
 * Extends the annotation listener with the text selector, a QuadPoints array and a modification
 * time.
 */
package app.core.ui.annot.squiggly;

import com.mivabex.sdk.common.DateTime;
import com.mivabex.sdk.pdf.annots.QuadPoints;

import app.core.ui.annot.AnnotListener;

public interface TextAnnotSource extends AnnotListener {

	public TextSelector getTextSelector();
	public QuadPoints[] getQuadPoints2();
	public DateTime getModifiedDateTime();
}
