/*
 * Mutable point-of-interest holder: string fields plus a MapPoIInfo reference, each with a plain
 * getter and setter and no validation. Every field is null until it is set.
 */
package com.netease.insightar.entity;

import com.netease.insightar.navig.MapPoIInfo;

public class EzArPoiInfo {

  private String cid;
  private String desc;
  private String location;
  private MapPoIInfo mMapPoIInfo;
  private String poiId;
  private String poiName;

  public String getCid() {
    return cid;
  }

  public String getDesc() {
    return desc;
  }

  public String getLocation() {
    return location;
  }

  public MapPoIInfo getMapPoIInfo() {
    return mMapPoIInfo;
  }

  public String getPoiId() {
    return poiId;
  }

  public String getPoiName() {
    return poiName;
  }

  public void setCid(String cid) {
    this.cid = cid;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  public void setLocation(String location) {
    this.location = location;
  }

  /**
   * Keeps the reference passed in, not a copy, so the getter returns the same MapPoIInfo object
   * the caller set.
   */
  public void setMapPoIInfo(MapPoIInfo mapPoIInfo) {
    mMapPoIInfo = mapPoIInfo;
  }

  public void setPoiId(String poiId) {
    this.poiId = poiId;
  }

  public void setPoiName(String poiName) {
    this.poiName = poiName;
  }
}
