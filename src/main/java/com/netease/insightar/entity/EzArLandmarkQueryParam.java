/*
 * Immutable query parameters for a landmark lookup, built with the nested Builder. The setters
 * chain, and build() copies the builder's current values into a new instance. Changes made to the
 * builder afterwards do not reach an object that is already built.
 */
package com.netease.insightar.entity;

public class EzArLandmarkQueryParam {
  /**
   * generate by WGS84
   */
  public static final int COORDINATE_TYPE_EARTH = 2;
  /**
   * generate by 火星坐标系(国测局坐标系)
   */
  public static final int COORDINATE_TYPE_MARS = 1;
  /**
   * generate by 百度坐标系
   */
  public static final int COORDINATE_TYPE_BAIDU = 3;
  public static final int COORDINATE_TYPE_MAPBAR = 4;

  private double longitude;
  private double latitude;
  /**
   * Stored exactly as given; nothing checks it against the COORDINATE_TYPE constants above.
   */
  private int coordinateType;
  private long maxDistance;
  private String tagIds;

  /**
   * The constructor is public, so any code that holds a Builder can call it directly, with the
   * same result as build().
   */
  public EzArLandmarkQueryParam(Builder builder) {
    longitude = builder.longitude;
    latitude = builder.latitude;
    coordinateType = builder.coordinateType;
    maxDistance = builder.maxDistance;
    tagIds = builder.tagIds;
  }

  public int getCoordinateType() {
    return coordinateType;
  }

  public double getLatitude() {
    return latitude;
  }

  public double getLongitude() {
    return longitude;
  }

  public long getMaxDistance() {
    return maxDistance;
  }

  public String getTagIds() {
    return tagIds;
  }

  /**
   * Fields that are never set keep Java defaults: 0 for the numbers and null for tagIds. A
   * coordinate type of 0 matches none of the four constants.
   */
  public static final class Builder {
    private double longitude;
    private double latitude;
    private int coordinateType;
    private long maxDistance;
    private String tagIds;

    public Builder setLongitude(double longitude) {
      this.longitude = longitude;
      return this;
    }

    public Builder setLatitude(double latitude) {
      this.latitude = latitude;
      return this;
    }

    public Builder setCoordinateType(int coordinateType) {
      this.coordinateType = coordinateType;
      return this;
    }

    public Builder setMaxDistance(long maxDistance) {
      this.maxDistance = maxDistance;
      return this;
    }

    public Builder setTagIds(String tagIds) {
      this.tagIds = tagIds;
      return this;
    }

    public EzArLandmarkQueryParam build() {
      return new EzArLandmarkQueryParam(this);
    }
  }

}
