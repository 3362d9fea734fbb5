/*
 * Robolectric tests of OasisSearchView. Activating the view adds another view beneath it in its
 * parent, and a query filters the given POI list into rows of a popup. The popup's rows are read
 * by laying out its content by hand and walking the view tree for text.
 */
package com.netease.insightar.commonbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.insightar.commonbase.widgets.customview.OasisSearchView;
import com.netease.insightar.navig.MapPoIInfo;
import com.talvaro.insight.comlibs.utils.ezgson.EzJson;
import com.unity3d.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** D2: typing in the AR map's search lists the matching places; no match shows the no-result row. */
@RunWith(RobolectricTestRunner.class)
public class PoiSearchTest {

    private static MapPoIInfo poi(String name) {
        // Builds a Feature JSON with only a name and the type POI; the name is pasted in
        // unescaped, so it must not contain a quote or a backslash.
        return EzJson.deserialization("{\"type\":\"Feature\",\"properties\":{\"name\":\"" + name
                + "\",\"type\":\"POI\"}}", MapPoIInfo.class);
    }

    private static List<String> shownNames(PopupWindow popup) {
        View content = popup.getContentView();
        // Popup content is not laid out on its own here: measuring at an exact width of 1080 and a
        // height of at most 1920, then laying out, makes the RecyclerView bind its visible rows.
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, 1080, content.getMeasuredHeight());
        List<String> names = new ArrayList<>();
        collect(content.findViewById(R.id.recycleview), names);
        return names;
    }

    private static void collect(View v, List<String> names) {
        // A view counts as a row if it is the name TextView or a TextView placed straight in the
        // RecyclerView, which is how the single no-result row is caught.
        if (v instanceof TextView && (v.getId() == R.id.poiNameTV || v.getParent() instanceof RecyclerView)) {
            names.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), names);
        }
    }

    @Test
    public void activeSearchBarLiesAboveItsMask() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        OasisSearchView search = new OasisSearchView(activity);
        root.addView(search);

        search.activeSearchView();
        shadowOf(Looper.getMainLooper()).idle();

        // Activation adds one view to the root and leaves the search view at index 1, so the
        // FrameLayout draws it above the new view.
        assertEquals(2, root.getChildCount());
        assertSame(search, root.getChildAt(1));
    }

    @Test
    public void typingListsMatchingPlaces() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        OasisSearchView search = new OasisSearchView(activity);
        root.addView(search);
        List<MapPoIInfo> pois = new ArrayList<>();
        pois.add(poi("展厅一"));
        pois.add(poi("展厅二"));
        pois.add(poi("洗手间"));
        search.setPoiList(pois);

        // The first two names contain the query and the third does not, so two rows are expected.
        search.setQuery("展厅", false);
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        List<String> names = shownNames(popup);
        assertEquals(names.toString(), 2, names.size());
        assertTrue(names.contains("展厅一") && names.contains("展厅二"));

        // No name contains this query, so the same popup shows a single row with the no-result
        // text.
        search.setQuery("餐厅", false);
        shadowOf(Looper.getMainLooper()).idle();
        names = shownNames(popup);
        assertEquals(names.toString(), 1, names.size());
        assertEquals(activity.getString(R.string.ar_no_poi_found), names.get(0));
    }
}
