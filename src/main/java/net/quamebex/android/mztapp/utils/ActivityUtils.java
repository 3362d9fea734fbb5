/*
 * Keeps a static stack of activities that callers add and remove. It can finish the newest
 * activity, a given one, or the first of a given class. Finishing an activity does not take it off
 * the stack; only removeActivity does that.
 */
package net.quamebex.android.mztapp.utils;

import android.app.Activity;

import java.util.Stack;

public class ActivityUtils {
    /**
     * The oldest activity is at the bottom and the newest on top; the same activity can be added
     * more than once.
     */
    private static Stack<Activity> activityStack = new Stack<>();

    public static void addActivity(Activity activity) {
        if (activityStack != null && activity != null) {
            activityStack.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        if (activityStack.size() == 0 || activity == null) {
            return;
        }
        activityStack.remove(activity);
    }

    public static Activity getCurrentActivity() {
        if (activityStack.size() != 0) {
            return activityStack.lastElement();
        }
        return null;
    }

    public static void finishCurrentActivity() {
        if (activityStack.size() != 0) {
            Activity activity = activityStack.lastElement();
            activity.finish();
        }
    }

    public static void finishActivity(Activity activity) {
        if (activityStack.size() == 0 || activity == null) {
            return;
        }
        // search returns -1 when the activity is not on the stack, so only tracked activities are
        // finished.
        if (activityStack.search(activity) != -1) {
            activity.finish();
        }
    }

    public static void finishActivity(Class<?> cls) {
        // Iterates from the bottom, so only the oldest activity of exactly that class is finished;
        // subclasses do not match.
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
                break;
            }
        }
    }
}
