/*
 * Extends the SDK floor-info type with a GEO recognition file path kept by a plain getter and
 * setter, while the floor number is still read from the superclass.
 */
package com.talvaro.oasisunityplugin.entity;

public class OasisFloorInfo extends com.netease.insightar.core.manager.datacontract.OasisFloorInfo {

    // GEO识别文件路径
    private String geoFilePath;
    private String floor;

    public OasisFloorInfo() {
        super();
    }

    /**
     * Returns the floor number held by the superclass.
     */
    @Override
    public String getFloorNo() {
        return super.getFloorNo();
    }

    public String getGeoFilePath() {
        return geoFilePath;
    }

    public void setGeoFilePath(String geoFilePath) {
        this.geoFilePath = geoFilePath;
    }

}
