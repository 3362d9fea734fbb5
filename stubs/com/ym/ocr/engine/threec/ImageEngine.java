// Stand-in for the image loader of the native OCR engine (libThreeCertificate, not to be had):
// decodes a picture with Android's BitmapFactory and hands out a handle to its pixels.
package com.ym.ocr.engine.threec;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class ImageEngine {

    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);
    /** loaded images by handle: the "memory" that getDataEx points to */
    static final Map<Long, int[]> IMAGES = new ConcurrentHashMap<>();

    private long handle;
    private int width;
    private int height;

    /** colour components and quality of the loader; true when it is ready */
    public boolean init(int components, int quality) {
        return components > 0 && quality > 0;
    }

    public boolean load(byte[] data) {
        return data != null && data.length > 0 && keep(BitmapFactory.decodeByteArray(data, 0, data.length));
    }

    public boolean load(String path) {
        return path != null && keep(BitmapFactory.decodeFile(path));
    }

    private boolean keep(Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        free();
        handle = NEXT_HANDLE.getAndIncrement();
        IMAGES.put(handle, pixels);
        return true;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** RGB */
    public int getComponent() {
        return 3;
    }

    /** handle of the loaded pixels, 0 when nothing is loaded */
    public long getDataEx() {
        return handle;
    }

    private void free() {
        if (handle != 0) {
            IMAGES.remove(handle);
            handle = 0;
        }
    }

    @Override
    public void finalize() {
        free();
    }
}
