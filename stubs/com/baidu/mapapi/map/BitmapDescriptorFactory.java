// Stand-in for the Baidu map SDK (com.baidu.mapapi, a native SDK no registry serves): makes marker icons from resources.
package com.baidu.mapapi.map;

import android.app.Application;
import android.graphics.BitmapFactory;

public class BitmapDescriptorFactory {
    private static Application application;

    /** Called by MapView so that icons can be decoded without a context argument, as in the SDK. */
    static void attach(Application app) {
        application = app;
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        android.graphics.Bitmap bitmap = null;
        Application app = application != null ? application : currentApplication();
        if (app != null) {
            bitmap = BitmapFactory.decodeResource(app.getResources(), resourceId);
        }
        return new BitmapDescriptor(bitmap, resourceId);
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
