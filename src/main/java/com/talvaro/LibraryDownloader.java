package com.talvaro;

/**
 * Tells a library part whether its native library is ready.
 */
public final class LibraryDownloader {
    private LibraryDownloader() {
    }

    public interface Callback {
        /** The library is loaded and usable. */
        void markReady();

        /** A status code (0 = ready) with its message. */
        void setStatus(int code, String message);
    }
}
