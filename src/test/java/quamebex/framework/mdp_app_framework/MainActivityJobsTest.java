package quamebex.framework.mdp_app_framework;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.sophix.SophixManager;
import com.ym.ocr.threec.ACamera;
import com.zallavan.libaiui.FlutterAIUIPlugin;

import net.quamebex.android.activity.monitor.HkPreviewActivity;
import net.quamebex.mdpznapp.Dart;
import net.quamebex.gmsslvpn.GmsslvpnPlugin;
import net.quamebex.mdp_analytics.MdpAnalyticsPlugin;
import net.quamebex.mzt.MztPlugin;
import net.quamebex.scpapp.base_function.BaseFunctionPlugin;
import net.quamebex.scpapp.gps_location.GpsLocationPlugin;
import net.quamebex.scpapp.install_app.InstallAppPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import quamebex.framework.im.BAIMPlugin;
import quamebex.framework.oa.OaPlugin;
import quamebex.framework.qzd.QZDPlugin;
import quamebex.framework.utils.FlutterPatch;
import quamebex.glzn.RouterPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher MainActivity: its engine's plugins, its deep-link flag, the hot-patch prompt, the
 * patched Dart library, and the native screens it opens for Dart and answers from.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityJobsTest {

    private static MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static void write(File f) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{0x7f, 'E', 'L', 'F'});
        }
    }

    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.getVisibility() == View.VISIBLE) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A2: the launcher's engine has the app's plugins; the task shows the app's own label and icon. */
    @Test
    public void launcherRegistersPluginsAndDescribesItsTask() {
        MainActivity activity = start(null);
        FlutterEngine engine = activity.getFlutterEngine();
        for (Class<? extends FlutterPlugin> c : Arrays.asList(BAIMPlugin.class, OaPlugin.class, QZDPlugin.class,
                RouterPlugin.class, FlutterAIUIPlugin.class, BaseFunctionPlugin.class, GpsLocationPlugin.class,
                InstallAppPlugin.class, MztPlugin.class, GmsslvpnPlugin.class, MdpAnalyticsPlugin.class)) {
            assertTrue(c.getName(), engine.getPlugins().has(c));
        }
        Map<String, Object> description = new HashMap<>();
        description.put("label", "Dart label");
        description.put("primaryColor", 0xFF2196F3);
        new Dart(engine, "flutter/platform").call("SystemChrome.setApplicationSwitcherDescription", description);
        ActivityManager.TaskDescription shown = ReflectionHelpers.getField(activity, "mTaskDescription");
        assertEquals("示例应用", shown.getLabel());
    }

    /** A3: a glzn://appv1.example link starts MainActivity and tells Dart it came from the scheme. */
    @Test
    public void deepLinkSetsTheSchemeFlagForDart() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("glzn://appv1.example/home"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(MainActivity.class.getName(), target.activityInfo.name);
        MainActivity activity = start(link.setClassName(target.activityInfo.packageName, target.activityInfo.name));
        assertEquals("1", activity.getSharedPreferences("FlutterSharedPreferences", 0).getString("flutter.isFromScheme", null));
    }

    /** A4: a loaded patch asks for a restart with one button, which ends the process. */
    @Test
    public void loadedPatchOffersRestart() throws Exception {
        MainActivity activity = start(null);
        write(new File(activity.getFilesDir(), "sophix/libs/libapp.so"));
        SophixManager.getInstance().reportPatchStatus(0, 12, "preload", 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        assertTrue(find(root, "更新完成,请重新启动") != null && find(root, "取消") == null);
        find(root, "确定").performClick();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** A5: a patched Dart library in the data folder is what the engine starts with. */
    @Test
    public void patchedDartLibraryIsGivenToTheEngine() throws Exception {
        File lib = new File(FlutterPatch.getFixPatchPath(org.robolectric.RuntimeEnvironment.getApplication()));
        write(lib);
        MainActivity activity = start(null);
        assertTrue(Arrays.asList(activity.getFlutterEngine().getDartVmArgs())
                .contains("--aot-shared-library-name=" + lib.getAbsolutePath()));
    }

    /** A6 + B6: licence OCR opens the camera screen and answers Dart with the cleaned result. */
    @Test
    public void licenceOcrAnswersDartWithTheCleanedResult() {
        MainActivity activity = start(null);
        Dart dart = new Dart(activity.getFlutterEngine(), "native_router");
        dart.call("yyzzOCR", null);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ACamera.class.getName(), camera.intent.getComponent().getClassName());
        assertEquals(MainActivity.REQUEST_OCR_CERTIFICATION, camera.requestCode);

        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("result", "{\"name\":\"a\tb\"}\ntrailer"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{\"name\":\"a\\tb\"}", dart.reply);
    }

    /** B2: the camera monitor opens with the stream's address. */
    @Test
    public void watchVideoOpensTheMonitor() {
        MainActivity activity = start(null);
        Map<String, Object> args = new HashMap<>();
        args.put("url", "rtsp://127.0.0.1/live");
        new Dart(activity.getFlutterEngine(), "native_router").call("watchVideo", args);
        Intent monitor = shadowOf(activity).getNextStartedActivity();
        assertEquals(HkPreviewActivity.class.getName(), monitor.getComponent().getClassName());
        assertEquals("rtsp://127.0.0.1/live", monitor.getStringExtra("url"));
        assertEquals("", monitor.getStringExtra("voiceTalkUrl"));
    }

    /** B7: Dart learns the patch path; asking for a patch shows the loading popup until the service answers (it refuses). */
    @Test
    public void hotFixControlFromDart() {
        MainActivity activity = start(null);
        Dart dart = new Dart(activity.getFlutterEngine(), "native_router");
        assertEquals(FlutterPatch.getFixPatchPath(activity), dart.call("getFlutterSoFixPath", null));

        dart.call("showFixDialog", null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        dart.call("getHotFixPlugin", null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
