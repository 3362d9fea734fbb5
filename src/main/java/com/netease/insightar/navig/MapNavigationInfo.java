/*
 * JSON-mapped result of a navigation query. It holds the per-floor path list and total length,
 * plus nested UserNavTips and UserState objects. The class has no setters, so deserialization
 * supplies every value.
 */
package com.netease.insightar.navig;

import com.netease.ai.gson.annotations.SerializedName;

import java.util.List;

public class MapNavigationInfo {
	// 完整路径 
	@SerializedName("floorPaths")
	private List<MapNavigSplitPath> floorPaths;
	// 路径总长度
	@SerializedName("pathLength")
	private double pathLength;
	
	//导航结果常量
	public static int UNKNOWN = 0;
	public static int KEEP_STRAIGHT = 1;
	public static int TURN_LEFT = 2;
	public static int TURN_RIGHT = 3;
	public static int UPSTAIRS = 4;
	public static int DOWNSTAIRS = 5;
	public static int REACHED = 6;
	
	/**
	 * Static nested, so it can be created without an enclosing MapNavigationInfo, unlike the inner
	 * classes of MapNavigSplitPath.
	 */
	public static class UserNavTips {
		@SerializedName("userAction")
		private int userAction;
		@SerializedName("distance")
		private double distance;
		public double getDistance() {
			return distance;
		}
		public int getUserAction() {
			return userAction;
		}
		@Override
		public String toString() {
			// The text is spread over several lines with embedded newlines, so it reads as a block
			// in logs.
			return "UserNavTips: " + "\n" +
						"userAction=" + userAction + ", " + "\n" +
						"distance=" + distance;
		}
	}
	@SerializedName("userNavTips")
	private UserNavTips userNavTips;
	
	/**
	 * Static nested like UserNavTips. It holds a crossing-state code as a raw int, not converted
	 * to CrossState here.
	 */
	public static class UserState {
		@SerializedName("userCrossState")
		private int userCrossState;
		@SerializedName("angleWithPath")
		private float angleWithPath;
		public float getAngleWithPath() {
			return angleWithPath;
		}
		public int getUserCrossState() {
			return userCrossState;
		}
		@Override
		public String toString() {
			return "UserState: " + "\n" +
					"angleWithPath=" + angleWithPath + ", " + "\n" +
					"userCrossState=" + userCrossState;
		}
	}
	@SerializedName("userState")
	private UserState userState;
	
	/**
	 * Returns the field mapped from the floorPaths key. The getter name differs from both the
	 * field name and the JSON key.
	 */
	public List<MapNavigSplitPath> getNavPaths() {
		return floorPaths;
	}
	public double getPathLength() {
		return pathLength;
	}
	public UserNavTips getUserNavTips() {
		return userNavTips;
	}
	public UserState getUserState() {
		return userState;
	}
}
