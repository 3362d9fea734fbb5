package com.bellelin.imm.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/**
 * Pictures taken from videos (the first frame as the thumbnail of a video message).
 */
public class BACameraUtil {

    private static BACameraUtil instance;

    private BACameraUtil() {
    }

    public static synchronized BACameraUtil getInstance() {
        if (instance == null) {
            instance = new BACameraUtil();
        }
        return instance;
    }

    /** @return the video's first frame, or null when it can't be read */
    public Bitmap createVideoThumbnail(String path) {
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(path);
            return r.getFrameAtTime(0);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                r.release();
            } catch (Exception ignored) {
            }
        }
    }
}
