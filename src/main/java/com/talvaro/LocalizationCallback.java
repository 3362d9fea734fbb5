/*
 * Receives a localization result with its code, or an error code and message.
 */
package com.talvaro;

import com.netease.insightar.ar.LocalizationResult;

public interface LocalizationCallback {

  void onLocalized(int code, LocalizationResult result);

  void onLocalizationError(int code, String message);
}
