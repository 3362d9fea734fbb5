// Stand-in for the Sophix hot-patch SDK (com.aliyun.ams:alicloud-android-hotfix, not served).
// The stub Application the host starts: it makes the real Application named by @SophixEntry (on a
// nested class of the subclass), gives it this base context, swaps it in for the stub as the SDK
// does (the process's Application, getApplicationContext() and each activity's getApplication()),
// runs its onCreate after its own and hands it the process's activity lifecycle callbacks.
// No patch is ever loaded into the process.
package com.taobao.sophix;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import android.app.Activity;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class SophixApplication extends Application {
    private Application realApplication;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        for (Class<?> nested : getClass().getDeclaredClasses()) {
            SophixEntry entry = nested.getAnnotation(SophixEntry.class);
            if (entry == null) continue;
            try {
                realApplication = (Application) entry.value().getDeclaredConstructor().newInstance();
                Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
                attach.setAccessible(true);
                attach.invoke(realApplication, base);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + entry.value(), e);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (realApplication == null) return;
        handOver();
        registerActivityLifecycleCallbacks(new Forwarder());
        realApplication.onCreate();
    }

    /**
     * Puts the real Application where the process keeps its Application, as the SDK does: the
     * activity thread's first application and its list, and the package (LoadedApk) that
     * getApplicationContext() reads and a device's activities get theirs from. A host that gives
     * an activity the stub instead (Robolectric) has it replaced as the activity is created.
     */
    @SuppressWarnings("unchecked")
    private void handOver() {
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Object thread = threadClass.getMethod("currentActivityThread").invoke(null);
            if (thread != null) {
                field(threadClass, "mInitialApplication").set(thread, realApplication);
                List<Application> all = (List<Application>) field(threadClass, "mAllApplications").get(thread);
                if (all != null) {
                    all.remove(this);
                    all.add(realApplication);
                }
            }
            Object loadedApk = field(getBaseContext().getClass(), "mPackageInfo").get(getBaseContext());
            field(loadedApk.getClass(), "mApplication").set(loadedApk, realApplication);
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new IllegalStateException("Cannot hand over to " + realApplication, e);
        }
    }

    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** The Application named by @SophixEntry, or null. */
    public Application getRealApplication() {
        return realApplication;
    }

    /**
     * Gives an activity that got the stub the real Application before its onCreate, and hands
     * each activity lifecycle event to the callbacks registered on the real Application.
     */
    private final class Forwarder implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
            try {
                field(Activity.class, "mApplication").set(activity, realApplication);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            for (ActivityLifecycleCallbacks c : callbacks()) c.onActivityPreCreated(activity, savedInstanceState);
        }

        @SuppressWarnings("unchecked")
        private List<ActivityLifecycleCallbacks> callbacks() {
            try {
                Field f = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
                f.setAccessible(true);
                synchronized (f.get(realApplication)) {
                    return new ArrayList<>((List<ActivityLifecycleCallbacks>) f.get(realApplication));
                }
            } catch (ReflectiveOperationException e) {
                return new ArrayList<>();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            for (ActivityLifecycleCallbacks c : callbacks()) c.onActivityCreated(activity, savedInstanceState);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            for (ActivityLifecycleCallbacks c : callbacks()) c.onActivityStarted(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            for (ActivityLifecycleCallbacks c : callbacks()) c.onActivityResumed(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            for (ActivityLifecycleCallbacks c : callbacks()) c.onActivityPaused(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            for (ActivityLifecycleCallbacks c : callbacks()) c.onActivityStopped(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            for (ActivityLifecycleCallbacks c : callbacks()) c.onActivitySaveInstanceState(activity, outState);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            for (ActivityLifecycleCallbacks c : callbacks()) c.onActivityDestroyed(activity);
        }
    }
}
