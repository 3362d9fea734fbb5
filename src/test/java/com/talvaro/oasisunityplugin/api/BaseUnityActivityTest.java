/*
 * Checks the Unity host activity and the calls the UnityBridge singleton makes into Java. A back
 * key finishes the activity, and bridge calls reach a recording IUnity host or the upload
 * callback. A photo is copied into MediaStore, and speech recognition without a network answers
 * Unity with null. The singleton is rebound with iniContext in each test, so calls go to the
 * context bound last.
 */
package com.talvaro.oasisunityplugin.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;

import com.netease.insightar.engine.ShadowUnityBridgeImpl;
import com.netease.insightar.view.InsightARUnityPlayer;
import com.talvaro.oasisunityplugin.api.impl.IUnity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** F4: the Unity host activity; the first back press closes it instead of reaching Unity. F1/F3: Unity's calls into Java. */
@RunWith(RobolectricTestRunner.class)
public class BaseUnityActivityTest {
    @Test
    public void backClosesTheUnityHost() {
        ActivityController<BaseUnityActivity> controller =
                Robolectric.buildActivity(BaseUnityActivity.class).setup();
        BaseUnityActivity activity = controller.get();
        assertFalse(activity.isFinishing());

        // onKeyDown is called directly, as the first and only back press.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertTrue(activity.isFinishing());
        // Destroying the controller takes the activity through the rest of its lifecycle.
        controller.destroy();
    }

    /** The host that Unity's calls reach: the context the bridge is bound to, when it implements IUnity. */
    static class Host extends ContextWrapper implements IUnity {
        /**
         * Kept in call order, so the test compares the whole sequence.
         */
        final List<String> calls = new ArrayList<>();

        Host() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override public void recordStop() { calls.add("recordStop"); }
        @Override public void exit() { calls.add("exit"); }
        @Override public void exitNavigation() { calls.add("exitNavigation"); }
        @Override public void startAudioRecord() { calls.add("startAudioRecord"); }
        @Override public void stopAudioRecord() { calls.add("stopAudioRecord"); }
        /**
         * For example takeMedia:/sdcard/ar/shot.jpg:false.
         */
        @Override public void takeMedia(String filePath, boolean isCropForRatio) { calls.add("takeMedia:" + filePath + ":" + isCropForRatio); }
        @Override public void setMapUiVisibility(int isUiShow) { calls.add("mapUi:" + isUiShow); }
        /**
         * Only key is kept; the credentials are dropped.
         */
        @Override public void setAudioRecognitionKey(String accessKeyID, String accessKeySecret) { calls.add("key"); }
    }

    @Test
    public void unityCallsReachTheHostAndTheUploadCallback() {
        Host host = new Host();
        UnityBridge bridge = UnityBridge.getInstance();
        bridge.iniContext(host, new InsightARUnityPlayer());
        List<String> uploads = new ArrayList<>();
        bridge.setUploadFilesCallback(uploads::add);

        bridge.setMapUiVisibility(0);
        bridge.stopRecord();
        // The host sees only the path and false, as takeMedia; the 720 by 1280 size does not reach
        // it.
        bridge.initRecorder(720, 1280, "/sdcard/ar/shot.jpg");
        bridge.exitNavigation();
        // This call goes to the upload callback, not the host, which is why the host list has four
        // entries.
        bridge.CommonDataRequest("/sdcard/ar/shot.jpg", 1);

        // The exact list shows that each of the other four bridge calls made one host call, in the
        // same order.
        assertEquals(Arrays.asList("mapUi:0", "recordStop", "takeMedia:/sdcard/ar/shot.jpg:false", "exitNavigation"), host.calls);
        assertEquals(Arrays.asList("/sdcard/ar/shot.jpg"), uploads);
    }

    /** F1: Unity saves a photo it took into the gallery. */
    @Test
    public void unitySavesAPhotoToTheGallery() throws Exception {
        UnityBridge bridge = UnityBridge.getInstance();
        bridge.iniContext(new Host(), new InsightARUnityPlayer());
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shot.jpg");
        // Three bytes rather than a real JPEG, since only the copied content is compared.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});

        bridge.saveMedia(photo.getPath(), 0);

        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri gallery = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Finds the gallery row by display name, then opens that row's content URI to compare the
        // bytes.
        try (Cursor row = resolver.query(gallery, new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DISPLAY_NAME + "=?", new String[]{"shot.jpg"}, null)) {
            assertTrue(row.moveToFirst());
            try (InputStream in = resolver.openInputStream(ContentUris.withAppendedId(gallery, row.getLong(0)))) {
                assertArrayEquals(new byte[]{1, 2, 3}, in.readAllBytes());
            }
        }
    }

    /** F3: speech recognition asked for without a network answers Unity at once with no result. */
    @Test
    public void speechRecognitionWithoutNetworkAnswersUnityEmpty() throws Exception {
        Host host = new Host();
        // Setting the active network info to null leaves the host without a connection.
        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        UnityBridge bridge = UnityBridge.getInstance();
        bridge.iniContext(host, new InsightARUnityPlayer());
        java.lang.reflect.Method initHandler = UnityBridge.class.getDeclaredMethod("initHandler");
        initHandler.setAccessible(true);
        initHandler.invoke(bridge);
        // Cleared after the handler is set up, so the check sees only what the recognition request
        // causes.
        ShadowUnityBridgeImpl.calls.clear();

        bridge.setAudioRecognitionKey("ak", "sk");
        bridge.activeAudioRecording();
        // Idling runs anything posted to the main looper before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // A null result becomes the text null in the recorded string.
        assertTrue(ShadowUnityBridgeImpl.calls.contains("onAudioRecognitionResultCallback:null"));
    }
}
