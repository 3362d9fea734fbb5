package com.talvaro.o2dmap;

/**
 * Runs on the serial map executor and only posts the apply step.
 */
class FloorLoadTask implements Runnable {

    final EzMapView mapView;
    final boolean visible;
    final String floorId;

    FloorLoadTask(EzMapView mapView, String floorId, boolean visible) {
        this.mapView = mapView;
        this.floorId = floorId;
        this.visible = visible;
    }

    @Override
    public void run() {
        mapView.post(new FloorApplyTask(this));
    }
}
