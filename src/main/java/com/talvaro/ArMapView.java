/*
 * Declares the operations a map view offers on top of MapCallbacks: positioning (center, zoom,
 * padding), display settings such as map type, compass and visibility, overlay labels, location
 * updates, loading state and capturing the view as a Bitmap.
 */
package com.talvaro;

import android.graphics.Bitmap;

public interface ArMapView extends MapCallbacks {
  void setCenter(double lat, double lng);
  void setZoomLevel(int zoom);
  void setOverlayLabel(int layoutResId, String iconUrl);
  void setMapSettings(AreaResponse settings);
  void onInteractive(boolean interactive);
  void setMapType(int mapType);
  void setPadding(int paddingLeft, int paddingTop);
  void setCompassEnabled(boolean enabled);
  Bitmap captureBitmap();
  void onLocationChanged(double latitude, double longitude);
  void setLoadingState(boolean ready);
  void setMapVisibility(int visibility);
  void switchViewMode(int mode, int flag);
  void setCaptureVisible(boolean visible);
}
