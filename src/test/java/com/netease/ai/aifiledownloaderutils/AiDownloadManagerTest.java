/*
 * Runs a real HTTP server on loopback with a /pkg/ context serving fixed bodies, sets up the
 * download manager with the Robolectric application, and starts group downloads by tag. Listener
 * callbacks are recorded as strings in a thread-safe list, and awaitEvent polls that list while
 * idling the main looper so that callbacks posted there get delivered. The tests check that a
 * two-file group completes exactly once with both files intact, that a file is named from the URL
 * path without its query, and that a missing file reports 404 for its tag. Each test registers its
 * listener before starting, so no early event is lost.
 */
package com.netease.ai.aifiledownloaderutils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** H5: the AR content downloader fetches a group of files and reports the group's end. */
@RunWith(RobolectricTestRunner.class)
public class AiDownloadManagerTest {
    private HttpServer server;
    /**
     * Filled with i mod 256, so the byte comparison catches truncation or reordering in the
     * 20000-byte body.
     */
    private final byte[] scene = new byte[20000];
    /**
     * Copy-on-write, since callbacks may add events from download threads while awaitEvent
     * iterates.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < scene.length; i++) scene[i] = (byte) i;
        // Port 0 takes a free port, read back later through getAddress().getPort(); backlog 0
        // means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/pkg/", ex -> {
            // The body is picked by path suffix; getPath excludes the query, so
            // "scene.zip?key=a/b" still serves the scene, and any other path gets 404 with -1,
            // meaning no body.
            byte[] body = ex.getRequestURI().getPath().endsWith("scene.zip") ? scene
                    : ex.getRequestURI().getPath().endsWith("alg.zip") ? "alg".getBytes() : null;
            if (body == null) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            // The exact length is sent so that the client reads the whole body.
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        // The second argument to initManager is null in every test.
        AiDownloadManager.initManager(RuntimeEnvironment.getApplication(), null);
    }

    @After
    public void tearDown() {
        // Stops at once, with no wait for open exchanges.
        server.stop(0);
    }

    private AiFileDownloadListener listener() {
        return new AiFileDownloadListener() {
            public void progress(String tag, int percent) { events.add("progress"); }
            public void paused(String tag) { events.add("paused"); }
            public void cancel(String tag) { events.add("cancel"); }
            public void completed(String tag) { events.add("completed:" + tag); }
            // Tag and code are recorded, e.g. "error:9:404".
            public void error(String tag, int code, String msg) { events.add("error:" + tag + ":" + code); }
        };
    }

    private void awaitEvent(String prefix) throws InterruptedException {
        // Up to 6000 rounds of 10 ms, about 60 s; on timeout it returns quietly and the assertions
        // that follow fail.
        for (int i = 0; i < 6000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String e : events) if (e.startsWith(prefix)) return;
            Thread.sleep(10);
        }
    }

    @Test
    public void groupDownloadsAndCompletesOnce() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/pkg/";
        File root = new File(ctx.getFilesDir(), "InsightAR/data/175428");
        AiDownloadManager.getImpl().addDownloadListener("175428", listener());
        // URLs and target folders pair up by index, and each file lands in its folder under its
        // URL name, e.g. 10001/scene.zip; the 5 is passed as is in every test.
        AiDownloadManager.getImpl().startDownload("175428", 5, Arrays.asList(base + "scene.zip", base + "alg.zip"),
                Arrays.asList(new File(root, "10001").getPath(), new File(root, "10002").getPath()));
        awaitEvent("completed:");
        // Two files, but the group reports completion exactly once.
        assertEquals(1, events.stream().filter(e -> e.startsWith("completed:175428")).count());
        assertArrayEquals(scene, Files.readAllBytes(new File(root, "10001/scene.zip").toPath()));
        assertArrayEquals("alg".getBytes(), Files.readAllBytes(new File(root, "10002/alg.zip").toPath()));
    }

    @Test
    public void fileIsNamedFromPathNotQuery() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/pkg/";
        File dir = new File(ctx.getFilesDir(), "InsightAR/data/175429/10001");
        AiDownloadManager.getImpl().addDownloadListener("175429", listener());
        // The query holds a slash, yet the file is still saved as scene.zip.
        AiDownloadManager.getImpl().startDownload("175429", 5, Arrays.asList(base + "scene.zip?key=a/b"),
                Arrays.asList(dir.getPath()));
        awaitEvent("completed:");
        assertArrayEquals(scene, Files.readAllBytes(new File(dir, "scene.zip").toPath()));
    }

    @Test
    public void missingFileReportsError() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/pkg/";
        AiDownloadManager.getImpl().addDownloadListener("9", listener());
        AiDownloadManager.getImpl().startDownload("9", 5, Arrays.asList(base + "gone.zip"),
                Arrays.asList(new File(ctx.getFilesDir(), "d9").getPath()));
        awaitEvent("error:");
        // The server's 404 reaches the listener as the error code for tag 9.
        assertTrue(events.contains("error:9:404"));
    }
}
