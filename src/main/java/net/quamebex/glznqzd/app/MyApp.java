/*
 * Application subclass that runs one-time start-up in onCreate and exposes the application through
 * static getters. onCreate stores the static application first, because getContext and
 * initLfyContext read it. It then sets up the thread pool, logging, the crash handler, the AR SDK
 * and a lifecycle callback. That callback counts started activities and runs every registered
 * bgObserver each time the count rises from zero to one, which is when the app comes to the
 * foreground.
 */
package net.quamebex.glznqzd.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.sdk_lfy.constant.Constant;
import com.wanjian.cockroach.Cockroach;

import java.util.ArrayList;
import java.util.List;

import net.melvono.base.utils.LogUtils;
import net.melvono.base.utils.ThreadPoolUtils;
import net.quamebex.ar.EzArUtils;
import net.quamebex.glznqzd.utils.LocalStoreUtils;

public class MyApp extends Application {

    /**
     * Set in onCreate or by setContext; until one of them runs, getApplication returns null and
     * getContext throws.
     */
    private static Application application;
    /**
     * No code here assigns debug, so it stays false, and isDebug passes that value to the
     * crash-handler and logging setup.
     */
    private static boolean debug = false;
    //用于监听应用程序前后台切换
    private List<Runnable> bgObservers = new ArrayList<>();

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return application.getApplicationContext();
    }

    private void initApplication() {
        application = this;
    }

    private void initCockroach() {
        if (!isDebug()) {
            // The handler posts each reported throwable to the main looper and logs it there
            // rather than on the failing thread.
            Cockroach.install((thread, throwable) -> new Handler(Looper.getMainLooper()).post(() -> LogUtils.e(throwable)));
        }
    }

    private void initEzAr() {
        // The AR SDK starts at launch only when the stored privacy agreement is true; otherwise it
        // is not initialised here.
        if (LocalStoreUtils.getAgreeProtocol()) {
            EzArUtils.INSTANCE.init(this);
        }
    }

    private void initLfyContext() {
        Constant.appContext = application.getApplicationContext();
    }

    private void initLifeCycle() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Counts activities between onStart and onStop across the whole app; it stays above
            // zero while any activity is started.
            private int activityStartCount = 0;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                activityStartCount++;
                //监听到应用程序处于于前台
                if (activityStartCount == 1) {
                    // Observers stay in the list after running, so they run again on every return
                    // to the foreground until clearBgObserver empties the list. Null entries are
                    // skipped.
                    for (Runnable observer : bgObservers) {
                        if (observer != null) {
                            observer.run();
                        }
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityStartCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    private void initLogInfo() {
        LogUtils.init(isDebug());
    }

    private void initThreadPool() {
        ThreadPoolUtils.initThreadPool();
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setContext(Application application) {
        MyApp.application = application;
    }

    public void addBgObserver(Runnable observer) {
        bgObservers.add(observer);
    }

    public void clearBgObserver() {
        bgObservers.clear();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run first, since later steps and the static getters read the stored application.
        initApplication();
        initThreadPool();
        initLogInfo();
        initCockroach();
        initEzAr();
        initLfyContext();
        initLifeCycle();
    }

}
