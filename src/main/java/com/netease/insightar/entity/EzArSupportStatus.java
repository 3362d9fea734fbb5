/*
 * Pair of AR capability flags meant for JSON mapping. The SerializedName annotation binds
 * arSupport to the key "arSupport", while arCalibrated has no annotation.
 */
package com.netease.insightar.entity;

import com.netease.ai.gson.annotations.SerializedName;

public class EzArSupportStatus {

  private boolean arCalibrated;
  @SerializedName("arSupport")
  protected boolean arSupport;

  public boolean isArCalibrated() {
    return arCalibrated;
  }

  public boolean isArSupport() {
    return arSupport;
  }

  public void setArCalibrated(boolean arCalibrated) {
    this.arCalibrated = arCalibrated;
  }

  public void setArSupport(boolean arSupport) {
    this.arSupport = arSupport;
  }
}
