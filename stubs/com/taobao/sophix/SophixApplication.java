// Stand-in for the Sophix hot-patch SDK (com.aliyun.ams:alicloud-android-hotfix, not served).
// The stub Application the host starts: it makes the real Application named by @SophixEntry (on a
// nested class of the subclass), gives it this base context, runs its onCreate after its own and
// hands it the process's activity lifecycle callbacks (the real SDK swaps it in for the stub).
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
        registerActivityLifecycleCallbacks(new Forwarder());
        realApplication.onCreate();
    }

    /** The Application named by @SophixEntry, or null. */
    public Application getRealApplication() {
        return realApplication;
    }

    /** Hands each activity lifecycle event to the callbacks registered on the real Application. */
    private final class Forwarder implements ActivityLifecycleCallbacks {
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
