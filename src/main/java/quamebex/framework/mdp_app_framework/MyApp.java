package quamebex.framework.mdp_app_framework;

import android.app.Application;

import net.quamebex.glznqzd.app.MyApp2;

/**
 * The app's real Application, named by SophixStubApplication's @SophixEntry: the hot-patch stub
 * starts it. Its start-up is the native sub-app's (MyApp2).
 */
public class MyApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MyApp2.onCreate(this);
    }
}
