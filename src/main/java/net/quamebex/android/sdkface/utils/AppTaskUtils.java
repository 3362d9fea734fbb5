/*
 * Remembers which task was in front before another screen opens, and later brings that task back
 * to the front. setMztCurrentTask must run first to fill the shared static field;
 * setMztTaskToCurrent then acts only if that saved task is still among the running tasks.
 */
package net.quamebex.android.sdkface.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 功能：解决打开Activity时堆栈位置发生变化
 */
public class AppTaskUtils {

    private static ActivityManager.RunningTaskInfo mztCurrentTask;

    /**
     * 保存当前状态
     * @param context 上下文
     */
    public static void setMztCurrentTask(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(100);

        // The first entry of the running-task list is taken as the foreground task; on an empty
        // list the task saved earlier is kept.
        if (tasks.size() > 0) {
            mztCurrentTask = tasks.get(0);
        }
    }

    /**
     * 状态切换为原有状态
     *
     * @param context 上下文
     */
    public static void setMztTaskToCurrent(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(100);

        // 根据任务id比较
        if (tasks.size() > 0 && mztCurrentTask != null) {
            for (ActivityManager.RunningTaskInfo taskinfo : tasks) {
                if (taskinfo.id == mztCurrentTask.id) {
                    activityManager.moveTaskToFront(mztCurrentTask.id, 0);
                    break;
                }
            }
        }
    }


}
