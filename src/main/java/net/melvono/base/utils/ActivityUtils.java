/*
 * Keeps static registries of open activities, one for BaseActivity instances and one for plain
 * activities, and finishes all of them, all but one class, or one class on request. Entries enter
 * through the add methods and leave activityStack only through removeActivity. The finish methods
 * call finish() without removing anything, so an entry stays registered until removeActivity is
 * called for it.
 */
package net.melvono.base.utils;

import android.app.Activity;

import java.util.Stack;

import net.melvono.base.activity.BaseActivity;

public class ActivityUtils {
    // activity栈
    private static Stack<BaseActivity> activityStack = new Stack<>();
    /**
     * Separate stack for activities that need not extend BaseActivity. Only addZFActivity fills it
     * and only finishAllZfActivity reads it, so entries are never removed.
     */
    private static Stack<Activity> zfActivityStack = new Stack<>();

    // 添加Activity到栈
    public static void addActivity(BaseActivity activity) {
        if (activityStack != null && activity != null) {
            activityStack.add(activity);
        }
    }

    // 添加Activity到栈
    public static void addZFActivity(Activity activity) {
        if (zfActivityStack != null && activity != null) {
            zfActivityStack.add(activity);
        }
    }

    // 从栈中移除指定的Activity
    public static void removeActivity(BaseActivity activity) {
        if (activityStack.size() != 0) {
            if (activity != null) {
                activityStack.remove(activity);
            }
        }
    }

    // 获取当前的activity（堆栈中最后一个压入的）
    public static BaseActivity getCurrentActivity() {
        // The current activity is the most recently added one; on an empty stack lastElement
        // throws NoSuchElementException.
        BaseActivity activity = activityStack.lastElement();
        return activity;
    }

    // 获取指定的Activity
    public static BaseActivity getActivity(Class<?> cls) {
        if (activityStack != null) {
            for (BaseActivity activity : activityStack) {
                // Needs an exact class match, so subclasses of cls do not count, and with several
                // instances the earliest registered one is returned.
                if (activity.getClass().equals(cls)) {
                    return activity;
                }
            }
        }
        return null;
    }

    // 结束所有Activity
    public static void finishAllActivity() {
        for (Activity activity : activityStack) {
            activity.finish();
        }
    }

    public static void finishAllZfActivity() {
        for (Activity activity : zfActivityStack) {
            activity.finish();
        }
    }

    // 保留一个Activity, 其它Activity都销毁
    public static void finishAllActivityExcept(Class cls) {
        for (Activity activity : activityStack) {
            // Compares class names, so every instance of cls stays open and the stack itself is
            // left unchanged.
            if (!activity.getClass().getName().equals(cls.getName())) {
                activity.finish();
            }
        }
    }

    // 销毁Activity
    public static void finishActivity(Class cls) {
        for (Activity activity : activityStack) {
            if (activity.getClass().getName().equals(cls.getName())) {
                activity.finish();
            }
        }
    }
}
