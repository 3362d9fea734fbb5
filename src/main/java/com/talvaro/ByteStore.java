package com.talvaro;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Resource access by name. Reads may throw IOException, while exists reports presence without
 * throwing.
 */
interface ByteStore {
    /**
     * Read a resource of {@code name} into a byte buffer.
     *
     * @param name File name
     * @return byte buffer
     */
    ByteBuffer readBuffer(String name) throws IOException;

    /**
     * Read a String from a byte array.
     *
     * @param bytes byte array
     * @return String
     */
    String bytesToString(byte[] bytes) throws IOException;

    boolean exists(String dst);
}
