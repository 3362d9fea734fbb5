/*
 * Drives the web page bridge on a Robolectric WebView. Each bridge test builds a WebViewBridge for
 * an SdkModule, makes it the shared instance and binds a view. It then feeds handleInvocation
 * strings as the page would and reads the answer from the view's last evaluated JavaScript. One
 * test runs a second thread as the page to answer a native show request. The rest check zip extra
 * fields and byte counting, OrientationSensor readings, and a four-character charset codec.
 */
package com.talvaro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.location.Location;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/** The web-app bridge, the zip entry reader and the single-byte charset that nothing else starts. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeOrphansTest {

    /** The page's call reaches the @BridgeMethod entry of a module bridge class and its answer goes back to the page. */
    @Test
    public void pageCallDispatchedToBridgeMethodAndAnswered() {
        AppContextHolder.setContext(RuntimeEnvironment.getApplication());
        WebViewBridge app = new WebViewBridge(new SdkModule("key", "secret", "u1", "t1"));
        // Making it the shared instance is what lets the static ActionHandlers call further down
        // answer on this view.
        WebViewBridge.setInstance(app);
        WebView view = new WebView(RuntimeEnvironment.getApplication());
        app.setView(view);

        // The arguments are the class name, the method, a JSON array of parameters and the
        // callback id. The id comes back as the first element of the answer array.
        app.handleInvocation("com.talvaro.TypedStoreBridge", "setString", "[\"sdk\",\"city\",\"Hangzhou\"]", "1");
        app.handleInvocation("com.talvaro.TypedStoreBridge", "getString", "[\"sdk\",\"city\"]", "2");
        assertEquals("javascript:window.nativebridge.handleCallback([\"2\",\"OK\",[\"Hangzhou\"]]);",
                Shadows.shadowOf(view).getLastEvaluatedJavascript());

        // The key zip was never set, so the answer is ERROR with COULDNT_GET_VALUE, followed by
        // the two keys that were asked for.
        app.handleInvocation("com.talvaro.TypedStoreBridge", "getString", "[\"sdk\",\"zip\"]", "3");
        assertEquals("javascript:window.nativebridge.handleCallback([\"3\",\"ERROR\",[\"COULDNT_GET_VALUE\",\"sdk\",\"zip\"]]);",
                Shadows.shadowOf(view).getLastEvaluatedJavascript());

        // Only the answer up to the error code is checked, so any detail after CLASS_NOT_EXPOSED
        // is left open.
        app.handleInvocation("com.talvaro.ActionHandlers", "removeEntry", "[\"launch\",\"READY\"]", "4");
        assertTrue(Shadows.shadowOf(view).getLastEvaluatedJavascript().contains("[\"4\",\"ERROR\",[\"CLASS_NOT_EXPOSED\""));

        // No module hands ActionHandlers to the page; its entry stores the placement's state and answers OK.
        ActionHandlers.removeEntry("launch", "READY", new BridgeCallback("5"));
        // The state READY given for placement launch is what isReady reads. The OK answer with an
        // empty result list goes to callback id 5 on the bound view.
        assertTrue(StateRegistry.isReady("launch"));
        assertEquals("javascript:window.nativebridge.handleCallback([\"5\",\"OK\",[]]);",
                Shadows.shadowOf(view).getLastEvaluatedJavascript());
    }

    /** A page value of the wrong type for a number parameter is answered with an ERROR. */
    @Test
    public void pageValueOfTheWrongTypeIsAnsweredWithAnError() {
        AppContextHolder.setContext(RuntimeEnvironment.getApplication());
        WebViewBridge app = new WebViewBridge(new SdkModule("key", "secret", "u1", "t1"));
        WebViewBridge.setInstance(app);
        WebView view = new WebView(RuntimeEnvironment.getApplication());
        app.setView(view);

        // The count is sent as the text three where setInteger needs a number, so callback 1 gets
        // INVALID_PARAMETERS.
        app.handleInvocation("com.talvaro.TypedStoreBridge", "setInteger", "[\"sdk\",\"count\",\"three\"]", "1");
        assertTrue(Shadows.shadowOf(view).getLastEvaluatedJavascript().contains("[\"1\",\"ERROR\",[\"INVALID_PARAMETERS\""));
    }

    /** A native request to the page waits for the page's answer, which reaches the requester's callback. */
    @Test
    public void showRequestWaitsForPageAnswer() throws Exception {
        AppContextHolder.setContext(RuntimeEnvironment.getApplication());
        final WebViewBridge app = new WebViewBridge(new SdkModule("key", "secret", "u1", "t1"));
        WebViewBridge.setInstance(app);
        final WebView view = new WebView(RuntimeEnvironment.getApplication());
        app.setView(view);
        // Raised so that showAndWait does not give up before the page thread has seen the request
        // and answered.
        ObserverRegistry.setTimeout(60000);

        // Plays the page. It polls the view every 20 ms until the evaluated script holds "show",
        // then cuts out the callback id between the last ," and the last "]. It answers OK with no
        // results. From a script ending ,{}],"A_7"]); it takes A_7.
        Thread page = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String js = null;
                    while (js == null || !js.contains("\"show\"")) {
                        Thread.sleep(20);
                        js = Shadows.shadowOf(view).getLastEvaluatedJavascript();
                    }
                    String id = js.substring(js.lastIndexOf(",\"") + 2, js.lastIndexOf("\"]"));
                    app.handleCallback(id, "OK", "[]");
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        page.start();
        // Blocks the test thread until the page thread's answer arrives, and returns true for that
        // OK answer.
        assertTrue(WebViewShowGate.showAndWait("http://127.0.0.1/page", new org.json.JSONObject()));
        page.join();
        // The request names module webview and method show. The JSON encoder escapes the slashes
        // in the URL, and the callback id starts with A_.
        assertTrue(Shadows.shadowOf(view).getLastEvaluatedJavascript()
                .startsWith("javascript:window.nativebridge.handleInvocation([\"webview\",\"show\",[\"http:\\/\\/127.0.0.1\\/page\",{}],\"A_"));
    }

    /** A show result relayed by EventDispatcher reaches the launch screen's listener through the ads listener registry. */
    @Test
    public void relayedShowResultReachesLaunchScreenListener() {
        AppContextHolder.setContext(RuntimeEnvironment.getApplication());
        WebViewBridge app = new WebViewBridge(new SdkModule("key", "secret", "u1", "t1"));
        WebViewBridge.setInstance(app);
        final String[] shown = new String[2];
        LaunchScreenManager.show(Robolectric.buildActivity(Activity.class).get(), new LaunchScreenManager.ShowListener() {
            @Override
            public void onShowResult(String placementId, LaunchScreenManager.ShowResult showResult) {
                shown[0] = placementId;
                shown[1] = showResult.name();
            }
        });

        // No looper is idled between this call and the check, so the result must reach the
        // listener during the call itself.
        EventDispatcher.dispatchUpdate("unity-launch-screen", "COMPLETED", new BridgeCallback("1"));
        assertArrayEquals(new String[]{"unity-launch-screen", "COMPLETED"}, shown);
    }

    /** Entries of a real zip keep their extra fields by header id; the counting stream counts what it reads. */
    @Test
    public void zipEntryExtraFieldsAndCountedBytes() throws Exception {
        // A zip extra field: header id 0xcafe as two little-endian bytes, then data length 3 as
        // two more bytes, then the three data bytes abc.
        byte[] extra = {(byte) 0xfe, (byte) 0xca, 3, 0, 'a', 'b', 'c'};
        // The 0xff byte makes the single-byte read return 255 rather than -1, so it cannot be
        // mistaken for end of stream.
        byte[] content = {1, (byte) 0xff, 2, 3};
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // Closing the zip stream writes the end of the entry and the central directory, so the
        // bytes read below form a complete archive.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            ZipEntry entry = new ZipEntry("scene/model.bin");
            entry.setExtra(extra);
            out.putNextEntry(entry);
            out.write(content);
        }

        final ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip.toByteArray()));
        final ExtendedZipEntry entry = new ExtendedZipEntry(in.getNextEntry());
        // Only the bulk read is overridden, yet the final count includes the two single-byte
        // reads, so those reads pass through it too. getSource ties the stream to the entry.
        CountingInputStream counting = new CountingInputStream() {
            @Override
            public ByteSource getSource() {
                return entry;
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                int n = in.read(b, off, len);
                // At end of stream n is -1. The final total of 4 shows that this value does not
                // lower the count.
                addBytesRead(n);
                return n;
            }
        };

        assertEquals("scene/model.bin", counting.getSource().getName());
        assertArrayEquals(new byte[]{'a', 'b', 'c'},
                entry.getExtraField(new UnsignedShort(0xcafe)).getLocalFileDataData());
        assertArrayEquals(extra, entry.serializeExtraFields());
        assertEquals(1, counting.read());
        assertEquals(255, counting.read());
        // Only two of the four content bytes remain, so asking for eight returns 2. The total
        // counted is then 1 + 1 + 2 = 4.
        assertEquals(2, counting.read(new byte[8], 0, 8));
        assertEquals(-1, counting.read());
        assertEquals(4, counting.getBytesRead());
    }

    /** A compass reading is corrected by the declination at the last location and kept within 0..360. */
    @Test
    public void headingCorrectedByDeclination() {
        final double[] heading = {Double.NaN};
        OrientationSensor sensor = new OrientationSensor(RuntimeEnvironment.getApplication(),
                new OrientationSensor.OrientationListener() {
                    @Override
                    public void onOrientationChanged(OrientationSensor.OrientationData data) {
                        heading[0] = data.getHeading();
                    }
                });
        SensorEvent reading = SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION))
                .setValues(new float[]{2f, 0f, 0f}).setTimestamp(1L).build();
        sensor.onSensorChanged(reading);
        // Without a location the reading is not reported at all, so the value is still NaN.
        assertTrue(Double.isNaN(heading[0]));

        Location hangzhou = new Location("gps");
        hangzhou.setLatitude(30.27);
        hangzhou.setLongitude(120.15);
        hangzhou.setTime(1700000000000L);
        sensor.updateLocation(hangzhou);
        sensor.onSensorChanged(reading);
        // This is Android's own field model for the same place and time, at altitude 0. Because
        // the declination is below -2, azimuth 2 plus the declination is negative and wraps by
        // 360. A declination of -5 gives 2 - 5 = -3, reported as 357.
        float declination = new GeomagneticField(30.27f, 120.15f, 0f, 1700000000000L).getDeclination();
        assertTrue(declination < -2f);
        assertEquals(360 + 2 + declination, heading[0], 0.01);
    }

    /** A rotation vector without the heading accuracy value still gives a heading, its accuracy unknown. */
    @Test
    public void rotationVectorWithoutAccuracyGivesHeading() {
        final double[] accuracy = {Double.NaN};
        OrientationSensor sensor = new OrientationSensor(RuntimeEnvironment.getApplication(),
                new OrientationSensor.OrientationListener() {
                    @Override
                    public void onOrientationChanged(OrientationSensor.OrientationData data) {
                        accuracy[0] = data.getAccuracy();
                    }
                });
        Location hangzhou = new Location("gps");
        hangzhou.setLatitude(30.27);
        hangzhou.setLongitude(120.15);
        sensor.updateLocation(hangzhou);

        // Four values end before index 4, where Android puts the heading accuracy, so the data
        // reports -1 for it.
        sensor.onSensorChanged(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR))
                .setValues(new float[]{0f, 0f, 0f, 1f}).setTimestamp(1L).build());
        assertEquals(-1.0, accuracy[0], 0.0);
    }

    /** Mapped characters go to bytes from 0x80 up and come back; an unmappable one is escaped. */
    @Test
    public void charsetCodecRoundTrip() throws Exception {
        // The four characters map, in array order, to bytes 0x80 to 0x83: ä, ö, ü and €.
        CustomCharsetCodec codec = new CustomCharsetCodec(new char[]{'ä', 'ö', 'ü', '€'});
        // Zoë ä€ ü encodes as Z at 0 and o at 1, then six ASCII bytes of %U00EB at indices 2 to 7.
        // A space follows at 8, ä at 9, € at 10, a space at 11 and ü at 12.
        ByteBuffer buffer = codec.readBuffer("Zoë ä€ ü");
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);

        assertEquals("Zo%U00EB ä€ ü", codec.bytesToString(bytes));
        assertEquals((byte) 0x83, bytes[10]);
        // Text made of plain ASCII and mapped characters exists in the charset, while ë alone does
        // not.
        assertTrue(codec.exists("äöü€ abc"));
        assertTrue(!codec.exists("ë"));
        assertEquals("%U00EB", new String(bytes, 2, 6, StandardCharsets.US_ASCII));
    }
}
