package com.talvaro;

import com.netease.ai.gson.annotations.SerializedName;

import java.util.List;

/**
 * The floor range of a map package, read from its levels.json: lowest and highest level, the
 * floor to open first (-999 when none is given) and each floor's number, name and height.
 */
public class FloorDataHolder {
    @SerializedName("minLevel")
    private int minLevel;
    @SerializedName("maxLevel")
    private int maxLevel;
    @SerializedName("defaultFloorNo")
    private int defaultFloorNo = -999;
    @SerializedName("floors")
    private List<FloorRecord> floors;

    public int getMinLevel() {
        return minLevel;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public int getDefaultFloorNo() {
        return defaultFloorNo;
    }

    public List<FloorRecord> getFloors() {
        return floors;
    }

    public static class FloorRecord {
        @SerializedName("floorId")
        private String floorId;
        @SerializedName("floorNo")
        private int floorNo;
        @SerializedName("floorName")
        private String floorName;
        @SerializedName("floorHeight")
        private double floorHeight;

        public String getFloorId() {
            return floorId;
        }

        public int getFloorNo() {
            return floorNo;
        }

        public String getFloorName() {
            return floorName;
        }

        public double getFloorHeight() {
            return floorHeight;
        }
    }
}
