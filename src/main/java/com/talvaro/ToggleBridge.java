/*
 * Bridge method that sets the feature switch, then invokes the callback.
 */
package com.talvaro;

public class ToggleBridge {

  @BridgeMethod
  public static void setEnabled(Boolean enabled, BridgeCallback callback) {
    FeatureSwitch.setEnabled(enabled);
    callback.invoke();
  }
}
