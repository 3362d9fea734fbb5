/*
 * Data for one cloud localization request, which the session hands to listeners through
 * onRequestLocation: URL and payload strings, a protobuf buffer, a video image and a timestamp
 * meta.
 */
package com.netease.insightar.ar;

import java.nio.ByteBuffer;

public class LocalizationRequest {
    public String cloudUrL;
    public String jpgStr;
    public String protoBufferStr;
    public ByteBuffer requestProtobuf;
    public Image videoImage;
    public LocalizationRequestMeta meta = new LocalizationRequestMeta();

    public static class LocalizationRequestMeta {
        private double timestamp;
    }


    public LocalizationRequest() {
        videoImage = new Image();
    }

    /**
     * Each released resource is nulled, so a second close does nothing; nativeClose runs only
     * while requestProtobuf is set.
     */
    public void close(){
        if (videoImage != null) {
            videoImage.close();
            videoImage = null;
        }
        if (requestProtobuf != null) {
            nativeClose();
            requestProtobuf = null;
        }
    }

    private native void nativeClose();
}
