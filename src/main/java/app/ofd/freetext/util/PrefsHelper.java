/*
 * Reads and writes typed values, and lists stored as Gson JSON, in one private SharedPreferences
 * file. The static prefs field is filled from whichever context first reaches any accessor and is
 * reused by all later calls. Lists are saved and loaded as strings through setString and
 * getString.
 */
package app.ofd.freetext.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class PrefsHelper {

    public static String PREFS_NAME = "LOCAL_PROPERTY_SETTINGS";

    public static SharedPreferences prefs;

    public static void setBoolean(final Context context, String key, boolean value) {
        // Each accessor repeats this lazy setup, so any method can be called first.
        if (prefs == null) prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // apply() updates the in-memory values at once and writes to disk asynchronously, so an
        // immediate get already sees the new value.
        prefs.edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(final Context context, String key, boolean defValue) {
        if (prefs == null) prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, defValue);
    }

    public static void setString(final Context context, String key, String value) {
        if (prefs == null) prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(key, value).apply();
    }

    public static String getString(final Context context, String key, String defValue) {
        if (prefs == null) prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(key, defValue);
    }

    public static void setInt(final Context context, String key, int value) {
        if (prefs == null) prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putInt(key, value).apply();
    }

    public static int getInt(final Context context, String key, int defValue) {
        if (prefs == null) prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getInt(key, defValue);
    }

    public static void setFloat(final Context context, String key, float value) {
        if (prefs == null) prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putFloat(key, value).apply();
    }

    public static float getFloat(final Context context, String key, float defValue) {
        if (prefs == null) prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getFloat(key, defValue);
    }

    /**
     * A null or empty list is stored as an empty string, which getList reads back as a new empty
     * list; otherwise the elements are copied into an ArrayList before serialising.
     */
    public static <T> void setList(final Context context, String key, List<T> list) {
        String json = "";
        if (list != null && list.size() > 0) {
            ArrayList<T> arrayList = new ArrayList<>();
            arrayList.addAll(list);
            json = new Gson().toJson(arrayList);
        }
        setString(context, key, json);
    }

    public static <T> ArrayList<T> getList(Context context, String key, Class<T> clazz) {
        String json = getString(context, key, "");
        if (!TextUtils.isEmpty(json)) {
            // The parameterized type makes Gson build elements of clazz; a raw ArrayList type
            // would give maps for object elements.
            ArrayList<T> list = new Gson().fromJson(json, TypeToken.getParameterized(ArrayList.class, clazz).getType());
            if (list != null) {
                return list;
            }
        }

        // Reached for a missing key, an empty string, or JSON that parses to null, so callers
        // always get a mutable list.
        return new ArrayList<>();
    }

}
