/*
 * Holds viewer-wide settings: fixed zoom limits, patch size and page gaps, plus public static
 * flags and colors that, not being final, other code can change at runtime.
 */
package com.mivabex.sdk;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;

public class Constants {
	/**
	 * Build.VERSION.SDK is a string, so it is parsed to get the API level as an int.
	 */
	protected static final int SYSTEM_VERSION = Integer.parseInt(Build.VERSION.SDK);
	/**
	 * Smallest zoom factor
	 */
	protected static final float MIN_SCALE = 1;
	/**
	 * Largest zoom factor
	 */
	protected static final float MAX_SCALE = 20;

	protected final static int PATCH_SIZE = 512;

	protected final static int SINGLE_PAGEGAP = 20;
	protected final static int CONTINUOUS_PAGEGAP = 10;
	protected static boolean ST_FOR_AUTOSCROLL = false;

	protected static Point BACKIMAGE_SIZE = null;

	// kinds of page drawing
	public static final int DRAWPAGE_UNKNOWN = -1;
	/**
	 * Each drawing kind is a single bit, so kinds can be OR-ed together and tested separately.
	 */
	public static final int DRAWPAGE_DRAWING = 1;
	public static final int DRAWPAGE_BACKIMAGE = 2;
	public static final int DRAWPAGE_PATCH = 4;
	public static final int DRAWPAGE_THUMBNAIL = 8;

	public static  boolean PATCH_LOAD_ENABLE = true;
	public static  boolean  CACHE_LOAD_ENABLE = false;
	public static  boolean  CACHE_SAVE_ENABLE = false;
	public static  String  CACHE_SAVE_ENABLE_FILE_MD5 = "";


	public static  boolean SHOW_POPUP = true;

	public static int            ANNOT_MENU_ORIENTATION = 0;

	public static int			 BACK_COLOR = Color.WHITE;

	public static int			 TEXT_COLOR = Color.BLACK;

	public static float 		 BACKIMAGEZOOM = 1F;
	public static boolean DOC_PATH_FILL_COLOR_SAME_BACKGROUND = false;
}
