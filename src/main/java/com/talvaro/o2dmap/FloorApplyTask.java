package com.talvaro.o2dmap;

/**
 * Runs on the UI thread: parses the floor, stores it, and draws it if ready.
 */
class FloorApplyTask implements Runnable {
    final FloorLoadTask loadTask;

    FloorApplyTask(FloorLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void run() {
        loadTask.mapView.mInitGeoJsonData = loadTask.mapView.parseGeoJsonFile(loadTask.floorId);
        if (loadTask.mapView.isMapReady) {
            loadTask.mapView.mDrawBox.loadFloorSource(loadTask.mapView.mInitGeoJsonData);
        }
        loadTask.mapView.mDrawBox.setLocationDotVisibility(loadTask.visible);
    }
}
