/*
 * Robolectric tests of UnityBridge. In the first test, a scene resource request from
 * InsightARUnityPlayer is held until the bridge's handler starts and is then delivered as JSON.
 * The second test checks that permission queries follow runtime grants. Both tests use the
 * singleton bridge, rebind it with iniContext, and read the calls that ShadowUnityBridgeImpl
 * records.
 */
package com.netease.insightar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.netease.insightar.engine.ShadowUnityBridgeImpl;
import com.netease.insightar.view.InsightARUnityPlayer;
import com.talvaro.ArSdkConfig;
import com.talvaro.oasisunityplugin.api.UnityBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** E7 and F2: the renderer hands a scene to Unity through the bridge, which also answers permission queries. */
@RunWith(RobolectricTestRunner.class)
public class ArRendererBridgeTest {

    @Test
    public void sceneResourcesReachUnityOnceItsHandlerRuns() throws Exception {
        // The recorded calls are static, so they are cleared first to keep an earlier test's calls
        // out of the checks.
        ShadowUnityBridgeImpl.calls.clear();
        Application app = RuntimeEnvironment.getApplication();
        ArSdkConfig.getInstance().init(app);
        InsightARUnityPlayer player = new InsightARUnityPlayer();
        UnityBridge bridge = UnityBridge.getInstance();
        bridge.iniContext(app, player);

        player.initResource("", "/data/ar/map", "hall", 2, new HashMap<>());
        shadowOf(Looper.getMainLooper()).idle();
        // Before initHandler runs, the request has not reached the bridge's receiving side, even
        // after idling.
        assertTrue(ShadowUnityBridgeImpl.calls.isEmpty());

        // Unity's side starts the bridge's handler (a private method it calls by reflection)
        java.lang.reflect.Method initHandler = UnityBridge.class.getDeclaredMethod("initHandler");
        initHandler.setAccessible(true);
        initHandler.invoke(bridge);
        shadowOf(Looper.getMainLooper()).idle();
        String sent = null;
        // Keeps the payload of the last matching call; if none was recorded, sent stays null and
        // building the JSONObject fails the test.
        for (String c : ShadowUnityBridgeImpl.calls) {
            if (c.startsWith("onInitResourceCallback:")) sent = c.substring("onInitResourceCallback:".length());
        }
        JSONObject scene = new JSONObject(sent);
        assertEquals("/data/ar/map", scene.getString("localPath"));
        assertEquals("hall", scene.getString("sceneName"));
        // The int load mode 2 passed to initResource arrives in the JSON as the string "2".
        assertEquals("2", scene.getString("loadMode"));
    }

    @Test
    public void permissionQueriesFollowGrants() {
        Application app = RuntimeEnvironment.getApplication();
        UnityBridge bridge = UnityBridge.getInstance();
        bridge.iniContext(app, new InsightARUnityPlayer());
        // Code 1 follows the camera permission: it returns 1 while the permission is denied and 2
        // once it is granted, and the unknown code 5 gives -1.
        assertEquals(1, bridge.getPermissionAccess(1));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertEquals(2, bridge.getPermissionAccess(1));
        assertEquals(-1, bridge.getPermissionAccess(5));
    }
}
