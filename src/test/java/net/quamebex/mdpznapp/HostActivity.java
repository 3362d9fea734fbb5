package net.quamebex.mdpznapp;

import com.zallavan.libaiui.FlutterAIUIPlugin;

import quamebex.framework.im.BAIMPlugin;
import quamebex.framework.qzd.QZDPlugin;

import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;

/**
 * Test host until MainActivity is in the build: a Flutter activity as MainActivity is one. Its
 * engine registers the generated registrant's plugins and, of the plugins MainActivity adds itself,
 * those already in the build.
 */
public class HostActivity extends FlutterFragmentActivity {
    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        flutterEngine.getPlugins().add(new BAIMPlugin());
        flutterEngine.getPlugins().add(new QZDPlugin());
        flutterEngine.getPlugins().add(new FlutterAIUIPlugin());
    }
}
