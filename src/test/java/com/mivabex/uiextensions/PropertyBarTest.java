package com.mivabex.uiextensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;
import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The annotation tools' property bar: colour, opacity and thickness over the reader's view. */
@RunWith(RobolectricTestRunner.class)
public class PropertyBarTest {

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

    @Test
    public void opensOnReaderViewAndReportsChosenColour() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        OFDViewCtrl view = new OFDViewCtrl(activity);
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
        view.setUIExtensionsManager(new UIExtensionsManager(activity, parent, view, pdf.getAbsolutePath()));

        PropertyBarImpl bar = new PropertyBarImpl(activity, view, parent);
        final List<Object[]> reported = new ArrayList<>();
        bar.setPropertyChangeListener(new PropertyBar.PropertyChangeListener() {
            @Override
            public void onValueChanged(long property, int value) {
                reported.add(new Object[]{property, value});
            }

            @Override
            public void onValueChanged(long property, float value) {
            }

            @Override
            public void onValueChanged(long property, String value) {
            }
        });
        // colour | opacity | thickness
        bar.reset(1L | 2L | 4L);
        bar.show(new RectF(100, 600, 300, 700), false);
        assertTrue(bar.isShowing());
        // one tab holding the colour, thickness and opacity sections
        ViewGroup tabs = PropertyBarImpl.getTabContentLayout(bar);
        assertEquals(1, tabs.getChildCount());
        assertEquals(3, ((ViewGroup) tabs.getChildAt(0)).getChildCount());

        View cell = findTagged(PropertyBarImpl.getColorPageOne(bar), 2);
        cell.performClick();
        int chosen = PropertyBarImpl.getColors(bar)[2];
        assertEquals(1, reported.size());
        assertEquals(1L, reported.get(0)[0]);
        assertEquals(chosen, reported.get(0)[1]);
        assertEquals(chosen, PropertyBarImpl.getCurrentColor(bar));
    }
}
