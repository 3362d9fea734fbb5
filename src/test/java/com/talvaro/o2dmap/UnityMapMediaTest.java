/*
 * Builds parts of the AR overlay inside a plain Robolectric activity and checks how each responds.
 * The map tests load an indoor map from a one-point floor file and a minimal style, then check POI
 * taps, taps during navigation, and a floor switch read off the UI thread. Other tests cover the
 * photo preview and its discard, the remembered close of the recording tip, and the floor picker.
 * The last sends a scene toast and checks that the close button reaches Unity through
 * ShadowUnityBridgeImpl.
 */
package com.talvaro.o2dmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.FrameLayout;

import com.netease.insightar.commonbase.widgets.customview.MapContainerLayout;
import com.netease.insightar.core.manager.datacontract.OasisFloorInfo;
import com.netease.insightar.engine.ShadowUnityBridgeImpl;
import com.netease.insightar.entity.message.Common3dEventMessage;
import com.netease.insightar.view.InsightARUnityPlayer;
import com.talvaro.ArCaptureController;
import com.talvaro.ArSdkConfig;
import com.talvaro.ArViewCallback;
import com.talvaro.UnityArView;
import com.talvaro.ezmapsdk.geometry.LatLng;
import com.talvaro.oasisunityplugin.api.UnityBridge;
import com.talvaro.o2dmap.map.OnPoiClickListener;
import com.talvaro.oasismedia.MediaMainView;
import com.unity3d.player.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The AR overlay: 2D indoor map (D1), floor picker (F5), scene messages and buttons (D4, D6), capture preview (G1). */
@RunWith(RobolectricTestRunner.class)
public class UnityMapMediaTest {
    /**
     * A minimal style: one declared GeoJSON source and three symbol layers, named for POIs, the
     * selected POI and the location.
     */
    private static final String STYLE = "{\"sources\":{\"ezxr_src_map\":{\"type\":\"geojson\"}},\"layers\":["
            + "{\"id\":\"ezxr_layer_poi\",\"type\":\"symbol\",\"source\":\"ezxr_src_map\",\"layout\":{\"icon-size\":1}},"
            + "{\"id\":\"ezxr_layer_poi_selected\",\"type\":\"symbol\",\"source\":\"ezxr_src_map_selected\"},"
            + "{\"id\":\"ezxr_layer_location\",\"type\":\"symbol\",\"source\":\"ezxr_src_location\"}]}";
    /**
     * One point feature. GeoJSON puts longitude first, so this is latitude 30.2445, longitude
     * 120.2288, with id p1 and name Gate. The taps below use this same LatLng.
     */
    private static final String FLOOR = "{\"type\":\"FeatureCollection\",\"features\":[{\"type\":\"Feature\","
            + "\"geometry\":{\"type\":\"Point\",\"coordinates\":[120.2288,30.2445]},"
            + "\"properties\":{\"id\":\"p1\",\"name\":\"Gate\"}}]}";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Activity activity;
    private FrameLayout root;

    @Before
    public void setUp() {
        // setupActivity takes the activity through create, start and resume, so views added to
        // root are attached.
        activity = Robolectric.setupActivity(Activity.class);
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(file)) {
            w.write(text);
        }
    }

    /**
     * Returns quietly after about 60 seconds, 6000 rounds of 10 ms, so callers check the condition
     * again afterwards.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 6000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private EzMapView loadedMap() throws Exception {
        // The loader reads geo/<floor>/geojson.json under the first path and mbstyle.json under
        // the second.
        File geo = tmp.newFolder("geo");
        File style = tmp.newFolder("style");
        write(new File(geo, "F1/geojson.json"), FLOOR);
        write(new File(style, "mbstyle.json"), STYLE);
        EzMapView map = new EzMapView(activity, null);
        root.addView(map);
        map.loadInitMapData(geo.getPath(), style.getPath(), "F1");
        idleUntil(() -> map.isMapReady);
        assertTrue(map.isMapReady);
        return map;
    }

    private static List<String> clicksOn(EzMapView map) {
        List<String> clicks = new ArrayList<>();
        // Clicks are kept in order as id:name, and a deselection as deselect, so tests compare the
        // whole list.
        map.setOnPoiClickListener(new OnPoiClickListener() {
            @Override
            public void onPoiClick(String id, String name) {
                clicks.add(id + ":" + name);
            }

            @Override
            public void onPoiDeselect() {
                clicks.add("deselect");
            }
        });
        return clicks;
    }

    @Test
    public void tappingAPoiOnTheFloorMapReportsIt() throws Exception {
        EzMapView map = loadedMap();
        List<String> clicks = clicksOn(map);

        // The tap lands on the feature's own coordinates, so p1:Gate is reported once.
        map.simulateMapPoiClick(new LatLng(30.2445, 120.2288));

        assertEquals(1, clicks.size());
        assertEquals("p1:Gate", clicks.get(0));
    }

    @Test
    public void tapsAreIgnoredWhileNavigating() throws Exception {
        EzMapView map = loadedMap();
        List<String> clicks = clicksOn(map);
        map.enterNavigationMode();

        map.simulateMapPoiClick(new LatLng(30.2445, 120.2288));

        // In navigation mode the same tap records nothing, not even a deselect.
        assertTrue(clicks.isEmpty());
    }

    /** A new floor's file is read by the map's background task; the UI thread only draws what was read. */
    @Test
    public void switchingFloorsReadsTheFloorFileInTheBackground() throws Exception {
        EzMapView map = loadedMap();
        File floor2 = new File(tmp.getRoot(), "geo/F2/geojson.json");
        // tmp.getRoot()/geo is the folder passed as the geo path, so F2 is found beside F1. Its
        // point stays in the same place but becomes p2, Lift.
        write(floor2, FLOOR.replace("p1", "p2").replace("Gate", "Lift"));
        List<String> clicks = clicksOn(map);

        map.loadFloorGeoJsonData("F2", true);
        java.util.concurrent.CountDownLatch loaded = new java.util.concurrent.CountDownLatch(1);
        // countDown is queued on the same map tag after the F2 load was started. The test relies
        // on that tag running its tasks in order, so the latch opening means the F2 read has
        // already run.
        com.talvaro.insight.comlibs.utils.thread.AsyncExecutor.executeSerial(loaded::countDown,
                com.talvaro.insight.comlibs.utils.thread.SerialTaskTag.map);
        assertTrue(loaded.await(60, java.util.concurrent.TimeUnit.SECONDS));
        // If the UI step read the file again it would find nothing, and the tap below would not
        // report p2:Lift.
        assertTrue(floor2.delete());   // the UI step must not go back to the disk
        shadowOf(Looper.getMainLooper()).idle();
        map.simulateMapPoiClick(new LatLng(30.2445, 120.2288));

        // Only p2:Lift is reported: the F1 point at the same spot is no longer drawn after the
        // switch.
        assertEquals(Arrays.asList("p2:Lift"), clicks);
    }

    @Test
    public void aPhotoIsPreviewedAndBackDiscardsIt() throws Exception {
        MediaMainView media = new MediaMainView(activity);
        root.addView(media);
        File photo = tmp.newFile("discard.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 4 by 4 PNG, so the preview can decode it.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        media.goPreviewMedia(photo.getPath(), true);
        shadowOf(Looper.getMainLooper()).idle();
        // Child 1 is the preview page, with the photo view shown.
        assertEquals(1, media.getDisplayedChild());
        assertEquals(android.view.View.VISIBLE, media.findViewById(R.id.oasis_photo_iv).getVisibility());

        media.findViewById(R.id.oasis_preview_back_iv).performClick();
        // Back deletes the discarded file asynchronously, so the test waits for it to vanish. Page
        // 0 is then shown again and no toast appeared.
        idleUntil(() -> !photo.exists());

        assertFalse(photo.exists());
        assertEquals(0, media.getDisplayedChild());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aClosedRecordingTipStaysClosed() {
        MediaMainView first = new MediaMainView(activity);
        root.addView(first);
        assertTrue(first.findViewById(R.id.oasis_chronometer_rl) != null);

        first.findViewById(R.id.oasis_chronometer_tip_close_iv).performClick();
        MediaMainView second = new MediaMainView(activity);

        // A second view built after the close has no chronometer layout at all, so the closed
        // state outlives the view that was closed.
        assertNull(second.findViewById(R.id.oasis_chronometer_rl));
    }

    @Test
    public void pickingAFloorInTheMapFrameSelectsIt() {
        MapContainerLayout frame = new MapContainerLayout(activity);
        root.addView(frame);
        List<OasisFloorInfo> floors = new ArrayList<>();
        for (String no : new String[]{"F1", "F2"}) {
            OasisFloorInfo floor = new OasisFloorInfo();
            floor.setFloorNo(no);
            floor.setFloorName(no);
            floors.add(floor);
        }
        List<String> picked = new ArrayList<>();
        frame.setOnFloorSelectListener((position, floorCode) -> picked.add(position + ":" + floorCode));
        frame.setFloorList(floors);
        frame.setFloorSelectorVisibility(true);
        // Idling lets the list lay out, so a view holder exists for position 1.
        shadowOf(Looper.getMainLooper()).idle();

        // The floor list is the frame's first child; the cast fails if that changes.
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) frame.getChildAt(0);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        // Position 1 is F2, so the listener gets 1:F2 and F2 becomes the current floor.
        assertEquals(Arrays.asList("1:F2"), picked);
        assertEquals("F2", frame.getCurrentSelectedFloor());
    }

    @Test
    public void overlayShowsSceneMessagesAndClosesThroughUnity() throws Exception {
        ArSdkConfig.getInstance().init(activity.getApplication());
        UnityBridge bridge = UnityBridge.getInstance();
        bridge.iniContext(activity, new InsightARUnityPlayer());
        // initHandler is private, so it is run by reflection. The speech test does the same before
        // it idles the main looper.
        java.lang.reflect.Method initHandler = UnityBridge.class.getDeclaredMethod("initHandler");
        initHandler.setAccessible(true);
        initHandler.invoke(bridge);
        UnityArView overlay = new UnityArView(ArCaptureController.getInstance());
        overlay.setViewCallback(new ArViewCallback() {
            @Override
            public boolean isCloudMode() {
                return false;
            }

            @Override
            public void onViewCreated(android.view.View view) {
                root.addView(view);
            }

            @Override
            public void onViewDestroy(android.view.View view) {
                root.removeView(view);
            }
        });
        overlay.create(activity, false);

        Common3dEventMessage toast = new Common3dEventMessage(10005, 0);
        toast.setCommonMessage("{\"text\":\"hi\",\"time\":2}");
        // The JSON text hi from the message is shown as a toast.
        overlay.on3dEventMessage(toast);
        assertEquals("hi", ShadowToast.getTextOfLatestToast());

        // The list is shared by every test, so it is cleared to leave only what the close click
        // causes.
        ShadowUnityBridgeImpl.calls.clear();
        root.findViewById(R.id.closeArIV).performClick();
        // Idling runs whatever the click posted to the main looper before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowUnityBridgeImpl.calls.contains("onClose"));
    }
}
