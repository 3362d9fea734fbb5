/*
 * Robolectric tests of LocationUtils against a local beacon service that holds three beacons of
 * map m1 and accepts token tk. Each test builds a locator whose callback appends the position and
 * status to a shared list. It then polls until the map's beacons have loaded or a first status has
 * arrived, and checks the status code and the position.
 */
package com.galnotia.locationlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import beaconserver.BeaconServer;

import com.galnotia.locationlib.bean.Position;
import com.galnotia.locationlib.bean.ScanData;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** C20: positions from the beacons heard, on the map whose beacons the location service hands out. */
@RunWith(RobolectricTestRunner.class)
public class LocationUtilsTest {
    private static final String UUID = "FDA50693-A4E2-4FB1-AFCF-C6EB07647825";
    private BeaconServer server;
    /**
     * Each entry is {position, status} from one callback; tests read the last or the first entry.
     */
    private final List<Object[]> got = new ArrayList<>();

    @Before
    public void service() throws Exception {
        server = new BeaconServer();
        server.addToken("tk");
        // Three beacons under major 10 with minors 1 to 3; the positioning test hears minor 1
        // loudest.
        server.addBeacon("m1", UUID, 10, 1, 0, 0, 1, -59);
        server.addBeacon("m1", UUID, 10, 2, 10, 0, 1, -59);
        server.addBeacon("m1", UUID, 10, 3, 0, 10, 1, -59);
        // The service address goes in a system property, which stop clears so later tests do not
        // see it.
        System.setProperty("galnotia.beacon.url", server.url());
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("galnotia.beacon.url");
    }

    private static ScanData heard(int minor, int rssi) {
        ScanData s = new ScanData();
        s.uuid = UUID;
        s.major = 10;
        s.minor = minor;
        s.rssi = rssi;
        return s;
    }

    @Test
    public void positionNearTheLoudestBeacon() throws Exception {
        LocationUtils locator = new LocationUtils((p, heading, status) -> got.add(new Object[]{p, status}),
                RuntimeEnvironment.getApplication(), "tk", "m1");
        // Waits at most about 60 s (6000 × 10 ms) for the helper to hold the beacon list of m1.
        for (int i = 0; i < 6000 && !locator.helper.stationBeaconList.containsKey("m1"); i++) Thread.sleep(10);
        assertEquals(3, locator.helper.stationBeaconList.get("m1").size());

        List<ScanData> scans = new ArrayList<>();
        // Minor 1 is 20 dB louder than the other two, so the fix is expected beside it.
        scans.add(heard(2, -80));
        scans.add(heard(1, -60));
        scans.add(heard(3, -80));
        // The scan list is passed straight to getPosition, which reports through the callback.
        locator.helper.getPosition(scans);   // as the scanner hands each scan period over

        Object[] last = got.get(got.size() - 1);
        // Status 0 comes with a computed position.
        assertEquals(0, last[1]);
        Position p = (Position) last[0];
        assertEquals("m1", p.mapId);
        assertTrue(p.x > 0 && p.x < 1 && p.y > 0 && p.y < 1);
    }

    @Test
    public void unknownTokenGetsNoBeacons() throws Exception {
        new LocationUtils((p, heading, status) -> got.add(new Object[]{p, status}),
                RuntimeEnvironment.getApplication(), "wrong", "m1");
        // Polls until the first callback arrives, at most about 60 s.
        for (int i = 0; i < 6000 && got.isEmpty(); i++) Thread.sleep(10);
        // With a token the service does not know, the first callback carries status 5.
        assertEquals(5, got.get(0)[1]);
    }
}
