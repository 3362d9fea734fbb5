/*
 * JSON-mapped, read-only model of one floor's part of a route. It holds a floor id, passway and
 * floor-action codes, a declared point count and a list of points. Each point is an inner
 * NaviMapPoint that carries coordinates, yaw, rotation, a pass flag and a nested TurnInfo.
 * Deserialization fills every field, because no setters exist.
 */
package com.netease.insightar.navig;

import com.netease.ai.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

public class MapNavigSplitPath {
	@SerializedName("floorId")
	private String floorId;
	/**
	 * Both codes are kept as raw ints from JSON, and nothing here converts them to PasswayType or
	 * FloorAction.
	 */
	@SerializedName("passwayType")
	private int passwayType;
	@SerializedName("floorAction")
	private int floorAction;
	/**
	 * This count is read from its own JSON key and is never checked against naviMapPoints, so it
	 * may not equal getNaviMapPoints().size().
	 */
	@SerializedName("mapPointsSum")
	private long mapPointsSum;
	@SerializedName("mapPoints")
	private List<NaviMapPoint> naviMapPoints;
	
	public class NaviMapPoint {
		@SerializedName("floorId")
		private String floorId;
		/**
		 * Stored as an int and exposed only through the boolean isPass().
		 */
		@SerializedName("isPass")
		private int isPass;
		@SerializedName("geographicCoords")
		private double[] geographicCoords;
		@SerializedName("realSpaceCoords")
		private double[] realSpaceCoords;
		@SerializedName("direction2DYaw")
		private float direction2DYaw;
		@SerializedName("rotation")
		private float[] rotation;
		@SerializedName("turnInfo")
		private TurnInfo navPointTurnInfo;
		public float getDirection2DYaw() {
			return direction2DYaw;
		}
		public String getFloorId() {
			return floorId;
		}
		/**
		 * These getters return the stored arrays themselves, so any change a caller makes to an
		 * element also changes this point.
		 */
		public double[] getGeographicCoords() {
			return geographicCoords;
		}
		public double[] getRealSpaceCoords() {
			return realSpaceCoords;
		}
		public float[] getRotation() {
			return rotation;
		}
		public TurnInfo getTurnInfo() {
			return navPointTurnInfo;
		}
		/**
		 * True only for exactly 1; a stored value of 0, 2 or -1 all give false.
		 */
		public boolean isPass() {
			return isPass == 1;
		}
		public class TurnInfo {
			@SerializedName("navAction")
			private int navAction;
			@SerializedName("turnAngle")
			private double turnAngle;
			public int getNavAction() {
				return navAction;
			}
			public double getTurnAngle() {
				return turnAngle;
			}
			@Override
			public String toString() {
				return "TurnInfo{" +
						"navAction=" + navAction +
						", turnAngle=" + turnAngle +
						'}';
			}
		}
		@Override
		public String toString() {
			return "NaviMapPoint{" +
					"floorId='" + floorId + '\'' +
					", isPass=" + isPass +
					", geographicCoords=" + Arrays.toString(geographicCoords) +
					", realSpaceCoords=" + Arrays.toString(realSpaceCoords) +
					", direction2DYaw=" + direction2DYaw +
					", rotation=" + Arrays.toString(rotation) +
					", navPointTurnInfo=" + navPointTurnInfo +
					'}';
		}
	}
	
	public int getFloorAction() {
		return floorAction;
	}
	public String getFloorId() {
		return floorId;
	}
	public long getMapPointsSum() {
		return mapPointsSum;
	}
	public List<NaviMapPoint> getNaviMapPoints() {
		return naviMapPoints;
	}

	public int getPasswayType() {
		return passwayType;
	}
}
