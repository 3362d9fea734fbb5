/*
 * JSON-mapped point holding a floor id and a two-element coordinate array.
 */
package com.netease.insightar.navig;

import com.netease.ai.gson.annotations.SerializedName;

public class Map2dPoint { 
	
	@SerializedName("floorId")
	public String floorId;
	@SerializedName("geoCoordinates")
	public double[] geoCoordinates = new double[2];

}
