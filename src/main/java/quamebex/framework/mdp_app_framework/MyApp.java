package quamebex.framework.mdp_app_framework;

import com.bellelin.imm.application.IMApplication;

import net.quamebex.glznqzd.app.MyApp2;

/**
 * The app's real Application, named by SophixStubApplication's @SophixEntry: the hot-patch stub
 * starts it. It is the IM module's Application (the IM screens take getApplication() as one), and
 * then runs the native sub-app's start-up (MyApp2).
 */
public class MyApp extends IMApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        MyApp2.onCreate(this);
    }
}
