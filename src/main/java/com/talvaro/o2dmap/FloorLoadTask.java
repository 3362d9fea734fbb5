package com.talvaro.o2dmap;

/**
 * Runs on the serial map executor: reads and parses the floor, then posts the apply step.
 */
class FloorLoadTask implements Runnable {

    final EzMapView mapView;
    final boolean visible;
    final String floorId;
    String geoJsonData;

    FloorLoadTask(EzMapView mapView, String floorId, boolean visible) {
        this.mapView = mapView;
        this.floorId = floorId;
        this.visible = visible;
    }

    @Override
    public void run() {
        geoJsonData = mapView.parseGeoJsonFile(floorId);
        mapView.post(new FloorApplyTask(this));
    }
}
