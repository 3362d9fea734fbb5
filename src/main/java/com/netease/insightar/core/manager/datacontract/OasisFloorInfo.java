/*
 * Describes one floor for display: name, number, description and height, plus flags marking the
 * floor of the current location and the floor that is selected. It has no JSON annotations, so
 * values arrive only through the setters. The floor number is a String, so it need not be numeric.
 */
package com.netease.insightar.core.manager.datacontract;

public class OasisFloorInfo {
    private String floorDesc;
    private double floorHeight;
    private String floorName;
    private String floorNo;
    /**
     * The setters drop the is prefix, as in setCurrentLocationFloor.
     */
    private boolean isCurrentLocationFloor;
    private boolean isSelected;

    public String getFloorDesc() {
        return floorDesc;
    }

    public double getFloorHeight() {
        return floorHeight;
    }

    public String getFloorName() {
        return floorName;
    }

    public String getFloorNo() {
        return floorNo;
    }

    public boolean isCurrentLocationFloor() {
        return isCurrentLocationFloor;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCurrentLocationFloor(boolean currentLocationFloor) {
        isCurrentLocationFloor = currentLocationFloor;
    }

    public void setFloorDesc(String floorDesc) {
        this.floorDesc = floorDesc;
    }

    public void setFloorHeight(double floorHeight) {
        this.floorHeight = floorHeight;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public void setFloorNo(String floorNo) {
        this.floorNo = floorNo;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
