/*
 * Marks a name as shown by storing the int 1 under it in the default shared preferences; apply
 * writes the value in the background.
 */
package com.quarevex.base;

import android.content.Context;
import android.preference.PreferenceManager;

public final class PreferenceUtils {
	public static void markAsShown(Context context, String name) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(name, 1).apply();
	}
}
