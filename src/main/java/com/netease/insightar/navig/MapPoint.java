/*
 * JSON-mapped pose sample that exposes an id, a two-element position, an angle, a floor and a
 * camera state as public fields. The timestamp is private and kept as a String.
 */
package com.netease.insightar.navig;

import com.netease.ai.gson.annotations.SerializedName;

public class MapPoint {
	
	@SerializedName("osmId")
	public int osmId;
	@SerializedName("geoCoordsPosition")
	public double[] geoCoordsPosition = new double[2];
	@SerializedName("geoCoordsAngle")
	public float geoCoordsAngle;
	@SerializedName("floorId")
	public String floorId;
	@SerializedName("timestamp")
	private String timestamp;
	@SerializedName("cameraState")
	public int cameraState;
}
