/*
 * Plain data holder for one floor: a code and a name, one primary point, and two lists of points,
 * each read and written through a getter and setter with no checks.
 */
package com.talvaro.o2dmap.map;

import java.util.List;

/**
 * @Description: 自定义配置
 */
public class MapFloor {
    private String code;
    private String name;
    private GeoPoint primaryPoi;

    /**
     * Both lists are stored by the reference passed to the setter and stay null until set, so
     * callers must check for null before iterating.
     */
    private List<GeoPoint> pois;
    private List<GeoPoint> relatedPois;

    public List<GeoPoint> getPois() {
        return pois;
    }

    public void setPrimaryPoi(GeoPoint primaryPoi) {
        this.primaryPoi = primaryPoi;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPois(List<GeoPoint> pois) {
        this.pois = pois;
    }

    public List<GeoPoint> getRelatedPois() {
        return relatedPois;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setRelatedPois(List<GeoPoint> relatedPois) {
        this.relatedPois = relatedPois;
    }

    public String getName() {
        return name;
    }

    public GeoPoint getPrimaryPoi() {
        return primaryPoi;
    }

    public String getCode() {
        return code;
    }
}
