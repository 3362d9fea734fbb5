/*
 * Checks that the AR home parser turns a web answer's "datas" array into spot records and that the
 * home pager adapter loops over them. Each spot's fields come from PROP_KEY/PROP_VALUE pairs
 * inside an ATTACH_JSON string. A Robolectric activity supplies the context and the inflated
 * binding whose pager the adapter serves.
 */
package net.quamebex.ar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import net.quamebex.ar.activity.arhome.ArHomeAdapter;
import net.quamebex.ar.bean.arhome.ArHomeData;
import net.quamebex.ar.databinding.ActivityVpAllResponseBinding;
import net.quamebex.ar.myView.ArItemImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A12: the AR home carousel reads the scenic spots of the web answer and loops over them. */
@RunWith(RobolectricTestRunner.class)
public class ArHomeCarouselTest {

    /**
     * ATTACH_JSON is a JSON array encoded as a string, so its quotes carry an extra escape. The
     * images derive from the cid, e.g. cid 1218 gives s1218.png and n1218.png.
     */
    private static String spot(String cid, String name, String content) {
        return "{\"DIC_VALUE\":\"g" + cid + "\",\"ATTACH_JSON\":\"[{\\\"PROP_KEY\\\":\\\"CID\\\",\\\"PROP_VALUE\\\":\\\"" + cid
                + "\\\"},{\\\"PROP_KEY\\\":\\\"NAME\\\",\\\"PROP_VALUE\\\":\\\"" + name
                + "\\\"},{\\\"PROP_KEY\\\":\\\"SEL_IMG\\\",\\\"PROP_VALUE\\\":\\\"s" + cid
                + ".png\\\"},{\\\"PROP_KEY\\\":\\\"NOR_IMG\\\",\\\"PROP_VALUE\\\":\\\"n" + cid
                + ".png\\\"},{\\\"PROP_KEY\\\":\\\"CONTENT\\\",\\\"PROP_VALUE\\\":\\\"" + content + "\\\"}]\"}";
    }

    @Test
    public void spotsParsedAndCarouselLoops() {
        String json = "{\"datas\":[" + spot("175428", "kaoguqu", "a/n/tb/nc") + "," + spot("1218", "ouyechi", "x") + ","
                + spot("175371", "gongyuanqiang", "y") + "]}";
        List<ArHomeData> spots = ArHomeData.analysisDatas(json);
        assertEquals(3, spots.size());
        assertEquals("175428", spots.get(0).cid);
        assertEquals("g175428", spots.get(0).gameValue);
        // The parser turns the two-character sequences "/n" and "/t" into a newline and a tab, so
        // "a/n/tb/nc" reads as a, newline, tab, b, newline, c.
        assertEquals("a\n\tb\nc", spots.get(0).content);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityVpAllResponseBinding binding = ActivityVpAllResponseBinding.inflate(LayoutInflater.from(activity));
        ArHomeAdapter adapter = new ArHomeAdapter(activity, binding.vp, spots);
        assertEquals(Integer.MAX_VALUE, adapter.getCount());
        int start = adapter.getStartItemPosition();
        // A start that is a multiple of the spot count makes page positions map onto spot indexes
        // by remainder.
        assertEquals(0, start % 3);
        // (start + 4) % 3 is 1, so this page shows the second spot, cid 1218.
        View page = (View) adapter.instantiateItem(binding.vp, start + 4);
        ArItemImage image = page.findViewById(R.id.position);
        assertEquals(1, image.getArItem().getPosition());
        assertEquals("s1218.png", image.getArItem().getSelectImg());

        // With only two spots the count is the plain size, with no looping.
        assertEquals(2, new ArHomeAdapter(activity, binding.vp, spots.subList(0, 2)).getCount());
        // An answer without "datas" gives an empty list rather than an error.
        assertEquals(0, ArHomeData.analysisDatas("{}").size());
    }

    /** A12 on a spot whose data lacks its selected image: its page still opens, with the unselected one. */
    @Test
    public void spotWithoutSelectedImageStillOpens() {
        // The spot has only NOR_IMG: no cid, name, content or SEL_IMG.
        String json = "{\"datas\":[{\"DIC_VALUE\":\"g1\",\"ATTACH_JSON\":\"[{\\\"PROP_KEY\\\":\\\"NOR_IMG\\\",\\\"PROP_VALUE\\\":\\\"n1.png\\\"}]\"}]}";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityVpAllResponseBinding binding = ActivityVpAllResponseBinding.inflate(LayoutInflater.from(activity));
        View page = (View) new ArHomeAdapter(activity, binding.vp, ArHomeData.analysisDatas(json)).instantiateItem(binding.vp, 0);
        assertEquals("n1.png", ((ArItemImage) page.findViewById(R.id.position)).getArItem().getNoSelectImg());
    }
}
