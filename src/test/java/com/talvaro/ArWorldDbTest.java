/*
 * Saves a landmark and a content package under group g1 in the SDK's local database and reads them
 * back field by field. It then checks that records are scoped by group, that saving again
 * overwrites, and that clearing removes everything.
 */
package com.talvaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talvaro.ContentItem.MediaResource;
import com.talvaro.o2dmap.map.GeoPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** H4: the SDK's local content database keeps places and packages per resource group. */
@RunWith(RobolectricTestRunner.class)
public class ArWorldDbTest {

    @Test
    public void placesAndPackagesStoredPerGroup() {
        ArSdkConfig.getInstance().init(RuntimeEnvironment.getApplication());
        ArWorldDbHelper db = new ArWorldDbHelper(RuntimeEnvironment.getApplication(), 1);

        ContentList.LandmarkData place = new ContentList.LandmarkData();
        place.setId(175428);
        place.setName("kaoguqu");
        place.setCentroid(new GeoPoint(31.2, 121.5));
        MediaResource scene = new MediaResource();
        scene.setMediaType(10001);
        scene.setUrl("http://127.0.0.1/pkg/scene.zip");
        place.setMaterials(Collections.singletonList(scene));
        place.setUnzipPath("/data/ar/175428");
        assertTrue(db.getAnchorTable().saveRecord(place, "g1"));

        // Records are looked up by the id as text plus the group, so the place saved with id
        // 175428 is found as "175428".
        ContentList.LandmarkData back = db.getAnchorTable().getRecord("175428", "g1");
        assertEquals("kaoguqu", back.getName());
        assertEquals(121.5, back.getCentroid().longitude(), 0.0001);
        assertEquals(10001, back.getMaterials().get(0).getMediaType());
        assertEquals("/data/ar/175428", back.getUnzipPath());
        // The same id under another group gives null, so each group sees only its own rows.
        assertNull(db.getAnchorTable().getRecord("175428", "g2"));

        ContentData pkg = new ContentData();
        pkg.setId(1218);
        pkg.setVersion("3");
        pkg.setMode(2);
        assertTrue(db.getSceneTable().saveRecord(pkg, "g1"));
        assertEquals("3", db.getSceneTable().getRecord("1218", "g1").getVersion());
        pkg.setVersion("4");
        // Saving id 1218 again replaces the row. The version now reads 4 and the group count stays
        // 1, not 2.
        assertTrue(db.getSceneTable().saveRecord(pkg, "g1"));
        assertEquals("4", db.getSceneTable().getRecord("1218", "g1").getVersion());
        assertEquals(1, db.getSceneTable().countByArGroup("g1"));

        // Clearing empties both tables, so both lookups that succeeded before now return null.
        db.clearData();
        assertNull(db.getSceneTable().getRecord("1218", "g1"));
        assertNull(db.getAnchorTable().getRecord("175428", "g1"));
    }
}
