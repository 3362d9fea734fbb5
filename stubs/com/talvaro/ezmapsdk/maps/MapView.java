/* Stand-in for the vector-map SDK com.talvaro.ezmapsdk (a renamed map engine, not served): only the
 * members the project calls, with no rendering; see EZMapEngine. */
package com.talvaro.ezmapsdk.maps;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

/** The map view: draws nothing; owns one EZMap, handed out once the view is created. */
public class MapView extends FrameLayout {
    private final EZMapOptions options;
    private EZMap map;
    private boolean created;
    private boolean destroyed;
    private String resourceCacheDir;

    public MapView(Context context, EZMapOptions options) {
        super(context);
        this.options = options;
    }

    public void onCreate(Bundle savedInstanceState) {
        created = true;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        destroyed = true;
    }

    public void setLocalResourceCacheDir(String dir) {
        resourceCacheDir = dir;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (destroyed) {
            return;
        }
        if (map == null) {
            map = new EZMap(this, options.getCamera());
        }
        callback.onMapReady(map);
    }
}
