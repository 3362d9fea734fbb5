/*
 * Wraps one private SharedPreferences file opened at construction. Reads return fixed defaults,
 * and writes commit synchronously.
 */
package login;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 简化SharedPreferences的读写操作
 * 
 */
public class PrefsHelper {

	SharedPreferences prefs;

	public PrefsHelper(Context context, String prefsName) {
		prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}

	/**
	 * 读取存储的int值
	 * @param key
	 * @return 没有返回-1
	 */
	public int readInt(String key) {
		return prefs.getInt(key, -1);
	}

	/**
	 * 写入boolean值
	 * @param key
	 * @param bool
	 */
	public void writeBoolean(String key, boolean bool) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean(key, bool);
		edit.commit();
	}
	
	/**
	 * 移除多个key
	 * @param keys key集
	 */
	public void removeKeys(String... keys) {
		SharedPreferences.Editor edit = prefs.edit();
		for(String key : keys) {
			edit.remove(key);
		}
		edit.commit();
	}


	/**
	 * 读取boolean值
	 * @param key
	 * @param dv
	 * @return
	 */
	public boolean readBoolean(String key, Boolean dv) {
		return prefs.getBoolean(key, dv);
	}
	
	/**
	 * Writes each pair according to its value's runtime type: String, Boolean, Integer, Long or
	 * Float. A null value or any other type, such as Double, is skipped. The two if chains never
	 * both match because those types are disjoint. Returns the result of commit, so false means
	 * the batch was not saved.
	 */
	public boolean writeAll(KeyValue... kvs) {
		SharedPreferences.Editor edit = prefs.edit();
		for(KeyValue kv:kvs){
			if (kv.value instanceof String) {
				edit.putString(kv.key, kv.value.toString());
			}else if(kv.value instanceof Boolean){
				edit.putBoolean(kv.key,Boolean.parseBoolean(kv.value.toString()));
			}else if(kv.value instanceof Integer){
				edit.putInt(kv.key, Integer.parseInt(kv.value.toString()));
			}
			 if( kv.value instanceof Long){
				 edit.putLong(kv.key, Long.parseLong(kv.value.toString()));
			}else if(kv.value instanceof Float){
				edit.putFloat(kv.key, Float.parseFloat(kv.value.toString()));
				
			}
		}
		return edit.commit();
	}

	/**
	 * 读取字符串
	 * @param key
	 * @return  没有返回null
	 */
	public String readString(String key) {
		return prefs.getString(key, null);
	}

	

	/**
	 * Key and value pair for writeAll; the value's class picks the preference type.
	 */
	public static class KeyValue {
		String key;
		Object value;

		public KeyValue(String key, Object value) {
			this.key = key;
			this.value = value;
		}
	}

}
