package net.quamebex.mdpznapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.bellelin.server.BAIMServer;

import io.flutter.embedding.android.FlutterFragmentActivity;
import arsdkserver.ArSdkServer;
import mdpanalytics.AnalyticsServer;
import mztservice.MztIdentityServer;
import oaserver.OaServer;
import vpngateway.VpnGateway;
import net.quamebex.glznqzd.server.QzdServer;
import quamebex.framework.mdp_app_framework.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): boots the app under Robolectric as its host starts it (the
 * Application of the manifest, then the launcher activity MainActivity). Given CHANNEL METHOD [JSON], it sends that method-channel call
 * as Dart would and prints the reply, what the plugins sent to Dart, the Activity that opened and
 * its visible views (and a dialog on top, if one shows, and the last toast), once it has been up for
 * 3 s as on a device (its delayed work comes due, a screen that it opens then is shown instead); several calls are separated by ';' and
 * sent in turn; while it waits for an answer, the app's clock runs as a device's does, so delayed
 * work (a retry, a screen opened after a delay) comes due. Given an Activity class name alone, it
 * starts that Activity. It gives the device an ANDROID_ID and grants the manifest's permissions, as a user who allows them. The back ends'
 * stand-ins that the app finds through a setting are started first on loopback ports (the
 * sub-app's, with a small set of its own, the identity service's); the IM server listens on the app's default port 6661, the
 * analytics service on 6668.
 * As the system does on a device, a bind to a service that the manifest declares is answered by
 * that service (Robolectric's real bound services).
 */
public final class Launcher {
    /** Robolectric loads Run (and this class) anew in its sandbox: the arguments cross over as a system property. */
    static final String ARGS = "launcher.args";

    public static void main(String[] argv) {
        System.setProperty(ARGS, String.join("\u0000", argv));
        System.setProperty("robolectric.bindRealServices", "true");
        Result r = new JUnitCore().run(Request.method(Run.class, "run"));
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /** The start command's Dart on a channel: as it waits, the main looper's clock moves on with the time that passed. */
    public static Dart dart(io.flutter.embedding.engine.FlutterEngine engine, String channel) {
        Dart dart = new Dart(engine, channel);
        dart.deviceClock = true;
        return dart;
    }

    /** The manifest's permissions, granted as by a user who allows each one that the app asks for. */
    public static void grantPermissions() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /** The device's ANDROID_ID, which a device has and Robolectric's lacks (the sub-app's guest login sends it). */
    public static void device() {
        Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5c0e3a9f1b7d2468");
    }

    /** The launcher activity. */
    public static Class<? extends FlutterFragmentActivity> hostClass() {
        return MainActivity.class;
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void run() throws Exception {
            String joined = System.getProperty(ARGS, "");
            String[] args = joined.isEmpty() ? new String[0] : joined.split("\u0000", -1);
            device();
            grantPermissions();
            startServers();
            if (args.length == 1 && !args[0].contains(" ") && args[0].contains(".") && Character.isUpperCase(
                    args[0].charAt(args[0].lastIndexOf('.') + 1))) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(args[0]);
                show(Robolectric.buildActivity(c).setup().get());
                return;
            }
            List<List<String>> calls = calls(args);
            for (List<String> call : calls) {
                if (call.size() < 2 || call.size() > 3) throw new IllegalArgumentException("usage: Launcher [CHANNEL METHOD [JSON] [; CHANNEL METHOD [JSON] ...]] | ACTIVITY_CLASS");
            }
            FlutterFragmentActivity host = Robolectric.buildActivity(hostClass()).setup().get();
            System.out.println("host " + host.getClass().getName());
            for (List<String> call : calls) {
                Dart dart = dart(host.getFlutterEngine(), call.get(0));
                Object arguments = call.size() > 2 ? toJava(new JSONTokener(call.get(2)).nextValue()) : null;
                System.out.println("dart -> " + call.get(0) + " " + call.get(1) + " " + (call.size() > 2 ? call.get(2) : "null"));
                dart.call(call.get(1), arguments);
                dart.await();
                System.out.println("reply: " + dart.outcome + (dart.outcome.equals("success") ? " " + json(dart.reply) : ""));
                for (String m : dart.received) System.out.println("dart <- " + m);
            }
            show(host);
        }

        /** The back ends' stand-ins, on 127.0.0.1; they stop with the JVM. */
        static void startServers() throws Exception {
            System.setProperty("qzd.server", QzdServer.demo().url());
            System.setProperty("mzt.service.url", new MztIdentityServer().start().url());
            System.out.println("servers: sub-app " + System.getProperty("qzd.server") + " (account 13800000000, password 123456), identity "
                    + System.getProperty("mzt.service.url") + ", IM 127.0.0.1:" + BAIMServer.demo().start(6661)
                    + " (ssid \"examplecorp\", accounts zhangsan, lisi, wangwu, password 123456)");
            VpnGateway vpn = new VpnGateway(0);
            vpn.addAccount("demo", "demo123");
            System.out.println("servers: VPN gateway 127.0.0.1:" + vpn.getPort() + " (account demo/demo123), OA " + new OaServer().start().url());
            System.setProperty("arsdk.server", new ArSdkServer(0).getBaseUrl());
            System.setProperty("arsdk.speech", new arsdkserver.ArSpeechServer(0).getUrl());
            System.out.println("servers: AR SDK " + System.getProperty("arsdk.server") + ", AR speech " + System.getProperty("arsdk.speech"));
            AnalyticsServer analytics = new AnalyticsServer();
            analytics.addApp("demo", "demo-secret");
            System.out.println("servers: analytics http://127.0.0.1:" + analytics.start(6668) + "/mdp (ak demo, sk demo-secret)");
        }

        /**
         * Prints the screen once it has been up for 3 s, its clock running as a device's, so its
         * delayed work comes due (a call that a chat places after its delay); a screen of the app
         * that it opens meanwhile is opened and printed in its stead (the last one it opened, on top
         * of the others, which are dropped); returns the screen printed.
         */
        public static Activity show(Activity a) throws Exception {
            for (long last = System.currentTimeMillis(), end = last + 3000, now; last < end; last = now) {
                Thread.sleep(100);
                now = System.currentTimeMillis();
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(now - last));
            }
            Intent next = shadowOf(a).getNextStartedActivity();
            shadowOf(a).clearNextStartedActivities();
            if (next != null && next.getComponent() != null) {
                System.out.println("started " + next);
                @SuppressWarnings("unchecked")
                Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                return show(Robolectric.buildActivity(c, next).setup().get());
            }
            if (next != null) System.out.println("started (outside the app) " + next);
            System.out.println("opened " + a.getClass().getName());
            dump(a.getWindow().getDecorView(), "");
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing()) {
                System.out.println("dialog " + d.getClass().getName());
                dump(d.getWindow().getDecorView(), "");
            }
            if (ShadowToast.getTextOfLatestToast() != null) System.out.println("toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
            return a;
        }

        static void dump(View v, String indent) {
            if (v.getVisibility() != View.VISIBLE) return;
            String id = v.getId() == View.NO_ID ? "" : " #" + name(v);
            String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
            System.out.println(indent + v.getClass().getSimpleName() + id + text);
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
            }
        }

        static String name(View v) {
            try { return v.getResources().getResourceEntryName(v.getId()); } catch (RuntimeException e) { return Integer.toHexString(v.getId()); }
        }
    }

    /** The calls of the command line, CHANNEL METHOD [JSON] each, separated by ';' (alone or ending a word). */
    static List<List<String>> calls(String[] args) {
        List<List<String>> calls = new ArrayList<>();
        List<String> call = new ArrayList<>();
        for (String a : args) {
            boolean last = a.endsWith(";");
            String word = last ? a.substring(0, a.length() - 1) : a;
            if (!word.isEmpty()) call.add(word);
            if (last && !call.isEmpty()) {
                calls.add(call);
                call = new ArrayList<>();
            }
        }
        if (!call.isEmpty()) calls.add(call);
        return calls;
    }

    /** JSON of the command line as Dart's values: Map, List, String, Integer/Long/Double, Boolean, null. */
    static Object toJava(Object json) throws Exception {
        if (json == JSONObject.NULL) return null;
        if (json instanceof JSONObject) {
            JSONObject o = (JSONObject) json;
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                map.put(k, toJava(o.get(k)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray a = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) list.add(toJava(a.get(i)));
            return list;
        }
        return json;
    }

    static String json(Object value) {
        Object w = JSONObject.wrap(value);
        return w instanceof String ? JSONObject.quote((String) w) : String.valueOf(w);
    }
}
