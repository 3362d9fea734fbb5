// Stand-in for the camera-platform video player SDK com.hikvision.hatomplayer (native, not served):
// the play settings.
package com.hikvision.hatomplayer;

public class PlayConfig {
    /** key of an encrypted stream */
    public String secretKey;
    /** whether the stream's private data (smart frames) is shown */
    public boolean privateData;
    public boolean hardDecode;
    /** watermark over the picture, none when null */
    public WaterConfig waterConfig;

    public static class WaterConfig {
        public String text;
    }
}
