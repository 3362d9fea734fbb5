package com.talvaro;

/**
 * A landmark whose content package the SDK loads (what loadLandmarkDataByCid's fetcher handles).
 */
public class LandmarkContent extends ContentList.LandmarkData {
}
