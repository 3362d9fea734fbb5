/*
 * Stand-in for es.voghdev.pdfviewpager.library.VerticalPdfViewPager (the PdfViewPager library,
 * not served by the registry). OaReceivePdfActivity only declares a field of this type, so the
 * stand-in is a plain View.
 */
package es.voghdev.pdfviewpager.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class VerticalPdfViewPager extends View {
    public VerticalPdfViewPager(Context context) {
        super(context);
    }

    public VerticalPdfViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
