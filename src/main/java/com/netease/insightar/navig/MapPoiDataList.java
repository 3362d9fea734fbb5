/*
 * JSON-mapped list of MapPoIInfo entries with a poiSum count, both settable. The count is stored
 * on its own and is never derived from or checked against the list size.
 */
package com.netease.insightar.navig;

import com.netease.ai.gson.annotations.SerializedName;

import java.util.List;

public class MapPoiDataList {
	
	@SerializedName("mapPoILists")
	private List<MapPoIInfo> mapPoIInfoList;
	@SerializedName("poiSum")
	private long poiSum;
	public List<MapPoIInfo> getMapPoIInfoList() {
		return mapPoIInfoList;
	}
	public long getPoiSum() {
		return poiSum;
	}
	public void setMapPoIInfoList(List<MapPoIInfo> mapPoIInfoList) {
		this.mapPoIInfoList = mapPoIInfoList;
	}
	public void setPoiSum(long poiSum) {
		this.poiSum = poiSum;
	} 
}
