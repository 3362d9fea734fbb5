/*
 * Starts a loopback ArSdkServer for each test and points the SDK config singleton at it. Each
 * request is then waited on by polling its callback while pumping the main looper. One test logs
 * in with the sample key and secret, then checks the refusal code and the config flags. The other
 * targets a closed port and expects the network error code.
 */
package com.talvaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import arsdkserver.ArSdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import static org.robolectric.Shadows.shadowOf;

/** H1: the SDK's signed app-key login, against the loopback AR server; the placeholder key is refused. */
@RunWith(RobolectricTestRunner.class)
public class ArSdkLoginTest {
    private ArSdkServer server;

    @Before
    public void setUp() throws Exception {
        // The base URL is read back from the server below rather than written in, so it matches
        // whatever port the server bound.
        server = new ArSdkServer(0);
        Context ctx = RuntimeEnvironment.getApplication();
        ArSdkConfig config = ArSdkConfig.getInstance();
        config.init(ctx);
        config.setServerUrl(server.getBaseUrl());
        // The config is a singleton kept across tests, so enabled is reset here. The later
        // isEnabled check then reflects what the login flow set, not an earlier test.
        config.setEnabled(false);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** Runs the request and waits for its answer: 1 on success (the response kept in answer), else the error code. */
    private int run(MeasuredRequest request, AtomicReference<Object> answer) throws InterruptedException {
        // Zero means no callback has run yet. onSuccess writes 1 and onError writes its error
        // code.
        AtomicInteger done = new AtomicInteger();
        request.execute(new ResponseCallback() {
            @Override
            public void onSuccess(RequestInfo req, Object res) {
                answer.set(res);
                done.set(1);
            }

            @Override
            public void onError(RequestInfo req, int code, String msg) {
                done.set(code);
            }
        });
        // At most 6000 rounds of 10 ms, about a minute. Each round idles the main looper so
        // callbacks posted there run. On timeout, run returns 0, which fails the caller's equality
        // check.
        for (int i = 0; i < 6000 && done.get() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done.get();
    }

    @Test
    public void placeholderKeyLoginIsRefused() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        SignedRequest2 login = SignedRequest2.create(ctx, "YOUR_EZAR_APP_KEY", "YOUR_EZAR_APP_SECRET",
                System.currentTimeMillis(), ctx.getPackageName());
        AtomicReference<Object> answer = new AtomicReference<>();
        // run hands back the code that onError received, and answer stays null because onSuccess
        // never ran.
        assertEquals(ArSdkServer.CODE_UNKNOWN_APP, run(new LoginRequest(login), answer));
        assertNull(answer.get());
        // the clock was measured first, then the signed login was sent
        assertEquals(ArSdkServer.BASE + "/api/user/login", server.requests.get(server.requests.size() - 1));
        // After the refusal, the login flow has left the config enabled but not authorized.
        assertTrue(ArSdkConfig.getInstance().isEnabled());
        assertFalse(ArSdkConfig.getInstance().isAuthorized());
    }

    @Test
    public void unreachableServerReportsNetworkError() throws Exception {
        ArSdkConfig.getInstance().setServerUrl("http://127.0.0.1:1/ar-world/aw-sdk");
        // Nothing is expected to listen on port 1 of the loopback address, so the connection fails
        // and the SDK reports ERROR_NETWORK.
        assertEquals(RequestInfo.ERROR_NETWORK, run(new GetTimestampRequest(), new AtomicReference<>()));
    }
}
