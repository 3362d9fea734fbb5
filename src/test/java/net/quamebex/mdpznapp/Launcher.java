package net.quamebex.mdpznapp;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start command (README): boots the app under Robolectric outside any test run and starts the Activity
 * named by the first argument, then prints the Activity that opened and its visible views.
 */
public final class Launcher {
    static String[] args = new String[0];

    public static void main(String[] argv) {
        args = argv;
        Result r = new JUnitCore().run(Request.method(Run.class, "run"));
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void run() throws Exception {
            if (args.length == 0) throw new IllegalArgumentException("usage: Launcher ACTIVITY_CLASS");
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(args[0]);
            ActivityController<? extends Activity> ctl = Robolectric.buildActivity(c).setup();
            Activity a = ctl.get();
            System.out.println("opened " + a.getClass().getName());
            dump(a.getWindow().getDecorView(), "");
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
}
