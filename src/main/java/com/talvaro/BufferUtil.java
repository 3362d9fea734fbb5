package com.talvaro;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Helpers for encoders that write into a ByteBuffer.
 */
public class BufferUtil {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * Returns a buffer holding the bytes written so far with room for at least newCapacity
     * bytes; at least doubles the capacity.
     */
    public static ByteBuffer growBuffer(ByteBuffer buffer, int newCapacity) {
        ((Buffer) buffer).limit(buffer.position());
        ((Buffer) buffer).rewind();
        ByteBuffer grown = ByteBuffer.allocate(Math.max(newCapacity, buffer.capacity() * 2));
        grown.put(buffer);
        return grown;
    }

    /**
     * Writes a character the charset cannot map as the six bytes "%Uxxxx" (its hex code).
     */
    public static void writeUnmappable(ByteBuffer buffer, char ch) {
        buffer.put((byte) '%');
        buffer.put((byte) 'U');
        buffer.put((byte) HEX[(ch >> 12) & 0x0f]);
        buffer.put((byte) HEX[(ch >> 8) & 0x0f]);
        buffer.put((byte) HEX[(ch >> 4) & 0x0f]);
        buffer.put((byte) HEX[ch & 0x0f]);
    }
}
