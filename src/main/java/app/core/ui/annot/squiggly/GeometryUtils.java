/*
 * Vector and rectangle helpers for drawing markup: scaling a vector to a length, rotating it by an
 * angle in radians, sizing a pen's stroke from a span given in PDF units, and growing a rect out
 * to whole pixels plus a margin.
 */
package app.core.ui.annot.squiggly;

import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.mivabex.sdk.OFDViewCtrl;

public class GeometryUtils {

	static public float PI = (float) Math.PI;
	public static void setVectorLength(PointF p, float fLength){
		// A zero-length vector divides by zero here, so both components become NaN.
		double dDistance = Math.sqrt(p.x*p.x + p.y*p.y);
		p.x = (float)((double)p.x / dDistance) * fLength;
		p.y = (float)((double)p.y / dDistance) * fLength;
	}

	public static void rotateVector(double dAngle, PointF p){
		double dCos = Math.cos(dAngle);
		double dSin = Math.sin(dAngle);
		double dX = p.x;
		double dY = p.y;
		p.x = (float)(dX*dCos - dY*dSin);
		p.y = (float)(dX*dSin + dY*dCos);
	}
	
	public static void applyStrokeWidth(OFDViewCtrl viewCtrl, int pageIdx, Paint pen, float left, float right){
		// The stroke is one-sixteenth of the span, at least 1; for example, left 0 and right 64
		// give 4 PDF units before conversion to view size.
		float dDiameterInPdf = Math.abs(left-right)/16.0f;
		if (dDiameterInPdf < 1.0f) {
			dDiameterInPdf = 1.0f;
		}
		RectF pdfBox = new RectF(0,0, dDiameterInPdf, dDiameterInPdf);
		RectF viewBox = new RectF();
		viewCtrl.convertPdfRectToPageViewRect(pdfBox, viewBox, pageIdx);
		pen.setStrokeWidth(Math.abs(viewBox.width()));
	}
	
    public static Rect toInsetRect(RectF bb, int inset) {
    	Rect result = new Rect();
    	bb.roundOut(result);
    	// A negative inset grows the rect; inset 2 widens each side by 2.
    	result.inset(-inset, -inset);
    	return result;
    }
	
}
