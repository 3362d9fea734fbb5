// Stand-in for the Baidu map SDK (com.baidu.mapapi, a native SDK no registry serves): the map view, an empty frame holding the map's model.
package com.baidu.mapapi.map;

import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        this(context, (AttributeSet) null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context.getApplicationContext() instanceof Application) {
            BitmapDescriptorFactory.attach((Application) context.getApplicationContext());
        }
    }

    public MapView(Context context, BaiduMapOptions options) {
        this(context, (AttributeSet) null);
        if (options != null) {
            map.setMapType(options.mapType);
        }
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }
}
