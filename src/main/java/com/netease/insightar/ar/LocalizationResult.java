/*
 * Cloud localization result that InsightARSession.sendCloudLocalization passes to native code: a
 * floor index, raw location bytes behind accessors, and a public string form.
 */
package com.netease.insightar.ar;

public class LocalizationResult {
    public String locationDataString;
    public int indexFloor;
    private byte[] locationData;

    public int getIndexFloor()
    {
        return indexFloor;
    }
    public byte[] getLocationData()
    {
        return locationData;
    }

    public void setIndexFloor(int idx){
        indexFloor = idx;
    }

    public void setLocationData(byte[] data){locationData = data;}
}
