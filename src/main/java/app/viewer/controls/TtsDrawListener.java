/*
 * Draws a highlight rectangle on one page during page drawing, but only when the module's object
 * from i1llllllllllllliJllllllJ is set and the page being drawn equals the module's page index.
 */
package app.viewer.controls;

import android.graphics.Canvas;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.modules.TTS_Module;

public class TtsDrawListener implements OFDViewCtrl.IDrawEventListener {
    public final TTS_Module ttsModule;

    public TtsDrawListener(TTS_Module module) {
        ttsModule = module;
    }

    @Override
    public void onDraw(int i, Canvas canvas) {
        if (TTS_Module.i1llllllllllllliJllllllJ(ttsModule) != null && i == TTS_Module.i1illllll1Jlllllllll1lllllll(ttsModule)) {
            // The rect is kept in the shared field i1i1J11iii1 and converted in place, because the
            // source and destination of each conversion are the same object.
            ttsModule.i1i1J11iii1 = TTS_Module.i1llllllllllllliJllllllJ(ttsModule).getTtsRectInfo();
            // Convert to view coordinates for drawing, then restore the PDF coordinates
            TTS_Module.iJllllllllllllJJllllllii(ttsModule).convertPdfRectToPageViewRect(ttsModule.i1i1J11iii1, ttsModule.i1i1J11iii1, i);
            canvas.drawRect(ttsModule.i1i1J11iii1, TTS_Module.JllllllJi1llllll11J1l(ttsModule));
            TTS_Module.iJllllllllllllJJllllllii(ttsModule).convertPageViewRectToPdfRect(ttsModule.i1i1J11iii1, ttsModule.i1i1J11iii1, i);
        }
    }
}
