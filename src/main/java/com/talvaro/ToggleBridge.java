package com.talvaro;

public class ToggleBridge {

  @BridgeMethod
  public static void setEnabled(Boolean enabled, Callback2 callback) {
    FeatureSwitch.setEnabled(enabled);
    callback.invoke();
  }
}
