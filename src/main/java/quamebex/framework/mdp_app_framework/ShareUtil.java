package quamebex.framework.mdp_app_framework;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * sharedPreferences工具类
 * 
 */
public class ShareUtil {
	/**
	 * 保存String类型的值
	 * 
	 * @param context
	 * @param sharedFileName
	 * @param key
	 * @param value
	 */
	public static void setString(Context context, String sharedFileName,
			String key, String value) {
		// Each setter opens the named file in private mode. commit() writes synchronously on the
		// calling thread, which is the main thread when called from onResume.
		SharedPreferences shared = context.getSharedPreferences(sharedFileName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = shared.edit();
		edit.putString(key, value);
		edit.commit();
	}

	/**
	 * 保存int类型的值
	 * 
	 * @param context
	 * @param sharedFileName
	 * @param key
	 * @param value
	 */
	public static void setInt(Context context, String sharedFileName,
							  String key, int value) {
		// The setters have no null check on context, unlike the getters.
		SharedPreferences shared = context.getSharedPreferences(sharedFileName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = shared.edit();
		edit.putInt(key, value);
		edit.commit();
	}

	/**
	 * 获取int类型对应的值
	 * 
	 * @param context
	 * @param sharedFileName
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public static int getInt(Context context, String sharedFileName,
							 String key, int defaultValue) {
		// With a null context, every getter ignores defaultValue and returns a fixed fallback.
		// Here that is 0; the others give "", false, 0.0f, 0L and null respectively.
		if (context==null){
			return 0;
		}
		SharedPreferences shared = context.getSharedPreferences(sharedFileName,
				Context.MODE_PRIVATE);

		return shared.getInt(key, defaultValue);
	}

	/**
	 * 获取String类型对应的值
	 * 
	 * @param context
	 * @param sharedFileName
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public static String getString(Context context, String sharedFileName,
			String key, String defaultValue) {
		if (context == null) {
			return "";
		}
		SharedPreferences shared = context.getSharedPreferences(sharedFileName,
				Context.MODE_PRIVATE);
		return shared.getString(key, defaultValue);
	}

	/**
	 * 获取boolean类型对应的值
	 * 
	 * @param context
	 * @param sharedFileName
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public static Boolean getBoolean(Context context, String sharedFileName,
			String key, Boolean defaultValue) {
		if (context == null) {
			return false;
		}
		SharedPreferences shared = context.getSharedPreferences(sharedFileName,
				Context.MODE_PRIVATE);
		return shared.getBoolean(key, defaultValue);
	}

	/**
	 * 获取Float类型对应的值
	 * 
	 * @param context
	 * @param sharedFileName
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public static Float getFloat(Context context, String sharedFileName,
			String key, Float defaultValue) {
		if (context == null) {
			return 0.0f;
		}
		SharedPreferences shared = context.getSharedPreferences(sharedFileName,
				Context.MODE_PRIVATE);
		return shared.getFloat(key, defaultValue);
	}

	/**
	 * 获取Long类型对应的值
	 * 
	 * @param context
	 * @param sharedFileName
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public static Long getLong(Context context, String sharedFileName,
			String key, Long defaultValue) {
		if (context == null) {
			return 0L;
		}
		SharedPreferences shared = context.getSharedPreferences(sharedFileName,
				Context.MODE_PRIVATE);
		return shared.getLong(key, defaultValue);
	}

	/**
	 * 获取Set<String>类型对应的值
	 * 
	 * @param context
	 * @param sharedFileName
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public static Set<String> getStringSet(Context context,
			String sharedFileName, String key, Set<String> defaultValue) {
		// Unlike the other getters, this one can return null.
		if (context == null) {
			return null;
		}
		SharedPreferences shared = context.getSharedPreferences(sharedFileName,
				Context.MODE_PRIVATE);
		return shared.getStringSet(key, defaultValue);
	}
}
