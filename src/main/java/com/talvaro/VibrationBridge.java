package com.talvaro;

/**
 * Bridge class that SdkModuleConfig hands to the web application. None of its entries is named
 * in the project's code, so it exposes none here.
 */
public class VibrationBridge {
}
