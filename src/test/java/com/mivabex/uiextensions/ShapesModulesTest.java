package com.mivabex.uiextensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.pdf.annots.Circle;
import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import app.plugin.shapes.annot.circle.CircleModule;
import app.plugin.shapes.annot.circle.DeselectCallback;

/** The shape tools (circle ...) on an open document: drawn by touch, with the property bar's values. */
@RunWith(RobolectricTestRunner.class)
public class ShapesModulesTest {
    private Activity activity;
    private FrameLayout parent;
    private OFDViewCtrl view;
    private UIExtensionsManager manager;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new FrameLayout(activity);
        view = new OFDViewCtrl(activity);
        parent.addView(view);
        activity.setContentView(parent);
        parent.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 1000, 1600);
        File pdf = new File(activity.getCacheDir(), "doc.pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write("%PDF-1.4\n3 0 obj << /Type /Page /MediaBox [0 0 595 842] >> endobj\n%%EOF\n"
                    .getBytes(StandardCharsets.ISO_8859_1));
        }
        // as the reader's fragment does: the manager is built around the view, then attached to it
        manager = new UIExtensionsManager(activity, parent, view, pdf.getAbsolutePath());
        view.setUIExtensionsManager(manager);
        view.openDoc(pdf.getAbsolutePath(), null);
    }

    private static View findTagged(View v, Object tag) {
        if (tag.equals(v.getTag()) && v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findTagged(g.getChildAt(i), tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Drags a finger over the view from (x1, y1) to (x2, y2). */
    private void drag(float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x2, y2, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the colour cell at the index in the tool's property bar; returns that colour. */
    private int pickColour(PropertyBarImpl bar, int index) {
        findTagged(PropertyBarImpl.getColorPageOne(bar), index).performClick();
        return PropertyBarImpl.getColors(bar)[index];
    }

    @Test
    public void aCircleDrawnByTouchLandsOnThePageWithTheBarsColourAndUndoTakesItOff() throws Exception {
        CircleModule module = (CircleModule) manager.getModuleByName("Circle Module");
        DeselectCallback tool = (DeselectCallback) module.getToolHandler();
        manager.setCurrentToolHandler(tool);
        module.showPropertyBar(parent);
        PropertyBarImpl bar = (PropertyBarImpl) tool.getPropertyBar();
        assertTrue(bar.isShowing());
        int colour = pickColour(bar, 2);
        assertEquals(colour, module.getCurrentColor());

        drag(300, 300, 600, 520);

        PDFPage page = view.getDoc().getPage(0);
        assertEquals(1, page.getAnnotCount());
        Annot circle = page.getAnnot(0);
        assertTrue(circle instanceof Circle);
        assertEquals(colour, (int) circle.getBorderColor());
        assertEquals("Oval", circle.getSubject());
        // one circle, then the tool is let go (not continuous)
        assertNull(manager.getCurrentToolHandler());

        assertSame(module, manager.peekUndoModule());
        assertTrue(module.canUndo());
        module.undo(view);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, page.getAnnotCount());
        assertFalse(module.canUndo());
    }
}
