/*
 * Tests the annotation property bar on its own, built over the test reader's view and parent. The
 * bar is reset with a set of property bits and shown at a rectangle, and its tab layout is read
 * through static accessors. A click on a colour cell must reach the int listener with the colour
 * property and become the bar's current colour.
 */
package com.mivabex.uiextensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mivabex.uiextensions.controls.propertybar.PropertyBar;
import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The annotation tools' property bar: colour, opacity and thickness over the reader's view. */
@RunWith(RobolectricTestRunner.class)
public class PropertyBarTest {

    @Test
    public void opensOnReaderViewAndReportsChosenColour() throws Exception {
        ReaderTestSupport reader = new ReaderTestSupport(Activity.class, FrameLayout.class, 1);
        Activity activity = reader.activity;

        // Attached to the reader view and the parent from ReaderTestSupport, so show() has a real
        // view tree to appear in.
        PropertyBarImpl bar = new PropertyBarImpl(activity, reader.view, reader.parent);
        final List<Object[]> reported = new ArrayList<>();
        // Only the int overload records anything, so a report through a float or String overload
        // would leave reported empty and fail the size check.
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
        // isShowing() is checked right after show(), and the tab layout is read only once the bar
        // is up.
        bar.show(new RectF(100, 600, 300, 700), false);
        assertTrue(bar.isShowing());
        // one tab holding the colour, thickness and opacity sections
        ViewGroup tabs = PropertyBarImpl.getTabContentLayout(bar);
        assertEquals(1, tabs.getChildCount());
        // A single tab whose child holds three sections, one for each of the three bits passed to
        // reset: 1 + 2 + 4 = 7.
        assertEquals(3, ((ViewGroup) tabs.getChildAt(0)).getChildCount());

        // The cell tagged 2 on the first colour page matches index 2 of getColors, the third
        // colour.
        View cell = ReaderTestSupport.findTagged(PropertyBarImpl.getColorPageOne(bar), 2);
        cell.performClick();
        int chosen = PropertyBarImpl.getColors(bar)[2];
        assertEquals(1, reported.size());
        // The property reported is 1L, the colour bit given to reset, and the value is the colour
        // at that index.
        assertEquals(1L, reported.get(0)[0]);
        assertEquals(chosen, reported.get(0)[1]);
        assertEquals(chosen, PropertyBarImpl.getCurrentColor(bar));
    }
}
