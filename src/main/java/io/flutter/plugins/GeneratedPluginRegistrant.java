package io.flutter.plugins;

import android.util.Log;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;

/**
 * Generated file (Flutter's tool writes it from the app's plugin list). Registers every plugin of
 * the app with the engine; FlutterFragmentActivity's configureFlutterEngine calls it. MainActivity adds
 * its own five plugins after this.
 */
public final class GeneratedPluginRegistrant {
  private static final String TAG = "GeneratedPluginRegistrant";

  public static void registerWith(FlutterEngine flutterEngine) {
    add(flutterEngine, new net.quamebex.scpapp.base_function.BaseFunctionPlugin(), "base_function");

    add(flutterEngine, new net.quamebex.scpapp.gps_location.GpsLocationPlugin(), "gps_location");

    add(flutterEngine, new net.quamebex.scpapp.install_app.InstallAppPlugin(), "install_app");

    add(flutterEngine, new net.quamebex.mzt.MztPlugin(), "mzt");

    add(flutterEngine, new net.quamebex.gmsslvpn.GmsslvpnPlugin(), "gmsslvpn");

    add(flutterEngine, new net.quamebex.mdp_analytics.MdpAnalyticsPlugin(), "mdp_analytics");

    add(flutterEngine, new net.quamebex.dingding.FluddPlugin(), "fludd");

  }

  private static void add(FlutterEngine flutterEngine, FlutterPlugin plugin, String name) {
    try {
      flutterEngine.getPlugins().add(plugin);
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin " + name + ", " + plugin.getClass().getName(), e);
    }
  }
}
