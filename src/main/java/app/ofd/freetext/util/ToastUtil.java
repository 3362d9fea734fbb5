package app.ofd.freetext.util;

import android.app.Activity;
import android.widget.Toast;

/**
 * 处理Toast的静态类
 */
public class ToastUtil {

    /**
     * 在UI线程中显示Toast
     * @param message
     * @param duration
     */
    public static void postToast(Activity activity, String message, int duration) {
        // The toast is built on the UI thread, so these helpers can be called from any thread.
        activity.runOnUiThread(new ToastRunnable(activity, duration, message));
    }

    /**
     * 显示toast中英文word的通用处理函数
     * @param activity
     * @param id R.string中的word字符串id
     */
    public static void showToastById(Activity activity,int id){
        // Throws if id is not a string resource.
        String tipString = activity.getResources().getString(id);
        postToast(activity, tipString, Toast.LENGTH_LONG);
    }

    /**
     * 显示toast的文本内容的通用处理函数
     * @param activity
     * @param words
     */
    public static void showToastText(Activity activity,String words){
        postToast(activity, words, Toast.LENGTH_LONG);
    }
}
