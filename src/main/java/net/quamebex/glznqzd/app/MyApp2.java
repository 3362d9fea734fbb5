/*
 * Static counterpart of MyApp's start-up that works on an Application passed in instead of
 * subclassing it. onCreate(application) stores that application through MyApp.setContext. It then
 * runs the same steps in the same order: thread pool, logging, crash handler, AR SDK, library
 * context and a lifecycle callback. Every later step reaches the application through MyApp, so
 * onCreate must run before getContext, initEzAr or the lifecycle setup. The observer list is
 * static, so all instances share one list through addBgObserver and clearBgObserver.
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

public class MyApp2 {

    /**
     * Never assigned here, so isDebug returns false and the crash handler is installed.
     */
    private static boolean debug = false;
    //用于监听应用程序前后台切换
    private static List<Runnable> bgObservers = new ArrayList<>();

    public static Context getContext() {
        // Relies on MyApp already holding an application from onCreate; before that,
        // MyApp.getContext dereferences null.
        return MyApp.getContext().getApplicationContext();
    }

    private static void initApplication(Application application) {
        MyApp.setContext(application);
    }

    private static void initCockroach() {
        if (!isDebug()) {
            Cockroach.install((thread, throwable) -> new Handler(Looper.getMainLooper()).post(() -> LogUtils.e(throwable)));
        }
    }

    /** Starts the AR SDK once the privacy terms are agreed: at start-up, or when the guide's agree stores them. */
    public static void initEzAr() {
        if (LocalStoreUtils.getAgreeProtocol()) {
            // Reads MyApp's stored context, so a call from outside start-up needs onCreate to have
            // run first.
            EzArUtils.INSTANCE.init(MyApp.getContext());
        }
    }

    private static void initLfyContext() {
        Constant.appContext = MyApp.getApplication().getApplicationContext();
    }

    private static void initLifeCycle() {
        // Registers on the application stored by initApplication. Each call adds a separate
        // callback with its own counter.
        MyApp.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private int activityStartCount = 0;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // A rise from 0 to 1 marks the return to the foreground; onActivityStopped lowers
                // the count again.
                activityStartCount++;
                //监听到应用程序处于于前台
                if (activityStartCount == 1) {
                    // Observers are kept after running and fire again on each later return to the
                    // foreground; null entries are skipped.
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

    private static void initLogInfo() {
        LogUtils.init(isDebug());
    }

    private static void initThreadPool() {
        ThreadPoolUtils.initThreadPool();
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void onCreate(Application application) {
        // Must come first: the lifecycle and library-context steps read the application it stores.
        initApplication(application);
        initThreadPool();
        initLogInfo();
        initCockroach();
        initEzAr();
        initLfyContext();
        initLifeCycle();
    }

    public void addBgObserver(Runnable observer) {
        // Adds to the static list, so an observer added through any instance runs when the app
        // returns to the foreground.
        bgObservers.add(observer);
    }

    public void clearBgObserver() {
        bgObservers.clear();
    }
}
