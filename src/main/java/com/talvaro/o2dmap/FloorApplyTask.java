package com.talvaro.o2dmap;

/**
 * Runs on the UI thread: stores the parsed floor, and draws it if ready.
 */
class FloorApplyTask implements Runnable {
    final FloorLoadTask loadTask;

    FloorApplyTask(FloorLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void run() {
        loadTask.mapView.mInitGeoJsonData = loadTask.geoJsonData;
        if (loadTask.mapView.isMapReady) {
            loadTask.mapView.mDrawBox.loadFloorSource(loadTask.mapView.mInitGeoJsonData);
        }
        loadTask.mapView.mDrawBox.setLocationDotVisibility(loadTask.visible);
    }
}
